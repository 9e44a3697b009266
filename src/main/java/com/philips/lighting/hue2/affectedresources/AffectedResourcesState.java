package com.philips.lighting.hue2.affectedresources;

import com.philips.lighting.hue2.common.list.ListItem;

import java.util.List;

/**
 * What the screen of a deletion's affected resources shows: the list, its title and the
 * explanation; while the deletion runs (Loading), once it is listed (Listed) and when it is done
 * (Done).
 */
public abstract class AffectedResourcesState {
    private final List<ListItem> items;
    private final String title;
    private final String explanation;

    AffectedResourcesState(List<ListItem> items, String title, String explanation) {
        this.items = items;
        this.title = title;
        this.explanation = explanation;
    }

    public List<ListItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getExplanation() {
        return explanation;
    }

    public static final class Listed extends AffectedResourcesState {
        Listed(List<ListItem> items, String title, String explanation) {
            super(items, title, explanation);
        }
    }

    public static final class Loading extends AffectedResourcesState {
        Loading(AffectedResourcesState shown) {
            super(shown.getItems(), shown.getTitle(), shown.getExplanation());
        }
    }

    public static final class Done extends AffectedResourcesState {
        Done(AffectedResourcesState shown) {
            super(shown.getItems(), shown.getTitle(), shown.getExplanation());
        }
    }
}

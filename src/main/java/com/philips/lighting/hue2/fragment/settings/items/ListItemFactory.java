package com.philips.lighting.hue2.fragment.settings.items;

/**
 * Makes the settings screens' rows.
 */
public final class ListItemFactory {
    private ListItemFactory() {
    }

    public static ListItemBuilder create() {
        return new ListItemBuilder();
    }

    /** A row with a check box, for a choice among rows. */
    public static ListItemBuilder createCheckableItemBuilder() {
        return new ListItemBuilder().setCheckable(true);
    }
}

/*
 * Turns the presenter's groups into rows in their given order, with the light count as a plural
 * subtitle. A click hands the row to the listener, which reads the group id from its extras.
 */
package com.philips.lighting.hue2.fragment.entertainment.items;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.entertainment.presenter.EntertainmentSetupPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per entertainment area: its name and how many lights it has; the row carries the area's
 * group id.
 */
public class SetupListItemBuilder {
    private final EntertainmentSetupPresenter presenter;

    public SetupListItemBuilder(EntertainmentSetupPresenter presenter) {
        this.presenter = presenter;
    }

    /** Rows open their area only while editable. */
    public List<ListItem> build(ListItem.ClickListener listener, boolean editable) {
        List<ListItem> items = new ArrayList<>();
        for (Group group : presenter.getSetups()) {
            // The count both picks the plural form and fills it in.
            int lights = group.getLightIds().size();
            String subtitle = presenter.getContext().getResources()
                    .getQuantityString(R.plurals.ConnorSetup_LightCount, lights, lights);
            EntertainmentListItem[] item = new EntertainmentListItem[1];
            // The group identifier, parsed as a long, is the item id; when editable is false the
            // row is disabled and gets no click action on bind.
            item[0] = new EntertainmentListItem(Long.parseLong(group.getIdentifier()), group.getName(), subtitle, null,
                    editable, v -> listener.onClick(item[0]));
            // The click listener reads this extra to learn which area was clicked.
            item[0].extras.putString(EntertainmentSetupPresenter.GROUP_ID, group.getIdentifier());
            items.add(item[0]);
        }
        return items;
    }
}

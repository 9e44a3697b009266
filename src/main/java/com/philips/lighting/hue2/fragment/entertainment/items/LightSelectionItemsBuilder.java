/*
 * Builds the light selection rows: one info row that hands itself to the given listener, then one
 * row per light from the presenter. The check state of each light row is read from
 * presenter.isSelected when it is built, and a click calls presenter.toggle with that light's id,
 * so the rows must be built again to show a toggle.
 */
package com.philips.lighting.hue2.fragment.entertainment.items;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.entertainment.presenter.EntertainmentLightSelectionPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the light selection: an info row, then each colour light with a check box that
 * a click toggles.
 */
public class LightSelectionItemsBuilder {
    /**
     * -1 keeps the info row's item id apart from the light rows, whose ids come from their light
     * identifiers.
     */
    private static final long INFO_ID = -1;

    private final EntertainmentLightSelectionPresenter presenter;
    private final Context context;

    public LightSelectionItemsBuilder(EntertainmentLightSelectionPresenter presenter, Context context, ItemListAdapter adapter) {
        this.presenter = presenter;
        this.context = context;
    }

    public List<ListItem> buildItems(ListItem.ItemClickListener infoListener) {
        List<ListItem> items = new ArrayList<>();
        // One-element array so the click lambda can pass the info row itself to the listener.
        EntertainmentListItem[] info = new EntertainmentListItem[1];
        info[0] = new EntertainmentListItem(INFO_ID, context.getString(R.string.ConnorSetup_LightsInfo), "", null, true,
                v -> infoListener.onItemClick(info[0]));
        items.add(info[0]);
        // Rows follow the order of the presenter's selectable lights.
        for (LightPoint light : presenter.getSelectableLights()) {
            String lightId = light.getIdentifier();
            // The light identifier becomes the item id and must be a decimal number, or
            // Long.parseLong throws NumberFormatException.
            items.add(new EntertainmentListItem(Long.parseLong(lightId), light.getName(), "",
                    presenter.isSelected(lightId), true, v -> presenter.toggle(lightId)));
        }
        return items;
    }
}

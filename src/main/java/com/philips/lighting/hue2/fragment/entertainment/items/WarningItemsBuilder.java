/*
 * Makes one disabled, click-less row per given light id that the bridge knows, titled with the
 * light's name and marked as not recommended, in the order of the ids.
 */
package com.philips.lighting.hue2.fragment.entertainment.items;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per picked light that is not recommended for an entertainment area.
 */
public class WarningItemsBuilder {
    private final Context context;
    private final Bridge bridge;

    public WarningItemsBuilder(Context context, Bridge bridge) {
        this.context = context;
        this.bridge = bridge;
    }

    public List<ListItem> buildItems(List<String> lightIds) {
        List<ListItem> items = new ArrayList<>();
        for (String lightId : lightIds) {
            LightPoint light = bridge.getBridgeState().getLightPoint(lightId);
            // Ids that the bridge does not know are skipped, so there can be fewer rows than ids.
            if (light != null) {
                // Disabled and without a listener, so these rows only inform.
                items.add(new EntertainmentListItem(Long.parseLong(lightId), light.getName(),
                        context.getString(R.string.ConnorSetup_NotRecommended), null, false, null));
            }
        }
        return items;
    }
}

/*
 * Turns the lights given to the constructor into disabled, click-less rows, in list order, each
 * with the light's name and the same needs-update subtitle.
 */
package com.philips.lighting.hue2.fragment.entertainment.lights;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.entertainment.items.EntertainmentListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per light that needs a software update: its name, and its room on the bridge.
 */
public class LightItemsProvider {
    private final Context context;
    private final List<LightPoint> lightPoints;

    public LightItemsProvider(Context context, List<LightPoint> lightPoints) {
        this.context = context;
        this.lightPoints = lightPoints;
    }

    public List<ListItem> getItems(Bridge bridge) {
        List<ListItem> items = new ArrayList<>();
        for (LightPoint light : lightPoints) {
            // The light identifier, parsed as a long, is the item id, so it must be a decimal
            // number.
            items.add(new EntertainmentListItem(Long.parseLong(light.getIdentifier()), light.getName(),
                    context.getString(R.string.ConnorSetup_LightNeedsUpdate), null, false, null));
        }
        return items;
    }
}

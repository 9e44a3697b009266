/*
 * Builds a dimmer switch's settings rows. It fills SensorItemFactory's two hooks: the button rows,
 * and the device name shown on the switch's own row.
 */
package com.philips.lighting.hue2.fragment.settings.controls;

import android.content.Context;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.rules.switches.ButtonId;
import com.philips.lighting.hue2.fragment.settings.SensorSettings;

import java.util.List;

/**
 * A dimmer switch's rows: its on button sets a scene in each room; the others brighten, dim and
 * switch the rooms off.
 */
public class DimmerItemFactory extends SensorItemFactory {
    public DimmerItemFactory(Context context, SensorSettings settings, ListItem.ItemClickListener actions) {
        super(context, settings, actions);
    }

    @Override
    protected void addButtons(List<ListItem> items) {
        // Only the on button gets scene rows, and it can't be cleared. The other three rows are
        // textRow rows without an "itemType", so ItemActions ignores clicks on them.
        addSceneButton(items, ButtonId.BUTTON_ONE, R.string.Controls_OnButton, false);
        items.add(textRow(R.string.Controls_BrighterButton, R.string.Controls_BrighterExplanation));
        items.add(textRow(R.string.Controls_DimmerButton, R.string.Controls_DimmerExplanation));
        items.add(textRow(R.string.Controls_OffButton, R.string.Controls_OffExplanation));
    }

    @Override
    protected int getDeviceNameRes() {
        return R.string.DeviceType_DimmerSwitch;
    }
}

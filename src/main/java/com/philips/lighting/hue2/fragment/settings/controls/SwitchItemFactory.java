package com.philips.lighting.hue2.fragment.settings.controls;

import android.content.Context;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.rules.switches.ButtonId;
import com.philips.lighting.hue2.fragment.settings.SensorSettings;

import java.util.List;

/**
 * A tap's rows (and another switch's): each of its buttons sets a scene in each room; all but the
 * first may do nothing.
 */
public class SwitchItemFactory extends SensorItemFactory {
    private static final int[] BUTTON_TITLES = {R.string.Controls_Button1, R.string.Controls_Button2,
            R.string.Controls_Button3, R.string.Controls_Button4};

    public SwitchItemFactory(Context context, SensorSettings settings, ListItem.ItemClickListener actions) {
        super(context, settings, actions);
    }

    @Override
    protected void addButtons(List<ListItem> items) {
        for (ButtonId button : settings.getSceneButtons()) {
            addSceneButton(items, button, BUTTON_TITLES[button.getIndex()], button != ButtonId.BUTTON_ONE);
        }
    }

    @Override
    protected int getDeviceNameRes() {
        return R.string.DeviceType_Tap;
    }
}

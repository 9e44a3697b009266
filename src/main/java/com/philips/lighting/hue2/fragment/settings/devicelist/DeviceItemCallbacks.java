/*
 * Looks up the clicked row's sensor by the identifier the row carries and picks a settings screen
 * from its accessory type.
 */
package com.philips.lighting.hue2.fragment.settings.devicelist;

import com.philips.lighting.hue.sdk.wrapper.device.sensor.AccessoryType;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.SensorKt;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.state.NavigationHelper;

/**
 * A click on an accessory's row opens its settings: a motion sensor's, or a switch's buttons.
 */
public class DeviceItemCallbacks implements ListItem.ItemClickListener {
    private final MainActivity activity;
    private final NavigationHelper navigator;

    public DeviceItemCallbacks(MainActivity activity, NavigationHelper navigator) {
        this.activity = activity;
        this.navigator = navigator;
    }

    @Override
    public void onItemClick(ListItem item) {
        // The identifier is the one DeviceItemBuilder puts in each accessory row.
        String sensorId = item.extras.getString("sensorIdentifier");
        AccessoryType type = SensorKt.getAccessoryType(new BridgeCacheHelper().getSensor(activity.getBridge(), sensorId));
        // Indoor and outdoor motion sensors open motion settings; every other type opens switch
        // settings.
        if (type == AccessoryType.IndoorMotionSensor || type == AccessoryType.OutdoorMotionSensor) {
            navigator.openMotionSensorSettings(sensorId);
        } else {
            navigator.openSwitchSettings(sensorId);
        }
    }
}

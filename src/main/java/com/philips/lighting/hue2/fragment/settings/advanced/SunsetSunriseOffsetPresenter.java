/*
 * Reads the daylight sensor's sunrise and sunset offsets once, when the presenter is built, and
 * keeps both as positive minutes. getItems turns them into two rows, and a click on a row hands
 * that row's minutes and screen type to the view, so new minutes can be chosen. applyOffset takes
 * the chosen minutes back, keeps them in the matching field and sends them to the daylight sensor.
 * Rows made before that still show and pass on the old minutes, so getItems has to be called again
 * to show the new ones.
 */
package com.philips.lighting.hue2.fragment.settings.advanced;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.environment.DaylightSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.environment.DaylightSensorConfiguration;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.bridge.helpers.BridgeUpdater;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.routines.personal.SelectTimeFragment;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItem;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItemImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The bridge's daylight starts some minutes after sunrise and ends some minutes before sunset
 * (the daylight sensor's "sunriseoffset", and its "sunsetoffset" as a negative number). The rows
 * show both; a chosen offset is sent to the daylight sensor.
 */
public class SunsetSunriseOffsetPresenter {
    /** The screen types of SelectTimeFragment for these offsets. */
    static final int SUNSET = 6;
    static final int SUNRISE = 7;

    private final BridgeUpdater bridgeUpdater;
    private final Bridge bridge;
    private final Resources resources;
    private final SunsetSunriseOffsetView view;
    /**
     * Both stay 0 when the bridge has no daylight sensor, the sensor has no configuration, or that
     * offset is null.
     */
    private int minutesAfterSunrise;
    private int minutesBeforeSunset;

    public SunsetSunriseOffsetPresenter(BridgeUpdater bridgeUpdater, Bridge bridge, Resources resources, SunsetSunriseOffsetView view) {
        this.bridgeUpdater = bridgeUpdater;
        this.bridge = bridge;
        this.resources = resources;
        this.view = view;
        DaylightSensor sensor = bridgeUpdater.getDaylightSensor(bridge);
        DaylightSensorConfiguration configuration = sensor != null ? sensor.getConfiguration() : null;
        if (configuration != null && configuration.getSunriseOffset() != null) {
            minutesAfterSunrise = configuration.getSunriseOffset();
        }
        if (configuration != null && configuration.getSunsetOffset() != null) {
            // The sensor keeps this offset as a negative number, so it is negated here: a stored
            // -30 becomes 30 minutes before sunset.
            minutesBeforeSunset = -configuration.getSunsetOffset();
        }
    }

    public List<ListItem> getItems() {
        List<ListItem> items = new ArrayList<>();
        items.add(createItem(R.string.Sunrise_StartAfter, minutesAfterSunrise, SUNRISE, R.id.settings_sunrise_offset));
        items.add(createItem(R.string.Sunset_StartBefore, minutesBeforeSunset, SUNSET, R.id.settings_sunset_offset));
        return items;
    }

    private ListItem createItem(int titleRes, int minutes, int screenType, int id) {
        SettingsItem item = new SettingsItemImpl();
        item.setTitleRes(titleRes);
        // For example, 30 minutes gives the subtitle "30 " followed by the string for the minutes
        // unit.
        item.setSubtitle(minutes + " " + resources.getString(R.string.TimeStamp_Minutes));
        item.setId(id);
        // The listener captures the minutes and screen type given when the row is built, not the
        // field, so a later applyOffset does not change what this row passes on.
        return item.withClickListener(clicked -> view.onTimeSelected(
                new SelectTimeFragment.SelectTimeArgs().setScreenType(screenType).setDuration(minutes)));
    }

    /** The chosen minutes of sunrise (type 7) or sunset (type 6) go to the daylight sensor. */
    public void applyOffset(SelectTimeFragment.TimeSelection offset) {
        // Only the chosen offset is set on this configuration before it is sent.
        DaylightSensorConfiguration configuration = new DaylightSensorConfiguration();
        if (offset.getType() == SUNRISE) {
            minutesAfterSunrise = offset.getDuration();
            configuration.setSunriseOffset(minutesAfterSunrise);
        } else if (offset.getType() == SUNSET) {
            minutesBeforeSunset = offset.getDuration();
            // Negated back for the sensor: 30 minutes before sunset is sent as -30.
            configuration.setSunsetOffset(-minutesBeforeSunset);
        } else {
            // Any other type changes no field and sends nothing.
            return;
        }
        // No callback is given, so nothing here hears whether the bridge took the offset; the
        // field already holds the new minutes either way.
        bridgeUpdater.updateDaylightSensor(bridge, configuration, null);
    }
}

package com.philips.lighting.hue2.fragment.settings.devicelist;

/**
 * Told how the bridge's accessories change: another set of them, one of them changed, or a search
 * for new ones started or ended.
 */
public interface SensorsListListener {
    void onSensorsChanged();

    void onSensorUpdated(String sensorIdentifier);

    void onSearchStateChanged();
}

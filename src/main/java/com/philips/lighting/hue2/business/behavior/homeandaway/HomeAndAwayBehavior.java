package com.philips.lighting.hue2.business.behavior.homeandaway;

import com.philips.lighting.hue2.adk.common.room.Room;
import com.philips.lighting.hue2.model.GeoLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Home & away as it is to be programmed: its settings, where the geofence (the device's location
 * used) is their "active" and the home location their location.
 */
public class HomeAndAwayBehavior {
    private final HomeAndAwaySettings settings;

    public HomeAndAwayBehavior(HomeAndAwaySettings settings) {
        this.settings = settings;
    }

    public HomeAndAwaySettings getComingHomeSettings() {
        return settings;
    }

    public HomeAndAwaySettings getLeavingHomeSettings() {
        return settings;
    }

    /** Coming home as these settings have it (rooms, scenes, location); leaving home as it was. */
    public HomeAndAwayBehavior withComingHomeSettings(HomeAndAwaySettings comingHome) {
        return new HomeAndAwayBehavior(comingHome.setRooms(settings.getLeavingRooms()));
    }

    /** Leaving home's rooms as these settings have them. */
    public HomeAndAwayBehavior withLeavingHomeSettings(HomeAndAwaySettings leavingHome) {
        return new HomeAndAwayBehavior(settings.setRooms(leavingHome.getLeavingRooms()));
    }

    public boolean isGeofenceEnabled() {
        return settings.isActive();
    }

    public HomeAndAwayBehavior withGeofenceEnabled(boolean enabled) {
        return new HomeAndAwayBehavior(settings.setActive(enabled));
    }

    public GeoLocation getHomeLocation() {
        return settings.getLocation();
    }

    public HomeAndAwayBehavior withHomeLocation(GeoLocation location) {
        return new HomeAndAwayBehavior(settings.setLocation(location));
    }

    /** The rooms coming home and leaving home act on. */
    public List<Room> getRooms() {
        List<Room> rooms = new ArrayList<>(settings.getRooms());
        rooms.addAll(settings.getLeavingRooms());
        return rooms;
    }

    /** Home & away does something: it has rooms to act on. */
    public boolean isActive() {
        return !getRooms().isEmpty();
    }

    /** What is programmed, to compare with another behavior. */
    public HomeAndAwaySettingsParcelable getConfiguration() {
        return settings.toParcelable();
    }
}

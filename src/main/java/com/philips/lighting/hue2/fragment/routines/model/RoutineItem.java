/*
 * Immutable value holding one routine row: the Routine interface's id, name and enabled flag, plus
 * a description and an icon resource.
 */
package com.philips.lighting.hue2.fragment.routines.model;

import com.philips.lighting.hue2.fragment.routines.Routine;

/**
 * A routine of the bridge as a row with an icon, a description and an on/off switch.
 */
public class RoutineItem implements Routine {
    /**
     * For other apps' routines this is the schedule's identifier, which the presenter puts into
     * /schedules/ paths.
     */
    private final String id;
    private final String name;
    private final String description;
    private final boolean enabled;
    /**
     * A drawable resource id, e.g. R.drawable.routines_other_apps for schedules made by other
     * apps.
     */
    private final int iconRes;

    public RoutineItem(String id, String name, String description, boolean enabled, int iconRes) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.enabled = enabled;
        this.iconRes = iconRes;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }
}

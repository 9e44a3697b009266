package com.philips.lighting.hue2;

/**
 * The app's resource ids, grouped by kind, for screens that name them through this class.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    /** The view ids of the routines tab's rows. */
    public static final class ViewIds {
        public static final int routines_home_and_away = R.id.routines_home_and_away;
        public static final int routines_wake_up = R.id.routines_wake_up;
        public static final int routines_go_to_sleep = R.id.routines_go_to_sleep;
        public static final int routines_personal_routines = R.id.routines_personal_routines;
        public static final int routines_timers = R.id.routines_timers;
        public static final int routines_from_other_apps = R.id.routines_from_other_apps;

        private ViewIds() {
        }
    }
}

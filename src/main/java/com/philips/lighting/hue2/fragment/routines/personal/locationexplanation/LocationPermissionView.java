package com.philips.lighting.hue2.fragment.routines.personal.locationexplanation;

/**
 * The screen that asks for the location permission, as its presenter sees it.
 */
public interface LocationPermissionView {
    /** Whether the system wants the reason for the permission told before it is asked again. */
    boolean shouldShowRequestPermissionRationale(String permission);
}

package com.philips.lighting.hue2.fragment;

import androidx.fragment.app.Fragment;

/**
 * Offered the main activity's screens one after the other until it handles one.
 */
public interface FragmentFilter {
    /** True when it handled this screen. */
    boolean handle(Fragment fragment);
}

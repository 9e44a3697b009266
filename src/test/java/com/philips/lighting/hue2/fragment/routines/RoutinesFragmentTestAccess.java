package com.philips.lighting.hue2.fragment.routines;

import com.philips.lighting.hue2.MainActivity;

/** Opens the routines tab for the tests of the routine screens in other packages. */
public final class RoutinesFragmentTestAccess {
    private RoutinesFragmentTestAccess() {
    }

    public static RoutinesFragment openRoutinesTab(MainActivity main) {
        return RoutinesFragmentTest.openRoutinesTab(main);
    }
}

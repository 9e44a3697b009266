package com.philips.lighting.hue2.base;

import androidx.fragment.app.Fragment;

/** Visits screens one by one; true when the visited screen took what it was handed. */
public interface FragmentVisitor {
    boolean visit(Fragment fragment);
}

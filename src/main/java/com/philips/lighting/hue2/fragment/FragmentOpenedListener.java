package com.philips.lighting.hue2.fragment;

/** Told when a screen was opened (resumed). */
public interface FragmentOpenedListener {
    void onFragmentOpened();
}

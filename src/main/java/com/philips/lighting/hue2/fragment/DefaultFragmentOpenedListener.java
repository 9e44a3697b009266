package com.philips.lighting.hue2.fragment;

/** The listener a screen has when nobody asked to hear of its opening: it does nothing. */
public final class DefaultFragmentOpenedListener implements FragmentOpenedListener {
    @Override
    public void onFragmentOpened() {
    }
}

package com.philips.lighting.hue2.fragment.home;

/**
 * A page of the home pager, titled by a string resource.
 */
public interface HomePage {
    int getTitleResId();
}

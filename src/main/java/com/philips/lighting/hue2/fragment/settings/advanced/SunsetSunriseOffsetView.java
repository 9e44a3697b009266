package com.philips.lighting.hue2.fragment.settings.advanced;

import com.philips.lighting.hue2.fragment.routines.personal.SelectTimeFragment;

/**
 * The sunrise and sunset offsets screen, as its presenter sees it.
 */
public interface SunsetSunriseOffsetView {
    /** An offset's row was clicked: its minutes are chosen anew. */
    void onTimeSelected(SelectTimeFragment.SelectTimeArgs time);
}

/*
 * Supplies the home screen's four tabs to a view pager, making each tab's fragment by its
 * position.
 */
package com.philips.lighting.hue2.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.philips.lighting.hue2.fragment.home.ExploreFragment;
import com.philips.lighting.hue2.fragment.home.HomeRoomsFragment;
import com.philips.lighting.hue2.fragment.routines.RoutinesFragment;
import com.philips.lighting.hue2.fragment.settings.SettingsFragment;

/**
 * The home screen's tabs in order: home (rooms and zones), routines, explore, settings.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    /**
     * This must equal the number of positions getItem handles: 0 to 2, plus the default for 3.
     */
    private static final int TAB_COUNT = 4;

    public HomePagerAdapter(FragmentManager fragmentManager) {
        // With this behaviour, only the tab on screen is moved to the resumed state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return HomeRoomsFragment.newInstance();
            case 1:
                return RoutinesFragment.Companion.create();
            case 2:
                return ExploreFragment.Companion.newInstance();
            // Position 3 lands here, and so does any position outside 0 to 3.
            default:
                return SettingsFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}

package com.philips.lighting.hue2.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import timber.log.Timber;

/**
 * The home screen's tabs in order (home, routines, explore, settings), each made by its class
 * name; a tab whose screen is not in this build keeps its place as an empty page, so that each
 * tab stays at the index the home screen gives it.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private static final String[] TABS = {
            "com.philips.lighting.hue2.fragment.home.HomeRoomsFragment",
            "com.philips.lighting.hue2.fragment.routines.RoutinesFragment",
            "com.philips.lighting.hue2.fragment.home.ExploreFragment",
            "com.philips.lighting.hue2.fragment.settings.SettingsFragment"
    };

    private final FragmentManager fragmentManager;

    public HomePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public Fragment getItem(int position) {
        String tab = TABS[position];
        try {
            Class.forName(tab);
        } catch (ClassNotFoundException e) {
            Timber.w("Tab %s is not in this build", tab);
            return new Fragment();
        }
        return fragmentManager.getFragmentFactory().instantiate(Fragment.class.getClassLoader(), tab);
    }

    @Override
    public int getCount() {
        return TABS.length;
    }
}

package com.philips.lighting.hue2.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The home screen's tabs in order (home, routines, explore, settings), each made by its class
 * name. The tabs keep their positions, which the tab bar selects by index: a tab whose screen is
 * not in this build shows an empty page.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private static final String[] TABS = {
            "com.philips.lighting.hue2.fragment.home.HomeRoomsFragment",
            "com.philips.lighting.hue2.fragment.routines.RoutinesFragment",
            "com.philips.lighting.hue2.fragment.home.ExploreFragment",
            "com.philips.lighting.hue2.fragment.settings.SettingsFragment"
    };

    private final FragmentManager fragmentManager;
    private final List<String> tabs = new ArrayList<>();
    private final List<String> missing = new ArrayList<>();

    public HomePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fragmentManager;
        for (String tab : TABS) {
            tabs.add(tab);
            try {
                Class.forName(tab);
            } catch (ClassNotFoundException e) {
                Timber.w("Tab %s is not in this build", tab);
                missing.add(tab);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        String tab = tabs.get(position);
        if (missing.contains(tab)) {
            return new Fragment();
        }
        return fragmentManager.getFragmentFactory().instantiate(Fragment.class.getClassLoader(), tab);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }
}

/*
 * Logs each page selection of the home pager with the adapter's page count.
 */
package com.philips.lighting.hue2.fragment.home;

import androidx.viewpager.widget.ViewPager;

import com.philips.lighting.hue2.common.HomePagerAdapter;

import timber.log.Timber;

/**
 * Logs which tab the home pager shows.
 */
class HomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final HomePagerAdapter adapter;

    HomePageChangeListener(HomePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int position) {
        // The count is read at selection time, so it reflects the adapter's current pages.
        Timber.d("Home shows tab %d of %d", position, adapter.getCount());
    }
}

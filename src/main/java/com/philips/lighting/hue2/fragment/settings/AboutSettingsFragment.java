/*
 * Shows the About settings screen as a vertical list. onCreateView inflates the layout, lets
 * ButterKnife fill aboutListView, adds spacing and then builds the list. The items come from
 * SettingsItemFactory for the current bridge. The first item is cast to AboutItem and given the
 * navigator and a version label, so the factory has to put that item first. A screen-view event
 * named "about" is tracked each time the fragment starts.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.ScreenViewEvent;
import com.philips.lighting.hue2.utils.AppVersionInfo;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.fragment.settings.items.AboutItem;
import com.philips.lighting.hue2.fragment.settings.helpers.SettingsItemFactory;
import com.philips.lighting.hue2.fragment.BaseFragment;

import app.bridge.core.data.SettingsDataSource;

import java.util.List;

public class AboutSettingsFragment extends BaseFragment {

    /**
     * Builds a fresh item list on each call from the host activity, the bridge wrapper held by
     * CurrentBridgeProvider and a new SettingsDataSource.
     */
    private List<ListItem> buildItems() {
        return new SettingsItemFactory().createAboutItems(activity, CurrentBridgeProvider.INSTANCE.getBridgeWrapper(), new SettingsDataSource());
    }

    private void setupList() {
        List<ListItem> items = buildItems();
        ItemListAdapter adapter = new ItemListAdapter(items);

        // The first item is the about header showing the app version
        AboutItem item = (AboutItem) items.get(0);
        // The cast throws ClassCastException if the factory's first item is not an AboutItem, and
        // an empty list throws IndexOutOfBoundsException.
        item.setFragmentCallbacks(getNavigator());
        // The version string is formatted first and the build number is appended in parentheses;
        // for example, a version text of "Version 4.2" and build 1234 give "Version 4.2 (1234)".
        item.setVersion(String.format("%s (%s)", getResources().getString(R.string.About_AppVersion,
            AppVersionInfo.getVersionName(getContext())),
            AppVersionInfo.getBuildNumber(getContext())));
        aboutListView.setLayoutManager(new LinearLayoutManager(getContext()));
        aboutListView.setAdapter(adapter);
    }

    /**
     * Filled by AboutSettingsFragment_ViewBinding when ButterKnife.bind runs, and set back to null
     * by its unbind.
     */
    protected RecyclerView aboutListView;

    public static AboutSettingsFragment newInstance() {
        return new AboutSettingsFragment();
    }

    /**
     * Returns the host activity's application context rather than the fragment's own, so
     * everything here that calls getContext uses it.
     */
    @Override
    public Context getContext() {
        return activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_settings, container, false);

        // Binding has to come before the next lines, which use aboutListView.
        unbinder = ButterKnife.bind(this, view);

        aboutListView.addItemDecoration(new SpacingItemDecoration(getContext()));
        setupList();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.track(new ScreenViewEvent("about"));
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_AboutTitle;
    }

    @Override
    protected boolean showNavigationIcon() {
        return true;
    }
}

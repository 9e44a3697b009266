/*
 * Shows the advanced settings list with home location, sunrise/sunset offset and messaging
 * preferences entries, and reacts to their clicks. onCreateView binds the views, fills one lazily
 * created adapter through loadSettings, then creates the LocationPermissionHelper that the home
 * location check and onBackPressed read. The home location entry first checks that device location
 * services are on, then whether location is allowed, and either navigates or shows a notification.
 * When content visibility changes, a visible screen reruns that check and a hidden one shows a bar
 * whose button opens the location explanation screen.
 */
package com.philips.lighting.hue2.fragment.settings.advanced;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.common.collect.Lists;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.AnalyticsEvent;
import com.philips.lighting.hue2.analytics.LocationPermissionEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.fragment.routines.personal.LocationPermissionHelper;
import com.philips.lighting.hue2.fragment.routines.personal.locationexplanation.LocationExplanationFragment;
import com.philips.lighting.hue2.fragment.settings.items.ListItemBuilder;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.util.LocationServiceChecker;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import java.util.List;

public class AdvancedSettingsFragment extends BaseFragment implements LocationExplanationFragment.LocationAccessListener {

    private ItemListAdapter settingsAdapter;
    protected RecyclerView advancedSettingsList;
    private LocationPermissionHelper locationPermissionHelper;

    /**
     * Opens the sunrise/sunset offset screen through the navigator; the clicked item is not used.
     */
    private final ListItem.ItemClickListener sunsetOffsetListener = new ListItem.ItemClickListener() {
        @Override
        public void onItemClick(final ListItem listItem) {
            getNavigator().openSunriseSunsetOffset();
        }
    };

    /**
     * With location services off it shows the disabled-services screen, otherwise it hands over to
     * checkLocationAndProceed for the permission check.
     */
    public final ListItem.ItemClickListener homeLocationListener = new ListItem.ItemClickListener() {
        @Override
        public void onItemClick(final ListItem listItem) {
            if (new LocationServiceChecker().isLocationEnabled(getContext())) {
                checkLocationAndProceed();
            } else {
                getNavigator().showLocationServicesDisabled();
            }
        }
    };

    private final ListItem.ItemClickListener messagingListener = new ListItem.ItemClickListener() {
        @Override
        public void onItemClick(final ListItem listItem) {
            // The analytics event is logged before MessagingPreferencesActivity starts, once per
            // click.
            Analytics.track(AnalyticsEvent.MESSAGING_PREFERENCES_OPENED);
            startActivity(new Intent(getContext(), MessagingPreferencesActivity.class));
        }
    };

	private View.OnClickListener createOpenSettingsListener()
	{
        // Opens the location explanation with code 103 and this fragment passed as the
        // LocationAccessListener.
        return v -> getNavigator().openLocationExplanation(103, AdvancedSettingsFragment.this);
	}

    /**
     * Builds the items in display order: home location, sunrise/sunset offset, then messaging;
     * only the first two get view ids.
     */
    private List<ListItem> buildSettingsItems() {
        final ListItemBuilder homeLocationBuilder = new ListItemBuilder();
        homeLocationBuilder.setIcon(R.drawable.location);
        homeLocationBuilder.setTitle(R.string.Settings_Advanced_HomeLocation);
        final ListItem homeLocationItem = homeLocationBuilder.build(homeLocationListener);
        homeLocationItem.setId(R.id.settings_home_location);

        final ListItemBuilder sunsetOffsetBuilder = new ListItemBuilder();
        sunsetOffsetBuilder.setIcon(R.drawable.routines_sunset);
        sunsetOffsetBuilder.setTitle(R.string.Settings_Advanced_SunriseSunsetOffset);
        final ListItem sunsetOffsetItem = sunsetOffsetBuilder.build(sunsetOffsetListener);
        sunsetOffsetItem.setId(R.id.settings_sunset_sunrise_offset);

        // Lists.newArrayList gives a mutable list, which the messaging item is appended to below.
        final List<ListItem> items = Lists.newArrayList(homeLocationItem, sunsetOffsetItem);

        final ListItemBuilder messagingBuilder = new ListItemBuilder();
        messagingBuilder.setIcon(R.drawable.ic_messaging_preferences);
        messagingBuilder.setTitle(R.string.Settings_Advanced_MessagingPreferences);
        items.add(messagingBuilder.build(messagingListener));

        return items;
    }

    /**
     * Both setupList and the item load go through getAdapter, so the RecyclerView and the items
     * share one adapter.
     */
    private void loadSettings() {
        setupList();
        List<ListItem> listItems = buildSettingsItems();

        getAdapter().setItems(listItems);

    }

    private void setupList() {
        advancedSettingsList.addItemDecoration(new SpacingItemDecoration(getContext()));
        advancedSettingsList.setLayoutManager(new LinearLayoutManager(getContext()));
        advancedSettingsList.setAdapter(getAdapter());
    }

    /**
     * Relies on locationPermissionHelper, which onCreateView creates; with location allowed it
     * opens home location, otherwise it shows the not-allowed notification.
     */
    private void checkLocationAndProceed() {
        if(locationPermissionHelper.isLocationAllowed()) {
            getNavigator().openHomeLocation();
        } else {
            showNotification(new NotifBarMessageBuilder().build(ErrorMessage.LOCATION_NOT_ALLOWED, getResources()));
        }
    }

	@Override
	public boolean onBackPressed()
	{
		// Records the current location permission status on every back press before the base class
		// handles it.
		Analytics.track(new LocationPermissionEvent(locationPermissionHelper.getLocationStatus()));
		return super.onBackPressed();
	}

	/**
	 * Creates the adapter on the first call and returns that same instance afterwards.
	 */
	public ItemListAdapter getAdapter() {
        if (this.settingsAdapter == null) {
            this.settingsAdapter = new ItemListAdapter();
        }
        return settingsAdapter;
    }

    public void showLocationPermissionBar() {
		showNotification(new NotifBarMessageBuilder().build(getString(ErrorMessage.LOCATION_PERMISSION_REQUIRED.getMessageRes()),
	    ButtonStyler.format(getResources(), R.string.Button_OpenSettings).toString(), createOpenSettingsListener(), ErrorMessage.LOCATION_PERMISSION_REQUIRED.name()));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advanced_settings, container, false);
        unbinder = ButterKnife.bind(this, view);
        loadSettings();

        // Created after loadSettings; nothing in loadSettings reads it.
        locationPermissionHelper = new LocationPermissionHelper(getAppComponent().getPermissionChecker());

        return view;
    }

    @Override
    public void setContentVisible(final boolean visible) {
        // Visible content reruns the location check; hidden content shows the bar offering to open
        // settings.
        if (visible) {
            checkLocationAndProceed();
        } else {
            showLocationPermissionBar();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.Settings_Advanced;
    }
}

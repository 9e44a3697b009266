/*
 * Hosts a four-page pager whose tab views and page changes are coordinated with a HomePresenter
 * that is created in onAttach and receives the fragment as its view. Tab clicks resolve to an
 * index; navigateToTab marks that tab selected and reports it to the presenter. If the fragment is
 * not yet started, the index is held and replayed in onResume. The fragment also shows and
 * dismisses notification-bar banners and a reconnect overlay, and switches a limited mode that
 * disables two tabs and returns to home.
 */
package com.philips.lighting.hue2.fragment.home;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.AnalyticsEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.common.HomePagerAdapter;
import com.philips.lighting.hue2.fragment.home.view.HomeTabView;
import com.philips.lighting.hue2.fragment.softwareupdate.UpdateChecker;
import com.philips.lighting.hue2.preferences.AppPreferences;
import com.philips.lighting.hue2.view.HuePagerView;
import com.philips.lighting.hue2.view.overlay.Overlay;

import hue.libraries.hueaction.CloudSideloadArgs;
import hue.libraries.hueaction.CompletionAction;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import java.util.List;

import timber.log.Timber;

/**
 * The Homescreen fragment, consisting of 4 tabs - Home, Routines, Explore and Settings.
 */
public class HomeFragment extends BaseFragment implements HomeView, HomeTabsView, HomeTabsHost, TabVisibilityProvider {

    /**
     * Assigned by the generated binding class in the same package, which is why it is not private.
     * It is null before onCreateView binds it and after unbind, which getCurrentTabIndex and
     * setPagingEnabled guard against.
     */
    HuePagerView viewPager;

    /**
     * Filled by the binding in the order home, routines, explore, settings. Positions 0 to 3 here
     * therefore match the indexes used by tabClickListener and by the badge and enable setters.
     */
    List<HomeTabView> homeTabViews;

    private HomePresenter presenter;
    private Overlay overlay;
    /**
     * Holds a tab requested while the fragment was below STARTED; null means nothing is waiting.
     * applyPendingNavigation clears it after replaying it.
     */
    private Integer pendingTabIndex;

    private void showConnectionBanner(boolean visible) {
        getMainActivity().getNotificationBar().setConnectionBannerActive(visible);
    }

    /**
     * The flag goes straight to setLimited. setLimitedMode passes its isLimited value here, so
     * true puts the pager into its limited state.
     */
    private void setPagingEnabled(boolean isEnabled) {
        if (viewPager != null) {
            viewPager.setLimited(isEnabled);
        }
    }

    private void setTabsEnabled(boolean isEnabled) {
        // Only the routines and explore tabs are toggled in limited mode
        homeTabViews.get(1).setEnabled(isEnabled);
        homeTabViews.get(2).setEnabled(isEnabled);
    }

    private void deselectAllTabs() {
        for (HomeTabView t : homeTabViews) {
            t.setTabSelected(false);
        }
    }

    /**
     * Falls back to 0, the home tab, when the pager is not bound, so tab checks do not touch a
     * missing view.
     */
    private int getCurrentTabIndex() {
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    @Override
    public boolean isTabActive(int index) {
        // Gives the same result as isTabSelected; both compare against the pager's current item.
        return getCurrentTabIndex() == index;
    }

    private void bindTabClicks() {
        for (HomeTabView homeTabView : homeTabViews) {
            homeTabView.setOnClickListener(tabClickListener);
        }
    }

    /**
     * Maps each tab view's id to its pager index: explore is 2 and settings is 3, following the
     * binding order rather than the order of the cases. An unknown id yields -1, and the click is
     * ignored.
     */
    private View.OnClickListener tabClickListener = v -> {
        int tabIndex;
        switch (v.getId()) {
            case R.id.tab_home:
                tabIndex = 0;
                break;
            case R.id.tab_routines:
                tabIndex = 1;
                break;
            case R.id.tab_settings:
                tabIndex = 3;
                break;
            case R.id.tab_explore:
                tabIndex = 2;
                break;
            default:
                tabIndex = -1;
        }
        if (tabIndex == -1) {
            return;
        }
        navigateToTab(tabIndex);
    };

    private boolean isOverlayVisible() {
        return overlay != null && overlay.isShowing();
    }

    private void setBannerLowerMargin(int margin) {
        getMainActivity().getNotificationBar().setLowerMargin(margin);
    }

    @Override
    public void onAttach(Context context) {
        // From attach onward the presenter exists, so onCreate, onConfigurationChanged and the
        // later lifecycle hooks call it without null checks.
        super.onAttach(context);
        // Injected dependencies
        presenter = new HomePresenter(this,
                getAppComponent(),
                new UpdateChecker(),
                getContext().getResources(),
                new AppPreferences(getContext()),
                getAppComponent().getAccountService());

    }

    @Override
    public boolean onBackPressed() {
        // A visible overlay is dismissed first, and the connection banner it hid is restored. Back
        // closes the whole activity only when no overlay is showing. Both paths return false.
        if (overlay != null && overlay.isShowing()) {
            overlay.dismiss(activity);
            showConnectionBanner(true);
        } else {
            activity.finish();
        }
        return false;
    }

    /** The toolbar's create button is the shown tab's (home's rooms page): that page takes the click. */
    @Override
    public void onCreateClicked() {
        for (Fragment page : getChildFragmentManager().getFragments()) {
            // Only resumed child pages receive the click, so pages that are not in front do not
            // react.
            if (page.isResumed() && page instanceof BaseFragment) {
                ((BaseFragment) page).onCreateClicked();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        presenter.onConfigurationChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs after ButterKnife has filled viewPager and homeTabViews, because both tab binding
        // and pager setup read those fields.
        bindTabClicks();
        setupViewPager();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
        // Clears the lower margin set in onResume, so the notification bar is not left offset
        // while home is not in front.
        setBannerLowerMargin(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // Keeps the connection banner hidden while the reconnect overlay is up, matching
        // showOverlayIfNeeded.
        showConnectionBanner(!isOverlayVisible());
        setBannerLowerMargin(getResources().getDimensionPixelSize(R.dimen.notif_bat_bottom_margin));
        // By the time onResume runs, the lifecycle has reached STARTED, so navigateToTab passes
        // its check and the stored tab is applied.
        applyPendingNavigation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when no index was stored, so a missing argument opens the home
        // page.
        selectTab(getArguments().getInt(ARG_TAB_INDEX));
    }

    @Override
    public void selectTab(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void setExploreBadgeVisibility(boolean isVisible) {
        homeTabViews.get(2).setBadgeVisibility(isVisible);
    }

    @Override
    public boolean isTabSelected(int index) {
        return getCurrentTabIndex() == index;
    }

    /** The tab's page is on show: home is resumed and the tab is selected. */
    @Override
    public boolean isTabVisible(int index) {
        return isResumed() && isTabSelected(index);
    }

    @Override
    public void setLimitedMode(boolean isLimited) {
        // Limited mode sets the pager's limited state, disables routines and explore, and forces
        // navigation to home. Leaving limited mode re-navigates to the current page so the
        // presenter is told again. Example: turning limited on while on explore (2) navigates to
        // 0.
        setPagingEnabled(isLimited);
        setTabsEnabled(!isLimited);
        navigateToTab(isLimited ? 0 : getCurrentTabIndex());
    }

    @Override
    public void showEmptySmartButtonBanner() {
        showNotification(new NotifBarMessageBuilder()
                .build(getString(R.string.Notification_EmptySmartButton),
                        getString(R.string.Notification_EmptySmartButton_Button),
                        emptySmartButtonListener, null));
    }

    /**
     * This banner is built with a null identifier, so its click clears every notification rather
     * than one by id.
     */
    private View.OnClickListener emptySmartButtonListener = v -> {
        dismissAllNotifications();
        getNavigator().openSmartButtonSetup();
    };

    @Override
    public void dismissSoftwareUpdateBanner() {
        dismissNotification(SOFTWARE_UPDATE_NOTIFICATION_IDENTIFIER);
    }


    @Override
    public void showFaultyBridgeBanner() {
        showNotification(new NotifBarMessageBuilder()
                .build(getString(R.string.FaultyBridge_Banner_Text),
                        getString(R.string.FaultyBridge_Banner_Button),
                        faultyBridgeListener, FAULTY_BRIDGE_NOTIFICATION_IDENTIFIER));
    }

    /**
     * The faulty-bridge banner has its own identifier, so only that banner is removed before
     * opening the faulty bridge screen.
     */
    private View.OnClickListener faultyBridgeListener = v -> {
        dismissNotification(FAULTY_BRIDGE_NOTIFICATION_IDENTIFIER);
        getNavigator().openFaultyBridge();
    };

    @Override
    public void showLoggedOutBanner() {
        showNotification(new NotifBarMessageBuilder()
                .build(getString(R.string.Notification_UserLoggedOut),
                        getString(R.string.Notification_UserLoggedOut_Button),
                        loggedOutListener, null));
    }

    /**
     * Like the smart button banner, this one has no identifier, so all notifications are dismissed
     * before the login screen opens.
     */
    private View.OnClickListener loggedOutListener = v -> {
        dismissAllNotifications();
        getNavigator().openLogin();
    };

    @Override
    public boolean isNotAuthenticatedBannerShown() {
        // Compares against a fixed identifier string that none of the banners built in this class
        // use.
        return getMainActivity().getNotificationBar().getMessageBannerIdentifier().equals("NOT_AUTHENTICATED_BANNER_ID");
    }

    /**
     * Only marks the tab view and informs the presenter; it does not move the pager itself. Below
     * STARTED the index is stored for onResume, and a later call overwrites an earlier stored one.
     */
    public void navigateToTab(int index) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            deselectAllTabs();
            homeTabViews.get(index).setTabSelected(true);
            presenter.onTabSelected(index);
        }  else {
            Timber.d("Fragment is not active, navigation will be performed later");
            pendingTabIndex = index;
        }
    }

    private void applyPendingNavigation() {
        if (pendingTabIndex != null) {
            navigateToTab(pendingTabIndex);
            pendingTabIndex = null;
        }
    }

    @Override
    public void setSettingsBadgeVisibility(boolean visible) {
        homeTabViews.get(3).setBadgeVisibility(visible);
    }

    @Override
    public void showSoftwareUpdateBanner() {
        // Each showing is tracked as an analytics event. The banner carries an identifier so
        // dismissSoftwareUpdateBanner can remove just this one.
        Analytics.track(AnalyticsEvent.APP_LIMITED_BANNER_SHOWN);
        showNotification(new NotifBarMessageBuilder()
                .build(getString(R.string.Notification_AppLimited),
                        getString(R.string.Button_GoToUpdate),
                        softwareUpdateListener, SOFTWARE_UPDATE_NOTIFICATION_IDENTIFIER));
    }

    private View.OnClickListener softwareUpdateListener = v -> {
        dismissNotification(SOFTWARE_UPDATE_NOTIFICATION_IDENTIFIER);
        // Starts an intent built for this app's package, with cloud sideload arguments that ask
        // for no completion action.
        startActivity(HueActionLauncher.INSTANCE.createIntent(getActivity().getPackageName(), new CloudSideloadArgs(CompletionAction.DoNothing, false)));
    };

    public void setupViewPager() {
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Swiping is turned off, so page changes come from code such as selectTab rather than from
        // gestures.
        viewPager.setScrollingEnabled(false);

        viewPager.addPageChangeListener(new HomePageChangeListener(adapter));
    }

    public static HomeFragment newInstance(int showTabPosition, Overlay.Type overlayType) {
        Bundle args = new Bundle();
        // Stores the starting tab and the overlay type. The type may be null, in which case
        // showOverlayIfNeeded never shows the overlay.
        args.putInt(ARG_TAB_INDEX, showTabPosition);
        args.putSerializable(ARG_OVERLAY_TYPE, overlayType);
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(args);

        return homeFragment;
    }


    @Override
    public void showOverlayIfNeeded(boolean isReachable, boolean isConnected) {
        Overlay.Type overlayType = (Overlay.Type) getArguments().getSerializable(ARG_OVERLAY_TYPE);

        // The overlay type acts only as a switch: any non-null value shows the overlay when the
        // bridge is both reachable and connected. The connection banner is then hidden until back
        // dismisses the overlay.
        if (overlayType != null && isReachable && isConnected) {
            overlay = Overlay.show(getContainerView(), reconnectListener);
            showConnectionBanner(false);
        }
    }

    private View.OnClickListener reconnectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reconnect clicks on the overlay are handed to the presenter.
            presenter.onReconnectClicked();
        }
    };

    /**
     * Argument keys plus two notification identifiers; the identifiers let single banners be
     * dismissed without clearing the others.
     */
    private static final String ARG_OVERLAY_TYPE = "OVERLAY_TYPE";
    private static final String ARG_TAB_INDEX = "TAB_INDEX";
    private static final String FAULTY_BRIDGE_NOTIFICATION_IDENTIFIER = "home_faulty_bridge_banner";
    private static final String SOFTWARE_UPDATE_NOTIFICATION_IDENTIFIER = "home_software_update_banner";
}

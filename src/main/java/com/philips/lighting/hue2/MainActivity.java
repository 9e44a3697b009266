/*
 * Hosts the main screens and ties them to the bridge connection. onCreate binds the views and
 * builds the navigation helpers, and on a fresh launch it connects the current bridge (unless it
 * is deprecated) and sends the launch intent either to a screen chosen by its action or to
 * discovery or home. onStart and onStop register and release presence tracking, the connection
 * notifier and the overlay manager, and onResume and onPause keep the resumed flag and the
 * navigator in step. A discovery result binds a bridge service connection whose callbacks reload
 * the bridge component and move on to home, cloud sideload or the deprecation notice. Fragments
 * use the toolbar, overlay and spinner helpers to drive the shared chrome.
 */
package com.philips.lighting.hue2;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.SDKUtility;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.activity.ActivityHost;
import com.philips.lighting.hue2.activity.connection.ConnectionStateHandler;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.BridgeAnalyticsReporter;
import com.philips.lighting.hue2.analytics.EntertainmentAreaOtherBridgeEvent;
import com.philips.lighting.hue2.analytics.EntertainmentAreaSameBridgeEvent;
import com.philips.lighting.hue2.analytics.FirstRunEvent;
import com.philips.lighting.hue2.common.KeyboardListenerRegistry;
import com.philips.lighting.hue2.common.SettingsProvider;
import com.philips.lighting.hue2.common.bridge.BridgeSettings;
import com.philips.lighting.hue2.common.flags.FeatureFlagManager;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.core.BackPressHandler;
import com.philips.lighting.hue2.core.BridgeComponent;
import com.philips.lighting.hue2.core.ConnectionHelper;
import com.philips.lighting.hue2.core.FragmentCommandQueue;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.di.MainComponent;
import com.philips.lighting.hue2.repository.BridgeRepository;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.fragment.entertainment.EntertainmentAreaConnection;
import com.philips.lighting.hue2.fragment.faulty.FaultyLightsHandler;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.room.RoomFragment;
import com.philips.lighting.hue2.bridge.PendingFragmentStore;
import com.philips.lighting.hue2.core.events.AppEventBus;
import com.philips.lighting.hue2.navigation.SessionManager;
import com.philips.lighting.hue2.session.Session;
import com.philips.lighting.hue2.navigation.FragmentNavigator;
import com.philips.lighting.hue2.navigation.tracking.BridgeConnectionChecker;
import com.philips.lighting.hue2.navigation.tracking.PresenceTracker;
import com.philips.lighting.hue2.preferences.AppPreferences;
import com.philips.lighting.hue2.service.BridgeConnectionListener;
import com.philips.lighting.hue2.service.BridgeServiceConnection;
import com.philips.lighting.hue2.state.NavigationHelper;
import com.philips.lighting.hue2.util.ResourceHelper;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import hue.bridge.state.refresh.BridgeStateRefresher;
import hue.features.bridgedeprecation.BridgeDeprecationNavigator;
import hue.features.bridgedeprecation.BridgeV1DeprecatedNotification;
import hue.libraries.hueaction.CloudSideloadArgs;
import hue.libraries.hueaction.CompletionAction;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.sdkwrapper.bridgeconnectivity.ConnectionStateProvider;
import hue.libraries.sdkwrapper.bridgeconnectivity.ConnectivityService;
import hue.libraries.uicomponents.base.BaseActivity;

import hue.libraries.uicomponents.notifbar.NotifBar;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements ActivityHost, ConnectionStateProvider {
    /**
     * Created only in initHelpers when shouldUseSdk is true; start, stop and refresh are gated on
     * the same check, so it is never touched while null.
     */
    PresenceTracker presenceTracker;
    private FragmentNavigator fragmentCallbacks;
    private TextView overlayMessage;
    private View overlayMessageContainer;
    /**
     * Exists only between onStart and onStop: registerListeners creates it and unregisterListeners
     * dismisses and clears it, so getOverlayController returns null while the activity is stopped.
     */
    private OverlayManager overlayController;
    private ConnectionHelper connectionHelper;

    /**
     * True only between onResume and onPause; it starts false, so isPaused reports true before the
     * first resume.
     */
    private boolean resumed = false;
    private NavigationHelper navigationHelper;

    private FragmentCommandQueue fragmentCommandQueue = new FragmentCommandQueue();
    /**
     * Non-null only from a successful discovery result until a connection callback calls
     * unbindBridgeService or onStop unbinds it.
     */
    private BridgeServiceConnection bridgeServiceConnection = null;

    /**
     * Selects the current bridge and connects whatever the session then reports as selected; the
     * null check skips the connect when selection left nothing selected, and a deprecated bridge
     * is neither selected nor connected.
     */
    private void connectBridgeIfSupported() {
        if (!BridgeDeprecationNavigator.isBridgeDeprecated(getBridge())) {
            getBridgeSession().selectBridge(getBridge());
            Bridge bridge = getBridgeSession().getSelectedBridge();
            if (bridge != null) {
                getBridgeSession().connect(bridge, true);
            }
        }
    }

    /**
     * Called only after the discovery flow has connected, so the full configuration is fetched for
     * the newly current bridge.
     */
    private void loadFullBridgeConfig() {
        BridgeStateRefresher refresher = new BridgeStateRefresher();
        refresher.refresh(getBridgeSession().getCurrentBridge(), BridgeStateCacheType.FULL_CONFIG);
    }

    /**
     * Runs from onStart. Proxy settings are refreshed before presence tracking starts, and the
     * null check keeps an existing overlay manager rather than replacing it.
     */
    private void registerListeners() {
        if (shouldUseSdk()) {
            new SDKUtility().refreshProxySettings();
            presenceTracker.start();
            getBridgeSession().getConnectionNotifier().register(connectionHelper);
        }
        if (overlayController == null) {
            overlayController = new OverlayManager(this);
        }
    }

    /**
     * Mirror of registerListeners, run from onStop; the overlay is dismissed before the reference
     * is dropped so nothing stays on screen for a stopped activity.
     */
    private void unregisterListeners() {
        if (shouldUseSdk()) {
            presenceTracker.stop();
            getBridgeSession().getConnectionNotifier().unregister(connectionHelper);
        }
        if (overlayController != null) {
            overlayController.dismiss();
            overlayController = null;
        }
    }

    public OverlayManager getOverlayController() {
        return overlayController;
    }

    private void showBridgeDiscoveryOrHome() {
        // With no known bridge, the first-run flag is cleared and tracked once and discovery
        // starts under request 110; onActivityResult finishes the activity if that result is not
        // OK.
        if (getBridgeSession().getKnownBridges().isEmpty()) {
            AppPreferences appPreferences = new AppPreferences(getContext());
            if (appPreferences.isFirstRun()) {
                appPreferences.setFirstRun(false);
                Analytics.INSTANCE.track(FirstRunEvent.INSTANCE);
            }

            final Intent intent = HueActionLauncher.INSTANCE.createDiscoveryIntent(this);
            startActivityForResult(intent, 110);
        } else {
            // A bridge is already known, so its connection is checked and the home screen shown.
            new BridgeConnectionChecker().check();
            getNavigationHelper().showHome();
        }
    }

    public HuePlayApplication getHuePlayApplication() {
        // Assumes the application object is a HuePlayApplication; any other type makes the cast
        // throw.
        return (HuePlayApplication) getApplicationContext();
    }

    public BridgeComponent getAppComponent() {
        return getHuePlayApplication().getBridgeComponent();
    }

    public KeyboardListenerRegistry getKeyboardListenerRegistry() {
        return getHuePlayApplication().getKeyboardListenerRegistry();
    }

    public NavigationHelper getNavigationHelper() {
        return navigationHelper;
    }

    /**
     * Names run from the oldest entry at index 0 to the newest; an entry added without a name
     * contributes null.
     */
    public List<String> getBackStackNames() {
        final int size = getSupportFragmentManager().getBackStackEntryCount();
        final List<String> list = new ArrayList<>(size);
        for (int i = 0; i < size; ++i) {
            list.add(getSupportFragmentManager().getBackStackEntryAt(i).getName());
        }
        return list;
    }

    public FeatureFlagManager getFeatureFlagManager() {
        return getHuePlayApplication().getFeatureFlags();
    }

    public BridgeSettings getBridgeSettings() {
        return getMainComponent().getBridgeSettings();
    }

    public BridgeRepository createBridgeRepository() {
        return BridgeRepository.create(getBridge(), getBridgeSettings());
    }

    public View getRootView() {
        return findViewById(R.id.root);
    }

    public Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.hue_play_toolbar);
    }

    public void hideContent() {
        findViewById(R.id.content).setVisibility(View.INVISIBLE);
    }

    /**
     * Called from onCreate before super.onCreate. The navigator listens to back-stack changes
     * until onDestroy removes it; the component and keyboard registrations and the presence
     * tracker exist only when the SDK is used.
     */
    void initHelpers() {
        fragmentCallbacks = new FragmentNavigator(this);
        getSupportFragmentManager().addOnBackStackChangedListener(fragmentCallbacks);
        navigationHelper = new NavigationHelper(this);
        if (shouldUseSdk()) {
            getAppComponent().register(this);
            getKeyboardListenerRegistry().register(this);
            presenceTracker = new PresenceTracker(this);
        }
    }

    public boolean isContentOverlayVisible() {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return findViewById(R.id.content_overlay).getVisibility() == View.VISIBLE;
    }

    public boolean isPaused() {
        return !resumed;
    }

    public boolean isProgressSpinnerShowing() {
        final ViewGroup toolbar = getToolbar();
        // Reports false when the layout has no toolbar.
        return toolbar != null && toolbar.findViewById(R.id.progress_spinner).getVisibility() == View.VISIBLE;
    }

    public void showContent() {
        findViewById(R.id.content).setVisibility(View.VISIBLE);
    }

    /**
     * Skips the container-fragment check and the BackPressHandler call in onBackPressed below and
     * goes straight to the platform's default back handling.
     */
    public void onBackPressedSuper() {
        super.onBackPressed();
    }

    public void showBridgeDisconnectDialog(boolean all) {
        // Passes the flag and the fragment navigator to BackPressHandler; onBackPressed always
        // passes false.
        new BackPressHandler().handle(all, getFragmentCallbacks(), this);
    }

    @Override
    public io.reactivex.Observable<ConnectionState2> getConnectionStateObservable() {
        // The stream comes from the application singleton, so every screen observes the same
        // connection state.
        return HuePlayApplication.getInstance().observeConnectionState();
    }

    public void setToolbarTitleRes(int titleRes) {
        // The resource id is turned into text through ButtonStyler before it is set as the title.
        setToolbarTitle(ButtonStyler.format(getResources(), titleRes));
    }

    /** Whether confirm buttons of destructive actions show in red (a setting of the app's look). */
    public boolean isRedButtonStyleEnabled() {
        return getResources().getBoolean(R.bool.red_button_style);
    }

    public void setProgressSpinnerVisible(boolean visible) {
        final ViewGroup toolbar = getToolbar();
        if (toolbar != null) {
            // GONE rather than INVISIBLE, so a hidden spinner takes no room in the toolbar.
            toolbar.findViewById(R.id.progress_spinner).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Handles two request codes: 9 from the scene editor and 110 from bridge discovery.
        // Whatever happens here, the result is also passed on to the container fragment below.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9:
                    // The room screen that opened the editor shows the scene itself (its
                    // handleActivityResult below); another screen in front gives way to the room.
                    if (getContainerFragment() instanceof RoomFragment) {
                        break;
                    }
                    // A missing room id reads as 0.
                    final int groupId = data.getIntExtra("EXTRA_ROOM_ID", 0);
                    final String sceneId = data.getStringExtra("EXTRA_SCENE_ID");
                    getNavigationHelper().showScene(groupId, sceneId);
                    break;
                case 110:
                    final String bridgeId = data.getStringExtra("hue.features.bridgediscovery.EXTRA.bridge_id");
                    timber.log.Timber.d("Received result from DiscoveryActivity %s", bridgeId);
                    // The listener runs when the bridge service reports back; both callbacks
                    // unbind first, which also clears the field so onStop does not unbind a second
                    // time.
                    bridgeServiceConnection = new BridgeServiceConnection(bridgeId, new BridgeConnectionListener() {
                        @Override
                        public void onBridgeConnected() {
                            // The bridge component is reloaded before the full configuration is
                            // fetched, so the refresh below works on the newly connected bridge.
                            HuePlayApplication.getInstance().getBridgeComponent().reload();
                            unbindBridgeService();

                            loadFullBridgeConfig();
                            final CurrentBridgeProvider bridgeProvider = CurrentBridgeProvider.INSTANCE;
                            // With cloud sideload available, this activity hands over to the
                            // sideload flow, which returns to the main screen, and finishes;
                            // otherwise home is shown here.
                            if (bridgeProvider.getBridgeWrapper().isCloudSideLoadAvailable()) {
                                final Intent proxyIntent = HueActionLauncher.INSTANCE.createCloudSideloadIntent(getPackageName(), new CloudSideloadArgs(CompletionAction.GoToMainScreen, true));
                                startActivity(proxyIntent);
                                finish();
                            } else {
                                navigationHelper.showHome();
                            }
                        }

                        @Override
                        public void onBridgeDeprecated() {
                            unbindBridgeService();

                            final Intent intent = new Intent(MainActivity.this, BridgeV1DeprecatedNotification.class);
                            // With no bridge selected, the notice is also asked to start discovery
                            // for a newer bridge.
                            if (getBridgeSession().getSelectedBridge() == null) {
                                intent.putExtra("START_BRIDGE_DISCOVERY_TO_CONNECT_V2_BRIDGE_KEY", true);
                            }
                            startActivity(intent);
                        }
                    }, getBridgeSession());
                    // Binding starts the connection; the callbacks above fire later, once the
                    // service answers.
                    ConnectivityService.bind(this, bridgeServiceConnection);
                    break;
            }
        } else {
            // A discovery that did not end with RESULT_OK leaves no bridge to show, so the
            // activity closes.
            if (requestCode == 110) {
                finish();
            }
        }

        // Runs for every request code and result, so a RoomFragment in front still sees the scene
        // editor's result after case 9 breaks early.
        final BaseFragment fragment = getContainerFragment();
        if (fragment != null) {
            fragment.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The screen in front may take the back press itself (BaseFragment.onBackPressed false).
        BaseFragment screen = getContainerFragment();
        // With no container fragment, the press goes straight to the handler.
        if (screen != null && !screen.onBackPressed()) {
            return;
        }
        showBridgeDisconnectDialog(false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        timber.log.Timber.d("onCreate() called for MainActivity instance = %s with intent %s", this, getIntent().toString());
        // The layout and view binding come first and initHelpers follows, so the navigator and
        // connection helper exist before super.onCreate runs.
        setContentView(R.layout.activity_content);
        ButterKnife.bind(this);
        initHelpers();
        connectionHelper = new ConnectionHelper(this, new BridgeConnectionChecker(), new FaultyLightsHandler());
        super.onCreate(savedInstanceState);

        final Toolbar toolBar = getToolbar();
        if (toolBar != null) {
            setSupportActionBar(toolBar);
            setToolbarTitle("hue play");
        }

        // Only on a fresh launch (no saved state) is the bridge connected and the intent routed; a
        // recreated activity keeps the screens the fragment manager restores. Without a toolbar
        // there is no action bar, so this block is skipped.
        if (savedInstanceState == null && getSupportActionBar() != null) {
            getSupportActionBar().hide();
            if (shouldUseSdk()) {
                connectBridgeIfSupported();
                handleIntent(getIntent());
            }
        }
        overlayMessageContainer = findViewById(R.id.overlay_message_container);
        overlayMessage = findViewById(R.id.overlay_message);
        (new ViewStyler()).style(overlayMessage);
        DialogManager.getInstance().initialize();
        // Reports on whatever bridge is current at creation, which may still be null before
        // discovery.
        new BridgeAnalyticsReporter().report(getBridgeSession().getCurrentBridge());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The container fragment is told after the menu is created; super's result is returned
        // unchanged.
        final boolean showMenuResult = super.onCreateOptionsMenu(menu);

        final BaseFragment fragment = getContainerFragment();
        if (fragment != null) {
            fragment.onOptionsMenuCreated();
        }
        return showMenuResult;
    }

    @Override
    protected void onDestroy() {
        // The back-stack listener is removed before the navigator is destroyed, so no change
        // reaches a destroyed navigator.
        getSupportFragmentManager().removeOnBackStackChangedListener(fragmentCallbacks);
        fragmentCallbacks.destroy();
        super.onDestroy();
        if (shouldUseSdk()) {
            getAppComponent().release();
        }
        getNavigationHelper().release();
        getKeyboardListenerRegistry().unregister(this);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent; it is then routed like a
        // launch intent, with no saved-state or SDK check.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        // The flag is cleared before super.onPause, and onResume sets it only after
        // super.onResume, so isPaused is true through both transitions.
        resumed = false;
        fragmentCallbacks.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        fragmentCallbacks.resume();
        if (shouldUseSdk()) {
            // Presence is refreshed on each resume, on top of the start in onStart.
            presenceTracker.refresh();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        timber.log.Timber.d("onStart() called for this %s", this);
        registerListeners();
    }

    @Override
    protected void onStop() {
        super.onStop();
        timber.log.Timber.d("onStop() called for %s", this);
        unregisterListeners();
        // A discovery connection still pending when the activity stops is unbound here, so the
        // bound service does not outlive the visible activity.
        if (bridgeServiceConnection != null) {
            unbindService(bridgeServiceConnection);
            bridgeServiceConnection = null;
        }
    }

    @Override
    protected Function2<Object, ConnectionState2, Unit> createRequestCallback() {
        // The activity is passed in both roles, as host and as the connection-state provider.
        return new ConnectionStateHandler(this, this);
    }

    public void unbindBridgeService() {
        // Expects a live connection; called from the service listener callbacks in
        // onActivityResult.
        bridgeServiceConnection.disconnect(this);
        bridgeServiceConnection = null;
    }

    public MainComponent getMainComponent() {
        return getHuePlayApplication().getMainComponent();
    }

    public SettingsProvider getSettingsProvider() {
        return getAppComponent().getSettingsProvider();
    }

    public BridgeManager getBridgeSession() {
        // Read through the main component on every call rather than cached.
        return getHuePlayApplication().getMainComponent().getBridgeManager();
    }


    public Bridge getBridge() {
        return getBridgeSession().getCurrentBridge();
    }

    public BaseFragment getContainerFragment() {
        // The cast assumes the container holds a BaseFragment; null when it holds nothing.
        return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public FragmentCommandQueue getFragmentCommandQueue() {
        return fragmentCommandQueue;
    }

    public FragmentNavigator getFragmentCallbacks() {
        return fragmentCallbacks;
    }

    /**
     * Routing has two steps: the action string is first mapped to a number, and the number then
     * picks the screen. A null action is checked first because switching on a null string throws.
     * For example, "hue.settings.GROUP_LIGHTS_VIEW" maps to 1, which opens the room lights for the
     * group id extra, or -1 if it is absent.
     */
    private void handleIntent(final Intent intent) {
        final String action = intent.getAction();

        // The starting 0 never reaches the second switch, because every branch of the first one
        // assigns it.
        int
           action_SWITCH = 0;
        if (action == null) {
            showBridgeDiscoveryOrHome();
        } else {

            // Map the launch action to the screen that should be opened
            switch (action) {
                case "hue.settings.BRIDGE_DETAILS_VIEW":
                    action_SWITCH = 0;
                    break;
                case "hue.settings.GROUP_LIGHTS_VIEW":
                    action_SWITCH = 1;
                    break;
                case "hue.settings.BRIDGE_SOFTWARE_UPDATE_SCREEN":
                    action_SWITCH = 2;
                    break;
                case "hue.settings.ADD_LIGHTS":
                    action_SWITCH = 3;
                    break;
                case "hue.settings.ADD_ENTERTAINMENT_AREA":
                    action_SWITCH = 4;
                    break;
                case AppWidgetManager.ACTION_APPWIDGET_CONFIGURE:
                    action_SWITCH = 5;
                    break;
                default:
                    action_SWITCH = -1;
                    break;
            }

            // Any unrecognised action (-1) lands in the same place as a launch with no action:
            // discovery or home. Widget configuration (5) opens a new action for the widget.
            switch (action_SWITCH) {
                case 0:
                    // The bridge id extra may be absent, in which case null is passed on.
                    navigationHelper.showBridgeDetails(intent.getStringExtra("hue.settings.BRIDGE_ID_EXTRA"));
                    break;
                case 1:
                    // A missing group id arrives as -1.
                    navigationHelper.showLights("ROOM", intent.getIntExtra("hue.settings.GROUP_LIGHTS_GROUP_ID", -1));
                    break;
                case 2:
                    navigationHelper.showBridgeSoftwareUpdate(false);
                    break;
                case 3:
                    navigationHelper.showAddLights();
                    break;
                case 4:
                    // Opening an entertainment area goes through the reconnect check, which
                    // records analytics before the screen opens.
                    handleBridgeReconnect(intent);
                    break;
                case 5:
                    // A widget configuration request opens a remote action with -1 as its
                    // argument.
                    navigationHelper.openRemoteAction(-1);
                    break;
                default:
                    showBridgeDiscoveryOrHome();
                    break;
            }
        }
    }

    /**
     * Without a toolbar the title is dropped quietly; setToolbarTitleRes goes through here too.
     */
    public void setToolbarTitle(final CharSequence title) {
        final Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * The id is resolved through ResourceHelper.getDrawable, and nothing happens when the layout
     * has no root view.
     */
    public void setBackgroundDrawable(final int colorId) {
        final View view = getRootView();
        if (view != null) {
            view.setBackground(ResourceHelper.getDrawable(colorId, this));
        }
    }

    /**
     * The dimming overlay and the toolbar spinner are always switched together through this
     * method.
     */
    public void setContentOverlay(boolean visible) {
        setContentOverlayVisible(visible);
        setProgressSpinnerVisible(visible);
    }

    private void handleBridgeReconnect(final Intent intent) {
        // The new bridge id is read from the extras bundle under "BRIDGEID".
        final String newBridgeId = intent.getExtras().getString("BRIDGEID");

        final Bridge bridge = getBridge();
        EntertainmentAreaConnection.Companion.getStatus();

        // With no current bridge, no analytics event is sent; either way the
        // add-entertainment-area screen opens below.
        if (bridge != null) {
            if (bridge.getIdentifier().equals(newBridgeId)) {
                Analytics.track(EntertainmentAreaSameBridgeEvent.INSTANCE);
            } else {
                Analytics.track(EntertainmentAreaOtherBridgeEvent.INSTANCE);
            }
        }

        navigationHelper.showAddEntertainmentArea();
    }

    public void showOverlayMessage(int messageId) {
        // Only the message container is shown here; it is hidden again by
        // setContentOverlayVisible(false).
        ButtonStyler.apply(overlayMessage, messageId, new ButtonStyle());
        overlayMessageContainer.setVisibility(View.VISIBLE);
    }

    public void setContentOverlayVisible(boolean visible) {
        // Hiding restores full opacity and also hides any overlay message. Showing dims the
        // container to 40% and leaves the message container as it was.
        if (!visible) {
            findViewById(R.id.content_overlay).setVisibility(View.GONE);
            findViewById(R.id.container).setAlpha(1);
            overlayMessageContainer.setVisibility(View.GONE);
        } else {
            findViewById(R.id.container).setAlpha(0.4f);
            findViewById(R.id.content_overlay).setVisibility(View.VISIBLE);
        }
    }

    protected boolean shouldUseSdk() {
        // Returns true here; every SDK-dependent step in this class is gated on this method.
        return true;
    }

    private final com.philips.lighting.hue2.data.migration.MigrationController migrationController =
            new com.philips.lighting.hue2.data.migration.MigrationController();

    /** What marks an account migration as running while its page shows. */
    public com.philips.lighting.hue2.data.migration.MigrationController getMigrationController() {
        return migrationController;
    }

    /** The theme of the dialogs the main screens show. */
    public int getDialogTheme() {
        return R.style.AppTheme_Dialog;
    }

    public Context getContext() {
        return this;
    }

    private Session session;
    /**
     * Built when the field is initialised, before onCreate, with this activity as its argument.
     */
    private final SessionManager sessionManager = new SessionManager(this);
    private final PendingFragmentStore pendingFragmentStore = new PendingFragmentStore();
    private final AppEventBus eventBus = new AppEventBus();
    private NotifBar notificationBar;

    public Session getSession() {
        // Created on the first call and reused for the life of the activity.
        if (session == null) {
            session = new Session(this);
        }
        return session;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public PendingFragmentStore getPendingFragmentStore() {
        return pendingFragmentStore;
    }

    public AppEventBus getEventBus() {
        return eventBus;
    }

    /** The bar for banners, put over the screen container the first time it is asked for. */
    public NotifBar getNotificationBar() {
        if (notificationBar == null) {
            // The bar is tied to the activity lifecycle; later calls return the same instance.
            notificationBar = NotifBar.attach(findViewById(R.id.container), getLifecycle());
        }
        return notificationBar;
    }

    /** Checks the toolbar menu's item of that id, if the menu has it. */
    public void selectMenuItem(int menuItemId) {
        final Toolbar toolbar = getToolbar();
        // With no toolbar, the item is treated as missing and nothing is checked.
        final MenuItem item = toolbar == null ? null : toolbar.getMenu().findItem(menuItemId);
        if (item != null) {
            item.setChecked(true);
        }
    }

    public void insertToolbarMenu(int menuRes) {
        final Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            // Toolbar.inflateMenu adds the items to the current menu; it does not replace it.
            toolbar.inflateMenu(menuRes);
        }
    }

    public void setToolbarNavigationHidden(boolean hidden) {
        final Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }
        // The navigation button is found by matching each ImageButton child's drawable against the
        // toolbar's navigation icon by identity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            final View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.setVisibility(hidden ? View.GONE : View.VISIBLE);
            }
        }
    }

    public void setToolbarMenuHidden(boolean hidden) {
        final Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }
        final Menu menu = toolbar.getMenu();
        // Every item in the current menu gets the same visibility; items inflated later keep their
        // own setting.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(!hidden);
        }
    }
}

/*
 * Application class that builds the app's shared services at process start and then hands them
 * out. It also acts as the bridge-connectivity facade: connect, disconnect, reconnect and state
 * observation are forwarded to a lazily created BridgeComponent. onCreate runs in a fixed order:
 * leak-detection check, feature flags, resources and statics, debug settings, SDK storage,
 * preferences and AppState, the BridgeManager with its listeners, MainComponent, crash reporting,
 * geofencing, connection observers, analytics and startup. Several getters return null until
 * onCreate has assigned their fields.
 */
package com.philips.lighting.hue2;

import com.philips.lighting.hue2.state.BridgeStateHolder;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.StrictMode;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.philips.lighting.hue.sdk.wrapper.CrashReporter;
import com.philips.lighting.hue.sdk.wrapper.HueLog;
import com.philips.lighting.hue.sdk.wrapper.Persistence;
import com.philips.lighting.hue.sdk.wrapper.SDK;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.testing.CrashTest;
import com.philips.lighting.hue2.adk.common.room.RoomRegistry;
import com.philips.lighting.hue2.adk.common.room.RoomStore;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.bridgeapi.builder.SdkBridgeBuilder;
import com.philips.lighting.hue2.bridgeapi.sdk.config.model.BridgeConfig;
import com.philips.lighting.hue2.bridgeapi.sdk.lookup.factory.BridgeLookupFactory;
import com.philips.lighting.hue2.bridgeapi.sdk.monitor.ConnectionMonitor;
import com.philips.lighting.hue2.bridge.connection.ConnectionStateBroadcaster;
import com.philips.lighting.hue2.common.AppState;
import com.philips.lighting.hue2.common.KeyboardListenerRegistry;
import com.philips.lighting.hue2.common.OnProcessLifecycleListener;
import com.philips.lighting.hue2.common.ResourceInitializer;
import com.philips.lighting.hue2.common.flags.FeatureFlagManager;
import com.philips.lighting.hue2.common.helpers.ListenerStorage;
import com.philips.lighting.hue2.common.helpers.RoomZoneOrder;
import com.philips.lighting.hue2.common.repository.RoomRepository;
import com.philips.lighting.hue2.common.state.AppStateHolder;
import com.philips.lighting.hue2.common.time.ClockProvider;
import com.philips.lighting.hue2.core.BridgeComponent;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.core.AppStartup;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.core.BridgeNotifier;
import com.philips.lighting.hue2.di.MainComponent;
import com.philips.lighting.hue2.database.AppDatabase;
import com.philips.lighting.hue2.fragment.routines.homeandaway.geofence.GeofenceManager;
import com.philips.lighting.hue2.fragment.settings.system.sync.RoomSync;
import com.philips.lighting.hue2.preferences.AppPreferences;
import com.philips.lighting.hue2.util.BridgeConnectionListener;
import com.philips.lighting.hue2.util.DimensionUtils;
import com.philips.lighting.hue2.util.LeakCanaryInstaller;
import com.squareup.leakcanary.RefWatcher;

import shared.base.app.ObjectWatcher;
import core.lib.android.display.DisplayUtils;
import shared.base.app.featureflags.FeatureFlag;
import shared.base.app.featureflags.FeatureFlagOverrides;
import shared.base.app.featureflags.FeatureFlags;
import shared.base.data.migration.MigrationStore;
import platform.hue.core.tasks.BackgroundRunner;

import io.fabric.sdk.android.Fabric;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import hue.libraries.sdkwrapper.bridgeconnectivity.BridgeConnectivity;
import hue.libraries.sdkwrapper.bridgeconnectivity.BridgeConnectionOwner;
import hue.libraries.sdkwrapper.web.AppVersionJavascriptInterface;

import timber.log.Timber;

import java.util.HashMap;

public class HuePlayApplication extends Application implements BridgeConnectivity, BridgeConnectionOwner, ObjectWatcher {

    static {
        // Runs once when the class loads, before any instance or onCreate exists, so the static
        // fields are still null here.
        AppStartup.INSTANCE.prepare();
    }

    private static HuePlayApplication instance;
    private static Context appContext;

    @Deprecated
    public static Context getAppContext() {
        return HuePlayApplication.appContext;
    }

    public static HuePlayApplication getInstance() {
        return instance;
    }

    private BridgeComponent bridgeComponent;
    private MainComponent mainComponent;
    /**
     * Holds the AppDatabase that getPreferences creates on first call and reopens when it is
     * closed.
     */
    private AppDatabase preferences;
    private KeyboardListenerRegistry keyboardListenerRegistry;
    /**
     * Leak watcher returned by the installer. watch forwards to it and does nothing while it is
     * null.
     */
    private RefWatcher logger;
    private FeatureFlagManager featureFlags;

    private OnProcessLifecycleListener processLifecycleListener = new OnProcessLifecycleListener();

    private void initCrashReporting() {
        // Passing getBridgeComponent here creates the bridge component if no earlier call has done
        // so.
        net.hockeyapp.android.CrashManager.register(this, "YOUR_HOCKEYAPP_APP_ID", new HockeyAppCallbacks(getBridgeComponent()));

        // The SDK crash reporter is given the app's files directory as its storage path.
        CrashReporter.init(new CrashReporterContext(getApplicationContext()), getApplicationContext().getFilesDir().getAbsolutePath());

        // Crashlytics core is built explicitly enabled and paired with the NDK kit, so Fabric gets
        // both Java and native crash reporting.
        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder()
                        .disabled(false)
                        .build())
                .build();

        Fabric.Builder builder = new Fabric.Builder(this);
        builder.kits(crashlyticsKit, new CrashlyticsNdk());
        Fabric.with(builder.build());
    }

    /**
     * Posted with a delay on the main-thread Handler, so the exception crashes the app to exercise
     * crash reporting.
     */
    static void crashForTesting() {
        throw new RuntimeException("Test crash using TestSettings (Java)");
    }

    private void configureDebugSettings() {
        // Debug logging plants a Timber debug tree and raises SDK console logging to DEBUG;
        // otherwise SDK console logging is turned off.
        if (FeatureFlags.isEnabled(FeatureFlag.DEBUG_LOGGING)) {
            Timber.plant(new Timber.DebugTree());
            HueLog.setConsoleLogLevel(HueLog.LogLevel.DEBUG);
            Timber.d(SDK.getVersion());
        } else {
            HueLog.setConsoleLogLevel(HueLog.LogLevel.OFF);
        }

        if (!FeatureFlags.isEnabled(FeatureFlag.ALLOW_DEBUG_SDK)) {
            // A hyphen in the SDK version string marks a development SDK. Without the
            // ALLOW_DEBUG_SDK flag, startup throws.
            if (SDK.getVersion().contains("-")) {
                throw new RuntimeException(String.format("Development SDK version is detected in the release build - %s", SDK.getVersion()));
            }
        }

        // Both the thread and VM policies only log violations; neither stops the process.
        if (FeatureFlags.isEnabled(FeatureFlag.STRICT_MODE)) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }

        if (FeatureFlags.isEnabled(FeatureFlag.CRASH_APP)) {
            // The flag is switched off through the overrides first, and the crash is then posted
            // to run one second later.
            FeatureFlagOverrides featureFlagOverrides = new FeatureFlagOverrides(this);
            featureFlagOverrides.set(FeatureFlag.CRASH_APP, false);
            new Handler().postDelayed(HuePlayApplication::crashForTesting, 1000);
        }

        if (FeatureFlags.isEnabled(FeatureFlag.NATIVE_CRASH_APP)) {
            FeatureFlagOverrides featureFlagOverrides = new FeatureFlagOverrides(this);
            featureFlagOverrides.set(FeatureFlag.NATIVE_CRASH_APP, false);
            new Handler().postDelayed(CrashTest::invokeSigAbrtOnCore, 1000);
        }
    }

    @Override
    public Observable<ConnectionState2> observeConnectionState() {
        return getBridgeComponent().getConnectionStateObservable();
    }

    @Override
    public void connect() {
        getBridgeComponent().connect();
    }

    @Override
    public LiveData<ConnectionState2> getConnectionStateLiveData() {
        // Each call builds a new LiveData on a BUFFER-backpressured Flowable, so states are queued
        // rather than dropped. onCreate calls it twice, giving the monitor and the broadcaster
        // separate subscriptions.
        return LiveDataReactiveStreams.fromPublisher(getBridgeComponent().getConnectionStateObservable().toFlowable(BackpressureStrategy.BUFFER));
    }

    @Override
    public void disconnect() {
        getBridgeComponent().disconnect();
    }

    @Override
    public void reconnect() {
        getBridgeComponent().reconnect();
    }

    /** A background job (sideload, geofence) bound the bridge service: it needs the bridge connected. */
    @Override
    public void onBridgeServiceBound() {
        connect();
    }

    @Override
    public void onBridgeServiceUnbound() {
        // Unbinding leaves the bridge connection untouched; only a log line is written.
        Timber.i("The bridge service is no longer bound");
    }

    @Override
    public void onWifiConnected() {
        reconnect();
    }

    /**
     * Package-visible and assigned once in onCreate; null before that or when onCreate returns
     * early.
     */
    BridgeManager bridgeManager;

    private ConnectionMonitor connectionMonitor;

    /** Scenes can be edited while the app is connected to its bridge. */
    public boolean isSceneEditingEnabled() {
        ConnectionState2 state = getBridgeManager().getConnectionState();
        // A null connection state counts as not connected, so editing is disabled.
        return state != null && state.isConnected();
    }

    public BridgeManager getBridgeManager() {
        return bridgeManager;
    }

    private final BridgeStateHolder bridgeStateHolder = new BridgeStateHolder();

    /** The bridge firmware update's listeners and progress, shared by the screens. */
    public BridgeStateHolder getBridgeStateHolder() {
        return bridgeStateHolder;
    }

    /**
     * Synchronized so that concurrent callers share one AppDatabase. A closed database is reopened
     * rather than replaced.
     */
    public synchronized AppDatabase getPreferences() {
        if (this.preferences == null) {
            this.preferences = new AppDatabase(this);
        } else if (!this.preferences.isOpen()) {
            this.preferences.open();
        }

        return this.preferences;
    }

    public BridgeComponent getBridgeComponent() {
        // Created on first use, which during onCreate is the crash-reporting setup unless a
        // connectivity call came earlier.
        if (bridgeComponent == null) {
            bridgeComponent = new BridgeComponent(this);
        }
        return bridgeComponent;
    }

    public KeyboardListenerRegistry getKeyboardListenerRegistry() {
        return this.keyboardListenerRegistry;
    }

    public OnProcessLifecycleListener getProcessLifecycleListener() {
        return processLifecycleListener;
    }

    public FeatureFlagManager getFeatureFlags() {
        return featureFlags;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        long start = System.currentTimeMillis();

        // When the installer's isDisabled returns true, onCreate returns right here, leaving every
        // service below unset and the static instance null.
        boolean shouldLeak = !new LeakCanaryInstaller()
                .isDisabled(FeatureFlags.isEnabled(FeatureFlag.LEAK_CANARY), getApplicationContext());

        if (!shouldLeak) {
            return;
        }
        // A second installer instance performs the install, and its watcher is kept for watch.
        logger = new LeakCanaryInstaller().install(FeatureFlags.isEnabled(FeatureFlag.LEAK_CANARY),
                getApplicationContext());

        // Flags must be set up before configureDebugSettings reads them; the observer then reloads
        // them on each foreground.
        FeatureFlags.setup(this, false);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserverRefreshFeatureFlags());

        ResourceInitializer.init(getResources());

        // From here on, both static accessors return this application instead of null.
        appContext = this;
        instance = this;

        new WidgetNotifier().register(this);
        DisplayUtils.init(getResources());

        HueLog.setFileLogLevel(HueLog.LogLevel.OFF, 1);

        configureDebugSettings();

        Timber.i("versionName[%s], versionCode[%s]", "3.40.0", 7560);

        // The SDK persists its data under the files directory, together with a device identifier
        // from DimensionUtils.
        Persistence.setStorageLocation(getApplicationContext().getFilesDir().getAbsolutePath(), DimensionUtils.getDeviceIdentifier(this));

        keyboardListenerRegistry = new KeyboardListenerRegistry(new ListenerStorage());
        AppPreferences appPreferences = new AppPreferences(this);
        // The preferences are initialized before AppState and the lifecycle observer receive them.
        appPreferences.initialize();
        AppState appState = new AppState(getPreferences(), appPreferences, new HashMap<>());
        // The AppState is published through a static holder so that code without access to this
        // class can reach it.
        AppStateHolder.instance = appState;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver(appPreferences));

        this.featureFlags = new FeatureFlagManager(this);

        String migratedSourceIdentifier = MigrationStore.getInstance().getSourceIdentifier();
        // The bridge configuration is built from the migration store's source identifier.
        BridgeConfig config = new SdkBridgeBuilder().build(migratedSourceIdentifier);
        long bridgeStart = System.currentTimeMillis();
        bridgeManager = new BridgeManager(config, appState, this);
        // Logs, in milliseconds, how long the BridgeManager constructor took.
        Timber.d("Bridge created %d", System.currentTimeMillis() - bridgeStart);

        RoomRepository appRoomRepository = new RoomRepository(appState, new RoomStore.RoomDatabaseFactory(getApplicationContext()));

        notifier = new BridgeNotifier(appState, appRoomRepository, this, ClockProvider.INSTANCE);
        // Both listeners are registered on the same event source, the notifier first and then the
        // manager's own connection listener.
        bridgeManager.getBridgeEvents().addListener(notifier);
        bridgeManager.getBridgeEvents().addListener(bridgeManager.getConnectionListener());

        // MainComponent receives the same AppState, manager, repository and notifier instances
        // used in the rest of onCreate.
        mainComponent = new MainComponent(appState, bridgeManager, appRoomRepository, notifier, this);

        initCrashReporting();

        // Geofencing is set up from the database's stored geofence data and registered with the
        // app preferences.
        new GeofenceManager(this, getPreferences().getGeofenceData()).register(appPreferences);

        connectionMonitor = new ConnectionMonitor(Analytics.instance, bridgeManager);
        // observeForever ties these observers to no lifecycle owner, so they stay subscribed for
        // the life of the process.
        getConnectionStateLiveData().observeForever(connectionMonitor);
        getConnectionStateLiveData().observeForever(new ConnectionStateBroadcaster(this));

        initAnalytics(appPreferences);

        // Startup runs after analytics has been configured and started, and it receives the
        // analytics tracker.
        AppStartup.INSTANCE.start(this, Analytics.instance.getTracker());

        ProcessLifecycleOwner.get().getLifecycle().addObserver(processLifecycleListener);

        AppVersionJavascriptInterface.INSTANCE.initialize("3.40.0");

        // For each bridge the provider emits, a BridgeConnectionListener is built on the main
        // thread with fresh preferences and a new connection-state LiveData.
        CurrentBridgeProvider
                .INSTANCE
                .getBridges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrapper ->
                        new BridgeConnectionListener(new AppPreferences(this), wrapper.getBridge(), getConnectionStateLiveData()));

        RoomRegistry.instance.register(
                new RoomSync(CurrentBridgeProvider.INSTANCE.getBridges(), appRoomRepository, notifier, getResources()));

        // The room and zone ordering task runs only when a bridge is selected and the boot-task
        // flag is unset. The flag is set as soon as run returns, so later starts skip the task.
        if (bridgeManager.getCurrentBridge() != null && !appPreferences.hasRunBootTask()) {
            BackgroundRunner backgroundRunner = new BackgroundRunner();
            backgroundRunner.run(RoomZoneOrder.create(appRoomRepository, notifier,
                    new BridgeLookupFactory(this).create(bridgeManager.getCurrentBridge().getIdentifier())));
            appPreferences.setBootTaskRun();
        }

        Timber.d("APP created %d", System.currentTimeMillis() - start);
    }

    private void initAnalytics(AppPreferences appPreferences) {
        boolean analyticsOptedIn = appPreferences.isAnalyticsOptedIn();
        boolean isAdvertisingEnabled = appPreferences.isAdvertisingEnabled();
        boolean cachedMigrationFlag = appPreferences.getCachedMigrationFlag();
        boolean isNewUpdate = appPreferences.isNewUpdate();

        // Opt-in, advertising, migration and update flags from the preferences are applied before
        // analytics starts.
        Analytics.instance.configure(analyticsOptedIn, isAdvertisingEnabled, cachedMigrationFlag, isNewUpdate);

        String apiKey = "YOUR_ANALYTICS_APP_KEY";
        // The completion callback records in the preferences that analytics has started.
        Analytics.instance.start(this, apiKey, () -> appPreferences.setAnalyticsStarted(true));
    }

    /**
     * Set in onCreate and shared by MainComponent, RoomSync and the boot task.
     */
    private BridgeNotifier notifier;

    @Override
    public void watch(Object key) {
        // Watching is skipped when no leak watcher was installed, which includes the case where
        // onCreate returned early.
        if (this.logger != null) {
            this.logger.watch(key);
        }
    }

    public MainComponent getMainComponent() {
        return mainComponent;
    }
}

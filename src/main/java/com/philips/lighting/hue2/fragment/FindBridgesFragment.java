package com.philips.lighting.hue2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeDetails;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeVersionHelper;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.bridge.discovery.DiscoveryTrigger;
import com.philips.lighting.hue2.adk.bridge.listener.BridgeDiscoveryListener;
import com.philips.lighting.hue2.adk.bridge.listener.BridgeSearchListener;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.AnalyticsScreen;
import com.philips.lighting.hue2.analytics.BridgeCountEvent;
import com.philips.lighting.hue2.common.BridgeEvents;
import com.philips.lighting.hue2.common.ConnectionListener;
import com.philips.lighting.hue2.common.SimpleConnectionListener;
import com.philips.lighting.hue2.common.views.ViewStyler;
import com.philips.lighting.hue2.discovery.DiscoveryResultHandler;
import com.philips.lighting.hue2.fragment.settings.AddHueBridgesFragment;
import com.philips.lighting.hue2.fragment.settings.connect.BridgeConnector;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import hue.features.bridgedeprecation.BridgeDeprecationCheck;
import hue.features.bridgedeprecation.BridgeV1DeprecatedNotification;
import hue.libraries.core.DiscoveryRetryCheck;
import hue.libraries.core.features.Feature;
import hue.libraries.core.features.FeatureFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Searches for available bridges and lets the user set one up.
 */
public class FindBridgesFragment extends BaseFragment implements BridgeDiscoveryListener, BridgeSearchListener, BridgeEvents.Listener, AddHueBridgesFragment.BridgesFoundListener {
    /**
     * The tag on connectBtn records which action doConnect takes: setUpLabel or searchLabel.
     */
    @BindView
    TextView connectBtn;
    String setUpLabel;
    String searchLabel;
    @BindView
    TextView mNetworkPrefix;
    private BridgeConnector discoveryPresenter;
    @BindView
    View progressBar;
    @BindView
    TextView progressText;
    private BridgeDetails[] foundBridges;
    private boolean paused;
    private boolean deprecationEnabled;
    private final BridgeVersionHelper versionHelper = new BridgeVersionHelper();

    /**
     * Set from discovery callbacks and read inside the runnable that refreshOnUiThread posts to
     * the UI thread.
     */
    volatile boolean searching = false;
    boolean manualIpSetup = false;
    boolean skipDiscovery = false;
    private int bridgeCount = 0;
    private boolean hasV2Bridge = false;
    private int retryCount = 0;
    /**
     * While the connection is lost, the push-link discovery listener is attached to the discovery
     * manager. It is removed again once the connection is restored.
     */
    private ConnectionListener connectionListener = new SimpleConnectionListener() {
        public void onConnectionRestored() {
            FindBridgesFragment.this.getAppServices().getConnectionDialog().dismiss();
            super.onConnectionRestored();
            if (FindBridgesFragment.this.getPushLinkController().getDiscoveryListener() != null) {
                FindBridgesFragment.this.getBridgeController().getDiscoveryManager().removeListener(FindBridgesFragment.this.getPushLinkController().getDiscoveryListener());
            }
        }

        public void onConnectionLost() {
            super.onConnectionLost();
            if (FindBridgesFragment.this.getPushLinkController().getDiscoveryListener() != null) {
                FindBridgesFragment.this.getBridgeController().getDiscoveryManager().addListener(FindBridgesFragment.this.getPushLinkController().getDiscoveryListener());
            }
            FindBridgesFragment.this.getAppServices().getConnectionDialog().show(FindBridgesFragment.this.mainActivity);
        }
    };

    @Override
    protected boolean showsToolbar() {
        return false;
    }

    @Override
    protected boolean showsBottomBar() {
        return false;
    }

    public static FindBridgesFragment newInstance() {
        FindBridgesFragment fragment = new FindBridgesFragment();
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resource entry names serve as tag strings, so doConnect can tell the two button modes
        // apart.
        this.setUpLabel = this.getResources().getResourceEntryName(R.string.Button_SetUp);
        this.searchLabel = this.getResources().getResourceEntryName(R.string.Button_Search);
        this.discoveryPresenter = new BridgeConnector(mainActivity.getAppComponent().getConnectionProvider(), mainActivity.getBridgeStore(), mainActivity.getRouter());
        // The search starts before any view exists. updateViews skips work until getView() is
        // non-null.
        this.startSearch();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These registrations are undone in onDestroyView. The connection listener is also removed
        // in cancelSearch.
        getBridgeController().getDiscoveryManager().addListener((BridgeEvents.Listener) this);
        getBridgeController().getDiscoveryManager().addListener((BridgeDiscoveryListener) this);
        mainActivity.getConnectionMonitor().getListeners().add(this.connectionListener);
        super.onCreateView(inflater, container, savedInstanceState);
        this.deprecationEnabled = FeatureFlags.isEnabled(Feature.BRIDGEV1_DEPRECATION);
        View root = inflater.inflate(R.layout.fragment_find_bridges, container, false);
        unbinder = ButterKnife.bind(this, root);
        ViewStyler styler = new ViewStyler();
        styler.applyStyle(this.mNetworkPrefix);
        styler.applyStyle(this.progressText);

        ButtonStyler.setStyledText(this.mNetworkPrefix, R.string.Visit_Meethue, new ButtonStyle());
        return root;
    }

    @Override
    public void onStart() {
        Analytics.track(AnalyticsScreen.INSTANCE);
        // The connection banner is hidden while this screen is started and turned back on in
        // onStop.
        this.getMainScreen().getContentView().setConnectionBannerActive(false);
        super.onStart();
    }

    @Override
    public void onResume() {
        this.paused = false;
        super.onResume();
        // If a stored bridge is accepted under the deprecation flag, the flow closes at once.
        // Otherwise the fragment listens for search callbacks.
        if (this.getBridgeStore().getBridges().length > 0 && BridgeDeprecationCheck.isBridgeAccepted(this.getCurrentBridge(), FeatureFlags.isEnabled(Feature.BRIDGEV1_DEPRECATION))) {
            this.getCancelAction().invoke();
        } else {
            this.getAppServices().getBridgeSearchListeners().register(this);
            this.refreshOnUiThread();
        }
    }

    @Override
    public void onPause() {
        // Callbacks stop before pause. The paused flag then turns getCancelAction into a no-op.
        this.getAppServices().getBridgeSearchListeners().unregister(this);
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.getMainScreen().getContentView().setConnectionBannerActive(true);
    }


    /**
     * If a manual IP setup is running or a connection is in progress, this only marks searching.
     * With no bridges and skipDiscovery unset, a fresh search starts. Cached results are replayed,
     * and a nonzero count with nothing cached restarts the search. With no bridges and
     * skipDiscovery set, only the views refresh.
     */
    private void startSearch() {
        if (!this.manualIpSetup && !this.getAppServices().getConnectionManager().isConnecting()) {
            if (this.bridgeCount == 0 && !this.skipDiscovery) {
                this.getBridgeController().getBridgeSearch().start();
                this.searching = true;
            } else if (this.bridgeCount != 0 && this.foundBridges != null) {
                this.handleBridgeResults(this.foundBridges, false, new DiscoveryRetryCheck(this.getMainScreen()));
                DiscoveryResultHandler source = new DiscoveryResultHandler(this.getStorage().getBridgeRepository(), this.getAppServices());
                source.onDiscoveryBySDK(this.foundBridges, DiscoveryTrigger.USER);
            } else if (this.bridgeCount != 0) {
                this.searching = true;
                this.getBridgeController().getBridgeSearch().start();
            }
        } else {
            this.searching = true;
        }

        this.refreshOnUiThread();
    }

    public void onDestroyView() {
        this.getBridgeController().getDiscoveryManager().stopDiscovery();
        this.getBridgeController().getDiscoveryManager().removeListener(this);
        this.getBridgeController().getDiscoveryManager().removeListener(this.getPushLinkController().getDiscoveryListener());
        mainActivity.getConnectionMonitor().getListeners().remove(this.connectionListener);
        super.onDestroyView();
    }

    public void onDiscoveryBySDK(BridgeDetails[] bridges, DiscoveryTrigger source) {
        this.foundBridges = bridges;
        this.skipDiscovery = false;
        this.handleBridgeResults(bridges, false, new DiscoveryRetryCheck(this.getMainScreen()));
    }

    public void onCloudDiscoveryResult(BridgeDetails[] bridges) {
        this.foundBridges = bridges;
        this.skipDiscovery = false;
        this.retryCount = 0;
        this.handleBridgeResults(bridges, true, new DiscoveryRetryCheck(this.getMainScreen()));
    }

    private void handleBridgeResults(BridgeDetails[] bridges, boolean fromCloud, DiscoveryRetryCheck mdnsStrategy) {
        this.trackBridgeCount(bridges);
        // A single entry with the MANUAL_IP identifier is connected to directly rather than
        // listed. The pending connection is cancelled first.
        if (bridges != null && bridges.length == 1 && "MANUAL_IP".equals(bridges[0].getIdentifier())) {
            this.searching = true;
            this.getAppServices().getConnectionManager().cancelConnection();
            this.discoveryPresenter.connect(bridges[0], new BridgeConnector.Callback() {
                public void onResult(final boolean bridgeFound, final boolean isV2Bridge) {
                    FindBridgesFragment.this.onManualIpResult(bridgeFound, isV2Bridge);
                }

                public Function0<Unit> getCloseAction() {
                    Function0<Unit> noAction = () -> Unit.INSTANCE;
                    // Closing leaves the whole flow only when no bridge is stored yet.
                    return FindBridgesFragment.this.mainActivity.getBridgeStore().getBridges().length == 0 ? FindBridgesFragment.this.getCancelAction() : noAction;
                }
            });
            this.manualIpSetup = true;
        } else if (bridges != null && bridges.length > 0) {
            // hasV2Bridge is only ever set to true here. It stays true across later results until
            // onManualIpResult overwrites it.
            this.bridgeCount = bridges.length;
            BridgeDetails[] candidates = bridges;
            int candidateCount = bridges.length;

            for (int index = 0; index < candidateCount; ++index) {
                BridgeDetails bridge = candidates[index];
                if (this.versionHelper.isV2Bridge(bridge)) {
                    this.hasV2Bridge = true;
                }
            }

            this.refreshOnUiThread();
        } else {
            // Retry the search once when nothing was found
            if (fromCloud && mdnsStrategy.canRetry()) {
                ++this.retryCount;
                if (this.retryCount <= 1) {
                    this.startSearch();
                } else {
                    this.searching = false;
                }
            }

            this.bridgeCount = 0;
            this.refreshOnUiThread();
        }

    }

    /**
     * Empty arrays are tracked with a count of 0; null is not tracked.
     */
    private void trackBridgeCount(BridgeDetails[] bridges) {
        if (bridges != null) {
            int size = bridges.length;
            Analytics.track(new BridgeCountEvent(size));
        }

    }

    /**
     * Views may only be touched on the UI thread. When the fragment is detached, getActivity() is
     * null and the refresh is dropped.
     */
    private void refreshOnUiThread() {
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                this.updateViews();
            });
        }

    }

    /**
     * The button reads Set up only when the search has finished and found bridges. Otherwise it
     * reads Search, and it stays disabled while a search runs.
     */
    private void updateViews() {
        if (this.getView() != null) {
            if (this.searching) {
                this.progressBar.setVisibility(View.VISIBLE);
                this.progressText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                this.progressBar.setVisibility(View.GONE);
                progressBar.getRootView().requestLayout();
            }

            if (!this.searching && this.bridgeCount != 0) {
                if (this.searching || this.bridgeCount <= 0) {
                    this.connectBtn.setVisibility(8);
                    this.connectBtn.setTag(null);
                } else {
                    this.connectBtn.setText(R.string.Button_SetUp);
                    this.connectBtn.setVisibility(0);
                    this.connectBtn.setTag(this.setUpLabel);
                }
            } else {
                this.connectBtn.setText(R.string.Button_Search);
                this.connectBtn.setVisibility(0);
                this.connectBtn.setTag(this.searchLabel);
            }
            this.connectBtn.setEnabled(!this.searching);
            if (this.searching) {
                ButtonStyler.setStyledText(this.progressText, R.string.SearchBridges_SearchingText, new ButtonStyle());
            } else {
                // The success or error icon is shown only when the deprecation flag is on.
                int statusDrawableResId = this.bridgeCount == 0 ? R.drawable.ic_error : R.drawable.ic_success;
                this.progressText.setCompoundDrawablesRelativeWithIntrinsicBounds(this.deprecationEnabled ? statusDrawableResId : 0, 0, 0, 0);


                int formattedMessageResId;
                // The message is chosen by count: 0, 1, or more. The count is also passed as the
                // format argument, so 3 bridges gives the multiple-bridges text with 3 filled in.
                if (this.bridgeCount == 0) {
                    formattedMessageResId = R.string.SearchBridges_NoBridgeFound;
                } else if (this.bridgeCount == 1) {
                    formattedMessageResId = R.string.SearchBridges_OneBridgeFound;
                } else {
                    formattedMessageResId = R.string.SearchBridges_MultipleNewBridgesFound;
                }
                ButtonStyler.setFormattedText(this.progressText, formattedMessageResId, Integer.valueOf(this.bridgeCount));
            }
        }

    }

    /**
     * A null tag, from before the first updateViews, does nothing. Search clears manualIpSetup
     * first, because startSearch would otherwise only mark searching.
     */
    @OnClick
    void doConnect() {
        this.skipDiscovery = false;
        if (this.connectBtn.getTag() != null) {
            if (this.connectBtn.getTag().equals(this.setUpLabel)) {
                mainActivity.getRouter().openBridgeSetup((Fragment) this, this.hasV2Bridge);
            } else {
                this.manualIpSetup = false;
                this.startSearch();
            }

        }
    }

    /**
     * State is reset before any restart. For request 11, result 0 (RESULT_CANCELED) sets
     * skipDiscovery, so startSearch only refreshes the views; result 2 searches again. Request 13
     * comes from the deprecation notice opened in onPushLinkedBridgeNotAccepted.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.manualIpSetup = false;
        this.bridgeCount = 0;
        this.foundBridges = null;
        switch (requestCode) {
            case 11:
                if (resultCode == 0 || resultCode == 2) {
                    this.skipDiscovery = resultCode == 0;
                    this.startSearch();
                }
                break;
            default:
                break;
            case 13:
                this.startSearch();
        }

    }

    @OnClick
    void openHelp() {
        mainActivity.getRouter().openHelp();
    }

    @OnClick
    void openMeetHue() {
        e.a.a_2.b("openMeetHue");
        mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.getHostActivity().getString(R.string.link_meethue))));
    }

    public void onSearchStarted() {
        this.foundBridges = null;
        // Reflects only whether a USER-triggered search is still running.
        this.searching = this.getBridgeController().getDiscoveryManager().isSearching(DiscoveryTrigger.USER);
        this.refreshOnUiThread();
    }

    public void onBridgesFound(BridgeDetails[] bridgeDetails) {
        this.foundBridges = bridgeDetails;
        this.searching = this.getBridgeController().getDiscoveryManager().isSearching(DiscoveryTrigger.USER);
        this.handleBridgeResults(bridgeDetails, false, new DiscoveryRetryCheck(this.getBridgeController()));
    }

    public void onManualIpResult(boolean bridgeFound, boolean isV2Bridge) {
        this.searching = false;
        this.hasV2Bridge = isV2Bridge;
        this.manualIpSetup = false;
        // A manual IP attempt yields a count of exactly 1 or 0.
        this.bridgeCount = bridgeFound ? 1 : 0;
        this.refreshOnUiThread();
        this.getActivity();
    }

    public boolean onBackPressed() {
        this.getHostActivity().finish();
        return false;
    }

    public Function0<Unit> getCancelAction() {
        // While paused, cancelling does nothing, so the flow is not closed from the background.
        return this.paused ? () -> {
            return Unit.INSTANCE;
        } : () -> {
            return FindBridgesFragment.this.cancelSearch();
        };
    }

    private Unit cancelSearch() {
        // The listener is removed before closing so no connection dialog is shown for a flow that
        // is gone.
        this.mainActivity.getConnectionMonitor().getListeners().remove(this.connectionListener);
        this.getFlowController().close();
        return Unit.INSTANCE;
    }

    public void onBridgePushLinked(Bridge bridge) {
        this.getCancelAction().invoke();
    }

    public void onPushLinkedBridgeNotAccepted(Bridge bridge) {
        e.a.a_2.b("onPushLinkedBridgeNotAccepted");
        // The notice is opened only while resumed; its result returns as request 13.
        if (this.isResumed()) {
            this.startActivityForResult(new Intent(this.getHostActivity(), BridgeV1DeprecatedNotification.class), 13);
        }

    }
}

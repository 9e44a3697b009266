/*
 * Runs the bridge search screen: it starts discovery when it is created, collects results from
 * discovery, cloud and search callbacks, and shows either a Search or a Set up button with a
 * status message. Each discovery callback stores its array in foundBridges and passes it to
 * handleBridgeResults. That method either connects a single manual-IP entry through
 * BridgeConnector or records the bridge count and whether any bridge is V2. The fields searching,
 * bridgeCount, manualIpSetup, skipDiscovery and retryCount decide what startSearch does next and
 * what updateViews draws. updateViews always runs through refreshOnUiThread.
 */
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
import com.philips.lighting.hue2.adk.core.listeners.PushLinkListener;
import com.philips.lighting.hue2.analytics.BridgesFoundEvent;
import com.philips.lighting.hue2.analytics.ScreenViewEvent;
import com.philips.lighting.hue2.common.ConnectionListener;
import com.philips.lighting.hue2.common.SimpleConnectionListener;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.discovery.DiscoveryResultHandler;
import com.philips.lighting.hue2.fragment.settings.AddHueBridgesFragment;
import com.philips.lighting.hue2.bridge.tools.BridgeConnector;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.state.NavigationHelper;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import hue.features.bridgedeprecation.BridgeDeprecationCheck;
import hue.features.bridgedeprecation.BridgeV1DeprecatedNotification;
import hue.libraries.core.DiscoveryRetryCheck;
import shared.base.app.featureflags.FeatureFlag;
import shared.base.app.featureflags.FeatureFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Searches for available bridges and lets the user set one up.
 */
public class FindBridgesFragment extends BaseFragment implements BridgeDiscoveryListener, BridgeSearchListener, PushLinkListener, AddHueBridgesFragment.BridgesFoundListener {
    /**
     * The button's tag holds setUpLabel, searchLabel or null, and doConnect reads it to choose
     * what a tap does.
     */
    @BindView(R.id.connectButton)
    TextView connectBtn;
    /**
     * Holds resource entry names, not translated text, so the tag comparison in doConnect does not
     * depend on the locale.
     */
    String setUpLabel;
    String searchLabel;
    @BindView(R.id.network_prefix)
    TextView mNetworkPrefix;
    /**
     * Used only by handleBridgeResults, to connect a manual-IP entry.
     */
    private BridgeConnector discoveryPresenter;
    @BindView(R.id.search_progress)
    View progressBar;
    @BindView(R.id.search_progress_label)
    TextView progressText;
    /**
     * Holds the last result array. startSearch reuses it instead of searching again while
     * bridgeCount is nonzero. onSearchStarted and onActivityResult clear it.
     */
    private BridgeDetails[] foundBridges;
    /**
     * getCancelAction returns a no-op while this is true, so callbacks that arrive during a pause
     * do not finish the activity.
     */
    private boolean paused;
    private boolean deprecationEnabled;
    private final BridgeVersionHelper versionHelper = new BridgeVersionHelper();

    /**
     * Discovery callbacks write this and updateViews reads it on the UI thread, so it is volatile
     * to make writes visible across threads.
     */
    volatile boolean searching = false;
    boolean manualIpSetup = false;
    boolean skipDiscovery = false;
    /**
     * Number of bridges in the last non-empty result. A manual-IP result sets it to 1 or 0. 0
     * means the screen shows the Search button.
     */
    private int bridgeCount = 0;
    /**
     * handleBridgeResults only ever sets this to true; only onManualIpResult can set it back to
     * false. doConnect passes it on when it opens bridge setup.
     */
    private boolean hasV2Bridge = false;
    /**
     * Counts retries after empty cloud results. doConnect and onActivityResult reset it to 0.
     */
    private int retryCount = 0;
    /**
     * Paired callbacks: losing the connection shows the overlay and adds the push-link
     * controller's discovery listener, and restoring it dismisses the overlay and removes that
     * listener. onDestroyView and cancelSearch unregister this callback.
     */
    private ConnectionListener connectionListener = new SimpleConnectionListener() {
        public void onConnectionRestored() {
            FindBridgesFragment.this.activity.getOverlayController().dismiss();
            super.onConnectionRestored();
            if (FindBridgesFragment.this.getMainComponent().getPushLinkController().getDiscoveryListener() != null) {
                FindBridgesFragment.this.getMainComponent().getBridgeController().getDiscoveryManager().removeListener(FindBridgesFragment.this.getMainComponent().getPushLinkController().getDiscoveryListener());
            }
        }

        public void onConnectionLost() {
            super.onConnectionLost();
            if (FindBridgesFragment.this.getMainComponent().getPushLinkController().getDiscoveryListener() != null) {
                FindBridgesFragment.this.getMainComponent().getBridgeController().getDiscoveryManager().addListener(FindBridgesFragment.this.getMainComponent().getPushLinkController().getDiscoveryListener());
            }
            FindBridgesFragment.this.activity.getOverlayController().show();
        }
    };

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    protected boolean showsBottomBar() {
        return false;
    }

    public static FindBridgesFragment newInstance() {
        return new FindBridgesFragment();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getResourceEntryName gives the resource's name rather than its translated text, so the
        // value stays the same in every language.
        this.setUpLabel = this.getResources().getResourceEntryName(R.string.Button_SetUp);
        this.searchLabel = this.getResources().getResourceEntryName(R.string.Button_Search);
        this.discoveryPresenter = new BridgeConnector(getBridgeManager());
        // This runs before the view exists; updateViews returns early because getView() is null,
        // and onResume refreshes the views later.
        this.startSearch();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These three registrations are undone in onDestroyView.
        getMainComponent().getPushLinkManager().addListener(this);
        getMainComponent().getBridgeController().getDiscoveryManager().addListener((BridgeDiscoveryListener) this);
        getBridgeEvents().addConnectionCallback(this.connectionListener);
        super.onCreateView(inflater, container, savedInstanceState);
        this.deprecationEnabled = FeatureFlags.isEnabled(FeatureFlag.BRIDGEV1_DEPRECATION);
        View root = inflater.inflate(R.layout.fragment_find_bridges, container, false);
        unbinder = ButterKnife.bind(this, root);
        ViewStyler styler = new ViewStyler();
        styler.styleBody(this.mNetworkPrefix);
        styler.styleBody(this.progressText);

        ButtonStyler.apply(this.mNetworkPrefix, R.string.Visit_Meethue, new ButtonStyle());
        return root;
    }

    @Override
    public void onStart() {
        Analytics.track(new ScreenViewEvent("find_bridges"));
        // The connection banner is hidden while this screen is visible and turned back on in
        // onStop.
        this.getHostActivity().getNotificationBar().setConnectionBannerActive(false);
        super.onStart();
    }

    @Override
    public void onResume() {
        // paused must be cleared before the check below, otherwise getCancelAction would return
        // the no-op and the screen would not close.
        this.paused = false;
        super.onResume();
        // If any bridge is already known and the current one passes the deprecation check, the
        // screen finishes at once instead of searching.
        if (this.getBridgeManager().getKnownBridges().size() > 0 && BridgeDeprecationCheck.isBridgeAccepted(this.getBridge(), FeatureFlags.isEnabled(FeatureFlag.BRIDGEV1_DEPRECATION))) {
            this.getCancelAction().invoke();
        } else {
            this.getMainComponent().getBridgeController().getDiscoveryManager().addSearchListener(this);
            this.refreshOnUiThread();
        }
    }

    @Override
    public void onPause() {
        // Removes the search listener added in onResume. paused is set only after super.onPause.
        this.getMainComponent().getBridgeController().getDiscoveryManager().removeSearchListener(this);
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.getHostActivity().getNotificationBar().setConnectionBannerActive(true);
    }


    /**
     * Chooses the next step from the state fields. Manual IP in progress, or a connection in
     * progress: only marks searching. bridgeCount 0 without skipDiscovery: starts a new search.
     * bridgeCount 2 with stored results: replays them without searching and hands them to
     * DiscoveryResultHandler as a user trigger. Nonzero count but no stored array: starts a new
     * search. Count 0 with skipDiscovery: only refreshes the views.
     */
    private void startSearch() {
        if (!this.manualIpSetup && this.getBridgeManager().getConnectionState() != ConnectionState2.CONNECTING) {
            if (this.bridgeCount == 0 && !this.skipDiscovery) {
                this.getMainComponent().getBridgeController().getBridgeSearch().start();
                this.searching = true;
            } else if (this.bridgeCount != 0 && this.foundBridges != null) {
                this.handleBridgeResults(this.foundBridges, false, new DiscoveryRetryCheck(getContext()));
                DiscoveryResultHandler source = new DiscoveryResultHandler(this.getBridgeManager());
                source.onDiscoveryBySDK(this.foundBridges, DiscoveryTrigger.USER);
            } else if (this.bridgeCount != 0) {
                this.searching = true;
                this.getMainComponent().getBridgeController().getBridgeSearch().start();
            }
        } else {
            this.searching = true;
        }

        this.refreshOnUiThread();
    }

    /**
     * Stops discovery and removes every listener added in onCreateView. It also removes the
     * push-link discovery listener that onConnectionLost may have added.
     */
    public void onDestroyView() {
        this.getMainComponent().getBridgeController().getDiscoveryManager().stopDiscovery();
        this.getMainComponent().getBridgeController().getDiscoveryManager().removeListener(this);
        getMainComponent().getPushLinkManager().removeListener(this);
        this.getMainComponent().getBridgeController().getDiscoveryManager().removeListener(this.getMainComponent().getPushLinkController().getDiscoveryListener());
        getBridgeEvents().removeConnectionCallback(this.connectionListener);
        super.onDestroyView();
    }

    /**
     * SDK and search results pass fromCloud as false, so only cloud results can trigger the retry
     * in handleBridgeResults.
     */
    public void onDiscoveryBySDK(BridgeDetails[] bridges, DiscoveryTrigger source) {
        this.foundBridges = bridges;
        this.skipDiscovery = false;
        this.handleBridgeResults(bridges, false, new DiscoveryRetryCheck(getContext()));
    }

    public void onCloudDiscoveryResult(BridgeDetails[] bridges) {
        this.foundBridges = bridges;
        this.skipDiscovery = false;
        this.handleBridgeResults(bridges, true, new DiscoveryRetryCheck(getContext()));
    }

    /**
     * Handles three cases. A single MANUAL_IP entry disconnects the current bridge and connects to
     * that address; the callback reports back through onManualIpResult, and its close action
     * cancels only when no bridge is known yet. A non-empty array records its count and whether
     * any bridge is V2. A null or empty array sets bridgeCount to 0.
     */
    private void handleBridgeResults(BridgeDetails[] bridges, boolean fromCloud, DiscoveryRetryCheck mdnsStrategy) {
        this.trackBridgeCount(bridges);
        if (bridges != null && bridges.length == 1 && "MANUAL_IP".equals(bridges[0].getIdentifier())) {
            this.searching = true;
            this.getBridgeManager().disconnect();
            this.discoveryPresenter.connect(bridges[0], new BridgeConnector.Callback() {
                public void onResult(final boolean bridgeFound, final boolean isV2Bridge) {
                    FindBridgesFragment.this.onManualIpResult(bridgeFound, isV2Bridge);
                }

                public Function0<Unit> getCloseAction() {
                    Function0<Unit> noAction = () -> Unit.INSTANCE;
                    return FindBridgesFragment.this.getBridgeManager().getKnownBridges().isEmpty() ? FindBridgesFragment.this.getCancelAction() : noAction;
                }
            });
            // Keeps startSearch from starting discovery until onManualIpResult, doConnect or
            // onActivityResult clears this flag.
            this.manualIpSetup = true;
        } else if (bridges != null && bridges.length > 0) {
            // Example: three bridges, one of them V2, give bridgeCount 3 and hasV2Bridge true, and
            // the message for multiple bridges. searching is not changed here.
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
                // The first empty cloud result that canRetry allows raises retryCount to 1 and
                // searches again; the second raises it to 2 and stops searching. An empty result
                // from any other source leaves searching unchanged.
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
     * A null array is not tracked; an empty array is tracked as zero bridges.
     */
    private void trackBridgeCount(BridgeDetails[] bridges) {
        if (bridges != null) {
            int size = bridges.length;
            Analytics.track(new BridgesFoundEvent(size));
        }

    }

    /**
     * Does nothing once the fragment is detached. Otherwise it runs updateViews on the UI thread,
     * because discovery callbacks may arrive on other threads.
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
     * Builds the screen from the state fields. While searching, it shows the progress bar, a
     * disabled Search button and the searching text. When not searching with a count above 0, it
     * shows an enabled Set up button and the found message. When not searching with a count of 0,
     * it shows an enabled Search button and the no-bridge message.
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
                    this.connectBtn.setVisibility(View.GONE);
                    this.connectBtn.setTag(null);
                } else {
                    this.connectBtn.setText(R.string.Button_SetUp);
                    this.connectBtn.setVisibility(View.VISIBLE);
                    this.connectBtn.setTag(this.setUpLabel);
                }
            } else {
                this.connectBtn.setText(R.string.Button_Search);
                this.connectBtn.setVisibility(View.VISIBLE);
                this.connectBtn.setTag(this.searchLabel);
            }
            this.connectBtn.setEnabled(!this.searching);
            if (this.searching) {
                ButtonStyler.apply(this.progressText, R.string.SearchBridges_SearchingText, new ButtonStyle());
            } else {
                int statusDrawableResId = this.bridgeCount == 0 ? R.drawable.ic_error : R.drawable.ic_success;
                // The status icon appears only when the deprecation flag is on; otherwise the
                // drawable is cleared.
                this.progressText.setCompoundDrawablesRelativeWithIntrinsicBounds(this.deprecationEnabled ? statusDrawableResId : 0, 0, 0, 0);


                int formattedMessageResId;
                if (this.bridgeCount == 0) {
                    formattedMessageResId = R.string.SearchBridges_NoBridgeFound;
                } else if (this.bridgeCount == 1) {
                    formattedMessageResId = R.string.SearchBridges_OneBridgeFound;
                } else {
                    formattedMessageResId = R.string.SearchBridges_MultipleNewBridgesFound;
                }
                // Example: bridgeCount 2 selects the multiple-bridges string and formats it with
                // the count 2.
                this.progressText.setText(ButtonStyler.format(getResources(), formattedMessageResId, Integer.valueOf(this.bridgeCount)));
            }
        }

    }

    /**
     * A null tag, such as before the first view update, makes the tap do nothing. Set up opens
     * bridge setup, whose result returns through onActivityResult. Search clears manualIpSetup and
     * retryCount, so the new search gets its one cloud retry again.
     */
    @OnClick
    void doConnect() {
        this.skipDiscovery = false;
        if (this.connectBtn.getTag() != null) {
            if (this.connectBtn.getTag().equals(this.setUpLabel)) {
                activity.getNavigationHelper().openBridgeSetup((Fragment) this, this.hasV2Bridge);
            } else {
                this.manualIpSetup = false;
                this.retryCount = 0;
                this.startSearch();
            }

        }
    }

    /**
     * State is reset before any restart. For the bridge set-up request, RESULT_CANCELED sets
     * skipDiscovery, so startSearch only refreshes the views; result 2 searches again. Request 13
     * comes from the deprecation notice opened in onPushLinkedBridgeNotAccepted.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With foundBridges null and bridgeCount 0, a restarted startSearch starts a fresh
        // discovery instead of replaying old results.
        this.manualIpSetup = false;
        this.bridgeCount = 0;
        this.retryCount = 0;
        this.foundBridges = null;
        switch (requestCode) {
            case NavigationHelper.REQUEST_BRIDGE_SETUP:
                if (resultCode == Activity.RESULT_CANCELED || resultCode == 2) {
                    this.skipDiscovery = resultCode == Activity.RESULT_CANCELED;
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
        activity.getNavigationHelper().openHelp();
    }

    @OnClick
    void openMeetHue() {
        timber.log.Timber.d("openMeetHue");
        // Opens the link stored in a string resource through a standard view intent.
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.getHostActivity().getString(R.string.link_meethue))));
    }

    public void onSearchStarted() {
        // Clears stored results so startSearch cannot replay results from before this search.
        // searching follows whether the discovery manager is running a user-triggered search.
        this.foundBridges = null;
        this.searching = this.getMainComponent().getBridgeController().getDiscoveryManager().isSearching(DiscoveryTrigger.USER);
        this.refreshOnUiThread();
    }

    public void onBridgesFound(BridgeDetails[] bridgeDetails) {
        this.foundBridges = bridgeDetails;
        // searching is updated before the results are handled, so updateViews sees the manager's
        // current state.
        this.searching = this.getMainComponent().getBridgeController().getDiscoveryManager().isSearching(DiscoveryTrigger.USER);
        this.handleBridgeResults(bridgeDetails, false, new DiscoveryRetryCheck(getContext()));
    }

    public void onManualIpResult(boolean bridgeFound, boolean isV2Bridge) {
        this.searching = false;
        this.hasV2Bridge = isV2Bridge;
        this.manualIpSetup = false;
        // 1 leads to the Set up button and 0 leads back to the Search button once searching is
        // false.
        this.bridgeCount = bridgeFound ? 1 : 0;
        this.refreshOnUiThread();
        this.getActivity();
    }

    public boolean onBackPressed() {
        this.getHostActivity().finish();
        return false;
    }

    /**
     * While paused the action does nothing. Example: onBridgeLinked during a pause leaves the
     * activity open, and onResume runs its own check later.
     */
    public Function0<Unit> getCancelAction() {
        return this.paused ? () -> {
            return Unit.INSTANCE;
        } : () -> {
            return FindBridgesFragment.this.cancelSearch();
        };
    }

    private Unit cancelSearch() {
        // Unregisters the connection callback before finishing, so a late connection event does
        // not touch the overlay of a finishing activity.
        getBridgeEvents().removeConnectionCallback(this.connectionListener);
        this.getHostActivity().finish();
        return Unit.INSTANCE;
    }

    public void onBridgeLinked(Bridge bridge) {
        this.getCancelAction().invoke();
    }

    public void onPushLinkNotAccepted(Bridge bridge) {
        timber.log.Timber.d("onPushLinkedBridgeNotAccepted");
        // The deprecation notice is launched only while the fragment is resumed.
        if (this.isResumed()) {
            this.startActivityForResult(new Intent(this.getHostActivity(), BridgeV1DeprecatedNotification.class), 13);
        }

    }
}

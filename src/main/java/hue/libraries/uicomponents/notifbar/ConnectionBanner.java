/*
 * Shows a banner describing the bridge connection state and asks a BannerCallback to show or
 * dismiss it. init inflates the content and wires up a ConnectionAware with a ConnectionListener,
 * a ConnectionHandler and a BridgeConnectivityMonitor, and makes a tap hide the banner. Lifecycle
 * events toggle activityStarted and register or unregister connection awareness. ON_START and
 * setConnectionBannerActive read the monitor through queryConnectionState, while
 * updateConnectionState applies a pushed state only when it changed and the banner is both active
 * and started. updateBannerForState maps each state to a look, and showBanner either requests
 * showing or cross-fades the background when the banner is already visible.
 */
package hue.libraries.uicomponents.notifbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

import hue.libraries.sdkwrapper.bridgeconnectivity.BridgeConnectivityMonitor;
import hue.libraries.uicomponents.R;
import hue.libraries.uicomponents.connection.ConnectionAware;

import timber.log.Timber;

public class ConnectionBanner extends LinearLayout implements LifecycleObserver {

    /**
     * Built in init with this banner and its context; its registration follows ON_START and
     * ON_STOP.
     */
    protected ConnectionAware<ConnectionBanner> connectionAware;
    protected ConnectionHandler handler;
    /**
     * Starts as a DefaultBannerCallback; NotifBar.attach replaces it with the bar, so show and
     * dismiss requests drive the bar's transitions.
     */
    protected BannerCallback<View> bannerCallback;
    protected BridgeConnectivityMonitor bridgeConnectivity;

    /**
     * When false, queryConnectionState hides the banner and updateConnectionState only records the
     * new state.
     */
    protected boolean active = true;
    /**
     * True between ON_START and ON_STOP; updateConnectionState skips the redraw while it is false.
     */
    protected boolean activityStarted = false;

    /**
     * The last known state, kept when the monitor has no value, so it stays NOT_CONNECTED until a
     * real state arrives.
     */
    protected ConnectionState2 connectionState = ConnectionState2.NOT_CONNECTED;

    private View progressBar;
    private TextView statusText;
    private ImageView icon;

    public ConnectionBanner(Context context) {
        super(context);
        init(context);
    }

    public ConnectionBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConnectionBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConnectionBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here, so each inflation path gets the same child views, handler,
     * listener, click behaviour and monitor.
     */
    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.connection_banner_content, this, true);
        handler = new ConnectionHandler(this);
        progressBar = findViewById(R.id.progress_bar);
        statusText = findViewById(R.id.connection_status);
        icon = findViewById(R.id.icon);
        connectionAware = new ConnectionAware<>(this, getContext());
        connectionAware.addBehavior(new ConnectionListener());
        setOnClickListener(view -> hideBanner());
        bannerCallback = new DefaultBannerCallback();
        bridgeConnectivity = new BridgeConnectivityMonitor(context);
    }

    protected void queryConnectionState() {
        // A LiveData that has not emitted yet has no value: the last known state is kept.
        ConnectionState2 current = bridgeConnectivity.getConnectionState().getValue();
        connectionState = current != null ? current : connectionState;
        Timber.d("\t\tqueryConnectionStateAndShowIfRelevant [%s], Should we show this connection?[%s]",
                connectionState.name(),
                isDisconnected());

        // The state is still recorded while detached, but hideBanner and the show paths need the
        // view in a window.
        if (!isAttachedToWindow()) return;

        // A poll draws only disconnected states; a connected or waiting-for-auth state, or an
        // inactive banner, hides it. For example, CONNECTING leads to showConnectingBanner and
        // CONNECTED_LOCALLY leads to hideBanner.
        if (!active || !isDisconnected()) {
            hideBanner();
        } else {
            updateBannerForState();
        }
    }

    /**
     * True for CONNECTING, NOT_CONNECTED and any other state outside the four listed;
     * WAITING_FOR_AUTH counts as connected here.
     */
    private boolean isDisconnected() {
        return connectionState != ConnectionState2.CONNECTED_BOTH &&
                connectionState != ConnectionState2.CONNECTED_LOCALLY &&
                connectionState != ConnectionState2.CONNECTED_REMOTELY &&
                connectionState != ConnectionState2.WAITING_FOR_AUTH;
    }

    /**
     * Swaps the icon for a progress bar and the connecting text; showBanner sets or cross-fades
     * the background.
     */
    protected void showConnectingBanner() {
        Timber.d("\t\t\tshowConnectingBanner");
        showBanner(R.drawable.connection_banner_connecting);
        progressBar.setVisibility(VISIBLE);
        statusText.setText(getResources().getString(R.string.ConnectionState_Connecting));
        icon.setVisibility(View.GONE);
        icon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_fade_from_mid));
        requestLayout();
    }

    /**
     * When the banner is hidden, the background is set directly and the callback makes the banner
     * visible; when it is already visible, the new background is cross-faded so the change does
     * not jump.
     */
    private void showBanner(int drawable){
        if (getVisibility() != VISIBLE){
            setBackgroundResource(drawable);
            bannerCallback.onPreShow(this);
        } else {
            crossFadeBackground(drawable);
        }
    }

    /**
     * Builds a two-layer TransitionDrawable from the current background and the new resource, then
     * sets the new resource and runs a 200 ms cross-fade on the drawable.
     */
    protected void crossFadeBackground(int background) {
        TransitionDrawable transitionDrawable = new TransitionDrawable(
                new Drawable[]{
                        getBackground(),
                        ContextCompat.getDrawable(getContext(), background)
                }
        );
        setBackgroundResource(background);
        transitionDrawable.setCrossFadeEnabled(true);
        transitionDrawable.startTransition(200);
    }

    /**
     * queryConnectionState reaches this only for disconnected states, but updateConnectionState
     * reaches it for any changed state, so the connected cases draw only on a pushed change. The
     * connected and waiting-for-auth cases also queue message 1 on the handler after 1200 ms.
     */
    protected void updateBannerForState() {
        switch (connectionState) {
            case CONNECTING:
                showConnectingBanner();
                break;
            case CONNECTED_LOCALLY:
            case CONNECTED_REMOTELY:
            case CONNECTED_BOTH:
                // Only CONNECTED_REMOTELY selects the remote look; CONNECTED_BOTH uses the local
                // one.
                showConnectedBanner(connectionState == ConnectionState2.CONNECTED_REMOTELY);
                handler.sendEmptyMessageDelayed(1, 1200);
                break;
            case NOT_CONNECTED:
                showNoConnectionBanner();
                break;
            case WAITING_FOR_AUTH:
                // The banner's look does not change for this state; only the delayed handler
                // message is queued.
                handler.sendEmptyMessageDelayed(1, 1200);
                break;
            default:
        }
    }

    protected void showNoConnectionBanner() {
        Timber.d("\t\t\tshowNoConnectionBanner");
        showBanner(R.drawable.connection_banner_no_connection);
        progressBar.setVisibility(View.GONE);
        statusText.setText(getResources().getString(R.string.ConnectionState_NotConnected));
        icon.setVisibility(VISIBLE);
        icon.setImageResource(R.drawable.ic_close);
        icon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_fade_from_mid));
    }

    /**
     * Maps visibility to a name for the log lines; anything other than VISIBLE or INVISIBLE is
     * reported as GONE.
     */
    public String getVisibilityDesc() {
        int visibility = getVisibility();

        if (visibility == View.VISIBLE) {
            return "VISIBLE";
        } else if (visibility == View.INVISIBLE) {
            return "INVISIBLE";
        } else {
            return "GONE";
        }
    }

    /**
     * Sets activityStarted so that later pushed states redraw the banner, then reads the current
     * state once to bring the banner in line with it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onActivityStart() {
        Timber.d("onActivityStart %d, Registering receiver", hashCode());
        activityStarted = true;
        connectionAware.registerConnectionAwareness();
        queryConnectionState();
    }

    /**
     * After this, pushed states only update connectionState until the next ON_START.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onActivityStopped() {
        Timber.d("onActivityStopped %d, Unregistering receiver", hashCode());
        activityStarted = false;
        connectionAware.unregisterConnectionAwareness();
    }

    /**
     * Tapping the banner also lands here. Nothing happens while detached. onPreDismiss is
     * requested even when the banner is not visible, and in that case any running animation is
     * cleared first.
     */
    void hideBanner() {
        if (!isAttachedToWindow()) return;

        Timber.d("try hide connection banner %d, visibility[%s]", hashCode(), getVisibilityDesc());
        if (this.getVisibility() != VISIBLE) {
            clearAnimation();
        }

        bannerCallback.onPreDismiss(this);
    }

    /**
     * A repeated state is ignored. On a change the state is always stored, but the banner is
     * redrawn only when it is active and started; otherwise the next queryConnectionState uses the
     * stored state.
     */
    void updateConnectionState(ConnectionState2 newConnectionState) {
        Timber.d("\t1 - updateConnectionState received. Old[%s] New[%s] IsConnectionBannerActive[%s] isActivityStarted[%s]", connectionState.name(), newConnectionState.name(), active, activityStarted);

        if (newConnectionState != connectionState) {
            connectionState = newConnectionState;
            if (active && activityStarted) {
                // Drops every pending handler message, such as one queued 1200 ms earlier by a
                // previous state, before drawing the new state.
                handler.removeCallbacksAndMessages(null);
                updateBannerForState();
            }
        }
    }

    public void setBannerCallback(BannerCallback<View> callback) {
        this.bannerCallback = callback;
    }

    /**
     * Reads the state again at once, so turning the banner off hides it and turning it on shows a
     * current disconnection.
     */
    public void setConnectionBannerActive(boolean isActive) {
        Timber.d("setConnectionBannerActive %b", isActive);
        this.active = isActive;
        queryConnectionState();
    }

    /**
     * isRemote picks the remote background and text; both variants show the done icon and hide the
     * progress bar.
     */
    protected void showConnectedBanner(boolean isRemote) {
        Timber.d("\t\t\tshowConnectedBanner %d", hashCode());
        showBanner(isRemote ? R.drawable.connection_banner_connected_remote : R.drawable.connection_banner_connected_local);
        progressBar.setVisibility(View.GONE);
        statusText.setText(isRemote ? getResources().getString(R.string.ConnectionState_RemoteConnected) : getResources().getString(R.string.ConnectionState_Connected));
        icon.setImageResource(R.drawable.ic_done_white);
        icon.setVisibility(VISIBLE);
        requestLayout();
    }
}

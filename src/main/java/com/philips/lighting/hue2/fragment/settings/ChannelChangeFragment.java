/*
 * Lets the user move a bridge's Zigbee network to another channel, then shows progress and the
 * result. channelChangeState drives the screen: -1 is idle, 0 means a change is running and 1
 * means it has finished. updateChannelUi, getMenuResId, showNavigationIcon and onBackPressed all
 * read that state. A tap on the change button calls chngaeChannel, which either asks
 * ChannelChanger for the next channel in the cycle or, when the current channel is unknown, starts
 * a sensor search and polls the bridge once a second. Timer callbacks return to the main thread
 * through BackgroundRunner before they touch views or state.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.device.sensor.SensorKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.data.util.ZgpSwitchChecker;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.fragment.BaseFragment;

import platform.hue.core.tasks.BackgroundRunner;

import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChannelChangeFragment extends BaseFragment {

    /**
     * Created in onCreateView for the bridge found there; chngaeChannel sets its result callback.
     */
    private ChannelChanger channelChanger;

    protected TextView infoTabTextView;
    protected TextView infoTextView;
    protected View blinkLightButtomWrapper;
    protected View blinkLightButton;

    protected TextView currentChannleText;
    protected TextView channel11;
    protected TextView channel15;
    protected TextView channel20;
    protected TextView channel25;

    protected View changeChannelButton;
    protected View changeViewWrapper;
    private String bridgeIdentifier;
    private Bridge bridge;
    private boolean hasZgpSwitch = false;

    /**
     * -1 idle, 0 change in progress, 1 change finished; any value other than -1 hides the
     * navigation icon and makes onBackPressed return false.
     */
    private int channelChangeState = -1;

    /**
     * Stores the bridge identifier under the key "bridgeIdentifier", which onCreateView reads back
     * to find the bridge.
     */
    public static ChannelChangeFragment newInstance(String bridgeIdentifier) {
        Bundle b = new Bundle();

        b.putString("bridgeIdentifier", bridgeIdentifier);

        ChannelChangeFragment fragment = new ChannelChangeFragment();

        fragment.setArguments(b);

        return fragment;
    }


    /**
     * The back arrow shows only while idle; after a change the user leaves through the next or
     * done menu item, and both reset the state to -1.
     */
    @Override
    protected boolean showNavigationIcon() {
        return this.channelChangeState == -1;
    }


    @Override
    public boolean onBackPressed() {
        return (channelChangeState == -1);
    }

    /**
     * Steps through the four supported channels in the cycle 11 → 20 → 15 → 25 → 11, so a current
     * channel of 20 returns 15. Any other value, including -1 for an unknown channel, falls
     * through to default and yields 11.
     */
    public int getNextChannel() {
        switch (getCurrentChannel()) {
            case 11:
                return 20;
            case 15:
                return 25;
            case 20:
                return 15;
            default:
            case 25:
                return 11;
        }
    }

    /**
     * Reads the channel from the bridge's network configuration and maps a null channel to -1, so
     * callers test "> 0" for a known channel. this.bridge must already be set, which onCreateView
     * does.
     */
    public int getCurrentChannel() {
        Integer zigbeeChannel = this.bridge.getBridgeConfiguration().getNetworkConfiguration().getZigbeeChannel();
        if (zigbeeChannel != null) {
            return zigbeeChannel;
        } else {
            return -1;
        }
    }

    /**
     * A ZGP switch counts if either ZgpSwitchChecker or the SensorKt helper reports one among the
     * cached sensors. The result decides whether the finished screen shows the reconnect hint and
     * the next menu rather than done.
     */
    public void checkZgpSwitches() {
        BridgeCacheHelper bridgeCacheHelper = new BridgeCacheHelper();
        List<Sensor> sensors = bridgeCacheHelper.getDevices(this.bridge, Sensor.class);
        boolean zgpSwitch = SensorKt.getContainsAtLeastOneZgpSwitch(sensors);
        this.hasZgpSwitch = createZgpSwitchChecker().containsSwitch(sensors) || zgpSwitch;
    }

    private ZgpSwitchChecker createZgpSwitchChecker() {
        return new ZgpSwitchChecker();
    }

    /**
     * Returns early without a context or activity, because timer and connection callbacks can
     * still post here after the fragment has detached. The idle state shows the explanation and
     * the change controls. Other states show the success text, the blink button and, only with a
     * ZGP switch, a reconnect hint that names the current channel. Both buttons follow isConnected
     * on every call.
     */
    public void updateChannelUi() {
        if (getContext() == null || this.activity == null) {
            return;
        }

        if (channelChangeState == -1) {
            ButtonStyler.apply(infoTextView, R.string.ZigbeeChannel_Explain, new ButtonStyle());
            infoTabTextView.setVisibility(View.GONE);
            blinkLightButtomWrapper.setVisibility(View.GONE);
            changeViewWrapper.setVisibility(View.VISIBLE);
        } else {
            ButtonStyler.apply(infoTextView, R.string.ZigbeeChannel_Succes, new ButtonStyle());
            // INVISIBLE rather than GONE keeps the hint's space in the layout when no ZGP switch
            // is present.
            infoTabTextView.setVisibility(hasZgpSwitch ? View.VISIBLE : View.INVISIBLE);
            infoTabTextView.setText(ButtonStyler.format(getResources(), R.string.ZigbeeChannel_ReconnectTap, String.valueOf(getCurrentChannel())));
            blinkLightButtomWrapper.setVisibility(View.VISIBLE);

        }

        highlightCurrentChannel();

        this.changeChannelButton.setEnabled(isConnected());
        this.blinkLightButton.setEnabled(isConnected());
    }

    /**
     * Gives every channel label a transparent background, an empty tag and the body style, so
     * highlightCurrentChannel can then mark at most one of them.
     */
    private void resetChannelButtons() {
        ViewStyler styler = new ViewStyler();
        this.channel11.setBackgroundColor(ContextCompat.getColor(this.activity, android.R.color.transparent));
        this.channel15.setBackgroundColor(ContextCompat.getColor(this.activity, android.R.color.transparent));
        this.channel20.setBackgroundColor(ContextCompat.getColor(this.activity, android.R.color.transparent));
        this.channel25.setBackgroundColor(ContextCompat.getColor(this.activity, android.R.color.transparent));
        this.channel11.setTag("");
        this.channel15.setTag("");
        this.channel20.setTag("");
        this.channel25.setTag("");

        styler.styleBody(this.channel11);
        styler.styleBody(this.channel15);
        styler.styleBody(this.channel20);
        styler.styleBody(this.channel25);


    }

    /**
     * Marks the label that matches the current channel with a translucent white background, the
     * label style and the tag "current_channel". A channel outside 11, 15, 20 and 25, such as -1,
     * leaves all four labels plain.
     */
    private void highlightCurrentChannel() {
        resetChannelButtons();
        ViewStyler styler = new ViewStyler();
        int c = getCurrentChannel();

        switch (c) {

            case 11:
                this.channel11.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.white_opaque_30));
                styler.applyLabelStyle(this.channel11);
                this.channel11.setTag("current_channel");
                break;
            case 15:
                this.channel15.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.white_opaque_30));
                styler.applyLabelStyle(this.channel15);
                this.channel15.setTag("current_channel");
                break;
            case 20:
                this.channel20.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.white_opaque_30));
                styler.applyLabelStyle(this.channel20);
                this.channel20.setTag("current_channel");
                break;
            case 25:
                this.channel25.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.white_opaque_30));
                styler.applyLabelStyle(this.channel25);
                this.channel25.setTag("current_channel");
                break;
        }
    }


    private void showChangeFailedBanner() {
        showNotification(new NotifBarMessageBuilder()
                .setText(getString(R.string.ErrorBanner_ZigBeeChannelChangeFailed)));
    }

    /**
     * Checks the channel every 1000 ms, starting at once. When the bridge reports a channel, it
     * moves to state 1 and refreshes the overlay, UI, menu and toolbar. After more than 30 ticks,
     * about 31 seconds, with still no channel, it shows the failure banner instead. cancel()
     * inside the lambda stops this TimerTask, so no further ticks run.
     */
    private void startChannelPolling() {

        new Timer().schedule(new TimerTask() {

            // Incremented on the main thread inside the posted lambda, once per tick.
            int ticks = 0;

            @Override
            public void run() {
                new BackgroundRunner().runOnMain(() -> {
                    int currentChanel = getCurrentChannel();

                    if (currentChanel > 0) {
                        channelChangeState = 1;
                        hideLoadingOverlay();
                        updateChannelUi();
                        refreshMenu();
                        updateToolbar();
                        cancel();
                    }
                    ticks++;
                    // Reads the channel again, so a tick that has just succeeded never also
                    // reports failure.
                    if (ticks > 30 && getCurrentChannel() < 0) {
                        // A state of 0 set by chngaeChannel becomes 1, so the result menu appears;
                        // only an idle -1 stays -1.
                        channelChangeState = channelChangeState < 0 ? -1 : 1;
                        showChangeFailedBanner();
                        hideLoadingOverlay();

                        cancel();

                    }
                    return Unit.INSTANCE;
                });
            }
        }, 0, 1000);

    }

    /**
     * Fires once, 30 seconds after the change was accepted. It moves to state 1 without checking
     * the channel and lets updateChannelUi read the channel again.
     */
    private void scheduleDelayedRefresh() {

        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                new BackgroundRunner().runOnMain(() -> {
                    channelChangeState = 1;
                    hideLoadingOverlay();
                    updateChannelUi();
                    refreshMenu();
                    updateToolbar();
                    return Unit.INSTANCE;
                });
            }

        }, 30 * 1000);
    }

    /**
     * Wired to the blink button, which is visible only after a change.
     */
    void blinkLight() {
        getLightsService().blink(0);
    }

    /**
     * Wired to the change button. A running or finished state is kept; otherwise the state becomes
     * 0. It then shows the loading overlay and redraws the menu and toolbar, which at state 0
     * hides the navigation icon and the result menus. With a known channel it asks ChannelChanger
     * for the next one in the cycle; with none it starts a sensor search and polls until a channel
     * appears.
     */
    void chngaeChannel() {


        channelChangeState = channelChangeState > -1 ? channelChangeState : 0;

        this.showLoadingOverlay();
        refreshMenu();
        updateToolbar();

        if (getCurrentChannel() > 0) {

            this.channelChanger.changeChannel(getNextChannel());

            this.channelChanger.setCallback(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean failed) {
                    // Handled on the main thread. A true value takes the failure path: a running
                    // change returns to 1 (an idle state stays -1), the banner shows and the
                    // overlay drops. Otherwise the result screen appears through
                    // scheduleDelayedRefresh after 30 seconds.
                    new BackgroundRunner().runOnMain(() -> {
                        if (failed) {
                            channelChangeState = channelChangeState >= 0 ? 1 : -1;
                            showChangeFailedBanner();
                            hideLoadingOverlay();
                        } else {
                            scheduleDelayedRefresh();
                        }
                        refreshMenu();
                        return Unit.INSTANCE;
                    });
                }
            });
        } else {
            getBridgeManager().getSensorSearchManager().startSearch(getBridge(), new ArrayList<>());
            startChannelPolling();
        }
    }


    /**
     * Binds the views, resolves the bridge from the stored identifier and builds the
     * ChannelChanger before checkZgpSwitches and updateChannelUi run, because both read
     * this.bridge.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_channel_change, container, false);
        this.unbinder = ButterKnife.bind(this, view);

        ViewStyler styler = new ViewStyler();

        styler.applyExplanationStyle(this.infoTabTextView);
        styler.applyExplanationStyle(this.infoTextView);
        styler.applyExplanationStyle(this.infoTabTextView);
        styler.styleBody(this.currentChannleText);
        this.bridgeIdentifier = getArguments().getString("bridgeIdentifier", "");
        this.bridge = getBridgeSession().findBridge(this.bridgeIdentifier);

        this.channelChanger = new ChannelChanger(this.bridge);

        checkZgpSwitches();
        updateChannelUi();

        return view;
    }

    /**
     * Both result actions reset the state to -1 first, so the next screen or the back press sees
     * an idle fragment with its navigation icon back.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nextButton:
                channelChangeState = -1;
                getNavigator().showSwitchReconnect();
                return true;
            case R.id.done_action:
                channelChangeState = -1;
                activity.onBackPressed();
                return true;
            default:
                return super.onMenuItemClick(item);
        }
    }

    /**
     * Once a change has finished and the overlay is gone, offers next when a ZGP switch is present
     * and done otherwise. For example, state 1 with hasZgpSwitch false gives done_menu; state 0
     * falls back to the base menu.
     */
    @Override
    protected int getMenuResId() {
        if (channelChangeState > 0 && !activity.isContentOverlayVisible()) {

            return hasZgpSwitch ? R.menu.next_menu : R.menu.done_menu;
        } else {
            return super.getMenuResId();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.BridgeDetails_ZigbeeChannelLabel;
    }

    /**
     * Runs on connection changes and redraws on the main thread, so the enabled state of both
     * buttons tracks isConnected.
     */
    @Override
    protected void executePendingAction(ConnectionState2 connectionState) {
        new BackgroundRunner().runOnMain(() -> {
            updateChannelUi();
            refreshMenu();
            updateToolbar();
            return Unit.INSTANCE;
        });
    }
}

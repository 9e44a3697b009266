/*
 * Shows the faulty-bridge screen, which cannot be left with back and shows no connection banner.
 * At view creation it binds and styles the text and buttons, and shows the not-now button when the
 * bridge manager reports the current bridge as skippable. It also logs an analytics event with the
 * bridge MAC address and whether skipping is blocked. The help and not-now clicks, delivered by
 * the view binding, each log an event and then ask the navigator to open help or skip the bridge.
 */
package com.philips.lighting.hue2.fragment.faulty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.ButtonClickEvent;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.bridge.info.BridgeIdentifierProvider;
import com.philips.lighting.hue2.fragment.BaseFragment;

public class FaultyBridgeFragment extends BaseFragment {
    TextView faultyBridgeText;

    TextView helpButton;

    TextView notNowButton;

    private boolean shouldShowNotNowButton() {
        // Derives the current bridge's identifier and asks the bridge manager whether that bridge
        // may be skipped.
        String bridgeId = new BridgeIdentifierProvider().getIdentifier(getBridge());
        return getBridgeManager().isFaultyBridgeSkippable(bridgeId);
    }

    public static FaultyBridgeFragment newInstance() {
        return new FaultyBridgeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faulty_bridge, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Style the text and buttons
        ButtonStyler.apply(notNowButton, R.string.FaultyBridge_Button_NotNow, new ButtonStyle());
        ViewStyler viewStyler = new ViewStyler();
        viewStyler.styleBody(faultyBridgeText);
        viewStyler.styleButton(notNowButton);

        // Manage button visibility.
        if (shouldShowNotNowButton()) {
            notNowButton.setVisibility(View.VISIBLE);
        }

        Bridge bridge = getBridge();
        // Without a current bridge no event is logged, since the MAC address is read from its
        // configuration.
        if (bridge != null) {
            String bridgeId = bridge.getBridgeConfiguration().getNetworkConfiguration().getMac();
            // The second argument is the negated skippable check as the string "true" or "false".
            // The check runs again here instead of reusing the earlier result.
            Analytics.track(new ButtonClickEvent(bridgeId, String.valueOf(!shouldShowNotNowButton()), null ));
        }

        return view;
    }

    @Override
    public boolean canNavigateBack() {
        // Returning false blocks back navigation from this screen.
        return false;
    }

    @Override
    protected boolean showsConnectionBanner() {
        return false;
    }

    public void onHelpButtonClicked() {
        Analytics.track(new ButtonClickEvent(null, null, "help" ));
        getNavigator().openFaultyBridgeHelp();
    }

    public void onNotNowButtonClicked() {
        Analytics.track(new ButtonClickEvent(null, null, "notnow" ));
        getNavigator().skipFaultyBridge();
    }

    @Override
    protected int getTitleResId() {
        return R.string.FaultyBridge_Title;
    }
}

/*
 * Lists the device types that can be added and sends each choice to the matching navigator screen.
 * After binding, the sync box entry is shown only when the SYNC_BOX feature flag is on. Choosing
 * the sync box opens its companion app if it is installed, or else a store listing. The title is
 * fixed, and the navigation icon becomes a close icon when the navigator is modal.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.MotionSensorSelectedEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.common.util.AppInstallChecker;

import shared.base.app.featureflags.FeatureFlag;
import shared.base.app.featureflags.FeatureFlags;

public class DeviceTypeChooseFragment extends BaseFragment {
    /**
     * Set by the binding class and used only to toggle visibility.
     */
    View syncBoxItem;

    /**
     * Returns the installed app's launch intent when a context exists and the package is
     * installed, otherwise the market intent. getContext is null once the fragment is detached,
     * and then the market intent is used.
     */
    private Intent resolveIntent(Intent marketIntent, String packageName) {
        final Context context = getContext();
        if (context != null && AppInstallChecker.isInstalled(context, packageName)) {
            return AppInstallChecker.getLaunchIntent(context, packageName);
        } else {
            return marketIntent;
        }
    }

    public static DeviceTypeChooseFragment newInstance() {
        return new DeviceTypeChooseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_device_type, container, false);

        unbinder = ButterKnife.bind(this, view);

        if (FeatureFlags.isEnabled(FeatureFlag.SYNC_BOX)) {
            syncBoxItem.setVisibility(View.VISIBLE);
        } else {
            syncBoxItem.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_AddDeviceTitle;
    }

    @Override
    protected int getNavigationIconRes() {
        // Shown as a close icon when this screen runs in a modal navigator; otherwise the base
        // class decides.
        if (getNavigator().isModal()) {
            return R.drawable.generic_popover_close;
        }

        return super.getNavigationIconRes();
    }

    public void onDimmerSwitchSelection(View view) {
        getNavigator().openAddDimmerSwitch();
    }

    public void onSyncBoxSelected(View view) {
        // setPackage limits the intent to the store app's package, so the listing opens there and
        // not in an arbitrary browser.
        final Intent storeIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.signify.hue.tv"
        )).setPackage("com.android.vending");
        Intent launchIntent = resolveIntent(storeIntent, "com.signify.hue.tv");
        // getLaunchIntent can give null even for an installed package, and in that case the store
        // intent is used.
        if (launchIntent == null) {
            startActivity(storeIntent);
        } else {
            startActivity(launchIntent);
        }
    }

    public void onFriendsOfHueSelected(View view) {
        getNavigator().openFriendsOfHue();
    }

    public void onMotionSensorSelected(View view) {
        // Only this choice is tracked in analytics before navigating.
        Analytics.track(MotionSensorSelectedEvent.INSTANCE);
        getNavigator().openAddMotionSensor();
    }

    public void onOutdoorMotionSensorSelected(View view) {
        getNavigator().openAddOutdoorMotionSensor();
    }

    public void onSmartButtonSelected(View view) {
        getNavigator().openAddSmartButton();
    }

    public void onSmartPlugSelected(View view) {
        getNavigator().openAddSmartPlug();
    }

    public void onTapSelection(View view) {
        AddHueTapFragment.Arguments arguments = new AddHueTapFragment.Arguments(1);
        getNavigator().openAddHueTap(arguments);
    }
}

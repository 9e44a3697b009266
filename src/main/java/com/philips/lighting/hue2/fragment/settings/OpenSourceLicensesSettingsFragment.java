/*
 * Displays the open-source license HTML bundled in the app's assets in a WebView. The connection
 * banner is switched off while the screen is started.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.BaseFragment;

public class OpenSourceLicensesSettingsFragment extends BaseFragment {
    
    public static OpenSourceLicensesSettingsFragment newInstance() {
        return new OpenSourceLicensesSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new WebView is built for each view, on the application context rather than the
        // activity.
        WebView webView = new WebView(getMainActivity2().getApplicationContext());

        webView.loadUrl("file:///android_asset/html/open_source_licenses.html");

        return webView;
    }

    @Override
    protected int getTitleResId() {
        return R.string.About_OpenSourceLicensesLink;
    }

    @Override
    public void onStart() {
        // The banner is turned off before super.onStart and back on after super.onStop, so it
        // stays inactive for the whole started period.
        getHueActivity().getNotificationBar().setConnectionBannerActive(false);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getHueActivity().getNotificationBar().setConnectionBannerActive(true);
    }
}

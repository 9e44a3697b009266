/*
 * Loads getUrl() into the web view, sends Play Store links and links to hosts from
 * getExternalHosts to an outside browser, and handles load errors only for hosts that appear in
 * its own URL. Back first steps through the web view's history. onStart and onStop both call
 * updateBridgeState, which is empty here and left for subclasses to fill.
 */
package com.philips.lighting.hue2.fragment.web;

import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.webkit.WebView;

import kotlin.text.StringsKt;

import hue.libraries.common.browser.ExternalBrowser;

/**
 * Basic WebFragment
 */
public abstract class SimpleWebFragment extends WebFragment {

    @Override
    protected boolean shouldOverrideUrl(@NonNull WebView view, @Nullable final String url) {
        // Matching is a case-sensitive substring test, so any URL containing "play.google.com"
        // anywhere opens outside the app. Returning true keeps the web view from loading that URL
        // itself.
        if (url != null && (StringsKt.contains(url, "play.google.com", false) ||
                        matchesExternalHost(url))
                ) {
            new ExternalBrowser(getMainActivity()).openUrl(url);
            return true;
        }

        return false;
    }

    /**
     * Return all the hosts that should be considered external. Any matches with these hosts should open the corresponding url outside the app/lib.
     */
    public String[] getExternalHosts(){
        // The default is empty, so only Play Store links leave the app unless a subclass adds
        // hosts.
        return new String[0];
    }

    private boolean matchesExternalHost(final String url) {
        for (String host : getExternalHosts()) {
            if (StringsKt.contains(url, host, false)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean shouldHandleError(String failingUrl) {
        final Uri failingUri = Uri.parse(failingUrl);
        final String failingHost = failingUri.getHost();
        final String lrcUrl = getUrl();

        timber.log.Timber.d("url :%s", lrcUrl);
        timber.log.Timber.d("failingUrl :%s", failingUrl);
        timber.log.Timber.d("host :%s", failingHost);

        // If getUrl's host is H, a failed load from H is handled and one from another host is not;
        // a failing URL that has no host is never handled.
        return failingHost != null && StringsKt.contains(lrcUrl, failingHost, false);
    }

    @Override
    public void prepareLoad() {
        webView.loadUrl(getUrl());
    }

    @Override
    public boolean onBackPressed() {
        // With web history available, back goes one page back and the base handling is skipped.
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();

        updateBridgeState();
    }

    @Override
    public void onStop() {
        super.onStop();

        updateBridgeState();
    }

    public void updateBridgeState() { }

    /**
     * Used both for the initial load and for the host test in shouldHandleError.
     */
    public abstract String getUrl();
}

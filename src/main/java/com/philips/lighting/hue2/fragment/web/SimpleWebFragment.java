package com.philips.lighting.hue2.fragment.web;

import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.webkit.WebView;

import c.j.g;

import hue.libraries.common.browser.ExternalBrowser;

/**
 * Basic WebFragment
 */
public abstract class SimpleWebFragment extends WebFragment {

    @Override
    protected boolean shouldOverrideUrl(@NonNull WebView view, @Nullable final String url) {
        if (url != null && (g.a((CharSequence) url, (CharSequence) "play.google.com", false, 2, (Object) null) ||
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
        return new String[0];
    }

    private boolean matchesExternalHost(final String url) {
        for (String host : getExternalHosts()) {
            if (g.a(url, host, false, 2, (Object) null)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isFailingUrlSameHost(String failingUrl) {
        final Uri failingUri = Uri.parse(failingUrl);
        final String failingHost = failingUri.getHost();
        final String lrcUrl = getUrl();

        f.a.a_2.b("url :%s", lrcUrl);
        f.a.a_2.b("failingUrl :%s", failingUrl);
        f.a.a_2.b("host :%s", failingHost);

        return failingHost != null && g.a((CharSequence) lrcUrl, (CharSequence) failingHost, false, 2, (Object) null);
    }

    @Override
    public void loadPage() {
        webView.loadUrl(getUrl());
    }

    @Override
    public boolean handleBackPress() {
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return super.handleBackPress();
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

    public abstract String getUrl();
}

/*
 * Simple web screen for the friends-of-hue URL that also declares one external host from
 * UrlProvider. Its URL-override check delegates to the superclass and reloads the current page
 * whenever the superclass reports the link as handled.
 */
package com.philips.lighting.hue2.fragment.home.web;

import android.webkit.WebView;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.web.SimpleWebFragment;
import com.philips.lighting.hue2.urls.UrlProvider;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public class FriendsOfHueWebFragment extends SimpleWebFragment {

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        // Throws if view is null, before delegating to the superclass.
        Intrinsics.checkParameterIsNotNull(view, "view");
        boolean handled = super.shouldOverrideUrl(view, url);

        // Reloads only when the superclass took over the link; a link it does not handle is passed
        // through unchanged.
        if(handled) {
            webView.reload();
        }
        return handled;
    }

    @Override
    public String getUrl() {
        return new UrlProvider().getFriendsOfHueUrl();
    }

    @Override
    public String[] getExternalHosts() {
        // A single-element array, so only this one host is given to the superclass as external.
        return new String[]{new UrlProvider().getFriendsOfHueExternalUrl()};
    }

    private HashMap viewCache;

    /**
     * No-op when the cache was never created.
     */
    public void clearCache() {
        if (this.viewCache == null) {
            return;
        }

        this.viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_FriendsOfHue;
    }
}

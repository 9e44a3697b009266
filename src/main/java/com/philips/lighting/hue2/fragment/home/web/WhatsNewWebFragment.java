/*
 * Web screen for the what's-new page of the current version. Creating its view marks the content
 * as seen through WhatsNewHelper before the superclass builds the view. getUrl asks the helper for
 * the current version and passes it to UrlProvider to form the address. updateBridgeState posts a
 * WhatsNewEvent.
 */
package com.philips.lighting.hue2.fragment.home.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Event;
import com.philips.lighting.hue2.analytics.EventBus;
import com.philips.lighting.hue2.analytics.WhatsNewEvent;
import com.philips.lighting.hue2.fragment.web.SimpleWebFragment;
import com.philips.lighting.hue2.helper.WhatsNewHelper;
import com.philips.lighting.hue2.urls.UrlProvider;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class WhatsNewWebFragment extends SimpleWebFragment {

    private HashMap viewCache;

    /**
     * Builds a new helper from the session manager on each call.
     */
    private final WhatsNewHelper getWhatsNewHelper() {
        return new WhatsNewHelper(getSessionManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws if inflater is null, before anything is marked.
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Marking as seen happens each time the view is created, before the page has loaded.
        getWhatsNewHelper().markSeen();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void updateBridgeState() {
        EventBus.post((Event) WhatsNewEvent.INSTANCE);
    }

    @Override
    public String getUrl() {
        // The version string decides which page is requested.
        final String version = getWhatsNewHelper().getCurrentVersion();
        return new UrlProvider().getWhatsNewUrl(version);
    }

    /**
     * No-op when the cache was never created; otherwise empties it.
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
        return R.string.Header_WhatsNew;
    }

}

/*
 * Simple web screen for the games-we-like page. It picks one of two UrlProvider URLs depending on
 * the connected bridge's version and posts a GamesWeLikeEvent from updateBridgeState. Its
 * Companion holder has no factory method; its marker constructor only delegates to the private
 * one.
 */
package com.philips.lighting.hue2.fragment.home.web;

import com.philips.lighting.hue.sdk.wrapper.domain.BridgeVersionHelper;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Event;
import com.philips.lighting.hue2.analytics.EventBus;
import com.philips.lighting.hue2.analytics.GamesWeLikeEvent;
import com.philips.lighting.hue2.fragment.web.SimpleWebFragment;
import com.philips.lighting.hue2.urls.UrlProvider;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GamesWeLikeWebFragment extends SimpleWebFragment {


    @Override
    public void updateBridgeState() {
        EventBus.post((Event)GamesWeLikeEvent.INSTANCE);
    }

    @Override
    public String getUrl() {
        String v1;
        // Only a bridge reported as V1 gets the V1 URL. Every other result of the version check
        // falls through to the default URL.
        if(new BridgeVersionHelper().getBridgeVersion(this.getBridge()) == BridgeVersionHelper.BridgeVersion.V1) {
            v1 = new UrlProvider().getGamesWeLikeV1Url();
        }
        else {
            v1 = new UrlProvider().getGamesWeLikeUrl();
        }
        return v1;
    }

    private HashMap viewCache;

    /**
     * Leaves a never-created cache alone and empties an existing one.
     */
    public void clearCache() {
        if(this.viewCache==null) {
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
        return R.string.Header_ConnorWeLike;
    }





    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final GamesWeLikeWebFragment.Companion Companion = new GamesWeLikeWebFragment.Companion((DefaultConstructorMarker)null);
}

/*
 * Simple web screen that loads the how-to page under Header_HowTo and posts an ExploreHowToEvent
 * from updateBridgeState.
 */
package com.philips.lighting.hue2.fragment.home.web;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Event;
import com.philips.lighting.hue2.analytics.EventBus;
import com.philips.lighting.hue2.analytics.ExploreHowToEvent;
import com.philips.lighting.hue2.fragment.web.SimpleWebFragment;

import hue.libraries.sdkwrapper.config.SdkUrlProvider;

import java.util.HashMap;

public final class HowToWebFragment extends SimpleWebFragment {

    @Override
    public void updateBridgeState() {
        EventBus.post((Event)ExploreHowToEvent.INSTANCE);
    }

    @Override
    public String getUrl() {
        // The URL comes from the SdkUrlProvider singleton rather than from UrlProvider.
        return SdkUrlProvider.Companion.getInstance().getHowToUrl();
    }

    private HashMap viewCache;

    /**
     * No-op when the cache was never created.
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
        return R.string.Header_HowTo;
    }

}

/*
 * Simple web screen that loads the apps-we-like URL from UrlProvider under the Header_OtherApps
 * title and posts an AppsWeLikeEvent from updateBridgeState.
 */
package com.philips.lighting.hue2.fragment.home.web;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.AppsWeLikeEvent;
import com.philips.lighting.hue2.analytics.Event;
import com.philips.lighting.hue2.analytics.EventBus;
import com.philips.lighting.hue2.fragment.web.SimpleWebFragment;
import com.philips.lighting.hue2.urls.UrlProvider;

import java.util.HashMap;

public final class AppsWeLikeWebFragment extends SimpleWebFragment
{
    @Override
    public void updateBridgeState() {
        EventBus.post((Event)AppsWeLikeEvent.INSTANCE);
    }


    @Override
    public String getUrl() {
        return new UrlProvider().getAppsWeLikeUrl();
    }

    private HashMap viewCache;

    /**
     * Empties viewCache if it was ever created. onDestroyView calls this after the superclass
     * teardown.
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
        return R.string.Header_OtherApps;
    }

}

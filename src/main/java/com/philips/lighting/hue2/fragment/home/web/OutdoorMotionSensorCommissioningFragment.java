/*
 * Web screen that loads the outdoor motion sensor commissioning URL from UrlProvider with the
 * JavaScript interface on, under the Header_AddSensorTitle title.
 */
package com.philips.lighting.hue2.fragment.home.web;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.web.JSInterfaceWebFragment;
import com.philips.lighting.hue2.urls.UrlProvider;

import java.util.HashMap;

public final class OutdoorMotionSensorCommissioningFragment extends JSInterfaceWebFragment {
    @Override
    public String getUrl() {
        return new UrlProvider().getOutdoorMotionSensorCommissioningUrl();
    }

    /**
     * Returning true enables the JavaScript interface handling that JSInterfaceWebFragment offers.
     */
    protected boolean isJsInterfaceEnabled() {
        return true;
    }


    private HashMap viewCache;

    /**
     * Returns without work when no cache exists; otherwise empties it.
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
        return R.string.Header_AddSensorTitle;
    }
}

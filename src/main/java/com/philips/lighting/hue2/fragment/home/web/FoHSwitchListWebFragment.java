/*
 * Web screen that lists switches. It loads the switch-list URL from UrlProvider with the
 * JavaScript interface enabled and uses the same AccessorySetup_FoH title as the commissioning
 * screen.
 */
package com.philips.lighting.hue2.fragment.home.web;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.web.JSInterfaceWebFragment;
import com.philips.lighting.hue2.urls.UrlProvider;

import java.util.HashMap;

public final class FoHSwitchListWebFragment extends JSInterfaceWebFragment {
    @Override
    public String getUrl() {
        return new UrlProvider().getFoHSwitchListUrl();
    }

    /**
     * True turns on the JavaScript interface provided by JSInterfaceWebFragment.
     */
    protected boolean isJsInterfaceEnabled() {
        return true;
    }


    private HashMap viewCache;

    /**
     * Returns early when the cache was never created; otherwise empties it.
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
        return R.string.AccessorySetup_FoH;
    }
}

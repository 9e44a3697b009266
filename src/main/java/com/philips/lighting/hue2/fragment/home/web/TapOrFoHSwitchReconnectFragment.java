/*
 * JavaScript-interface web screen for reconnecting a switch. It loads the reconnect URL from
 * UrlProvider and hands control back to the navigator when the page reports completion.
 */
package com.philips.lighting.hue2.fragment.home.web;

import com.philips.lighting.hue2.fragment.web.JSInterfaceWebFragment;
import com.philips.lighting.hue2.urls.UrlProvider;

import java.util.HashMap;

public class TapOrFoHSwitchReconnectFragment extends JSInterfaceWebFragment {
    @Override
    public String getUrl() {
        return new UrlProvider().getSwitchReconnectUrl();
    }

    /**
     * Ends the reconnect flow through the navigator whether or not the operation succeeded; the
     * success flag is not consulted.
     */
    @Override
    public void operationCompleted(boolean success) {
        this.getNavigator().finishReconnect();
    }

    protected boolean isJsInterfaceEnabled() {
        return true;
    }


    private HashMap viewCache;

    /**
     * Does nothing when the cache was never created.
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
}

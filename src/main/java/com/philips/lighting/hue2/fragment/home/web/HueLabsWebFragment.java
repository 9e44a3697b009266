/*
 * Web screen with the JavaScript interface enabled that loads a URL supplied by the caller.
 * Companion.newInstance stores the URL under the url key in the arguments, and getUrl reads it
 * back. getUrl falls back to an empty string when the arguments or the key are missing.
 * updateBridgeState posts a HueLabsEvent.
 */
package com.philips.lighting.hue2.fragment.home.web;

import android.os.Bundle;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Event;
import com.philips.lighting.hue2.analytics.EventBus;
import com.philips.lighting.hue2.analytics.HueLabsEvent;
import com.philips.lighting.hue2.fragment.web.JSInterfaceWebFragment;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HueLabsWebFragment extends JSInterfaceWebFragment {

    /**
     * A fragment built with newInstance(u) returns u. A fragment created without arguments, or
     * without the url key, gets an empty string.
     */
    @Override
    public String getUrl() {
        String v2;
        Bundle arguments = getArguments();
        if(arguments!=null) {
            String url = arguments.getString("url");
            if(url!=null) {
                v2=url;
            }
            else v2 ="";
        }
        else v2 = "";
        return v2;
    }

    protected boolean isJsInterfaceEnabled() {
        return true;
    }


    @Override
    public void updateBridgeState() {
        EventBus.post((Event)HueLabsEvent.INSTANCE);
    }


    public static final class Companion {
        public final HueLabsWebFragment newInstance(String url) {
            // Throws on a null url, so the value stored in the arguments is never null.
            Intrinsics.checkParameterIsNotNull(url, "url");
            Bundle args = new Bundle();
            args.putString("url", url);
            HueLabsWebFragment fragment = new HueLabsWebFragment();
            fragment.setArguments(args);
            return fragment;
        }

        private Companion() {
        }

        /**
         * The marker constructor only delegates to the private one, which lets the static
         * Companion field be created.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final HueLabsWebFragment.Companion Companion = new HueLabsWebFragment.Companion((DefaultConstructorMarker)null);

    private HashMap viewCache;

    /**
     * Nothing to clear when the cache was never created.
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
        return R.string.Header_HueLabs;
    }

}

package com.philips.lighting.hue2.fragment.web;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import c.i_2;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.EventBus;

import hue.libraries.common.browser.ExternalBrowser;
import hue.libraries.sdkwrapper.web.HueJavascriptInterface;
import hue.libraries.sdkwrapper.web.HueJavascriptInterface.HeaderBar;
import hue.libraries.sdkwrapper.web.HueJavascriptInterfaceImpl;

/**
 * Web fragment that exposes a JavaScript interface named "Hue" to the loaded page.
 */
public abstract class JSInterfaceWebFragment extends SimpleWebFragment implements HueJavascriptInterface.WebViewOwner {
    private HueJavascriptInterface javascriptInterface;
    private String pageTitle = "";
    private HeaderBar headerBar = HeaderBar.Companion.getDefaultHeaderBar();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        javascriptInterface = createJavascriptInterface();

        webView.addJavascriptInterface(javascriptInterface, "Hue");

        return view;
    }

    @DrawableRes
    @Override
    protected int getNavigationIconRes() {
        switch (headerBar) {
            case HEADER_BAR_NEXT:
                return 0;
            case HEADER_BAR_SPINNER:
            case HEADER_BAR_EDIT:
            case HEADER_BAR_MODAL:
                return R.drawable.generic_popover_close;
            case HEADER_BAR_NAVIGATION:
                return R.drawable.ic_arrow_back_white;
            case HEADER_BAR_POPUP:
            case HEADER_BAR_NONE:
                return R.drawable.ic_arrow_back_white;
            default:
                throw new i_2();
        }
    }

    @MenuRes
    @Override
    protected int getMenuResId() {
        switch (headerBar) {
            case HEADER_BAR_NAVIGATION:
            case HEADER_BAR_MODAL:
            case HEADER_BAR_NONE:
            case HEADER_BAR_POPUP:
                return -1;
            case HEADER_BAR_SPINNER:
                return R.menu.empty_menu;
            case HEADER_BAR_EDIT:
                return R.menu.menu_save;
            case HEADER_BAR_NEXT:
                return R.menu.next_menu;
            default:
                throw new i_2();
        }
    }

    @Override
    protected boolean hasNavigation() {
        return headerBar != HeaderBar.HEADER_BAR_NEXT;
    }

    @Override
    protected boolean showNavigationIcon() {
        return headerBar != HeaderBar.HEADER_BAR_NEXT;
    }

    @Override
    protected String getPageTitle() {
        return pageTitle;
    }

    @Override
    protected View.OnClickListener getNavigationClickListener() {
        return headerBar != HeaderBar.HEADER_BAR_NONE ? new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                javascriptInterface.onNavigationItemClicked(headerBar);
            }
        } : super.getNavigationClickListener();
    }

    @Override
    public boolean handleMenuItemClick(MenuItem item) {
        return javascriptInterface.onMenuItemClicked(headerBar) || super.handleMenuItemClick(item);
    }

    /* WebViewOwner methods */

    @Override
    public void operationCompleted(boolean success) {

    }

    @Override
    public void setTitle(@NonNull String title) {
        this.pageTitle = title;
        updateToolbar2();
    }

    @Override
    public void showHeaderBar(@NonNull HeaderBar headerBar) {
        this.headerBar = headerBar;
        updateToolbar2();
        invalidateMenu();

        if (headerBar == HeaderBar.HEADER_BAR_SPINNER) {
            applyScreenState(false, true, true, -1);
        } else {
            setScreenOn(false);
        }
    }

    @Override
    public void injectJavascript(@NonNull final String js) {
        if (webView != null) {
            webView.evaluateJavascript(js, null);
        }
    }

    @Override
    public void close() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void logAnalyticsEvent(@NonNull String eventName, @NonNull String paramsJson) {
        EventBus.INSTANCE.logEvent(eventName, paramsJson);
    }


    private HueJavascriptInterfaceImpl createJavascriptInterface() {
        HueJavascriptInterfaceImpl javascriptInterface = new HueJavascriptInterfaceImpl(getBridge(), this, this);
        bridgeStateObserver.subscribe(new BridgeStateListener(javascriptInterface));
        return javascriptInterface;
    }

    @Override
    public void openInExternalBrowser(@NonNull String url) {
        Context context = getContext();
        if (context != null) {
            new ExternalBrowser(context).openUrl(url);
        }
    }
}

/*
 * Lets a loaded page drive native parts of the screen through an object registered under the name
 * "Hue". The page's callbacks, setTitle and showHeaderBar, update pageTitle and headerBar. The
 * toolbar overrides read those two fields to pick the title, icon, menu and navigation. Taps on
 * navigation and menu items go back to the page through the same interface. Bridge connection
 * states reach the page through a lifecycle observer made in onCreate, and onCreateView attaches a
 * listener for the new interface to that observer, so onCreate must have run first.
 */
package com.philips.lighting.hue2.fragment.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import kotlin.NoWhenBranchMatchedException;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.AnalyticsEvent;
import com.philips.lighting.hue2.analytics.EventBus;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import hue.libraries.common.browser.ExternalBrowser;
import hue.libraries.sdkwrapper.bridgeconnectivity.ConnectionStateSource;
import hue.libraries.sdkwrapper.web.HueJavascriptInterface;
import hue.libraries.sdkwrapper.web.HueJavascriptInterface.HeaderBar;
import hue.libraries.sdkwrapper.web.HueJavascriptInterfaceImpl;
import hue.libraries.uicomponents.connection.ConnectionAware;

/**
 * Web fragment that exposes a JavaScript interface named "Hue" to the loaded page.
 */
public abstract class JSInterfaceWebFragment extends SimpleWebFragment implements HueJavascriptInterface.WebViewOwner, ConnectionStateSource {
    /**
     * Stays null until onCreateView; the navigation and menu click handlers dereference it.
     */
    private HueJavascriptInterface javascriptInterface;
    /**
     * Empty until the page calls setTitle, so the toolbar shows no title before then.
     */
    private String pageTitle = "";
    /**
     * Governs the toolbar until the page calls showHeaderBar.
     */
    private HeaderBar headerBar = HeaderBar.Companion.getDefaultHeaderBar();
    /** Hands the bridge's connection states to the page while this screen is started. */
    private ConnectionAware<BaseFragment> bridgeStateObserver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireContext() throws when the fragment is detached; in onCreate the fragment is
        // attached.
        bridgeStateObserver = new ConnectionAware<>(this, requireContext());
        getLifecycle().addObserver(bridgeStateObserver);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // createJavascriptInterface uses bridgeStateObserver, so it depends on onCreate having
        // already set that field.
        javascriptInterface = createJavascriptInterface();

        // Page scripts reach the interface under this name.
        webView.addJavascriptInterface(javascriptInterface, "Hue");

        return view;
    }

    @DrawableRes
    @Override
    protected int getNavigationIconRes() {
        // With HEADER_BAR_NEXT the icon is 0, and hasNavigation and showNavigationIcon both return
        // false; every other bar shows either a close icon or a back arrow.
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
                // Reached only by a HeaderBar constant that is not listed above.
                throw new NoWhenBranchMatchedException();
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
                throw new NoWhenBranchMatchedException();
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
    protected String getTitle2DToolbar() {
        return pageTitle;
    }

    @Override
    protected View.OnClickListener getNavigationClickListener() {
        // For every bar except NONE, a back or close tap is reported to the page together with the
        // current bar; with NONE the base class listener is used instead.
        return headerBar != HeaderBar.HEADER_BAR_NONE ? new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                javascriptInterface.onNavigationItemClicked(headerBar);
            }
        } : super.getNavigationClickListener();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The page is asked first and gets only the current header bar, not the item; only when it
        // returns false does the base class handle the item.
        return javascriptInterface.onMenuItemClicked(headerBar) || super.onMenuItemClick(item);
    }

    /* WebViewOwner methods */

    @Override
    public void operationCompleted(boolean success) {

    }

    @Override
    public void setTitle(@NonNull String title) {
        this.pageTitle = title;
        // updateToolbar reads getTitle2DToolbar again, which now returns the new title.
        updateToolbar();
    }

    @Override
    public void showHeaderBar(@NonNull HeaderBar headerBar) {
        this.headerBar = headerBar;
        updateToolbar();
        // invalidateMenu makes getMenuResId run again for the new bar, so the menu changes
        // together with the icon.
        invalidateMenu();

        if (headerBar == HeaderBar.HEADER_BAR_SPINNER) {
            applyScreenState(false, true, true, -1);
        } else {
            setScreenOn(false);
        }
    }

    @Override
    public void injectJavascript(@NonNull final String js) {
        // When the web view is null, the script is dropped without being run.
        if (webView != null) {
            webView.evaluateJavascript(js, null);
        }
    }

    @Override
    public void close() {
        // Closing acts like a back press in the activity; while detached it does nothing.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void logAnalyticsEvent(@NonNull String eventName, @NonNull String paramsJson) {
        EventBus.post(new AnalyticsEvent(eventName));
    }


    private HueJavascriptInterfaceImpl createJavascriptInterface() {
        HueJavascriptInterfaceImpl javascriptInterface = new HueJavascriptInterfaceImpl(getBridge(), this, this);
        // Adds a listener to the lifecycle observer so that connection states reach this new
        // interface.
        bridgeStateObserver.addBehavior(new BridgeStateListener(javascriptInterface));
        return javascriptInterface;
    }

    @Override
    public void openInExternalBrowser(@NonNull String url) {
        Context context = getContext();
        if (context != null) {
            new ExternalBrowser(context).openUrl(url);
        }
    }

    /** The app of that package when it is installed, else the fallback page in the browser. */
    @Override
    public void openApp(@NonNull String packageId, @NonNull String fallbackUrl) {
        Context context = getContext();
        if (context != null) {
            // The package manager returns null when the package is not installed or has no
            // launchable activity, which leads to the fallback page.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageId);
            if (launch != null) {
                startActivity(launch);
            } else {
                openInExternalBrowser(fallbackUrl);
            }
        }
    }

    @Override
    public void deeplink(@NonNull HueJavascriptInterface.Deeplink deeplink) {
        // Deeplink values not listed here are ignored.
        switch (deeplink) {
            case BRIDGE_DETAILS_SCREEN:
                getNavigator().showBridgeDetails(getBridge().getIdentifier());
                break;
            case ACCESSORY_OVERVIEW:
                getNavigator().openAccessoriesSetup();
                break;
            case ADD_LIGHTS:
                getNavigator().showAddLights();
                break;
            default:
                break;
        }
    }

    @Override
    public ConnectionState2 getConnectionState() {
        // The page's connection-state source answers from the base fragment's bridge state.
        return getBridgeConnectionState();
    }
}

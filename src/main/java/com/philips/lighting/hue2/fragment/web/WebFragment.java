/*
 * Abstract base for screens that host a WebView page, with a loading spinner and an error panel
 * with a retry button. onCreateView configures the WebView and then calls startLoading. That marks
 * the load as in progress, lets the subclass start it through prepareLoad, and posts a 20-second
 * timeout. loadState is the shared state: Idle, then InProgress, then Success or Failure. It is
 * written by the WebView callbacks, the timeout and retry, and the first outcome to arrive settles
 * it. Each outcome sets which views are visible and sends an analytics event.
 */
package com.philips.lighting.hue2.fragment.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.PageErrorEvent;
import com.philips.lighting.hue2.analytics.PageLoadedEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.network.util.HeaderFormatter;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

import shared.common.network.NetworkAvailability;
import platform.hue.core.tasks.BackgroundRunner;

public abstract class WebFragment extends BaseFragment {

    protected View retryLoadButtonWrapper;
    protected WebView webView;
    protected View progressBar;
    protected View errorMessage;
    protected TextView loadingErrorText;
    protected TextView retryButton;
    protected TextView loadingText;
    /**
     * Volatile because it is written from WebView callbacks and from the posted timeout as well as
     * from the fragment's own methods.
     */
    protected volatile LoadState loadState = LoadState.Idle;

    protected abstract void prepareLoad();

    /**
     * Hook for onReceivedError: returning false for a URL means the error neither fails the load
     * nor is tracked.
     */
    protected boolean shouldHandleError(String url) {
        return true;
    }

    /**
     * Fails the load only if it is still in progress when the timeout fires. A load that has
     * already succeeded or failed is left alone.
     */
    final public Function0<Unit> timeoutHandler = () -> {
        if (loadState == LoadState.InProgress) {
            Timber.d("loading timed-out", new Object[0]);
            onLoadFailed();
        }
        return Unit.INSTANCE;
    };

    final public WebChromeClient chromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int progress) {
            Timber.d("onProgressChanged %d", progress);
        }
    };

    private final WebViewClient viewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            Timber.d("onPageFinished url: %s", url);
            // stillLoading is false when an error, the timeout or an earlier finish has already
            // settled the load. That case is only tracked, with code 888.
            boolean stillLoading = loadState == LoadState.InProgress;

            //Do not track pages if app is offline
            if (stillLoading && !new NetworkAvailability(getHostActivity()).isNetworkAvailable()) {
                // A page that finishes while the device is offline is treated as a failure and
                // tracked with code 777.
                trackError(url, 777, "appOffline");
                onLoadFailed();
            } else if (stillLoading) {
                trackPageLoaded(url);
                onLoadSucceeded();
            } else {
                trackError(url, 888, "errorAlreadyHandled");
            }

            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Timber.d("onPageStarted url: %s", url);
            // Every page start, including later navigations inside the page, sets the state back
            // to in progress. The shown views are not changed here.
            loadState = LoadState.InProgress;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                WebResourceError error) {
            Uri uri = request.getUrl();
            String errorDetails = "Error code: " + error.getErrorCode() + " Description: " + error.getDescription();
            String requestDetails = "Method: " + request.getMethod() + "\nUri: " + uri + " \nHeaders: \n" + HeaderFormatter.format(request.getRequestHeaders());
            Timber.d("onReceivedError: errorDetails[%s], requestDetails[%s]", errorDetails, requestDetails);

            // This callback runs for any failing resource request, not only the main page, so
            // subclasses can filter by URL. The load is failed before the error is tracked.
            if (WebFragment.this.shouldHandleError(uri.toString())) {
                WebFragment.this.onLoadFailed();
                trackError(uri.toString(), error.getErrorCode(), error.getDescription().toString());
            }

        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // Defers to the default WebViewClient handling; this fragment supplies no credentials.
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Two events are recorded, one for the page URL and one for the URL that failed. The
            // request is then cancelled. loadState is not changed here, so the load stays in
            // progress until another callback or the timeout settles it.
            trackError(webView.getUrl(), error.getPrimaryError(), "sslerror");
            trackError(error.getUrl(), error.getPrimaryError(), "sslerrorSubpage");
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.d("shouldOverrideUrlLoading: %s", url);
            return shouldOverrideUrlWithCheck(view, url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A null request URL becomes an empty string, so on this path subclasses get ""
            // instead of reaching the null check.
            String url = request.getUrl() == null ? "" : request.getUrl().toString();
            Timber.d("shouldOverrideUrlLoading: %s", url);
            return shouldOverrideUrlWithCheck(view, url);
        }
    };

    /**
     * return true to override the url, loading it yourself if necessary and default behaviour shouldn't be used
     *
     * @param url url to check
     */
    protected boolean shouldOverrideUrl(WebView view, String url) {
        // The default returns false for every URL, so the WebView loads each one itself.
        return false;
    }

    private void unregisterFromBus() {
        // Uses the same fragment reference that startLoading passes to postDelayed with the
        // timeout.
        new BackgroundRunner().unregister(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        // The cache is bypassed, so every load and retry fetches from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setBackgroundColor(Color.BLACK);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // setMixedContentMode exists only from API 21, so older devices keep the WebView's default
        // mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.getSettings().setAllowFileAccess(false);
    }

    protected boolean isConnectionBannerActive() {
        return false;
    }

    @NonNull
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_remote_log_in_web, container, false);
        unbinder = ButterKnife.bind(this, view);
        ViewStyler viewStyler = new ViewStyler();

        viewStyler.style(loadingErrorText);
        viewStyler.style(loadingText);
        ButtonStyler.apply(loadingErrorText, R.string.ErrorMessage_CantOpenWebPage, new ButtonStyle());

        // The clients must be installed before startLoading, or the first load's callbacks would
        // not reach viewClient. The resize input mode is reset to pan in onDestroy.
        configureWebView();
        getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        startLoading();
        return view;
    }

    private void onLoadFailed() {
        loadState = LoadState.Failure;
        unregisterFromBus();
        updateLoadingViews(false, false);
        // Clearing the history means canGoBack has no earlier pages after a failure, so back
        // leaves the fragment instead of returning to a page from the failed load.
        webView.clearHistory();
    }

    private void onLoadSucceeded() {
        loadState = LoadState.Success;
        updateLoadingViews(false, true);
        unregisterFromBus();
    }

    public void onDestroyView() {
        // The clients are detached first, so WebView callbacks that come after this point no
        // longer reach handlers that use the bound views.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        unregisterFromBus();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        getMainActivity().getKeyboardListenerRegistry().clear();
        getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onDestroy();
    }

    private void startLoading() {
        // The state is set before prepareLoad, so callbacks fired while the subclass starts the
        // load act on a load already marked in progress.
        loadState = LoadState.InProgress;

        prepareLoad();

        updateLoadingViews(true, false);

        // Fails the load if it is still in progress after the timeout
        new BackgroundRunner().postDelayed(timeoutHandler, this, 20000L);
    }

    private boolean shouldOverrideUrlWithCheck(WebView view, String url) {
        // A null URL is never overridden; the WebView handles it.
        return url == null ? false : shouldOverrideUrl(view, url);
    }

    protected enum LoadState {
        Idle,
        InProgress,
        Failure,
        Success;
    }

    public void retry() {
        Timber.d("retrying...", new Object[0]);
        // The running load is stopped first; startLoading then resets the state, shows the spinner
        // and posts a new timeout.
        webView.stopLoading();
        startLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner is forced on when pausing. onResume sets it to isConnectionBannerActive,
        // which is false unless a subclass overrides it.
        getHostActivity().getNotificationBar().setConnectionBannerActive(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        getHostActivity().getNotificationBar().setConnectionBannerActive(isConnectionBannerActive());
    }

    /**
     * There are three view states. (true, any) shows the spinner, (false, true) shows the page,
     * and (false, false) shows the error and retry views. startLoading takes priority over
     * succeed. The WebView is made INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private void updateLoadingViews(boolean startLoading, boolean succeed) {
        Timber.d("onLoadingStateChanged: startLoading " + startLoading
                + " succeed " + succeed, new Object[0]);
        if (startLoading) {
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            errorMessage.setVisibility(View.GONE);
            retryLoadButtonWrapper.setVisibility(View.GONE);
        } else if (succeed) {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            errorMessage.setVisibility(View.GONE);
            retryLoadButtonWrapper.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.INVISIBLE);
            errorMessage.setVisibility(View.VISIBLE);
            retryLoadButtonWrapper.setVisibility(View.VISIBLE);
        }

        updateToolbar();
    }

    @Override
    public boolean onBackPressed() {
        // While the page has history, back moves within it and returns false without calling the
        // base fragment. Only when no history remains is the load stopped and the base handling
        // used.
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }

        webView.stopLoading();
        return super.onBackPressed();
    }

    private void trackPageLoaded(String url) {
        Analytics.track(new PageLoadedEvent(url));
    }

    private void trackError(String url, int errorCode, final String errorTitle) {
        Analytics.track(new PageErrorEvent(url, errorCode, errorTitle));
    }

}

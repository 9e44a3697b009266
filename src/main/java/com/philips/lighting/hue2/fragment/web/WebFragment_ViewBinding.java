/*
 * Binds seven views of the web layout to WebFragment's fields and routes clicks on the retry
 * button to retry(). Each lookup throws if its view is missing or has the wrong type. unbind
 * clears every field and removes the click listener.
 */
package com.philips.lighting.hue2.fragment.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class WebFragment_ViewBinding implements Unbinder {

    private WebFragment target;
    /**
     * The retry button view is kept here so that unbind can remove its click listener after the
     * fragment's fields are nulled.
     */
    private View retryButtonView;

    public WebFragment_ViewBinding(final WebFragment target, View source) {
        this.target = target;
        target.retryLoadButtonWrapper = Utils.findRequiredView(source, R.id.log_in_retry_button_wrapper,
                "field 'retryLoadButtonWrapper'");
        target.webView = Utils.findRequiredViewAsType(source, R.id.log_in_web_view, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredView(source, R.id.progress_bar_log_in, "field 'progressBar'");
        target.errorMessage = Utils.findRequiredView(source, R.id.web_error_log_in, "field 'errorMessage'");
        target.loadingErrorText = Utils.findRequiredViewAsType(source, R.id.log_in_error_text, "field 'loadingErrorText'",
                TextView.class);

        View view;
        // Looked up once as a plain View, then cast to TextView for the field, while the same view
        // object gets the click listener.
        view = Utils.findRequiredView(source, R.id.log_in_retry_button, "field 'retryButton' and method 'retry'");
        target.retryButton = Utils.castView(view, R.id.log_in_retry_button, "field 'retryButton'",
                TextView.class);
        retryButtonView = view;
        // The debouncing listener ignores clicks that follow one another too quickly, so a fast
        // double tap does not start two retries.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.retry();
            }
        });

        target.loadingText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loadingText'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebFragment target = this.target;
        // A second unbind finds target already null and throws, so the bindings can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.retryLoadButtonWrapper = null;
        target.webView = null;
        target.progressBar = null;
        target.errorMessage = null;
        target.loadingErrorText = null;
        target.retryButton = null;
        target.loadingText = null;

        // Removing the listener drops its reference to the fragment, so the button can no longer
        // call retry() after unbinding.
        retryButtonView.setOnClickListener(null);
        retryButtonView = null;
    }
}

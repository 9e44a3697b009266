/*
 * Shows the migration web page and keeps the user on it until loading has ended. newInstance
 * stores the parameter string in the arguments, and prepareLoad appends it to the SDK base URL and
 * loads the result. Links starting with phandroidappl2 go to the session's URL handler instead of
 * the WebView, and a link the handler rejects sends the user home. The activity's migration
 * controller is started in onCreate.
 */
package com.philips.lighting.hue2.fragment;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.fragment.web.WebFragment;

import hue.libraries.sdkwrapper.config.SdkUrlProvider;

/**
 * Web screen that runs the migration flow. The migration controller is started in onCreate and is
 * stopped only from onBackPressed, once leaving is allowed.
 */
public class MigrationFragment extends WebFragment {

    /**
     * Stores the parameters under MIGRATION_PARAMETERS so that getMigrationParameters can read
     * them back after the fragment is recreated.
     */
    public static MigrationFragment newInstance(String migrationParameters) {
        MigrationFragment fragment = new MigrationFragment();
        Bundle args = new Bundle();
        args.putString(MIGRATION_PARAMETERS, migrationParameters);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getMainActivity().getMigrationController().start();
    }

    @Override
    protected boolean shouldHandleError(String failingUrl) {
        // An error is handled only when the failing URL has a host and that host occurs inside the
        // base URL string; a URL without a host makes getHost return null and is left to default
        // handling.
        String host = Uri.parse(failingUrl).getHost();
        timber.log.Timber.d("failingUrl :%s", failingUrl);
        timber.log.Timber.d("host :%s", host);
        return host != null && getBaseUrl().contains(host);
    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        timber.log.Timber.d("shouldOverrideUrlLoading: %s", url);

        // Returning true keeps the WebView from loading the link. The handler reports back on the
        // main looper, and a false result navigates home.
        if (url != null && url.startsWith("phandroidappl2")) {
            getSession().getUrlHandler().handleUri(Uri.parse(url), new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    if (!result) {
                        getNavigator().showHome();
                    }
                }
            }, new Handler(Looper.getMainLooper()));
            return true;
        }

        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            // Keeps the display awake while this view is shown, so the screen does not switch off
            // during the migration.
            rootView.setKeepScreenOn(true);
        }
        return rootView;
    }

    @Override
    public boolean canNavigateBack() {
        // Leaving is allowed only once loading has ended, whether it succeeded or failed;
        // loadState is inherited from WebFragment.
        return loadState == LoadState.Success || loadState == LoadState.Failure;
    }

    @Override
    public boolean onBackPressed() {
        // False keeps the screen: the user has to follow the page's instructions first.
        if (canNavigateBack()) {
            getMainActivity().getMigrationController().stop();
            return true;
        } else {
            timber.log.Timber.d("User cannot leave the screen. Has to follow webUI instructions.");
            return false;
        }
    }

    @Override
    protected void prepareLoad() {
        webView.loadUrl(getMigrationUrl());
    }

    private String getMigrationUrl() {
        // The parameters are appended with no separator, so any ? or / between the two parts has
        // to come from one of the strings.
        String migrationUrl = getBaseUrl() + getMigrationParameters();
        timber.log.Timber.d("Migration url: %s", migrationUrl);
        return migrationUrl;
    }

    private String getBaseUrl() {
        return SdkUrlProvider.getInstance().getBaseUrl();
    }

    private String getMigrationParameters() {
        // Requires the arguments set by newInstance.
        return getArguments().getString(MIGRATION_PARAMETERS);
    }

    private static final String MIGRATION_PARAMETERS = "MIGRATION_PARAMETERS";
}

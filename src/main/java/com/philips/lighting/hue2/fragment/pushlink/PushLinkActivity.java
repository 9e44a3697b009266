/*
 * Hosts the push link screen. onCreate builds a PushLinkPresenter from the application's
 * BridgeManager, wraps it in a PushLinkUI that observes this activity's lifecycle, and shows the
 * UI's view as content. The UI reports back through finishWithResult, which sets the result and
 * finishes. A back press reports RESULT_CANCELED, and any result for request code 13 ends the
 * screen with result 2. The connection banner is off while the screen is visible. Launcher builds
 * the start intent and carries the caller's fromScreen value as an extra.
 */
package com.philips.lighting.hue2.fragment.pushlink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.Lifecycle;

import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.bridge.BridgeManager;

import core.lib.android.display.DisplayUtils;
import hue.libraries.uicomponents.base.BaseActivity;

/**
 * Activity which shows the push link screen and finishes with the result reported by
 * {@link PushLinkUI}.
 */
public final class PushLinkActivity extends BaseActivity implements PushLinkCallback {

    /**
     * The Launcher constructor is private, so this field holds the only instance.
     */
    public static final Launcher launcher = new Launcher();

    /**
     * Finishes this activity with the given result code.
     *
     * @param resultCode the result code passed to {@link #setResult(int)}
     */
    @Override
    public void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The child's own resultCode and data are ignored here: request 13 always ends this screen
        // with result 2 and an empty intent. Other request codes go to the base class.
        if (requestCode == 13) {
            setResult(2, new Intent());
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super so that the finish triggered by the back press reports
        // cancellation to the caller.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView inflates the layout, so the dialog style
        // reaches the views on tablets.
        if (DisplayUtils.isTablet(getResources())) {
            setTheme(R.style.AppDialogScreenTheme);
        }

        BridgeManager bridgeManager = HuePlayApplication.getInstance().getBridgeManager();
        PushLinkPresenter presenter = new PushLinkPresenter(bridgeManager);
        Lifecycle lifecycle = getLifecycle();
        // The activity passes itself as the PushLinkCallback, so completion and cancel from the UI
        // end up in finishWithResult.
        PushLinkUI pushLinkUI = new PushLinkUI(presenter, lifecycle, this, R.drawable.pushlink_v2);
        LayoutInflater layoutInflater = getLayoutInflater();
        setContentView(pushLinkUI.createView(layoutInflater));
    }

    @Override
    protected void onStart() {
        // The banner is turned off before super.onStart and turned back on only after
        // super.onStop, so it stays hidden for the whole visible period.
        getConnectionAware().setConnectionBannerActive(false);
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getConnectionAware().setConnectionBannerActive(true);
    }

    public static final class Launcher {

        private Launcher() {
        }

        public final Intent createIntent(Context activity, int fromScreen) {
            Intent intent = new Intent(activity, PushLinkActivity.class);
            // For example, createIntent(ctx, 5) returns an intent whose extra under this key is 5.
            intent.putExtra("com.philips.lighting.hue2.fragment.pushlink.CLOSE_SCREEN_ON_EVENT", fromScreen);
            return intent;
        }
    }
}

/*
 * Hosts the out-of-home flow in a single fragment whose startup mode comes from the launching
 * intent's action. onCreate sets a tablet or phone theme before inflating the layout. On a fresh
 * start it builds the fragment from the intent and adds it to the container; on recreation the
 * fragment manager restores the fragment instead. On tablets the connection banner is switched off
 * on every resume.
 */
package com.philips.lighting.hue2.fragment.outofhome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.activity.presenter.PictureChooserPresenter;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import core.lib.android.display.DisplayUtils;

import hue.libraries.uicomponents.base.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OutOfHomeControlActivity extends BaseActivity {

    /**
     * Uses add rather than replace, so a second call would stack fragments; onCreate only calls it
     * when there is no saved state.
     */
    private final void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment);
        transaction.commit();
    }

    private final OutOfHomeFragment buildArgs() {

        String action;
        Intent intent = getIntent();
        action = intent.getAction();
        if (action != null) {
            // Matches the action string's hash first and confirms with equals, so a different
            // string with the same hash still falls through to the exception.
            switch (action.hashCode()) {
                case 686970300:

                    if (action.equals("com.signify.hue.REMOTE_EXPLANATION_LOGIN")) {
                        // No data payload for this action.
                        return OutOfHomeFragment.Companion.create(
                                StartupMode.SHOW_EXPLANATION,
                                DisplayUtils.isTablet(this.getResources()),
                                null);
                    }
                    break;

                case -1173171990:

                    // The view action also uses SHOW_EXPLANATION but passes the intent's data Uri
                    // as payload; the two custom actions pass none.
                    if (action.equals("android.intent.action.VIEW")) {
                        OutOfHomeFragment.FragmentFactory fragmentFactory = OutOfHomeFragment.Companion;
                        StartupMode startupMode = StartupMode.SHOW_EXPLANATION;
                        boolean isTablet = DisplayUtils.isTablet(this.getResources());
                        Intent intent1 = this.getIntent();
                        Uri dataPayload = intent1.getData();
                        return fragmentFactory.create(startupMode, isTablet, dataPayload);
                    }
                    break;

                case -1882463340:

                    if (action.equals("com.signify.hue.REMOTE_IMMEDIATE_LOGIN")) {
                        return OutOfHomeFragment.Companion.create(
                                StartupMode.START_IMMEDIATELY,
                                DisplayUtils.isTablet(this.getResources()),
                                null);
                    }
                    break;

                default:
                    break;
            }
        }
        // A null or unmatched action ends here; a null action gives a message ending in null.
        Intent intent1 = this.getIntent();
        String message = "Unknown action for OutOfHomeControlActivity: " + intent1.getAction();
        throw new IllegalArgumentException(message);
    }

    private final void applyTheme() {
        // Must run before setContentView so that the chosen theme applies to the inflated layout.
        if (DisplayUtils.isTablet(this.getResources())) {
            this.setTheme(R.style.AppDialogScreenTheme);
        } else {
            this.setTheme(R.style.AppTheme);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.applyTheme();
        this.setContentView(R.layout.activity_outofhome_control);
        // savedInstanceState is null only on a first start, so buildArgs does not run again, and
        // cannot throw, after recreation.
        if (savedInstanceState == null) {
            this.showFragment(this.buildArgs());
        }
    }

    protected void onResume() {
        super.onResume();
        if (DisplayUtils.isTablet(this.getResources())) {
            this.getConnectionAware().setConnectionBannerActive(false);
        }

    }

    /**
     * Supplies a PictureChooserPresenter, built with this activity as both arguments, as the
     * callback that takes connection state.
     */
    @Override
    protected Function2<Object, ConnectionState2, Unit> createRequestCallback() {
        return new PictureChooserPresenter(this, this);
    }
}

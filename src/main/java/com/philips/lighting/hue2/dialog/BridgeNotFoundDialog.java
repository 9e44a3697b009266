/*
 * A ManagedDialog whose message offers either to end the setup through the onboarding navigator or
 * to keep searching.
 */
package com.philips.lighting.hue2.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.settings.OnboardingNavigator;

/**
 * Shown when the setup's light search found nothing: finish the setup, or stay to search again.
 */
public class BridgeNotFoundDialog extends ManagedDialog {
    private final OnboardingNavigator navigator;

    public BridgeNotFoundDialog(OnboardingNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    protected AlertDialog create(Context context) {
        // The finish button calls finishOnboarding. The search button has no listener, so it only
        // closes the dialog, as AlertDialog buttons do by default.
        return new AlertDialog.Builder(context)
                .setMessage(R.string.BridgeNotFound_Message)
                .setPositiveButton(R.string.BridgeNotFound_Finish, (dialog, which) -> navigator.finishOnboarding())
                .setNegativeButton(R.string.BridgeNotFound_Search, null)
                .create();
    }
}

package hue.feature.select;

import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only the release (ACTION_UP) of KEYCODE_BACK is consumed. Returning false for the press means one
 * back gesture gives exactly one navigation click.
 */
final class BackKeyListener implements View.OnKeyListener {
    final WhatToSelectViewModel $viewModel;

    BackKeyListener(WhatToSelectViewModel whatToSelectViewModel) {
        this.$viewModel = whatToSelectViewModel;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Back key released
        if (i == KeyEvent.KEYCODE_BACK) {
            Intrinsics.checkExpressionValueIsNotNull(keyEvent, "event");
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                this.$viewModel.onNavigationClick();
                return true;
            }
        }
        return false;
    }
}

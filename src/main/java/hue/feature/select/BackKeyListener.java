package hue.feature.select;

import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only the release (action 1) of key code 4 is consumed. Returning false for the press means one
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
        if (i == 4) {
            Intrinsics.checkExpressionValueIsNotNull((Object) keyEvent, "event");
            if (keyEvent.getAction() == 1) {
                this.$viewModel.onNavigationClick();
                return true;
            }
        }
        return false;
    }
}

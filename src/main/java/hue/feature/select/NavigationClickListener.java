/*
 * Passes a toolbar navigation click to onNavigationClick, the same call the back-key listener
 * makes when the back key is released.
 */
package hue.feature.select;

import android.view.View;

final class NavigationClickListener implements View.OnClickListener {
    final WhatToSelectViewModel $viewModel;

    NavigationClickListener(WhatToSelectViewModel whatToSelectViewModel) {
        this.$viewModel = whatToSelectViewModel;
    }

    @Override
    public final void onClick(View view) {
        this.$viewModel.onNavigationClick();
    }
}

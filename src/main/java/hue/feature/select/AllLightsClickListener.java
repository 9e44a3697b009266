/*
 * Passes a click on the all-lights row to onAllLightsClick of the view model given at
 * construction.
 */
package hue.feature.select;

import android.view.View;

final class AllLightsClickListener implements View.OnClickListener {
    final WhatToSelectViewModel $viewModel;

    AllLightsClickListener(WhatToSelectViewModel whatToSelectViewModel) {
        this.$viewModel = whatToSelectViewModel;
    }

    @Override
    public final void onClick(View view) {
        this.$viewModel.onAllLightsClick();
    }
}

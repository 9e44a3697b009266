/*
 * Passes a click on the zones row to onZonesClick of the view model given at construction.
 */
package hue.feature.select;

import android.view.View;

final class ZonesClickListener implements View.OnClickListener {
    final WhatToSelectViewModel $viewModel;

    ZonesClickListener(WhatToSelectViewModel whatToSelectViewModel) {
        this.$viewModel = whatToSelectViewModel;
    }

    @Override
    public final void onClick(View view) {
        this.$viewModel.onZonesClick();
    }
}

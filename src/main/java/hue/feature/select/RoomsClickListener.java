/*
 * Passes a click on the plain rooms title to onRoomsClick of the view model given at construction.
 */
package hue.feature.select;

import android.view.View;

final class RoomsClickListener implements View.OnClickListener {
    final WhatToSelectViewModel $viewModel;

    RoomsClickListener(WhatToSelectViewModel whatToSelectViewModel) {
        this.$viewModel = whatToSelectViewModel;
    }

    @Override
    public final void onClick(View view) {
        this.$viewModel.onRoomsClick();
    }
}

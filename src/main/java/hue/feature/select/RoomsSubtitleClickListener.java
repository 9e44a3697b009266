/*
 * Passes a click on the rooms row that carries a subtitle to onRoomsClick, the same call the plain
 * rooms title makes.
 */
package hue.feature.select;

import android.view.View;

final class RoomsSubtitleClickListener implements View.OnClickListener {
    final WhatToSelectViewModel $viewModel;

    RoomsSubtitleClickListener(WhatToSelectViewModel whatToSelectViewModel) {
        this.$viewModel = whatToSelectViewModel;
    }

    @Override
    public final void onClick(View view) {
        this.$viewModel.onRoomsClick();
    }
}

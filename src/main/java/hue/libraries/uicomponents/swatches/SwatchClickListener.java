/*
 * Passes one swatch's stored index to the container's listener, which is read at click time, so a
 * later setListener still takes effect.
 */
package hue.libraries.uicomponents.swatches;

import android.view.View;

final class SwatchClickListener implements View.OnClickListener {
    final int val$index;
    final SwatchesContainer val$container;

    @Override
    public final void onClick(View view) {
        val$container.getListener().invoke(Integer.valueOf(val$index));
    }

    SwatchClickListener(int i, SwatchesContainer swatchesContainer) {
        this.val$index = i;
        this.val$container = swatchesContainer;
    }
}

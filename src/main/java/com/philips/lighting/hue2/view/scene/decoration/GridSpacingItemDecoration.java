/*
 * Gives each cell of a grid insets so that every gap between cells, and the grid's outer edges,
 * measure one spacing.
 */
package com.philips.lighting.hue2.view.scene.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Even gaps between the cells of a grid and around it. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int columns = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = position % columns;
        // Spacing 12 and 3 columns give left and right of 12/4, 8/8 and 4/12, so neighbours add up
        // to 12. Only the first row gets a top inset.
        outRect.left = spacing - column * spacing / columns;
        outRect.right = (column + 1) * spacing / columns;
        outRect.top = position < columns ? spacing : 0;
        outRect.bottom = spacing;
    }
}

/*
 * Adds the list_item_spacing dimension, in pixels, above every row except position 0. Rows are
 * spaced apart without a gap at the top.
 */
package com.philips.lighting.hue2.common.list.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.R;

/**
 * Leaves the list's spacing between its rows.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.list_item_spacing);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        // NO_POSITION (-1), as for a view being removed, is not 0, so such a view also gets the
        // spacing. Only the top offset is set.
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? 0 : spacing;
    }
}

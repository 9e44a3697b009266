package com.philips.lighting.hue2.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives each item of a list the same bottom margin (negative to overlap the next one).
 */
public class BottomMarginItemDecoration extends RecyclerView.ItemDecoration {
    private final int margin;

    public BottomMarginItemDecoration(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = margin;
    }
}

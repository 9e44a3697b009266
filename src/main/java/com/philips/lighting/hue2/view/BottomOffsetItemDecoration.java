package com.philips.lighting.hue2.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Adds the offset (negative to overlap) below every row of a list. */
public class BottomOffsetItemDecoration extends RecyclerView.ItemDecoration {
    private final int bottomOffset;

    public BottomOffsetItemDecoration(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomOffset;
    }
}

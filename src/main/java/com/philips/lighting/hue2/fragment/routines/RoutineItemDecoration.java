/*
 * Sets the spacing between routine rows from one dimension resource.
 */
package com.philips.lighting.hue2.fragment.routines;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.R;

/**
 * Keeps routine rows apart: a gap above each row, and below the last one.
 */
public class RoutineItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        int gap = view.getResources().getDimensionPixelSize(R.dimen.routine_item_spacing);
        int position = parent.getChildAdapterPosition(view);
        outRect.top = gap;
        // With 5 items, only position 4 gets a bottom gap. Each other row's bottom is covered by
        // the next row's top gap.
        outRect.bottom = position == state.getItemCount() - 1 ? gap : 0;
    }
}

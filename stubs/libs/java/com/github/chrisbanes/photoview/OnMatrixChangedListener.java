package com.github.chrisbanes.photoview;

import android.graphics.RectF;

/**
 * Stand-in for the PhotoView library's listener of that name (not served by a registry); see
 * PhotoView.
 */
public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}

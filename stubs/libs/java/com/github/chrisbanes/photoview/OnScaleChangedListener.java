package com.github.chrisbanes.photoview;

/**
 * Stand-in for the PhotoView library's listener of that name (not served by a registry); see
 * PhotoView.
 */
public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}

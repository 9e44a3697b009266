package com.github.chrisbanes.photoview;

/**
 * Stand-in for the PhotoView library's listener of that name (not served by a registry); see
 * PhotoView.
 */
public interface OnViewDragListener {
    void onDrag(float dx, float dy);
}

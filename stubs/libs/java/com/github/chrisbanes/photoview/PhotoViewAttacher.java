/*
 * Makes the picture's matrix from its fit into the view followed by the user's zoom and pan.
 * Unlike the library, which keeps the scale within its minimum and maximum and keeps the picture
 * against the view's edges, this stub limits neither, so the picture can shrink, grow or slide
 * away without end.
 */
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Stand-in for the PhotoView library's attacher (not served by a registry); see PhotoView. The
 * picture's matrix is the fit of the picture into the view followed by the user's zoom and pan
 * (the display matrix).
 */
public class PhotoViewAttacher {
    private final PhotoView view;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private boolean zoomable = true;
    private float lastX;
    private float lastY;
    private OnMatrixChangedListener matrixListener;
    private OnScaleChangedListener scaleListener;
    private OnViewDragListener dragListener;

    PhotoViewAttacher(PhotoView view) {
        this.view = view;
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                if (scaleListener != null) {
                    scaleListener.onScaleChange(factor, detector.getFocusX(), detector.getFocusY());
                }
                apply();
                return true;
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    /** Shows the picture zoomed and panned by the matrix. */
    public boolean setDisplayMatrix(Matrix matrix) {
        // Unlike the library, which returns false when the view has no drawable, this takes the
        // matrix and returns true every time.
        suppMatrix.set(matrix);
        apply();
        return true;
    }

    void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixListener = listener;
    }

    void setOnScaleChangeListener(OnScaleChangedListener listener) {
        scaleListener = listener;
    }

    void setOnViewDragListener(OnViewDragListener listener) {
        dragListener = listener;
    }

    /** The picture or the view's size changed: the picture fits the view again, unzoomed. */
    void update() {
        Drawable drawable = view.getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && view.getWidth() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, view.getWidth(), view.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    boolean onTouch(MotionEvent event) {
        if (!zoomable) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            float dx = event.getX() - lastX;
            float dy = event.getY() - lastY;
            lastX = event.getX();
            lastY = event.getY();
            suppMatrix.postTranslate(dx, dy);
            if (dragListener != null) {
                dragListener.onDrag(dx, dy);
            }
            apply();
        }
        return true;
    }

    private void apply() {
        Matrix drawMatrix = new Matrix(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        view.setImageMatrix(drawMatrix);
        Drawable drawable = view.getDrawable();
        if (matrixListener != null && drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            matrixListener.onMatrixChanged(rect);
        }
    }
}

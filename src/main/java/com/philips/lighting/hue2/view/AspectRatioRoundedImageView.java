/*
 * Image view whose height is its measured width times an aspect ratio and whose drawing is clipped
 * to a rounded rectangle of that size. Both values come from styled attributes, defaulting to 1
 * (square) and 0 (no rounding). onMeasure builds the clip path and onDraw uses it, so drawing
 * relies on a measure pass having run first.
 */
package com.philips.lighting.hue2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.philips.lighting.hue2.R;

public final class AspectRatioRoundedImageView extends AppCompatImageView {
    private RectF rect;
    private Path clipPath;
    private float aspectRatio = 1;
    private float cornerRadius = 0;

    public AspectRatioRoundedImageView(final @NonNull Context context, final @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioRoundedImageView, 0, 0);

            // Index 0 is the ratio, read as height divided by width. Index 1 is the corner radius,
            // resolved to pixels by getDimension.
            this.aspectRatio = typedArray.getFloat(0, this.aspectRatio);
            this.cornerRadius = typedArray.getDimension(1, this.cornerRadius);

            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(final @NonNull Canvas canvas) {
        canvas.clipPath(this.clipPath);

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: width 300 and ratio 0.5 give 150. The int cast below truncates, so 150.9
        // becomes 150.
        final float aspectHeight = getMeasuredWidth() * this.aspectRatio;

        this.rect = new RectF(0, 0, getMeasuredWidth(), aspectHeight);
        this.clipPath = new Path();
        // Rebuilt on every measure pass, so the clip follows width changes. Its height keeps the
        // fraction that the measured height drops.
        this.clipPath.addRoundRect(this.rect, this.cornerRadius, this.cornerRadius, Path.Direction.CW);

        setMeasuredDimension(getMeasuredWidth(), (int) aspectHeight);
    }
}

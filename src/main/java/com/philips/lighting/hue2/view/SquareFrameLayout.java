/*
 * Frame layout that hands the same measure spec to both axes, so width and height get one
 * identical constraint. Attribute index 0 chooses the spec. Value 1, the default, uses the width
 * spec, and any other value uses the height spec. Without attributes it uses the width spec.
 */
package com.philips.lighting.hue2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.philips.lighting.hue2.R;

/**
 * Support for square
 */
public class SquareFrameLayout extends FrameLayout {

    private final boolean square;

    public SquareFrameLayout(final Context context) {
        this(context, null);
    }

    public SquareFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SquareFrameLayout, 0, 0);
            // A missing attribute reads as 1, so square mode is the default.
            final int squareMode = attributes.getInt(0, 1);
            this.square = (1 == squareMode);
            attributes.recycle();
        } else {
            this.square = true;
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int finalWidthMeasureSpec = this.square ? widthMeasureSpec : heightMeasureSpec;

        // The chosen spec is passed for both axes, so the other dimension's spec is ignored.
        super.onMeasure(finalWidthMeasureSpec, finalWidthMeasureSpec);
    }
}

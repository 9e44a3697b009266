/*
 * Button with a gray round selector background and an optional icon from styled attribute index 0.
 * The icon is drawn centered over the button's own drawing at its intrinsic size. It follows the
 * button's drawable state, and the measured size grows so it fits. The single-argument constructor
 * skips initAttributes, so that path sets neither the background nor an icon.
 */
package com.philips.lighting.hue2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.philips.lighting.hue2.R;

@Deprecated
public class RoundButton extends androidx.appcompat.widget.AppCompatButton {
    private Drawable icon;

    public RoundButton(final Context context) {
        super(context);
    }

    public RoundButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundButton);
        setBackground(ContextCompat.getDrawable(context, R.drawable.round_button_selector_gray));
        // getResourceId returns 0 when the attribute is absent, and setIcon then leaves the icon
        // unset.
        setIcon(typedArray.getResourceId(0, 0));
        typedArray.recycle();
    }

    private void setCenterDrawable(final Drawable drawable) {
        final int[] state = getDrawableState();
        if (drawable != null) {
            // Copies the button's current state so the icon starts with the matching pressed or
            // enabled look.
            drawable.setState(state);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Registering this view as callback lets the drawable ask for a redraw when it changes
            // by itself.
            drawable.setCallback(this);
        }

        this.icon = drawable;

        invalidate();
        // Needed because onMeasure depends on the icon's intrinsic size.
        requestLayout();
    }

    private void setIcon(final int resourceId) {
        if (resourceId != 0) {
            setCenterDrawable(ContextCompat.getDrawable(getContext(), resourceId));
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (this.icon != null) {
            final int[] state = getDrawableState();
            this.icon.setState(state);
            // Bounds are reset on each state change, so an icon whose size varies by state keeps
            // the size of its current state.
            this.icon.setBounds(0, 0, this.icon.getIntrinsicWidth(), this.icon.getIntrinsicHeight());
        }

        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Draw the icon centered in the button
        if (this.icon != null) {
            final Rect bounds = this.icon.getBounds();
            canvas.save();
            // Moves the origin to the icon's top-left corner. Example: a 100×60 button with a
            // 24×24 icon translates by (50 − 12, 30 − 12) = (38, 18).
            canvas.translate((int) (getWidth() / 2) - bounds.right / 2, (int) (getHeight() / 2) - bounds.bottom / 2);
            this.icon.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (this.icon != null) {
            // Each side takes the larger of the button and the icon. Example: measured 40×40 with
            // a 48×32 icon gives 48×40.
            final int width = Math.max(getMeasuredWidth(), this.icon.getIntrinsicWidth());
            final int height = Math.max(getMeasuredHeight(), this.icon.getIntrinsicHeight());
            setMeasuredDimension(width, height);
        }
    }
}

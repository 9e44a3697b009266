/*
 * Text view whose layout height is set from its line count instead of wrapping its text. One or
 * two lines get the explain_button_height dimension, and each further line adds half of it. A
 * global layout listener made in adjustHeight does the resizing. It is re-registered on attach and
 * removed on detach.
 */
package com.philips.lighting.hue2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import com.philips.lighting.hue2.R;

/**
 * Explanation text view with fixed button height, also when only one line
 */
public class ButtonExplanationTextView extends AppCompatTextView {

    private int lineHeight;
    private int halfLineHeight;
    private Context context;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public ButtonExplanationTextView(Context context) {
        super(context);
        this.context = context;
        adjustHeight();
    }

    /**
     * Each call replaces the previous layout listener with a new one.
     */
    public void adjustHeight() {
        lineHeight = (int) context.getResources().getDimension(R.dimen.explain_button_height);
        // Integer division, so an odd height loses a pixel: 45 gives 22.
        halfLineHeight = lineHeight / 2;
        // With ellipsizing off, getLineCount reflects the full wrapped text rather than a
        // shortened one.
        setEllipsize(null);

        if (layoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height;
                int lines = getLineCount();

                height = lineHeight;
                // Example: lineHeight 48 and 4 lines give 48 + 2 × 24 = 96. One or two lines both
                // stay at 48.
                if (lines > 2) {
                    height += ((lines - 2) * halfLineHeight);
                }
                ViewGroup.LayoutParams lp = getLayoutParams();
                // Only writes when the height differs. setLayoutParams triggers another layout
                // pass, which fires this listener again, so writing every time would never settle.
                if (lp != null && lp.height != height) {
                    lp.height = height;
                    setLayoutParams(lp);
                }
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps a listener already registered by adjustHeight from being
        // added twice.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super detaches, while this view's tree observer is still the one it was
        // added to.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    public ButtonExplanationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        adjustHeight();
    }

    public ButtonExplanationTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        adjustHeight();
    }
}

package com.philips.lighting.hue2.view.newcolorpicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A button of the colour picker that shrinks a little while it is pressed; a click goes to its
 * button listener.
 */
public abstract class TouchShrinkableView extends FrameLayout {
    private static final float PRESSED_SCALE = 0.9f;

    public TouchShrinkableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchShrinkableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnButtonListener(ButtonListeners.OnButtonListener listener) {
        setOnClickListener(listener == null ? null : listener::onButtonClicked);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        float scale = pressed ? PRESSED_SCALE : 1f;
        animate().scaleX(scale).scaleY(scale).start();
    }
}

package com.philips.lighting.hue2.core.touch;

import android.view.MotionEvent;
import android.view.View;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;

/**
 * Put on a control whose touch changes the bridge: the touch is not consumed, so the control
 * handles it itself.
 */
public final class BridgeEventTouchListener implements View.OnTouchListener {
    public BridgeEventTouchListener(BridgeStateUpdatedEvent[] events) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}

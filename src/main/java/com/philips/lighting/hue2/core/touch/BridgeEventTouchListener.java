package com.philips.lighting.hue2.core.touch;

import android.view.MotionEvent;
import android.view.View;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue2.common.bridge.BridgeStateFilter;

/**
 * Put on a control whose touch changes the bridge: while the finger is down the bridge's updates
 * of the given kinds are held back (BridgeStateFilter). The touch is not consumed, so the control
 * handles it itself.
 */
public final class BridgeEventTouchListener implements View.OnTouchListener {
    private final BridgeStateUpdatedEvent[] events;

    public BridgeEventTouchListener(BridgeStateUpdatedEvent[] events) {
        this.events = events;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                BridgeStateFilter.getInstance().hold(events);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                BridgeStateFilter.getInstance().release(events);
                break;
            default:
                break;
        }
        return false;
    }
}

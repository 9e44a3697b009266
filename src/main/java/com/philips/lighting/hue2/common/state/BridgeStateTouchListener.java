package com.philips.lighting.hue2.common.state;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue2.common.bridge.BridgeStateFilter;

/**
 * Put on a list whose rows change the bridge: while a finger is on the list, until a row claims the
 * gesture, the bridge's updates of the given kind are held back (BridgeStateFilter). The touch goes
 * on to the rows.
 */
public class BridgeStateTouchListener implements RecyclerView.OnItemTouchListener {
    private final BridgeStateUpdatedEvent[] events;
    private boolean holding;

    public BridgeStateTouchListener(BridgeStateUpdatedEvent event) {
        this.events = new BridgeStateUpdatedEvent[] {event};
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView list, @NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!holding) {
                    holding = true;
                    BridgeStateFilter.getInstance().hold(events);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (holding) {
                    holding = false;
                    BridgeStateFilter.getInstance().release(events);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView list, @NonNull MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept && holding) {
            holding = false;
            BridgeStateFilter.getInstance().release(events);
        }
    }
}

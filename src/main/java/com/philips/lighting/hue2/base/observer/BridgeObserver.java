/*
 * Filters connection states before the handler sees them. Null states, and states that arrive
 * while the screen has no view, are dropped rather than queued. The handler therefore runs only
 * when it has views to touch.
 */
package com.philips.lighting.hue2.base.observer;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

/**
 * Hands the bridge's connection states to a screen while the screen has its views.
 */
public class BridgeObserver implements Observer<ConnectionState2> {
    private final Fragment screen;
    private final Consumer<ConnectionState2> handler;

    public BridgeObserver(Fragment screen, Consumer<ConnectionState2> handler) {
        this.screen = screen;
        this.handler = handler;
    }

    @Override
    public void onChanged(ConnectionState2 state) {
        // A Fragment's getView is null before its view is created and after it is destroyed.
        if (state != null && screen.getView() != null) {
            handler.accept(state);
        }
    }
}

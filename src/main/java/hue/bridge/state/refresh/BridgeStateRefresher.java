/*
 * Asks the bridge to read the given kind of cached state again on a background runner, and logs a
 * warning when the read returns errors.
 */
package hue.bridge.state.refresh;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;

import java.util.List;

import platform.hue.core.tasks.BackgroundRunner;
import timber.log.Timber;

/**
 * Reads a bridge's state again, off the main thread.
 */
public final class BridgeStateRefresher {
    private final BackgroundRunner runner = new BackgroundRunner();

    public void refresh(final Bridge bridge, final BridgeStateCacheType type) {
        // With no bridge there is nothing to read, so nothing is queued.
        if (bridge == null) {
            return;
        }
        runner.run(() -> {
            List<HueError> errors = bridge.refresh(type);
            if (!errors.isEmpty()) {
                Timber.w("Bridge state not read: %s", errors);
            }
        });
    }
}

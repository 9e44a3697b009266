/*
 * Keeps a LocalBridgeConnection's bridge state fresh: a timer thread periodically queues a refresh
 * onto the connection's worker, and any refresh errors go to connection.fail, which stops the
 * heartbeat.
 */
package com.philips.lighting.hue.sdk.wrapper.connection;

import com.philips.lighting.hue.sdk.wrapper.domain.HueError;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the bridge state fresh: each heartbeat reads resource lists again on the connection's
 * worker and tells the bridge's state callbacks what was refreshed.
 */
public class HeartbeatManager {
    private final LocalBridgeConnection connection;
    /**
     * Daemon thread, so a running heartbeat does not keep the process alive; it only queues work.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "bridge-heartbeat");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> heartbeat;

    HeartbeatManager(LocalBridgeConnection connection) {
        this.connection = connection;
    }

    public void performOneHeartbeat(final BridgeStateCacheType cacheType) {
        connection.execute(() -> {
            List<HueError> errors = connection.getBridge().refresh(cacheType);
            if (!errors.isEmpty()) {
                connection.fail(errors);
            }
        });
    }

    /**
     * Replaces any running heartbeat; the first beat comes after one interval, and since each beat
     * only queues work, the fixed delay spaces the queueing, not the refreshes.
     */
    public synchronized void startHeartbeat(BridgeStateCacheType cacheType, long intervalMs) {
        stopHeartbeat();
        heartbeat = timer.scheduleWithFixedDelay(() -> performOneHeartbeat(cacheType), intervalMs,
                intervalMs, TimeUnit.MILLISECONDS);
    }

    public synchronized void stopHeartbeat() {
        if (heartbeat != null) {
            heartbeat.cancel(false);
            heartbeat = null;
        }
    }
}

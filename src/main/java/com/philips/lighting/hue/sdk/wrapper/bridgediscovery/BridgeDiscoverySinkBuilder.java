package com.philips.lighting.hue.sdk.wrapper.bridgediscovery;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import g.s;
import g.z.c.b_2;
import g.z.c.c_2;
import g.z.d.k_2;

import java.util.Collection;

/**
 * DSL Builder class to construct a [BridgeDiscoverySink].
 */
public final class BridgeDiscoverySinkBuilder {

    /**
     * Each handler stays null until set. A callback whose handler is null returns without doing
     * anything.
     */
    private b_2<? super Bridge, s> onBridgeInitializedHandler;

    private c_2<? super Collection<String>, ? super Collection<String>, s> onBridgesDiscoveredHandler;

    private b_2<? super BridgeDiscoveryStatus, s> onDiscoveryDoneHandler;

    /**
     * Static setters write the field directly and skip the k_2.b call made by the public setters.
     */
    public static final void access$setOnBridgeInitializedHandler$p(BridgeDiscoverySinkBuilder builder,
                                                                    b_2 handler) {
        builder.onBridgeInitializedHandler = handler;
    }

    public static final void access$setOnBridgesDiscoveredHandler$p(BridgeDiscoverySinkBuilder builder,
                                                                    c_2 handler) {
        builder.onBridgesDiscoveredHandler = handler;
    }

    public static final void access$setOnDiscoveryDoneHandler$p(BridgeDiscoverySinkBuilder builder,
                                                                b_2 handler) {
        builder.onDiscoveryDoneHandler = handler;
    }

    /**
     * Builds the BridgeDiscoverySink instance.
     *
     * @return the BridgeDiscoverySink instance
     */
    public final BridgeDiscoverySink build() {
        // The anonymous sink reads the builder's fields on every callback, not when build() runs.
        // A handler set after build() therefore still reaches sinks already built. All sinks from
        // one builder share its handlers.
        return new BridgeDiscoverySink() {
            @Override
            public void onBridgeInitialized(Bridge bridge) {
                k_2.b(bridge, "bridge");
                // The field is read once into a local, so the null check and the invoke use the
                // same handler.
                b_2 handler = onBridgeInitializedHandler;
                if (handler != null) {
                    // The handler's result is cast and then discarded.
                    s result = (s) handler.invoke(bridge);
                }
            }

            @Override
            public void onBridgesDiscovered(Collection<String> foundBridges,
                                            Collection<String> ignoredBridges) {
                k_2.b(foundBridges, "foundBridges");
                k_2.b(ignoredBridges, "ignoredBridges");
                c_2 handler = onBridgesDiscoveredHandler;
                if (handler != null) {
                    s result = (s) handler.invoke(foundBridges, ignoredBridges);
                }
            }

            @Override
            public void onDone(BridgeDiscoveryStatus status) {
                k_2.b(status, "status");
                b_2 handler = onDiscoveryDoneHandler;
                if (handler != null) {
                    s result = (s) handler.invoke(status);
                }
            }
        };
    }

    /**
     * Sets up a handler for the [BridgeDiscoverySink.onBridgeInitialized] callback method.
     */
    public final BridgeDiscoverySinkBuilder onBridgeInitialized(b_2<? super Bridge, s> handler) {
        // A later call replaces any earlier handler; the method returns this for chaining.
        k_2.b(handler, "handler");
        onBridgeInitializedHandler = handler;
        return this;
    }

    /**
     * Sets up a handler for the [BridgeDiscoverySink.onBridgesDiscovered] callback method.
     */
    public final BridgeDiscoverySinkBuilder onBridgesDiscovered(
            c_2<? super Collection<String>, ? super Collection<String>, s> handler) {
        k_2.b(handler, "handler");
        onBridgesDiscoveredHandler = handler;
        return this;
    }

    /**
     * Sets up a handler for the [BridgeDiscoverySink.onDone] callback method.
     */
    public final BridgeDiscoverySinkBuilder onDone(b_2<? super BridgeDiscoveryStatus, s> handler) {
        k_2.b(handler, "handler");
        onDiscoveryDoneHandler = handler;
        return this;
    }
}

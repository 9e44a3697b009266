/*
 * Collects optional Kotlin function handlers for the three BridgeDiscoverySink callbacks and
 * builds a sink that dispatches to them. Each setter stores one handler and returns the builder so
 * calls chain, and build returns an anonymous sink that keeps a reference to this builder. The
 * sink reads the handler fields at each callback instead of copying them at build time, so a
 * handler set or replaced after build still takes effect. A callback whose handler is null does
 * nothing beyond its argument checks.
 */
package com.philips.lighting.hue.sdk.wrapper.bridgediscovery;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

/**
 * DSL Builder class to construct a [BridgeDiscoverySink].
 */
public final class BridgeDiscoverySinkBuilder {

    /**
     * Each handler field stays null until set, and while null its sink callback is a no-op.
     */
    private Function1<? super Bridge, Unit> onBridgeInitializedHandler;

    private Function2<? super Collection<String>, ? super Collection<String>, Unit> onBridgesDiscoveredHandler;

    private Function1<? super BridgeDiscoveryStatus, Unit> onDiscoveryDoneHandler;

    /**
     * Static setters write the field directly and skip the null check made by the public setters.
     */
    public static final void access$setOnBridgeInitializedHandler$p(BridgeDiscoverySinkBuilder builder,
                                                                    Function1 handler) {
        // Accepts null, which turns the matching sink callback back into a no-op.
        builder.onBridgeInitializedHandler = handler;
    }

    public static final void access$setOnBridgesDiscoveredHandler$p(BridgeDiscoverySinkBuilder builder,
                                                                    Function2 handler) {
        builder.onBridgesDiscoveredHandler = handler;
    }

    public static final void access$setOnDiscoveryDoneHandler$p(BridgeDiscoverySinkBuilder builder,
                                                                Function1 handler) {
        builder.onDiscoveryDoneHandler = handler;
    }

    /**
     * Builds the BridgeDiscoverySink instance.
     *
     * @return the BridgeDiscoverySink instance
     */
    public final BridgeDiscoverySink build() {
        // Several sinks built from one builder share its handlers, since each reads the same
        // fields.
        return new BridgeDiscoverySink() {
            @Override
            public void onBridgeInitialized(Bridge bridge) {
                // Throws on a null bridge before any handler is looked up.
                Intrinsics.checkParameterIsNotNull(bridge, "bridge");
                // Read into a local so the null check and the call use the same handler even if
                // the field is reassigned in between.
                Function1 handler = onBridgeInitializedHandler;
                if (handler != null) {
                    Unit result = (Unit) handler.invoke(bridge);
                }
            }

            @Override
            public void onBridgesDiscovered(Collection<String> foundBridges,
                                            Collection<String> ignoredBridges) {
                // Both collections must be non-null; empty ones pass and still reach the handler.
                Intrinsics.checkParameterIsNotNull(foundBridges, "foundBridges");
                Intrinsics.checkParameterIsNotNull(ignoredBridges, "ignoredBridges");
                Function2 handler = onBridgesDiscoveredHandler;
                if (handler != null) {
                    Unit result = (Unit) handler.invoke(foundBridges, ignoredBridges);
                }
            }

            @Override
            public void onDone(BridgeDiscoveryStatus status) {
                // A null status throws before the handler is read.
                Intrinsics.checkParameterIsNotNull(status, "status");
                Function1 handler = onDiscoveryDoneHandler;
                if (handler != null) {
                    Unit result = (Unit) handler.invoke(status);
                }
            }
        };
    }

    /**
     * Sets up a handler for the [BridgeDiscoverySink.onBridgeInitialized] callback method.
     */
    public final BridgeDiscoverySinkBuilder onBridgeInitialized(Function1<? super Bridge, Unit> handler) {
        // A null handler throws here and leaves the previously stored handler in place.
        Intrinsics.checkParameterIsNotNull(handler, "handler");
        onBridgeInitializedHandler = handler;
        return this;
    }

    /**
     * Sets up a handler for the [BridgeDiscoverySink.onBridgesDiscovered] callback method.
     */
    public final BridgeDiscoverySinkBuilder onBridgesDiscovered(
            Function2<? super Collection<String>, ? super Collection<String>, Unit> handler) {
        // As above, the check runs before the field is replaced.
        Intrinsics.checkParameterIsNotNull(handler, "handler");
        onBridgesDiscoveredHandler = handler;
        return this;
    }

    /**
     * Sets up a handler for the [BridgeDiscoverySink.onDone] callback method.
     */
    public final BridgeDiscoverySinkBuilder onDone(Function1<? super BridgeDiscoveryStatus, Unit> handler) {
        // As above, the check runs before the field is replaced.
        Intrinsics.checkParameterIsNotNull(handler, "handler");
        onDiscoveryDoneHandler = handler;
        return this;
    }
}

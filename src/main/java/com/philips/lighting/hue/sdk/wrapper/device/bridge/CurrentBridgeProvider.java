/*
 * Holds the app's current BridgeWrapper in a process-wide BehaviorSubject. setBridgeWrapper pushes
 * a wrapper into the subject. Subscribers to getBridges get the latest wrapper at once and every
 * later one. The getters read the subject's last value: the non-nullable ones throw
 * NullPointerException before any wrapper is set, and the nullable ones return null. reset swaps
 * in a fresh, empty subject.
 */
package com.philips.lighting.hue.sdk.wrapper.device.bridge;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import io.reactivex.subjects.BehaviorSubject;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class CurrentBridgeProvider implements ICurrentBridgeProvider {
    public static final CurrentBridgeProvider INSTANCE = new CurrentBridgeProvider();
    private static BehaviorSubject<BridgeWrapper> bridges;

    private CurrentBridgeProvider() {
    }

    static {
        BehaviorSubject<BridgeWrapper> subject = BehaviorSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "BehaviorSubject.create()");
        bridges = subject;
    }

    public final BehaviorSubject<BridgeWrapper> getBridges() {
        return bridges;
    }

    /**
     * Throws NullPointerException when no wrapper has been set yet, or when the current wrapper's
     * bridge is null.
     */
    public final Bridge getBridge() {
        BridgeWrapper it = bridges.getValue();
        Bridge bridge = it != null ? it.getBridge() : null;
        if (bridge != null) {
            return bridge;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public BridgeWrapper getBridgeWrapper() {
        BridgeWrapper value = bridges.getValue();
        if (value != null) {
            return value;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    public final Bridge getNullableBridge() {
        BridgeWrapper it = bridges.getValue();
        if (it != null) {
            return it.getBridge();
        }
        return null;
    }

    public final BridgeWrapper getNullableBridgeWrapper() {
        return bridges.getValue();
    }

    public final boolean hasBridgeWrapper() {
        return bridges.hasValue();
    }

    /**
     * A null wrapper is rejected here, before it is logged or emitted.
     */
    public final void setBridgeWrapper(BridgeWrapper wrapper) {
        Intrinsics.checkParameterIsNotNull(wrapper, "wrapper");
        Timber.d("setCurrentBridge: %s", wrapper.getIdentifier());
        bridges.onNext(wrapper);
    }

    /**
     * Subscriptions taken from getBridges before this call stay on the old subject and see no
     * further wrappers. Afterwards hasBridgeWrapper returns false until setBridgeWrapper is called
     * again.
     */
    public final void reset$sdk_wrapper_release() {
        BehaviorSubject<BridgeWrapper> subject = BehaviorSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "BehaviorSubject.create()");
        bridges = subject;
    }
}

package com.philips.lighting.hue2.fragment;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Hands each bridge connection state a screen receives to its executePendingAction. */
final class ConnectionListener implements Function2<BaseFragment, ConnectionState2, Unit> {
    @Override
    public Unit invoke(BaseFragment fragment, ConnectionState2 state) {
        fragment.executePendingAction(state);
        return Unit.INSTANCE;
    }
}

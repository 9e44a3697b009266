/*
 * A singleton two-argument Kotlin function that takes a source object and a ConnectionState2 and
 * does nothing beyond rejecting nulls. invoke casts the second argument and always returns Unit.
 */
package com.philips.lighting.hue2.affectedresources;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoopStateListener extends Lambda implements Function2 {

    public static final NoopStateListener INSTANCE = new NoopStateListener();

    @Override
    public Object invoke(Object source, Object state) {
        accept(source, (ConnectionState2) state);
        return Unit.INSTANCE;
    }

    public final void accept(Object source, ConnectionState2 state) {
        Intrinsics.checkParameterIsNotNull(source, "<anonymous parameter 0>");
        Intrinsics.checkParameterIsNotNull(state, "<anonymous parameter 1>");
    }

    NoopStateListener() {
        // The arity of 2 passed to Lambda matches the two parameters of invoke.
        super(2);
    }
}

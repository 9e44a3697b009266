/*
 * Serves as a connection-state callback that does nothing. handle only runs the two non-null
 * checks, so a null argument still throws, and invoke then returns Unit. The activity returns the
 * shared INSTANCE as its request callback.
 */
package hue.feature.select;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOp extends Lambda<Unit> implements Function2<Object, ConnectionState2, Unit> {
    public static final NoOp INSTANCE = new NoOp();

    NoOp() {
        // The arity of 2 matches the two parameters that invoke takes.
        super(2);
    }

    @Override
    public Unit invoke(Object obj, ConnectionState2 connectionState2) {
        handle(obj, connectionState2);
        return Unit.INSTANCE;
    }

    public final void handle(Object obj, ConnectionState2 connectionState2) {
        Intrinsics.checkParameterIsNotNull(obj, "<anonymous parameter 0>");
        Intrinsics.checkParameterIsNotNull(connectionState2, "<anonymous parameter 1>");
    }
}

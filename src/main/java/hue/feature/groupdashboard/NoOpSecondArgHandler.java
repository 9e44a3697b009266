/*
 * A two-argument function that ignores a value and a connection state and returns Unit; the
 * dashboard uses it as its request callback.
 */
package hue.feature.groupdashboard;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class NoOpSecondArgHandler extends Lambda implements Function2 {
    public static final NoOpSecondArgHandler INSTANCE = new NoOpSecondArgHandler();

    NoOpSecondArgHandler() {
        super(2);
    }

    public final void handle(Object obj, ConnectionState2 connectionState) {
        // Both arguments are ignored.
    }

    @Override
    public Object invoke(Object obj, Object connectionState) {
        // The second argument is cast to ConnectionState2 before it is ignored.
        handle(obj, (ConnectionState2) connectionState);
        return Unit.INSTANCE;
    }
}

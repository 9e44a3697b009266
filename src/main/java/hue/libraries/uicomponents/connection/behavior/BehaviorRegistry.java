/*
 * Keeps callbacks that each take a view and a connection state, and on dispatch runs every one
 * with the same target and state, in the order they were added.
 */
package hue.libraries.uicomponents.connection.behavior;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The behaviors a connection-aware view runs on each connection state, in the order added.
 */
public final class BehaviorRegistry<V> {
    /**
     * Duplicates are kept, so a behavior added twice runs twice per dispatch.
     */
    private final List<Function2<? super V, ? super ConnectionState2, Unit>> behaviors = new ArrayList<>();

    public void add(Function2<? super V, ? super ConnectionState2, Unit> behavior) {
        behaviors.add(behavior);
    }

    public void dispatch(V target, ConnectionState2 state) {
        for (Function2<? super V, ? super ConnectionState2, Unit> behavior : behaviors) {
            behavior.invoke(target, state);
        }
    }
}

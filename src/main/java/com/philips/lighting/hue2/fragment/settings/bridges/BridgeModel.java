package com.philips.lighting.hue2.fragment.settings.bridges;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

/**
 * A bridge of the bridge list: its id and name, and whether the app still works with it (a
 * first-generation bridge is not supported).
 */
public abstract class BridgeModel {
    private final String id;
    private final String name;
    private final boolean supported;

    BridgeModel(String id, String name, boolean supported) {
        this.id = id;
        this.name = name;
        this.supported = supported;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSupported() {
        return supported;
    }

    /** A bridge of the app's homes, with the state of the app's connection to it. */
    public static final class WithState extends BridgeModel {
        private final ConnectionState2 connectionState;
        private final boolean current;

        WithState(String id, String name, boolean supported, ConnectionState2 connectionState, boolean current) {
            super(id, name, supported);
            this.connectionState = connectionState;
            this.current = current;
        }

        public ConnectionState2 getConnectionState() {
            return connectionState;
        }

        /** Whether it is the bridge the app uses now. */
        public boolean isCurrent() {
            return current;
        }
    }
}

package com.philips.lighting.hue2.data.connection;

import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

/** The app's current connection state to its bridge, as the application keeps it. */
public class ConnectionProvider {

    public ConnectionState2 getConnectionState() {
        return HuePlayApplication.getInstance().getBridgeComponent().getConnectionState();
    }
}

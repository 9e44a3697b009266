package com.philips.lighting.hue.sdk.wrapper.connection;

/**
 * Where a local connection reaches the bridge: its IP address, port and scheme, and the user
 * name the bridge granted (null until one is granted).
 */
public class LocalBridgeConnectionOptions {
    private final String connectionIp;
    private final int port;
    private final BridgeConnectionProtocol protocol;
    private volatile String userName;

    /**
     * The port is the setting "hue.bridge.port" when set (a bridge on a port of its own), else
     * the scheme's port.
     */
    public LocalBridgeConnectionOptions(String connectionIp, String userName) {
        this.connectionIp = connectionIp;
        this.userName = userName;
        this.protocol = BridgeConnectionProtocol.HTTP;
        this.port = Integer.getInteger("hue.bridge.port", 80);
    }

    public String getConnectionIp() {
        return connectionIp;
    }

    public int getPort() {
        return port;
    }

    public BridgeConnectionProtocol getProtocol() {
        return protocol;
    }

    public String getUserName() {
        return userName;
    }

    void setUserName(String userName) {
        this.userName = userName;
    }

    String getBaseUrl() {
        return protocol + "://" + connectionIp + ":" + port + "/api";
    }
}

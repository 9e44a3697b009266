package com.philips.lighting.hue.sdk.wrapper;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * Network settings the SDK layer's requests follow: the HTTP proxy of the current network, read
 * again from the system settings whenever the network changes.
 */
public class SDKUtility {
    private static volatile Proxy proxy = Proxy.NO_PROXY;

    public void refreshProxySettings() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (host == null || host.isEmpty()) {
            proxy = Proxy.NO_PROXY;
        } else {
            proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host,
                    port == null || port.isEmpty() ? 80 : Integer.parseInt(port)));
        }
    }

    /**
     * The proxy for a request to the host: none for the bridge on this machine's loopback.
     */
    public static Proxy getProxyFor(String host) {
        return "127.0.0.1".equals(host) || "localhost".equals(host) ? Proxy.NO_PROXY : proxy;
    }
}

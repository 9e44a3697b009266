/*
 * Part of the replacement of the native SDK library (stubs/native): a Robolectric shadow of
 * BridgeDiscoveryServiceImpl. A find probes its addresses (BridgeProbe) on a thread of its own;
 * each bridge found whose user name this device keeps (KnownBridges) is connected through the SDK
 * layer's Bridge, the others are reported as ignored. The sink gets onBridgesDiscovered, then
 * onBridgeInitialized per connected bridge, then onDone: SUCCESS, BRIDGE_NOT_FOUND or CANCELED.
 */
package com.philips.lighting.hue.sdk.wrapper.bridgediscovery;

import com.philips.lighting.hue.sdk.wrapper.appcore.home.ConnectAttempt;
import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeDiscovery;
import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeProbe;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridges;
import com.philips.lighting.hue.sdk.wrapper.utilities.CancelableOperation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

@Implements(className = "com.philips.lighting.hue.sdk.wrapper.bridgediscovery.BridgeDiscoveryServiceImpl")
public class ShadowBridgeDiscoveryServiceImpl {
    private volatile String bridgeIpAddress;

    void setBridgeIpAddress(String bridgeIpAddress) {
        this.bridgeIpAddress = bridgeIpAddress;
    }

    @Implementation
    protected void delete() {
    }

    @Implementation
    protected CancelableOperation connect(String ip, BridgeDiscoverySink sink) {
        return run(Collections.singletonList(ip), sink);
    }

    @Implementation
    protected CancelableOperation find(BridgeDiscoverySink sink) {
        return run(addresses(), sink);
    }

    /** Only the addresses inside the range (a.b.c.d/n, or one address). */
    @Implementation
    protected CancelableOperation find(String range, EnumSet<BridgeDiscovery.Option> options, BridgeDiscoverySink sink) {
        List<String> inRange = new ArrayList<String>();
        if (!options.isEmpty()) {
            for (String address : addresses()) {
                if (inRange(address, range)) {
                    inRange.add(address);
                }
            }
        }
        return run(inRange, sink);
    }

    @Implementation
    protected CancelableOperation find(Collection<String> seedIps, EnumSet<BridgeDiscovery.Option> options,
            BridgeDiscoverySink sink) {
        Set<String> addresses = new LinkedHashSet<String>(seedIps);
        if (!options.isEmpty()) {
            addresses.addAll(addresses());
        }
        return run(new ArrayList<String>(addresses), sink);
    }

    private List<String> addresses() {
        Set<String> addresses = new LinkedHashSet<String>();
        if (bridgeIpAddress != null && !bridgeIpAddress.isEmpty()) {
            addresses.add(bridgeIpAddress);
        }
        addresses.addAll(BridgeProbe.searchedAddresses());
        return new ArrayList<String>(addresses);
    }

    static boolean inRange(String address, String range) {
        String[] parts = range.split("/");
        int bits = parts.length > 1 ? Integer.parseInt(parts[1]) : 32;
        long mask = bits == 0 ? 0 : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
        return (toLong(address) & mask) == (toLong(parts[0]) & mask);
    }

    private static long toLong(String address) {
        long value = 0;
        for (String part : address.split("\\.")) {
            value = (value << 8) | Integer.parseInt(part);
        }
        return value;
    }

    private static CancelableOperation run(final List<String> addresses, final BridgeDiscoverySink sink) {
        final AtomicBoolean cancelled = new AtomicBoolean();
        Thread thread = new Thread(() -> {
            List<String> found = new ArrayList<String>();
            List<String> ignored = new ArrayList<String>();
            List<Bridge> initialized = new ArrayList<Bridge>();
            try {
                for (BridgeProbe.Found bridge : BridgeProbe.probeAll(addresses)) {
                    found.add(bridge.ip);
                    String userName = KnownBridges.retrieveWhitelistEntry(bridge.id);
                    Bridge candidate = new Bridge(bridge.ip, userName);
                    if (userName != null && !cancelled.get()
                            && ConnectAttempt.start(candidate, null).await(cancelled::get)) {
                        initialized.add(candidate);
                    } else {
                        ignored.add(bridge.ip);
                    }
                }
            } catch (InterruptedException e) {
                cancelled.set(true);
            }
            if (cancelled.get()) {
                sink.onDone(BridgeDiscoveryStatus.CANCELED);
                return;
            }
            sink.onBridgesDiscovered(found, ignored);
            for (Bridge bridge : initialized) {
                sink.onBridgeInitialized(bridge);
            }
            sink.onDone(found.isEmpty() ? BridgeDiscoveryStatus.BRIDGE_NOT_FOUND : BridgeDiscoveryStatus.SUCCESS);
        }, "bridge-discovery-service");
        thread.setDaemon(true);
        thread.start();
        return () -> cancelled.set(true);
    }
}

/*
 * Part of the replacement of the native SDK library (stubs/native): a Robolectric shadow of
 * BridgeDiscoveryImpl. A search runs on a thread of its own over the addresses BridgeProbe names
 * (every option searches them; no option, nothing) and calls back onFinished with a
 * BridgeDiscoveryResultImpl per bridge and SUCCESS; a second search while one runs is refused with
 * ERROR, a stopped search ends with what it found so far.
 */
package com.philips.lighting.hue.sdk.wrapper.discovery;

import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

@Implements(BridgeDiscoveryImpl.class)
public class ShadowBridgeDiscoveryImpl {
    private boolean searching;
    private boolean stopped;

    @Implementation
    protected void create() {
    }

    @Implementation
    protected void delete() {
        stop();
    }

    @Implementation
    protected void search(BridgeDiscovery.Callback callback) {
        search(EnumSet.allOf(BridgeDiscovery.Option.class), callback);
    }

    @Implementation
    protected void search(EnumSet<BridgeDiscovery.Option> options, final BridgeDiscovery.Callback callback) {
        synchronized (this) {
            if (searching) {
                callback.onFinished(Collections.<BridgeDiscoveryResult>emptyList(), ReturnCode.ERROR);
                return;
            }
            searching = true;
            stopped = false;
        }
        final List<String> addresses = options.isEmpty() ? Collections.<String>emptyList() : BridgeProbe.searchedAddresses();
        Thread thread = new Thread(() -> {
            List<BridgeDiscoveryResult> results = new ArrayList<BridgeDiscoveryResult>();
            for (String address : addresses) {
                synchronized (this) {
                    if (stopped) {
                        break;
                    }
                }
                BridgeProbe.Found found = BridgeProbe.probe(address);
                if (found != null) {
                    results.add(new BridgeDiscoveryResultImpl(found.ip, found.id, found.modelId, found.apiVersion));
                }
            }
            synchronized (this) {
                searching = false;
            }
            callback.onFinished(results, ReturnCode.SUCCESS);
        }, "bridge-discovery");
        thread.setDaemon(true);
        thread.start();
    }

    @Implementation
    protected synchronized boolean isSearching() {
        return searching;
    }

    @Implementation
    protected synchronized void stop() {
        stopped = true;
    }
}

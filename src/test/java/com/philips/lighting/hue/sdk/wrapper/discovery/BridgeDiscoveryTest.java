/*
 * Runs bridge discovery against the bridge BridgeStandIn serves at the loopback address set as
 * hue.bridge.address. BridgeDiscoveryImpl.search must return one result with the expected
 * identifier, address and model id. The discovery service must report an empty list and
 * BRIDGE_NOT_FOUND when nothing answers. Each callback puts its values into one queue, so each
 * test polls them back in the order they were added.
 */
package com.philips.lighting.hue.sdk.wrapper.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.philips.lighting.hue.sdk.wrapper.bridgediscovery.BridgeDiscoveryServiceFactory;
import com.philips.lighting.hue.sdk.wrapper.bridgediscovery.BridgeDiscoverySinkBuilder;
import com.philips.lighting.hue.sdk.wrapper.bridgediscovery.BridgeDiscoveryStatus;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import standin.bridge.BridgeStandIn;

@RunWith(RobolectricTestRunner.class)
public class BridgeDiscoveryTest {
    private final String loopback = InetAddress.getLoopbackAddress().getHostAddress();
    /**
     * Holds at most 10 events, and add throws once it is full.
     */
    private final BlockingQueue<Object> events = new ArrayBlockingQueue<Object>(10);
    private BridgeStandIn standIn;

    @Before
    public void startStandIn() throws Exception {
        System.clearProperty("hue.bridge.port");
        System.setProperty("hue.bridge.address", loopback);
        standIn = BridgeStandIn.start();
    }

    @After
    public void stopStandIn() {
        standIn.stop();
        System.clearProperty("hue.bridge.address");
    }

    @Test
    public void aSearchFindsTheBridgeAtTheSetAddress() throws Exception {
        // The return code is added before the results, so the first poll yields the code and the
        // second yields the list.
        new BridgeDiscoveryImpl().search((results, returnCode) -> {
            events.add(returnCode);
            events.add(results);
        });

        assertEquals(ReturnCode.SUCCESS, events.poll(10, TimeUnit.SECONDS));
        // One second is enough because the list is added in the same callback, right after the
        // code.
        List<?> results = (List<?>) events.poll(1, TimeUnit.SECONDS);
        assertEquals(1, results.size());
        BridgeDiscoveryResult result = (BridgeDiscoveryResult) results.get(0);
        assertEquals("001788fffe2a3b4c", result.getUniqueId());
        assertEquals(loopback, result.getIp());
        assertEquals("BSB002", result.getModelId());
    }

    @Test
    public void theServiceReportsNoBridgeWhereNoneAnswers() throws Exception {
        // Stopped first so that nothing answers at the address.
        standIn.stop();

        new BridgeDiscoveryServiceFactory().create("", loopback).find(new BridgeDiscoverySinkBuilder()
                .onBridgesDiscovered((Collection<String> found, Collection<String> ignored) -> {
                    events.add(found);
                    return Unit.INSTANCE;
                })
                .onDone(status -> {
                    events.add(status);
                    return Unit.INSTANCE;
                })
                .build());

        // The discovered list arrives first and the status from onDone after it, so the test polls
        // in that order.
        Object found = events.poll(10, TimeUnit.SECONDS);
        assertNotNull(found);
        assertTrue(((Collection<?>) found).isEmpty());
        assertEquals(BridgeDiscoveryStatus.BRIDGE_NOT_FOUND, events.poll(1, TimeUnit.SECONDS));
    }
}

/*
 * Checks Spotlight over an Entertainment on group "5" and on group "1" of the bridge BridgeStandIn
 * serves. Setup connects a Bridge on loopback with the user name "standin-paired-app" and blocks
 * for up to 10 seconds until it is CONNECTED. Each test registers an observer with the message
 * types it wants, reads the messages one at a time through next(), and then reads the bridge's
 * stream state by path.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.spotlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.entertainment.Entertainment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.bridge.BridgeStandIn;

@RunWith(RobolectricTestRunner.class)
public class SpotlightTest {
    private final BlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();
    private BridgeStandIn standIn;
    private Bridge bridge;

    @Before
    public void connectToTheStandIn() throws Exception {
        System.clearProperty("hue.bridge.port");
        standIn = BridgeStandIn.start();
        bridge = new Bridge(InetAddress.getLoopbackAddress().getHostAddress(), "standin-paired-app");
        // The latch opens on the first CONNECTED state. Connection errors are ignored, so a failed
        // connection shows up as the await timing out.
        final CountDownLatch connected = new CountDownLatch(1);
        bridge.getBridgeConnection(BridgeConnectionType.LOCAL).addConnectionCallback(new BridgeConnectionCallback() {
            @Override
            public void onConnectionStateChanged(BridgeConnection connection, ConnectionState state) {
                if (state == ConnectionState.CONNECTED) {
                    connected.countDown();
                }
            }

            @Override
            public void onConnectionError(BridgeConnection connection, List<HueError> errors) {
            }
        });
        bridge.getBridgeConnection(BridgeConnectionType.LOCAL).connect();
        assertTrue(connected.await(10, TimeUnit.SECONDS));
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    /**
     * Fails the test when no message arrives within 10 seconds.
     */
    private Message next() throws InterruptedException {
        Message message = messages.poll(10, TimeUnit.SECONDS);
        assertNotNull(message);
        return message;
    }

    @Test
    public void startingAndStoppingSwitchesTheAreasStream() throws Exception {
        Spotlight spotlight = new Spotlight(new Entertainment(bridge, "5"));
        // ORing the CONNECTION and STREAMING flags lets only those two types reach the queue.
        spotlight.registerObserver(messages::add, Message.Type.CONNECTION.flag | Message.Type.STREAMING.flag);
        spotlight.initialize();
        // initialize reports the connection before anything else.
        assertEquals(Message.Type.CONNECTION, next().getType());

        spotlight.start();
        assertEquals(Message.Type.STREAMING, next().getType());
        // start turns the bridge's groups/5/stream/active on, and stop turns it off again.
        assertTrue(standIn.get("groups/5/stream/active").asBoolean());

        spotlight.stop();
        assertEquals(Message.Type.STREAMING, next().getType());
        assertFalse(standIn.get("groups/5/stream/active").asBoolean());
    }

    @Test
    public void aRoomIsNoEntertainmentArea() throws Exception {
        Spotlight spotlight = new Spotlight(new Entertainment(bridge, "1"));
        // Only errors are watched here. Group 1 is not an entertainment area, so both initialize
        // and start are expected to report one.
        spotlight.registerObserver(messages::add, Message.Type.ERROR);
        spotlight.initialize();
        assertEquals(Message.Type.ERROR, next().getType());

        spotlight.start();

        assertEquals(Message.Type.ERROR, next().getType());
        // The failed start leaves no stream node under groups/1 at all.
        assertTrue(standIn.get("groups/1/stream").isMissingNode());
    }
}

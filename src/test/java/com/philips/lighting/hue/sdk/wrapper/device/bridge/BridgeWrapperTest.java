package com.philips.lighting.hue.sdk.wrapper.device.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState;
import com.philips.lighting.hue.sdk.wrapper.device.light.Light;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;
import com.philips.lighting.hue2.adk.common.room.EntertainmentGroup;
import com.philips.lighting.hue2.adk.common.room.HueGroup;
import com.philips.lighting.hue2.adk.common.room.RoomV2;
import com.philips.lighting.hue2.adk.common.room.Zone;
import com.philips.lighting.hue2.common.scene.SceneRecord;
import com.philips.lighting.hue2.data.cache.LightPointCacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import shared.core.bridge.heartbeat.HeartbeatListenersManager;
import standin.bridge.BridgeStandIn;

@RunWith(RobolectricTestRunner.class)
public class BridgeWrapperTest {
    private BridgeStandIn standIn;
    private Bridge bridge;
    private BridgeWrapper wrapper;

    @Before
    public void connectToTheStandIn() throws Exception {
        System.clearProperty("hue.bridge.port");
        standIn = BridgeStandIn.start();
        // Holds at most 10 states, and ArrayBlockingQueue.add throws once it is full.
        final BlockingQueue<ConnectionState> states = new ArrayBlockingQueue<ConnectionState>(10);
        bridge = new Bridge("127.0.0.1", "standin-paired-app");
        bridge.getBridgeConnection(BridgeConnectionType.LOCAL).addConnectionCallback(new BridgeConnectionCallback() {
            @Override
            public void onConnectionStateChanged(BridgeConnection connection, ConnectionState state) {
                states.add(state);
            }

            @Override
            public void onConnectionError(BridgeConnection connection, List<HueError> errors) {
            }
        });
        bridge.getBridgeConnection(BridgeConnectionType.LOCAL).connect();
        // Reads states until CONNECTED. Each state before that must not be DISCONNECTED, so a
        // dropped connection fails at once. A poll that times out returns null and loops again
        // after the same check.
        while (states.poll(10, TimeUnit.SECONDS) != ConnectionState.CONNECTED) {
            assertTrue(bridge.getBridgeConnection(BridgeConnectionType.LOCAL).getState() != ConnectionState.DISCONNECTED);
        }
        HeartbeatListenersManager heartbeatListenersManager = new HeartbeatListenersManager();
        // The manager has to be a state callback of the bridge, because heartbeat events reach its
        // listeners only through onBridgeStateUpdated.
        bridge.addBridgeStateUpdatedCallback(heartbeatListenersManager);
        // The lambda returns an empty identifier list for any bridge.
        wrapper = BridgeWrapper.Companion.newInstance(bridge, new LightPointCacheManager(),
                b -> Collections.<String>emptyList(), heartbeatListenersManager);
        // One sync before the tests, so they read the bridge's state without waiting for a
        // heartbeat.
        wrapper.syncCacheWithBridge();
        CurrentBridgeProvider.INSTANCE.setBridgeWrapper(wrapper);
    }

    @After
    public void disconnect() {
        // Clears the current wrapper so that no later test sees this one after the bridge
        // disconnects.
        CurrentBridgeProvider.INSTANCE.reset$sdk_wrapper_release();
        bridge.getBridgeConnection(BridgeConnectionType.LOCAL).disconnect();
        standIn.stop();
    }

    /** Changes the stand-in, then waits for the heartbeat that brings its lights and groups in. */
    private void changeOnTheBridge(String path, com.fasterxml.jackson.databind.JsonNode value) throws InterruptedException {
        final BlockingQueue<Object> updates = new ArrayBlockingQueue<Object>(10);
        // The value is written before the heartbeat, so the heartbeat reads it.
        standIn.set(path, value);
        // Subscribing before the heartbeat is triggered keeps its two events from being missed.
        Disposable subscription = wrapper.getLightUpdates().subscribe(updates::add);
        bridge.getBridgeConnection(BridgeConnectionType.LOCAL).getHeartbeatManager()
                .performOneHeartbeat(BridgeStateCacheType.LIGHTS_AND_GROUPS);
        // The heartbeat reads the light list, then the group list, and tells after each.
        assertNotNull("no light update in time", updates.poll(10, TimeUnit.SECONDS));
        assertNotNull("no group update in time", updates.poll(10, TimeUnit.SECONDS));
        // Disposing the only subscriber ends the shared stream, which removes its listener from
        // the manager.
        subscription.dispose();
        // Syncs again so the wrapper's groups and lights reflect the change that the heartbeat
        // brought in.
        wrapper.syncCacheWithBridge();
    }

    /**
     * Keeps the groups' order, so assertions on the names check the order too.
     */
    private static List<String> names(List<? extends HueGroup> groups) {
        List<String> names = new ArrayList<String>();
        for (HueGroup group : groups) {
            names.add(group.getName());
        }
        return names;
    }

    @Test
    public void theCurrentBridgeShowsItsRoomsZonesAndLights() {
        BridgeWrapper current = CurrentBridgeProvider.INSTANCE.getNullableBridgeWrapper();
        assertSame(wrapper, current);
        assertSame(bridge, CurrentBridgeProvider.INSTANCE.getBridge());
        assertEquals("001788fffe2a3b4c", current.getIdentifier());

        // Rooms come back in bridge order, and EXCLUDE_EMPTY drops none because all three hold
        // lights.
        assertEquals(List.of("Living room", "Kitchen", "Bedroom"), names(current.getRooms(EmptyRoomFilter.EXCLUDE_EMPTY)));
        List<Zone> zones = current.getZones(EmptyRoomFilter.EXCLUDE_EMPTY);
        assertEquals(List.of("Downstairs"), names(zones));
        // The zone Downstairs holds lights 1, 2 and 4.
        assertEquals(List.of("1", "2", "4"), zones.get(0).getLightIdentifiers());
        assertTrue(current.getGroup(5) instanceof EntertainmentGroup);
        // The home group lists all five lights.
        assertEquals(List.of("1", "2", "3", "4", "5"), current.getHomeGroup().getLightIdentifiers());
        assertEquals("Kitchen", current.getRoomForLight("4").getName());
        // Hallway is the one light that no room holds, which matches light 3 being missing from
        // the identifiers assigned to rooms below.
        Light hallway = current.getOrderedUnAssignedLights().get(0);
        assertEquals("Hallway", hallway.getName());
        assertEquals(1, current.getOrderedUnAssignedLights().size());
        assertEquals(List.of("1", "2", "4", "5"), BridgeGroupsAndLightsKt.getLightIdentifiersAssignedToRooms(bridge));
        // The helper returns the same wrapper instance that CurrentBridgeProvider holds for this
        // bridge.
        assertSame(wrapper, new BridgeHelperV2().convertToBridgeWrapper(bridge));
    }

    @Test
    public void aRoomsBrightnessIsTheAverageOfItsLightsThatAreOn() throws Exception {
        Zone downstairs = wrapper.getZones(EmptyRoomFilter.EXCLUDE_EMPTY).get(0);
        // With light 4 off the zone reads 200. Once light 4 is on, the expected value is (200 +
        // 100) / 2 = 150.
        assertEquals(200, downstairs.getBrightness());

        changeOnTheBridge("lights/4/state/on", BooleanNode.TRUE);

        assertEquals((200 + 100) / 2, downstairs.getBrightness());
        // Room 3 is expected to read 0.
        assertEquals(0, wrapper.getRoomForId(EmptyRoomFilter.EXCLUDE_EMPTY, 3).getBrightness());
    }

    @Test
    public void emptyRoomsAreLeftOutUnlessAsked() throws Exception {
        // Emptying group 3's light list turns Bedroom into an empty room.
        changeOnTheBridge("groups/3/lights", JsonNodeFactory.instance.arrayNode());

        assertEquals(List.of("Living room", "Kitchen"), names(wrapper.getRooms(EmptyRoomFilter.EXCLUDE_EMPTY)));
        List<RoomV2> all = wrapper.getRooms(EmptyRoomFilter.INCLUDE_EMPTY);
        assertEquals(List.of("Living room", "Kitchen", "Bedroom"), names(all));
        assertTrue(all.get(2).getLights().isEmpty());
        // The emptied room is not found by id once empty rooms are excluded.
        assertEquals(null, wrapper.getRoomForId(EmptyRoomFilter.EXCLUDE_EMPTY, 3));
        List<String> unassigned = new ArrayList<String>();
        for (Light light : wrapper.getOrderedUnAssignedLights()) {
            unassigned.add(light.identifier);
        }
        // Light 5 was in Bedroom, so it joins light 3 among the unassigned lights, in identifier
        // order.
        assertEquals(List.of("3", "5"), unassigned);
    }

    @Test
    public void aGroupHasItsOwnScenes() {
        List<String> ids = new ArrayList<String>();
        for (SceneRecord scene : wrapper.getScenesForGroup(1)) {
            ids.add(scene.getId());
        }
        // Group 1 owns these two scenes in this order, and the other scene belongs to group 2.
        assertEquals(List.of("Hb3oNdyl5fGkzQ1", "K3uN7dJq0WdbA2e"), ids);
        assertEquals(Integer.valueOf(2), wrapper.getScene("p9XwR4sTt2LmV6c").getGroupId());
    }
}

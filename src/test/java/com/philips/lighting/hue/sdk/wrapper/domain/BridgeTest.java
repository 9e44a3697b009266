/*
 * Exercises the SDK's Bridge against a BridgeStandIn that is started for each test and reached at
 * 127.0.0.1. Each test connects through connect, whose callback pushes connection states and error
 * lists onto the shared events queue. Request callbacks made by queueResult push a return code and
 * then an error list onto the same queue. awaitEvent pulls from that queue until an event of the
 * wanted type arrives, so assertions follow the order in which the SDK reports results. Results
 * are checked both in the bridge's cached state and in standIn's own state through standIn.get,
 * and teardown disconnects every bridge made before stopping standIn.
 */
package com.philips.lighting.hue.sdk.wrapper.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.node.TextNode;
import com.philips.lighting.hue.sdk.wrapper.Persistence;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState;
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnectionOptions;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeUpdateHelper;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipResponse;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightState;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.presence.PresenceSensorConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ScheduleStatus;
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridges;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.bridge.BridgeStandIn;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * A fresh folder for each test; only theUserNameIsRememberedForTheBridge points Persistence at
     * it.
     */
    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();
    private BridgeStandIn standIn;
    /**
     * Filled by every callback of a test and drained by awaitEvent; add throws
     * IllegalStateException if 100 events are already unread.
     */
    private final BlockingQueue<Object> events = new ArrayBlockingQueue<Object>(100);
    /**
     * Every Bridge made by connect, so stopStandIn can disconnect each one.
     */
    private final List<Bridge> bridges = new ArrayList<Bridge>();

    @Before
    public void startStandIn() throws Exception {
        // Removes any value of this property left by an earlier test before BridgeStandIn.start
        // runs.
        System.clearProperty("hue.bridge.port");
        standIn = BridgeStandIn.start();
    }

    @After
    public void stopStandIn() {
        // Each connection a test opened is closed before standIn stops.
        for (Bridge bridge : bridges) {
            bridge.getBridgeConnection(BridgeConnectionType.LOCAL).disconnect();
        }
        standIn.stop();
    }

    private Bridge connect(String userName) throws InterruptedException {
        Bridge bridge = new Bridge("127.0.0.1", userName);
        bridges.add(bridge);
        bridge.getBridgeConnection(BridgeConnectionType.LOCAL).addConnectionCallback(new BridgeConnectionCallback() {
            @Override
            public void onConnectionStateChanged(BridgeConnection connection, ConnectionState state) {
                events.add(state);
            }

            @Override
            public void onConnectionError(BridgeConnection connection, List<HueError> errors) {
                events.add(errors);
            }
        });
        bridge.getBridgeConnection(BridgeConnectionType.LOCAL).connect();
        return bridge;
    }

    /**
     * Each poll waits up to 10 seconds, and every event that is not an instance of type is
     * dropped, as are the passing states CONNECTING and AUTHENTICATING. With CONNECTING,
     * AUTHENTICATING and CONNECTED queued, awaitEvent(ConnectionState.class) returns CONNECTED. A
     * 10-second gap with nothing queued fails the test with a message naming the type. Dropped
     * events are gone, so a later call cannot see them.
     */
    private Object awaitEvent(Class<?> type) throws InterruptedException {
        while (true) {
            Object event = events.poll(10, TimeUnit.SECONDS);
            assertNotNull("no " + type.getSimpleName() + " in time", event);
            if (type.isInstance(event) && !(event == ConnectionState.CONNECTING || event == ConnectionState.AUTHENTICATING)) {
                return event;
            }
        }
    }

    /**
     * Queues two events, the return code first and then the error list.
     * awaitEvent(ReturnCode.class) takes the code and leaves the list for a following
     * awaitEvent(List.class), as anUnknownUserNameEndsInTheErrorCallback does.
     */
    private BridgeResponseCallback queueResult() {
        return new BridgeResponseCallback() {
            @Override
            public void handleCallback(Bridge bridge, ReturnCode returnCode, List<ClipResponse> responses, List<HueError> errors) {
                events.add(returnCode);
                events.add(errors);
            }
        };
    }

    @Test
    public void connectReadsLightsAndGroups() throws Exception {
        Bridge bridge = connect("standin-paired-app");

        // The assertions below rely on lights and groups having been read into the bridge state by
        // the time CONNECTED is queued.
        assertEquals(ConnectionState.CONNECTED, awaitEvent(ConnectionState.class));
        assertTrue(bridge.getBridgeConnection(BridgeConnectionType.LOCAL).isAuthenticated());
        assertEquals("001788fffe2a3b4c", bridge.getIdentifier());
        assertEquals(5, bridge.getBridgeState().getLights().size());
        assertEquals(LightType.DIMMABLE, bridge.getBridgeState().getLightPoint("3").getLightType());
        assertEquals(LightType.COLOR_TEMPERATURE, bridge.getBridgeState().getLightPoint("2").getLightType());
        Group livingRoom = bridge.getBridgeState().getGroup("1");
        assertEquals(GroupType.ROOM, livingRoom.getGroupType());
        assertEquals(GroupClass.LIVING_ROOM, livingRoom.getGroupClass());
        // The group's light ids are compared as an ordered list.
        assertEquals(List.of("1", "2"), livingRoom.getLightIds());
        assertEquals(GroupType.ZONE, bridge.getBridgeState().getGroup("4").getGroupType());
    }

    @Test
    public void switchingALightAndAGroupChangesTheBridge() throws Exception {
        Bridge bridge = connect("standin-paired-app");
        // Only waits for the connection; the state's value is not checked here.
        awaitEvent(ConnectionState.class);

        LightState on = new LightState();
        on.setOn(true);
        // The result arrives through queueResult. Only after SUCCESS are both standIn's state and
        // the cached light state checked.
        bridge.getBridgeState().getLightPoint("3").updateState(on, BridgeConnectionType.LOCAL, queueResult());
        assertEquals(ReturnCode.SUCCESS, awaitEvent(ReturnCode.class));
        assertTrue(standIn.get("lights/3/state/on").asBoolean());
        assertTrue(bridge.getBridgeState().getLightPoint("3").getLightState().isOn());

        LightState kitchen = new LightState();
        kitchen.setOn(true);
        kitchen.setBrightness(50);
        // One state is applied to group 2, and light 4 is then checked on standIn for both on and
        // brightness 50, so the test expects group 2 to reach that light.
        bridge.getBridgeState().getGroup("2").apply(kitchen, BridgeConnectionType.LOCAL, queueResult());
        assertEquals(ReturnCode.SUCCESS, awaitEvent(ReturnCode.class));
        assertTrue(standIn.get("lights/4/state/on").asBoolean());
        assertEquals(50, standIn.get("lights/4/state/bri").asInt());
        assertTrue(bridge.getBridgeState().getGroup("2").isAllOn());
    }

    @Test
    public void aChangeOnTheBridgeShowsAfterAHeartbeat() throws Exception {
        Bridge bridge = connect("standin-paired-app");
        awaitEvent(ConnectionState.class);
        bridge.addBridgeStateUpdatedCallback(new BridgeStateUpdatedCallback() {
            @Override
            public void onBridgeStateUpdated(Bridge updated, BridgeStateUpdatedEvent event) {
                events.add(event);
            }
        });

        // Changes standIn directly, without the SDK, so only a fresh read of the bridge can bring
        // the new name into the cache.
        standIn.set("lights/2/name", new TextNode("Desk lamp"));
        // Reads lights and groups once, right away; the callback above queues the update event
        // that follows.
        bridge.getBridgeConnection(BridgeConnectionType.LOCAL).getHeartbeatManager()
                .performOneHeartbeat(BridgeStateCacheType.LIGHTS_AND_GROUPS);

        assertEquals(BridgeStateUpdatedEvent.LIGHTS_AND_GROUPS, awaitEvent(BridgeStateUpdatedEvent.class));
        assertEquals("Desk lamp", bridge.getBridgeState().getLightPoint("2").getName());
    }

    @Test
    public void anUnknownUserNameEndsInTheErrorCallback() throws Exception {
        // standIn refuses this user name. The connection error list carries UNAUTHORIZED_USER, and
        // the connection ends DISCONNECTED and unauthenticated.
        Bridge bridge = connect("nobody");

        // Skips the connection states until the error list from onConnectionError arrives.
        List<?> errors = (List<?>) awaitEvent(List.class);
        assertEquals(ErrorType.UNAUTHORIZED_USER, ((ClipError) errors.get(0)).getErrorType());
        assertEquals(ConnectionState.DISCONNECTED, bridge.getBridgeConnection(BridgeConnectionType.LOCAL).getState());
        assertFalse(bridge.getBridgeConnection(BridgeConnectionType.LOCAL).isAuthenticated());

        BridgeConfiguration rename = new BridgeConfiguration();
        rename.setName("Mine");
        // A request on the refused connection returns ERROR with the same error type, and
        // standIn's name stays as it was.
        bridge.updateConfiguration(rename, BridgeConnectionType.LOCAL, queueResult());
        assertEquals(ReturnCode.ERROR, awaitEvent(ReturnCode.class));
        assertEquals(ErrorType.UNAUTHORIZED_USER, ((ClipError) ((List<?>) awaitEvent(List.class)).get(0)).getErrorType());
        assertEquals("Stand-in bridge", standIn.get("config/name").asText());
    }

    @Test
    public void aUserNameIsGrantedOnlyAfterTheLinkButton() throws Exception {
        // With no user name, the connection waits for authentication until the link button is
        // pressed. The user name it is then granted is kept in its options and appears in
        // standIn's whitelist.
        Bridge bridge = connect(null);

        assertEquals(ConnectionState.WAITING_FOR_AUTHENTICATION, awaitEvent(ConnectionState.class));
        standIn.pressLinkButton();

        assertEquals(ConnectionState.CONNECTED, awaitEvent(ConnectionState.class));
        String userName = ((LocalBridgeConnectionOptions) bridge.getBridgeConnection(BridgeConnectionType.LOCAL)
                .getConnectionOptions()).getUserName();
        assertTrue(standIn.get("config/whitelist").has(userName));
    }

    @Test
    public void recallingASceneSetsItsLightStates() throws Exception {
        Bridge bridge = connect("standin-paired-app");
        awaitEvent(ConnectionState.class);

        // The scene id is as standIn knows it. After SUCCESS, standIn's light states and the
        // cached brightness of light 2 show the scene's values.
        bridge.getBridgeState().getScene("Hb3oNdyl5fGkzQ1").recall(BridgeConnectionType.LOCAL, queueResult());

        assertEquals(ReturnCode.SUCCESS, awaitEvent(ReturnCode.class));
        assertEquals(447, standIn.get("lights/1/state/ct").asInt());
        assertTrue(standIn.get("lights/2/state/on").asBoolean());
        assertEquals(Integer.valueOf(144), bridge.getBridgeState().getLightPoint("2").getLightState().getBrightness());
    }

    @Test
    public void aHeartbeatThatFindsNoBridgeDisconnects() throws Exception {
        Bridge bridge = connect("standin-paired-app");
        awaitEvent(ConnectionState.class);
        // With standIn stopped, a forced full heartbeat finds no bridge. The connection error list
        // starts with an SDKError whose code is NOT_CONNECTED, and the state goes to DISCONNECTED.
        standIn.stop();

        bridge.getBridgeConnection(BridgeConnectionType.LOCAL).getHeartbeatManager()
                .performOneHeartbeat(BridgeStateCacheType.FULL_CONFIG);

        List<?> errors = (List<?>) awaitEvent(List.class);
        assertEquals(ReturnCode.NOT_CONNECTED, ((SDKError) errors.get(0)).getCode());
        assertEquals(ConnectionState.DISCONNECTED, bridge.getBridgeConnection(BridgeConnectionType.LOCAL).getState());
    }

    @Test
    public void theUserNameIsRememberedForTheBridge() throws Exception {
        // Set before connecting, so what KnownBridges stores lands in a folder that is fresh to
        // this test.
        Persistence.setStorageLocation(temporaryFolder.getRoot().getPath(), "device");
        connect("standin-paired-app");
        awaitEvent(ConnectionState.class);

        // The entry is looked up by the identifier the bridge reports in
        // connectReadsLightsAndGroups.
        assertEquals("standin-paired-app", KnownBridges.retrieveWhitelistEntry("001788fffe2a3b4c"));
    }

    @Test
    public void automaticUpdatesAreSwitchedOffOnTheBridge() throws Exception {
        Bridge bridge = connect("standin-paired-app");
        awaitEvent(ConnectionState.class);
        BridgeUpdateHelper updateHelper = new BridgeUpdateHelper();
        // Asserted first, so the false at the end shows a change and not a starting value.
        assertTrue(updateHelper.isAutoUpdateOn(bridge));
        bridge.addBridgeStateUpdatedCallback(new BridgeStateUpdatedCallback() {
            @Override
            public void onBridgeStateUpdated(Bridge updated, BridgeStateUpdatedEvent event) {
                events.add(event);
            }
        });

        // Sends auto-install off with a null second argument. The BRIDGE_CONFIG update event is
        // awaited before standIn and isAutoUpdateOn are checked.
        updateHelper.updateBridgeAutoInstall(bridge, new SystemSoftwareUpdateAutoInstall(false, null));

        assertEquals(BridgeStateUpdatedEvent.BRIDGE_CONFIG, awaitEvent(BridgeStateUpdatedEvent.class));
        assertFalse(standIn.get("config/swupdate2/autoinstall/on").asBoolean());
        // The update time on standIn is asserted next to the switched-off flag.
        assertEquals("T14:00:00", standIn.get("config/swupdate2/autoinstall/updatetime").asText());
        assertFalse(updateHelper.isAutoUpdateOn(bridge));
    }

    @Test
    public void sensorAndScheduleChangesReachTheBridge() throws Exception {
        Bridge bridge = connect("standin-paired-app");
        awaitEvent(ConnectionState.class);

        PresenceSensorConfiguration sensitivity = new PresenceSensorConfiguration();
        sensitivity.setSensitivity(1);
        // The third sensor in the cached list is expected to be sensor 3 on standIn, and the first
        // schedule to be schedule 1; the assertions depend on that order.
        bridge.getBridgeState().getSensors().get(2).updateConfiguration(sensitivity, BridgeConnectionType.LOCAL, queueResult());
        assertEquals(ReturnCode.SUCCESS, awaitEvent(ReturnCode.class));
        assertEquals(1, standIn.get("sensors/3/config/sensitivity").asInt());

        bridge.getBridgeState().getSchedules().get(0).updateStatus(ScheduleStatus.ENABLED, BridgeConnectionType.LOCAL, queueResult());
        assertEquals(ReturnCode.SUCCESS, awaitEvent(ReturnCode.class));
        assertEquals("enabled", standIn.get("schedules/1/status").asText());
        assertTrue(bridge.getBridgeState().getSchedules().get(0).isEnabled());
    }
}

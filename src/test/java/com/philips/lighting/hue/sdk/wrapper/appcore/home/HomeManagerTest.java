/*
 * Drives HomeManagerImpl homes against the bridge that BridgeStandIn serves on the loopback
 * address, checking the messages each operation reports. The operations are adding by search or by
 * address, pushlink timeout and success, restoring the active home in a new manager, resetting
 * persistence, adding a bridge twice, and adding at an address where nothing answers. Every
 * operation's callback puts its messages into one queue, and next() reads that queue in order, so
 * each test expects its steps in a fixed sequence. Setup gives Persistence a new temporary folder
 * for each test.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.philips.lighting.hue.sdk.wrapper.Persistence;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.BridgeAdded;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.BridgeConnectionEstablished;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.BridgeDiscoveryFinished;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.BridgeWaitingForPushlink;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.FailedToConnectNewBridges;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.HomeAlreadyHasBridge;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.NewBridgesNotFound;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.OperationCancelled;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.OperationFailed;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.OperationFinished;
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridges;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.bridge.BridgeStandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeManagerTest {
    /**
     * The identifier the tests expect for the bridge BridgeStandIn serves, both in results and as
     * the key for its whitelist entry.
     */
    private static final String BRIDGE_ID = "001788fffe2a3b4c";
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    /**
     * This value is set as hue.bridge.address for searches and passed to addBridgeWithIp, so both
     * ways of adding reach the same bridge.
     */
    private final String loopback = InetAddress.getLoopbackAddress().getHostAddress();
    /**
     * Unbounded, so callbacks on any thread add without blocking or throwing; only next() takes
     * from it.
     */
    private final BlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();
    private BridgeStandIn standIn;

    @Before
    public void startStandIn() throws Exception {
        Persistence.setStorageLocation(storage.getRoot().getPath(), "device");
        // Cleared before BridgeStandIn starts, so no port value set earlier in the JVM is read.
        System.clearProperty("hue.bridge.port");
        System.setProperty("hue.bridge.address", loopback);
        standIn = BridgeStandIn.start();
    }

    @After
    public void stopStandIn() {
        standIn.stop();
        System.clearProperty("hue.bridge.address");
        // Cleared after every test, so the short pushlink timeout of the failure test does not
        // reach the others.
        System.clearProperty("hue.bridge.pushlinkTimeoutMs");
    }

    /** The next message of the type; an operation's end before it fails the test. */
    private <T extends Message> T next(Class<T> type) throws InterruptedException {
        // Skips messages of other types. Each poll waits up to 20 seconds, so a silent operation
        // fails the test instead of hanging. An OperationFinished that is not the wanted type
        // means the operation ended early, and the assertion fails with that message's what().
        while (true) {
            Message message = messages.poll(20, TimeUnit.SECONDS);
            assertNotNull("no " + type.getSimpleName() + " in time", message);
            if (type.isInstance(message)) {
                return type.cast(message);
            }
            assertFalse(message.what() + " before " + type.getSimpleName(), message instanceof OperationFinished);
        }
    }

    /** The end of an operation that succeeded. */
    private void finished() throws InterruptedException {
        OperationFinished end = next(OperationFinished.class);
        // Any end counts as success except a failed or cancelled one, and what() is shown when it
        // does not.
        assertFalse(end.what(), end instanceof OperationFailed || end instanceof OperationCancelled);
    }

    @Test
    public void addingTheBridgeFailsWhileItsLinkButtonIsNotPressed() throws Exception {
        // Three seconds lets the wait for the unpressed button end well inside next()'s 20-second
        // poll.
        System.setProperty("hue.bridge.pushlinkTimeoutMs", "3000");
        Home home = new HomeManagerImpl(new HomeSettings()).constructHome();

        home.addBridge(messages::add);

        // Exactly one new bridge is found, the one at hue.bridge.address.
        assertEquals(1, next(BridgeDiscoveryFinished.class).newDiscovered());
        next(BridgeWaitingForPushlink.class);
        next(FailedToConnectNewBridges.class);
        next(OperationFailed.class);
        // A failed add leaves the home without any bridge.
        assertTrue(home.bridges().isEmpty());
    }

    @Test
    public void addingTheBridgeSucceedsAfterItsLinkButtonIsPressed() throws Exception {
        Home home = new HomeManagerImpl(new HomeSettings()).constructHome();

        home.addBridge(messages::add);
        next(BridgeWaitingForPushlink.class);
        // The button is pressed only after BridgeWaitingForPushlink arrives, so the press falls
        // inside the wait.
        standIn.pressLinkButton();

        assertEquals(BRIDGE_ID, next(BridgeAdded.class).bridge().getIdentifier());
        next(BridgeConnectionEstablished.class);
        finished();
        assertEquals(BRIDGE_ID, home.bridges().get(0).getIdentifier());
        // The user name stored for the bridge must also be on the bridge's whitelist, which shows
        // that pairing created it there.
        String userName = KnownBridges.retrieveWhitelistEntry(BRIDGE_ID);
        assertTrue(standIn.get("config/whitelist").has(userName));
    }

    @Test
    public void aHomeSurvivesANewHomeManager() throws Exception {
        // With a whitelist entry stored first, this test adds the bridge without pressing the link
        // button and never waits for BridgeWaitingForPushlink.
        KnownBridges.storeWhitelistEntry(BRIDGE_ID, loopback, "standin-paired-app");
        HomeManager first = new HomeManagerImpl(new HomeSettings());
        Home home = first.constructHome();
        home.addBridgeWithIp(loopback, messages::add);
        next(BridgeAdded.class);
        finished();
        // Setting the active home is what restoreLastActiveHome reads back later.
        first.setActiveHome(home, messages::add);
        finished();

        // A second manager built over the same Persistence folder must find the home by its id,
        // with its one bridge.
        HomeManager second = new HomeManagerImpl(new HomeSettings());

        Home restored = second.getHomeById(home.getId());
        assertNotNull(restored);
        assertEquals(1, restored.bridges().size());
        // The restore returns true at once, and then it connects the restored bridge and finishes,
        // leaving that home active.
        assertTrue(second.restoreLastActiveHome(messages::add));
        assertEquals(BRIDGE_ID, next(BridgeConnectionEstablished.class).bridge().getIdentifier());
        finished();
        assertEquals(restored, second.getActiveHome());
    }

    @Test
    public void resettingThePersistenceForgetsHomesAndUserNames() throws Exception {
        KnownBridges.storeWhitelistEntry(BRIDGE_ID, loopback, "standin-paired-app");
        // A home is created so that the reset has something to forget.
        new HomeManagerImpl(new HomeSettings()).constructHome();

        new HomeManagerCleanerImpl().resetPersistence();

        assertTrue(new HomeManagerImpl(new HomeSettings()).getHomes().isEmpty());
        assertNull(KnownBridges.retrieveWhitelistEntry(BRIDGE_ID));
    }

    @Test
    public void aBridgeIsNotAddedTwice() throws Exception {
        KnownBridges.storeWhitelistEntry(BRIDGE_ID, loopback, "standin-paired-app");
        Home home = new HomeManagerImpl(new HomeSettings()).constructHome();
        home.addBridge(messages::add);
        next(BridgeAdded.class);
        finished();

        // The second search finds the same bridge. It counts as not new (0), so the add reports
        // HomeAlreadyHasBridge and fails, and the home keeps one bridge.
        home.addBridge(messages::add);

        assertEquals(0, next(BridgeDiscoveryFinished.class).newDiscovered());
        next(HomeAlreadyHasBridge.class);
        next(OperationFailed.class);
        assertEquals(1, home.bridges().size());
    }

    @Test
    public void noBridgeAtTheAddressIsReported() throws Exception {
        // Stopped before the add so that nothing answers at loopback, and discovery totals zero.
        standIn.stop();
        Home home = new HomeManagerImpl(new HomeSettings()).constructHome();

        home.addBridgeWithIp(loopback, messages::add);

        assertEquals(0, next(BridgeDiscoveryFinished.class).totalDiscovered());
        next(NewBridgesNotFound.class);
        next(OperationFailed.class);
    }
}

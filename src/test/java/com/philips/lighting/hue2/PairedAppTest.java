package com.philips.lighting.hue2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.activity.SplashScreenActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;
import standin.bridge.BridgeStandIn;

/**
 * Tests of the app as it starts after an earlier run paired it with the bridge stand-in
 * ({@link PairedBeforeApplication}): the stand-in runs for the whole class, and each test forgets
 * the connected bridge again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PairedBeforeApplication.class)
public abstract class PairedAppTest {
    protected static BridgeStandIn standIn;
    private static ActivityController<MainActivity> main;
    private static ActivityController<MainActivity> opened;

    @BeforeClass
    public static void startTheBridge() throws Exception {
        System.clearProperty("hue.bridge.port");
        standIn = BridgeStandIn.start();
        PairedBeforeApplication.standIn = standIn;
    }

    @AfterClass
    public static void stopTheBridge() {
        standIn.stop();
        System.clearProperty("hue.bridge.port");
    }

    /**
     * ButterKnife holds every click back until a runnable it posted on the main looper has run; a
     * test that ends right after a click leaves it in the looper Robolectric empties for the next
     * test, which would then click in vain.
     */
    @Before
    public void takeClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void forgetTheBridge() {
        // The activity goes as a user leaving it would, so what it still follows (the bridge's
        // connection states) reaches no screen of a later test.
        if (main != null) {
            main.pause().stop().destroy();
            main = null;
        }
        if (opened != null) {
            opened.pause().stop().destroy();
            opened = null;
        }
        if (CurrentBridgeProvider.INSTANCE.getNullableBridge() != null) {
            CurrentBridgeProvider.INSTANCE.getNullableBridge().getBridgeConnection(BridgeConnectionType.LOCAL).disconnect();
        }
        CurrentBridgeProvider.INSTANCE.reset$sdk_wrapper_release();
    }

    /**
     * Opens the launcher as a user does; the intent of the screen it goes on to. The app read the
     * bridge when its Application started, before the test's body put anything on the stand-in:
     * first the app reads it again, as its next heartbeat would, so that it starts from what the
     * test put there.
     */
    protected static Intent launch() {
        readTheBridgeAgain();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The app reads the bridge again, as its next heartbeat would. */
    protected static void readTheBridgeAgain() {
        LocalBridgeConnection connection = (LocalBridgeConnection) CurrentBridgeProvider.INSTANCE.getBridge()
                .getBridgeConnection(BridgeConnectionType.LOCAL);
        connection.getHeartbeatManager().performOneHeartbeat(BridgeStateCacheType.FULL_CONFIG);
        CountDownLatch read = new CountDownLatch(1);
        connection.execute(read::countDown);
        try {
            assertTrue("The bridge was not read again", read.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static MainActivity startMain() {
        return startMainController().get();
    }

    /** The main screen as another screen of the app opens it, with its intent (one at a time). */
    protected static MainActivity openMain(Intent intent) {
        opened = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return opened.get();
    }

    /** The main screen as the launcher opens it; one opened before in the same test goes first. */
    protected static ActivityController<MainActivity> startMainController() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        main = Robolectric.buildActivity(MainActivity.class, launch()).setup();
        return main;
    }
}

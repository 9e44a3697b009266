package com.philips.lighting.hue2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.activity.SplashScreenActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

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

    @After
    public void forgetTheBridge() {
        // The activity goes as a user leaving it would, so what it still follows (the bridge's
        // connection states) reaches no screen of a later test.
        if (main != null) {
            main.pause().stop().destroy();
            main = null;
        }
        if (CurrentBridgeProvider.INSTANCE.getNullableBridge() != null) {
            CurrentBridgeProvider.INSTANCE.getNullableBridge().getBridgeConnection(BridgeConnectionType.LOCAL).disconnect();
        }
        CurrentBridgeProvider.INSTANCE.reset$sdk_wrapper_release();
    }

    /** Opens the launcher as a user does; the intent of the screen it goes on to. */
    protected static Intent launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    protected static MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class, launch()).setup();
        return main.get();
    }
}

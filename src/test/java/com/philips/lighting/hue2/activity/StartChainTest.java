package com.philips.lighting.hue2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedBeforeApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.bridge.BridgeStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = PairedBeforeApplication.class)
public class StartChainTest {
    private static BridgeStandIn standIn;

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
        if (CurrentBridgeProvider.INSTANCE.getNullableBridge() != null) {
            CurrentBridgeProvider.INSTANCE.getNullableBridge().getBridgeConnection(BridgeConnectionType.LOCAL).disconnect();
        }
        CurrentBridgeProvider.INSTANCE.reset$sdk_wrapper_release();
    }

    private Intent launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void theLauncherWithAKnownBridgeEndsOnTheMainScreenConnectedToIt() {
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        assertEquals("001788fffe2a3b4c", main.getBridge().getIdentifier());
        assertTrue(main.getBridge().getBridgeConnection(BridgeConnectionType.LOCAL).isConnected());
        assertEquals(main.getBridge(), CurrentBridgeProvider.INSTANCE.getBridge());
        assertNull("no discovery with a known bridge", shadowOf(main).getNextStartedActivity());
    }
}

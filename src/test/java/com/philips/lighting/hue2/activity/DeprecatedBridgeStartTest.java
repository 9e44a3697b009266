package com.philips.lighting.hue2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fasterxml.jackson.databind.node.TextNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.PairedBeforeApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hue.features.bridgedeprecation.BridgeV1DeprecatedNotification;
import standin.bridge.BridgeStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = PairedBeforeApplication.class)
public class DeprecatedBridgeStartTest {
    private static BridgeStandIn standIn;

    @BeforeClass
    public static void startTheBridge() throws Exception {
        System.clearProperty("hue.bridge.port");
        standIn = BridgeStandIn.start();
        standIn.set("config/modelid", new TextNode("BSB001"));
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
    public void theLauncherWithAFirstGenerationBridgeEndsOnTheDeprecationNotice() {
        Intent next = launch();

        assertEquals(BridgeV1DeprecatedNotification.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("START_BRIDGE_DISCOVERY_TO_CONNECT_V2_BRIDGE_KEY", false));
        BridgeV1DeprecatedNotification notice = Robolectric.buildActivity(BridgeV1DeprecatedNotification.class, next).setup().get();
        assertTrue(notice.findViewById(android.R.id.content).isShown());
    }
}

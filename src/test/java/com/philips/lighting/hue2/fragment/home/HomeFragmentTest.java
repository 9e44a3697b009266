package com.philips.lighting.hue2.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedBeforeApplication;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.activity.SplashScreenActivity;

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
public class HomeFragmentTest {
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

    private MainActivity start() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private float iconAlpha(HomeFragment home, int tabId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home.getView().findViewById(tabId).findViewById(R.id.tab_icon).getAlpha();
    }

    @Test
    public void startingWithAKnownBridgeLandsOnHomeWithTheHomeTabSelected() {
        HomeFragment home = home(start());

        assertTrue(home.isResumed());
        assertTrue(home.isTabSelected(0));
        assertEquals(1.0f, iconAlpha(home, R.id.tab_home), 0.01f);
        assertEquals(0.5f, iconAlpha(home, R.id.tab_settings), 0.01f);
    }

    @Test
    public void aTabClickSelectsThatTabOnly() {
        HomeFragment home = home(start());

        home.getView().findViewById(R.id.tab_settings).performClick();

        assertEquals(1.0f, iconAlpha(home, R.id.tab_settings), 0.01f);
        assertEquals(0.5f, iconAlpha(home, R.id.tab_home), 0.01f);
    }
}

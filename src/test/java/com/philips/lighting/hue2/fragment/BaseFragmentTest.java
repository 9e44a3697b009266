package com.philips.lighting.hue2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedBeforeApplication;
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

/** The screens' shared base in the main activity: the action left for the next screen, its banner. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PairedBeforeApplication.class)
public class BaseFragmentTest {
    private static BridgeStandIn standIn;

    /** A screen with nothing of its own. */
    public static class PlainScreen extends BaseFragment {
    }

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

    private MainActivity startMain() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private BaseFragment open(MainActivity main) {
        PlainScreen screen = new PlainScreen();
        main.getNavigationHelper().navigateTo(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(screen, main.getContainerFragment());
        return screen;
    }

    @Test
    public void theNextScreenCarriesOutThePendingActionAndDropsIt() {
        MainActivity main = startMain();
        BaseFragment[] ranOn = new BaseFragment[1];
        main.getEntertainmentManager().setPendingAction(fragment -> {
            ranOn[0] = fragment;
            return true;
        });

        BaseFragment screen = open(main);

        assertSame(screen, ranOn[0]);
        assertNull(main.getEntertainmentManager().getPendingAction());
    }

    @Test
    public void aPendingActionNotCarriedOutStaysForTheNextScreen() {
        MainActivity main = startMain();
        int[] tries = new int[1];
        PendingFragmentAction action = fragment -> ++tries[0] > 1;
        main.getEntertainmentManager().setPendingAction(action);

        open(main);
        assertSame(action, main.getEntertainmentManager().getPendingAction());

        open(main);
        assertEquals(2, tries[0]);
        assertNull(main.getEntertainmentManager().getPendingAction());
    }

    @Test
    public void aScreensMessageShowsInTheMainActivitysBannerUntilCleared() {
        MainActivity main = startMain();
        BaseFragment screen = open(main);

        screen.showNotification("Bridge busy");
        assertEquals("Bridge busy", main.getNotificationBar().getMessageBannerIdentifier());

        screen.clearNotifications();
        assertEquals("", main.getNotificationBar().getMessageBannerIdentifier());
    }
}

/*
 * Covers the faulty bridge notice opened from the home screen's banner: its help button opens the
 * help page given by a system property, its not-now button returns home, and not-now is offered
 * only the first time the notice is shown. openFromHome makes the home screen show the banner,
 * clicks its button and returns the notice now in front. The system property is cleared after each
 * test so it does not leak into others.
 */
package com.philips.lighting.hue2.fragment.faulty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.home.HomeFragment;

import org.junit.After;
import org.junit.Test;

/** The notice of a faulty bridge, opened from the home screen's banner. */
public class FaultyBridgeFragmentTest extends PairedAppTest {
    /**
     * A local address, so the page is never fetched; the test only compares the intent's data with
     * it.
     */
    private static final String HELP_URL = "http://127.0.0.1/faulty-bridge-help";

    @After
    public void clearHelpPage() {
        // System properties are JVM-wide, so the help page set by one test would otherwise be seen
        // by later ones.
        System.clearProperty("hue.bridge.faulty.help_url");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen's faulty bridge banner, clicked. */
    private static FaultyBridgeFragment openFromHome(MainActivity main) {
        ((HomeFragment) main.getContainerFragment()).showFaultyBridgeBanner();
        // Clicking the banner's button replaces the home screen with the notice once the looper
        // idles.
        main.findViewById(R.id.message_banner_button).performClick();
        idle();
        return (FaultyBridgeFragment) main.getContainerFragment();
    }

    @Test
    public void helpOpensTheHelpPageAndNotNowGoesBackHome() {
        // Set before the main activity starts, so the help page is in place whenever the app looks
        // it up.
        System.setProperty("hue.bridge.faulty.help_url", HELP_URL);
        MainActivity main = startMain();
        idle();
        FaultyBridgeFragment notice = openFromHome(main);

        notice.getView().findViewById(R.id.faulty_bridge_help_button).performClick();
        // Help starts a VIEW intent, read from the shadow rather than opened.
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(HELP_URL, help.getDataString());

        // Runs what the help click posted before not-now is looked at.
        idle();
        View notNow = notice.getView().findViewById(R.id.faulty_bridge_not_now);
        assertEquals(View.VISIBLE, notNow.getVisibility());
        notNow.performClick();
        idle();
        // Not now goes back to the home screen.
        assertTrue(main.getContainerFragment() instanceof HomeFragment);
    }

    @Test
    public void aBridgesNoticeCanBePutOffOnlyOnce() {
        MainActivity main = startMain();
        idle();
        // The first not-now uses up the one putting off a bridge's notice allows.
        openFromHome(main).getView().findViewById(R.id.faulty_bridge_not_now).performClick();
        idle();

        FaultyBridgeFragment again = openFromHome(main);

        // On the second showing not-now is gone while help is still offered.
        assertEquals(View.GONE, again.getView().findViewById(R.id.faulty_bridge_not_now).getVisibility());
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.faulty_bridge_help_button).getVisibility());
    }
}

/*
 * Checks which bottom tab of HomeFragment is selected, judged by its icon's alpha: 1.0 for the
 * selected tab and 0.5 for the others. start() launches the main activity and drains the main
 * looper, and home() reads the fragment in the container. iconAlpha() first lets one second of
 * main-looper time pass, so the alpha read is the settled value rather than one mid-change.
 */
package com.philips.lighting.hue2.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;

import org.junit.Test;

public class HomeFragmentTest extends PairedAppTest {

    private MainActivity start() {
        MainActivity main = startMain();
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
        // The 0.01 tolerance absorbs float rounding in the alpha values.
        assertEquals(1.0f, iconAlpha(home, R.id.tab_home), 0.01f);
        assertEquals(0.5f, iconAlpha(home, R.id.tab_settings), 0.01f);
    }

    @Test
    public void aTabClickSelectsThatTabOnly() {
        HomeFragment home = home(start());

        // There is no idle after the click; iconAlpha advances the looper before each read.
        home.getView().findViewById(R.id.tab_settings).performClick();

        assertEquals(1.0f, iconAlpha(home, R.id.tab_settings), 0.01f);
        assertEquals(0.5f, iconAlpha(home, R.id.tab_home), 0.01f);
    }
}

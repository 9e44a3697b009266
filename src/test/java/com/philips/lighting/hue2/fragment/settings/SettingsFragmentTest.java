/*
 * Robolectric tests of the settings tab on home. `openSettingsTab` clicks the tab and returns the
 * view of the SettingsFragment that is resumed. One test checks the bridge, light setup, power-on
 * behaviour and account rows of a paired app. The other checks that the account row of a user who
 * is not logged in starts the out-of-home activity with the explained log-in action.
 */
package com.philips.lighting.hue2.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.home.HomeFragment;

import org.junit.Test;

public class SettingsFragmentTest extends PairedAppTest {

    /**
     * Reads the text of a TextView found by id inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The home's settings tab, clicked: its view. */
    public static View openSettingsTab(MainActivity main) {
        // The looper is drained first so that home is attached and its view exists; after the tab
        // click it is drained again to let the tab switch complete.
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        home.getView().findViewById(R.id.tab_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Home holds its tabs as child fragments, and only the one on show is resumed, so that is
        // the one whose view is returned.
        for (Fragment tab : home.getChildFragmentManager().getFragments()) {
            if (tab instanceof SettingsFragment && tab.isResumed()) {
                return tab.getView();
            }
        }
        throw new AssertionError("The settings tab is not on show");
    }

    @Test
    public void clickingTheSettingsTabShowsTheSettingsRows() {
        View view = openSettingsTab(startMain());

        View bridgeRow = view.findViewById(R.id.settings_hue_bridge);
        assertEquals("Bridges", text(bridgeRow, R.id.list_item_title));
        assertEquals("Connected", text(bridgeRow, R.id.list_item_subtitle));
        assertTrue(view.findViewById(R.id.settings_light_setup).isEnabled());
        assertTrue(view.findViewById(R.id.settings_power_on_behavior).isShown());
        assertEquals("Log in to control your lights away from home", text(view.findViewById(R.id.settings_my_hue), R.id.list_item_subtitle));
    }

    @Test
    public void myAccountOfAUserNotLoggedInOpensTheExplainedLogIn() {
        MainActivity main = startMain();
        View view = openSettingsTab(main);

        view.findViewById(R.id.settings_my_hue).performClick();

        // The started intent is checked by action and by class-name string, since the activity is
        // only recorded and never launched.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("com.signify.hue.REMOTE_EXPLANATION_LOGIN", next.getAction());
        assertEquals("com.philips.lighting.hue2.fragment.outofhome.OutOfHomeControlActivity", next.getComponent().getClassName());
    }
}

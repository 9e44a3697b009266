/*
 * Checks that when the bridge config gives its time zone as "none", opening the routines tab
 * raises the time-zone banner in the notification bar, with the expected identifier and message.
 */
package com.philips.lighting.hue2.fragment.routines;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.node.TextNode;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;

import org.junit.BeforeClass;
import org.junit.Test;

public class RoutinesTimeZoneBannerTest extends PairedAppTest {
    @BeforeClass
    public static void aBridgeWithoutTimeZone() {
        // Runs once before any test of the class and so before startMain, which lets the app read
        // this value when it starts.
        standIn.set("config/timezone", new TextNode("none"));
    }

    @Test
    public void theRoutinesTabOfABridgeWithoutTimeZoneSaysSo() {
        MainActivity main = startMain();

        RoutinesFragmentTest.openRoutinesTab(main);

        assertEquals("non_configured_timezone_banner", main.getNotificationBar().getMessageBannerIdentifier());
        assertEquals(main.getString(R.string.Routines_TimeZoneNotSet),
                main.getNotificationBar().<android.widget.TextView>findViewById(R.id.message).getText().toString());
    }
}

/*
 * Tests the screen that tells the user their bridge is deprecated. launch builds it with or
 * without a boolean extra that asks for bridge discovery; the tests show that the connect button
 * then starts discovery or only closes the screen, and that the learn-more button opens a web page
 * read from a system property while the screen stays open.
 */
package hue.features.bridgedeprecation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.philips.lighting.hue2.R;

@RunWith(RobolectricTestRunner.class)
public class BridgeV1DeprecatedNotificationTest {

    /**
     * A null argument leaves the extra out entirely, which is the case checked apart from an
     * explicit false.
     */
    private BridgeV1DeprecatedNotification launch(Boolean startDiscovery) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BridgeV1DeprecatedNotification.class);
        if (startDiscovery != null) {
            intent.putExtra("START_BRIDGE_DISCOVERY_TO_CONNECT_V2_BRIDGE_KEY", startDiscovery);
        }
        return Robolectric.buildActivity(BridgeV1DeprecatedNotification.class, intent).setup().get();
    }

    @Test
    public void connectToV2BridgeStartsDiscoveryWhenAskedTo() {
        BridgeV1DeprecatedNotification activity = launch(true);

        activity.findViewById(R.id.connect_to_v2_bridge_button).performClick();

        // Only the recorded intent is checked; Robolectric does not start the discovery activity.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("hue.features.bridgediscovery.ONBOARD_DISCOVERY", next.getAction());
        assertEquals("hue.features.bridgediscovery.DiscoveryActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectToV2BridgeOnlyClosesTheNoticeOtherwise() {
        BridgeV1DeprecatedNotification activity = launch(null);

        activity.findViewById(R.id.connect_to_v2_bridge_button).performClick();

        // Null means no activity was started at all.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void learnMoreOpensThePageAndKeepsTheNotice() {
        // The page address is read from this system property; clearing it in finally keeps it from
        // leaking into other tests.
        System.setProperty("hue.bridge.v1.learn_more_url", "http://127.0.0.1/learn-more");
        try {
            BridgeV1DeprecatedNotification activity = launch(false);

            activity.findViewById(R.id.learn_more_bridge_v2).performClick();

            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals("http://127.0.0.1/learn-more", next.getDataString());
            assertFalse(activity.isFinishing());
        } finally {
            System.clearProperty("hue.bridge.v1.learn_more_url");
        }
    }
}

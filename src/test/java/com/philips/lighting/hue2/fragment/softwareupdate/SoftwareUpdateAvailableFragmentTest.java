/*
 * Opens the bridge update screen by sending the running activity the update intent, then checks
 * what the screen shows and what it writes back to standIn. updateScreen sets the system and
 * bridge update states, starts the activity, and waits for a bridge identifier and then for the
 * screen's view. requireTheUpdate sets a feature flag that makes the update required. The tests
 * cover an optional ready update, a required update installed to completion, and a required update
 * the bridge does not install.
 */
package com.philips.lighting.hue2.fragment.softwareupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.TextNode;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shared.base.app.featureflags.FeatureFlag;
import shared.base.app.featureflags.FeatureFlagOverrides;
import shared.base.app.featureflags.FeatureFlags;

/** The bridge update screen, opened as the app's update intent opens it, on the stand-in's ready update. */
public class SoftwareUpdateAvailableFragmentTest extends PairedAppTest {

    /**
     * Polls for up to 20 seconds of wall time, moving the main looper on by 100 ms and sleeping 20
     * ms each round.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(20);
        }
    }

    private static String updateState() {
        return standIn.get("config/swupdate2/state").asText();
    }

    /** Home connected to the stand-in, whose bridge has its update ready; then the update screen. */
    private static MainActivity updateScreen() {
        return updateScreen("allreadytoinstall", "readytoinstall");
    }

    private static MainActivity updateScreen(String systemState, String bridgeState) {
        // Both states are set before the activity starts, so its first read of the bridge already
        // sees them.
        standIn.set("config/swupdate2/state", TextNode.valueOf(systemState));
        standIn.set("config/swupdate2/bridge/state", TextNode.valueOf(bridgeState));
        ActivityController<MainActivity> controller = startMainController();
        MainActivity main = controller.get();
        // Unlike Screens.home, only a bridge identifier is awaited, not lights or the home screen.
        await(() -> main.getBridge() != null && main.getBridge().getIdentifier() != null);
        // newIntent hands the intent to the running activity, as the app's own update intent would
        // arrive.
        controller.newIntent(new Intent("hue.settings.BRIDGE_SOFTWARE_UPDATE_SCREEN"));
        // The fragment alone is not enough: its explanation view must also exist before the test
        // reads it.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SoftwareUpdateAvailableFragment
                && main.findViewById(R.id.update_explanation) != null);
        return main;
    }

    @Test
    public void theReadyUpdateIsOfferedWithTheWayToTheUpdateSettings() {
        MainActivity main = updateScreen();

        assertEquals(View.VISIBLE, main.findViewById(R.id.non_mandatory).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mandatory).getVisibility());
        assertEquals(main.getString(R.string.SoftwareUpdate_NonMandatoryUpdate),
                ((TextView) main.findViewById(R.id.update_explanation)).getText().toString());
    }

    private static void requireTheUpdate() {
        // The override takes effect once FeatureFlags.load reads it, and both tests call this
        // before updateScreen starts the activity.
        new FeatureFlagOverrides(RuntimeEnvironment.getApplication())
                .set(FeatureFlag.FAKE_BRIDGE_NEEDS_UPDATE_CLOUD_SIDE_LOAD, true);
        FeatureFlags.load();
    }

    @Test
    public void aRequiredUpdateIsInstalledOnTheBridge() {
        requireTheUpdate();
        MainActivity main = updateScreen();
        assertEquals(View.VISIBLE, main.findViewById(R.id.mandatory).getVisibility());

        main.findViewById(R.id.update_bridge_button).performClick();

        // The in-progress group is already visible right after the click, before any wait.
        assertEquals(View.VISIBLE, main.findViewById(R.id.group_update_in_progress).getVisibility());
        await(() -> main.findViewById(R.id.update_successful).getVisibility() == View.VISIBLE);
        assertEquals("noupdates", updateState());
        assertEquals("noupdates", standIn.get("config/swupdate2/bridge/state").asText());
    }

    @Test
    public void anInstallTheBridgeRefusesEndsOnTheRequiredUpdateAgain() {
        requireTheUpdate();
        // Here standIn reports no ready update at all, so the install started below has nothing to
        // install; the screen must come back to the required update with the state unchanged.
        MainActivity main = updateScreen("noupdates", "noupdates");

        main.findViewById(R.id.update_bridge_button).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.group_update_in_progress).getVisibility());

        await(() -> main.findViewById(R.id.mandatory).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.update_successful).getVisibility());
        assertEquals("noupdates", updateState());
    }
}

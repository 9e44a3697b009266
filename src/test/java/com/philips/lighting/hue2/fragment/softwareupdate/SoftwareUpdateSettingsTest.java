/*
 * Reaches the software update settings from a started activity and drives two of them against
 * standIn. One test takes an offline bridge with a ready update through the terms checkbox to
 * enabling remote updates, which must turn portal services on. It then installs the update until
 * both states read noupdates. The other test picks 03:30 as the automatic update time and checks
 * the time and the switch written to the config. click idles the main looper after each click, so
 * the next click counts.
 */
package com.philips.lighting.hue2.fragment.softwareupdate;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.front;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.softwareupdate.automatic.AutomaticSoftwareUpdateFragment;
import com.philips.lighting.hue2.fragment.softwareupdate.remote.RemoteSoftwareUpdateFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The software update settings, as the update screen's way to them opens them. */
public class SoftwareUpdateSettingsTest extends PairedAppTest {

    /**
     * Waits in real time, as the bridge answers in real time; the main looper's clock moves on a
     * little each round (SystemClock.sleep would move it on without waiting at all, and the
     * install's watch would time out long before the bridge's next read).
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks and lets the click's debouncing end, so that the next click counts. */
    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits only for a bridge identifier, not for the home screen, before opening the update
     * settings; front must then give the RemoteSoftwareUpdateFragment along with its status row.
     */
    private static MainActivity updateSettings() {
        MainActivity main = startMain();
        await(() -> main.getBridge() != null && main.getBridge().getIdentifier() != null);
        main.getNavigationHelper().showSoftwareUpdate();
        await(() -> front(main) instanceof RemoteSoftwareUpdateFragment && main.findViewById(R.id.software_update_status) != null);
        return main;
    }

    @Test
    public void anOfflineBridgeGoesOnlineWithConsentAndInstallsItsReadyUpdate() {
        // Portal services are set off before start, and the test later expects them switched on.
        standIn.set("config/portalservices", BooleanNode.FALSE);
        standIn.set("config/swupdate2/state", TextNode.valueOf("allreadytoinstall"));
        standIn.set("config/swupdate2/bridge/state", TextNode.valueOf("readytoinstall"));
        MainActivity main = updateSettings();

        click(main, R.id.software_update_status);
        await(() -> front(main) instanceof BridgeSoftwareUpdateFragment && main.findViewById(R.id.tnc_checkbox) != null);
        View enable = main.findViewById(R.id.enable_update_button);
        // The enable button stays disabled until the terms checkbox is ticked.
        assertFalse(enable.isEnabled());
        click(main, R.id.tnc_checkbox);
        assertTrue(enable.isEnabled());
        click(main, R.id.enable_update_button);
        await(() -> main.findViewById(R.id.update_bridge_button).getVisibility() == View.VISIBLE);
        assertTrue(standIn.get("config/portalservices").asBoolean());

        click(main, R.id.update_bridge_button);
        await(() -> main.findViewById(R.id.update_success).getVisibility() == View.VISIBLE);
        assertEquals("noupdates", standIn.get("config/swupdate2/state").asText());
        assertEquals("noupdates", standIn.get("config/swupdate2/bridge/state").asText());
    }

    @Test
    public void theAutomaticUpdateTimePickedIsSetOnTheBridge() {
        MainActivity main = updateSettings();
        click(main, R.id.software_update_automatic);
        // Exactly two rows are awaited; the second one, clicked next, opens the time picker.
        await(() -> front(main) instanceof AutomaticSoftwareUpdateFragment
                && main.findViewById(R.id.list) != null && ((RecyclerView) main.findViewById(R.id.list)).getChildCount() == 2);

        ((RecyclerView) main.findViewById(R.id.list)).getChildAt(1).performClick();
        // The picker is the latest dialog shown; setting updateTime(3, 30) before confirming is
        // expected to write "T03:30:00".
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(3, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> standIn.get("config/swupdate2/autoinstall/updatetime").asText().equals("T03:30:00"));
        // Picking a time is also expected to switch automatic installs on.
        assertTrue(standIn.get("config/swupdate2/autoinstall/on").asBoolean());
    }
}

/*
 * Opens a seeded switch's settings by name, then either restores its defaults into another room or
 * deletes it, and checks standIn. Restoring the kitchen tap into the bedroom must leave sensor 40
 * with four button rules acting on group 3. Deleting the hallway dimmer must remove sensor 2, its
 * rules and every resource link naming it, and must drop its row from the devices list. Rules are
 * counted with AddDimmerSwitchTest.rulesOf.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import static com.philips.lighting.hue2.fragment.settings.devices.AddDimmerSwitchTest.rulesOf;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.await;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.home;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.rowOf;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.screen;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.seedAccessories;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.settings.DevicesFragment;
import com.philips.lighting.hue2.fragment.settings.EditSensorFragment;
import com.philips.lighting.hue2.fragment.settings.restoredefaults.RestoreAccessoryDefaultsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Restoring a switch's defaults and deleting a switch, from its settings. */
public class RestoreAndDeleteTest extends PairedAppTest {

    /**
     * Seeds accessories.json, waits for the home screen and opens the named row's settings; the
     * row's text only has to contain the name.
     */
    private static MainActivity switchSettings(String name) {
        seedAccessories(standIn);
        MainActivity main = home(startMain());
        main.getNavigationHelper().openAccessoriesSetup();
        await(() -> screen(main) instanceof DevicesFragment);
        RecyclerView devices = main.findViewById(R.id.recycler_view);
        await(() -> rowOf(devices, name) != null);
        rowOf(devices, name).performClick();
        await(() -> screen(main) instanceof EditSensorFragment);
        return main;
    }

    @Test
    public void theTapsDefaultsComeBackInTheBedroom() {
        MainActivity main = switchSettings("Kitchen tap");
        RecyclerView settings = main.findViewById(R.id.edit_control_content);
        await(() -> rowOf(settings, "Restore defaults") != null);
        rowOf(settings, "Restore defaults").performClick();
        await(() -> screen(main) instanceof RestoreAccessoryDefaultsFragment);

        RecyclerView rooms = main.findViewById(R.id.room_selection_list);
        await(() -> rowOf(rooms, "Bedroom") != null);
        rowOf(rooms, "Bedroom").performClick();
        // Idling the main looper lets the room selection finish before restore is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.restore_button).performClick();

        // Both the count and every rule's first action are rechecked each round, so the wait ends
        // only once all four rules point to group 3.
        await(() -> rulesOf("40").size() == 4
                && rulesOf("40").stream().allMatch(rule -> rule.path("actions").path(0).path("address").asText().equals("/groups/3/action")), 30);
        await(() -> screen(main) instanceof DevicesFragment);
    }

    @Test
    public void aDeletedDimmerSwitchLeavesTheBridgeWithItsRules() {
        MainActivity main = switchSettings("Hallway dimmer");
        RecyclerView settings = main.findViewById(R.id.edit_control_content);
        await(() -> rowOf(settings, "Delete") != null);
        rowOf(settings, "Delete").performClick();
        // The confirmation dialog only appears after the main looper runs; it is then taken as the
        // latest dialog and cast to an AlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // standIn reports a missing node once sensor 2 is gone.
        await(() -> standIn.get("sensors/2").isMissingNode(), 30);
        assertTrue(rulesOf("2").isEmpty());
        for (JsonNode link : (Iterable<JsonNode>) () -> standIn.get("resourcelinks").elements()) {
            // Quoting "/sensors/2" keeps links to /sensors/20 and the like from failing the check.
            assertTrue(!link.path("links").toString().contains("\"/sensors/2\""));
        }
        await(() -> screen(main) instanceof DevicesFragment);
        // rowOf measures and lays out the list again here, so the check sees the list as redrawn
        // after the deletion.
        assertEquals(null, rowOf(main.findViewById(R.id.recycler_view), "Hallway dimmer"));
    }
}

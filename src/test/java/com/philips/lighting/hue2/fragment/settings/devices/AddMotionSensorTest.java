/*
 * Walks the add-accessory flow for a motion sensor through search, room choice, placement and
 * confirmation, waiting for each fragment before clicking on it. Afterwards it polls standIn until
 * the sensor's motion part, sensor 7, has three rules whose first condition watches its presence.
 * It then checks that each of those rules acts on group 2 and that the sensor's name follows the
 * room picked.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import static com.philips.lighting.hue2.fragment.settings.devices.Screens.await;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.home;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.rowOf;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.screen;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.settings.DevicesFragment;
import com.philips.lighting.hue2.fragment.settings.SelectRoomFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Adding a motion sensor to a room, from the accessories. */
public class AddMotionSensorTest extends PairedAppTest {

    /** The rules on the stand-in that answer the sensor's motion. */
    private static List<JsonNode> rulesOf(String sensorId) {
        List<JsonNode> rules = new ArrayList<>();
        for (JsonNode rule : standIn.get("rules")) {
            // Matches on the first condition's address only, e.g. "/sensors/7/state/presence" for
            // sensorId "7"; unlike the dimmer switch's version, this one is private and iterates
            // the rules node directly.
            if (rule.path("conditions").path(0).path("address").asText().equals("/sensors/" + sensorId + "/state/presence")) {
                rules.add(rule);
            }
        }
        return rules;
    }

    @Test
    public void aMotionSensorAddedToTheKitchenGetsItsRulesForTheKitchen() {
        MainActivity main = home(startMain());
        main.getNavigationHelper().openAccessoriesSetup();
        await(() -> screen(main) instanceof DevicesFragment);
        main.getNavigationHelper().showAddAccessory();
        await(() -> screen(main) instanceof DeviceTypeChooseFragment);
        main.findViewById(R.id.selection_motionsensor).performClick();
        await(() -> screen(main) instanceof AddMotionSensorFragment);
        // No screen is awaited after this click: the search's result shows only as the room list
        // appearing.
        main.findViewById(R.id.start_search_button).performClick();

        // The stand-in's search finds the held-back motion sensor (its motion part is sensor 7),
        // which leaves the search for its room.
        await(() -> screen(main) instanceof SelectRoomFragment);
        RecyclerView rooms = main.findViewById(R.id.room_selection_list);
        await(() -> rowOf(rooms, "Kitchen") != null);
        rowOf(rooms, "Kitchen").performClick();
        await(() -> screen(main) instanceof AddMotionSensorPlacementFragment);
        // The placement and confirmation screens both use ok_button, so the same id is clicked
        // twice, each time after its own fragment is awaited.
        main.findViewById(R.id.ok_button).performClick();
        await(() -> screen(main) instanceof AddMotionSensorConfirmationFragment);
        main.findViewById(R.id.ok_button).performClick();

        await(() -> screen(main) instanceof DevicesFragment);
        await(() -> rulesOf("7").size() == 3, 30);
        for (JsonNode rule : rulesOf("7")) {
            assertEquals("/groups/2/action", rule.path("actions").path(0).path("address").asText());
        }
        // The expected name, "Kitchen sensor", follows the room picked above.
        assertEquals("Kitchen sensor", standIn.get("sensors/7/name").asText());
    }
}

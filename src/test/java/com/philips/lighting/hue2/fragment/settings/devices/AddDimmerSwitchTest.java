/*
 * Walks the app's add-accessory flow for a dimmer switch, waiting with Screens.await for each
 * fragment before clicking the control that leads to the next one, then checks what the flow left
 * in standIn. rulesOf keeps only the rules whose first condition watches one sensor's button
 * events. The test polls it until sensor 6 has six rules, all acting on group 2. It then waits for
 * a resource link naming the sensor and for the devices list to return. RestoreAndDeleteTest
 * imports rulesOf, so it stays static and package-visible.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import static com.philips.lighting.hue2.fragment.settings.devices.Screens.await;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.home;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.rowOf;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.screen;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.settings.DevicesFragment;
import com.philips.lighting.hue2.fragment.settings.SelectRoomFragment;
import com.philips.lighting.hue2.fragment.settings.devices.setupdefaults.SetupDeviceDefaultsFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Adding a dimmer switch to a room, from the accessories. */
public class AddDimmerSwitchTest extends PairedAppTest {

    /** The rules on the stand-in that answer a button of the sensor. */
    static List<JsonNode> rulesOf(String sensorId) {
        List<JsonNode> rules = new ArrayList<>();
        Iterator<JsonNode> all = standIn.get("rules").elements();
        while (all.hasNext()) {
            JsonNode rule = all.next();
            // Only the first condition is compared, and path never returns null, so a rule without
            // conditions gives text that cannot match and is skipped; for sensorId "6" the address
            // matched is "/sensors/6/state/buttonevent".
            if (rule.path("conditions").path(0).path("address").asText().equals("/sensors/" + sensorId + "/state/buttonevent")) {
                rules.add(rule);
            }
        }
        return rules;
    }

    @Test
    public void aDimmerSwitchAddedToTheKitchenGetsItsButtonRules() {
        // home blocks until the bridge is connected with lights and the home fragment fills the
        // container, so navigation starts from a known screen.
        MainActivity main = home(startMain());
        main.getNavigationHelper().openAccessoriesSetup();
        await(() -> screen(main) instanceof DevicesFragment);

        main.getNavigationHelper().showAddAccessory();
        await(() -> screen(main) instanceof DeviceTypeChooseFragment);
        main.findViewById(R.id.selection_dimmerswitch).performClick();
        await(() -> screen(main) instanceof AddHueDimmerSwitchFragment);
        main.findViewById(R.id.add_dimmer_option1_button).performClick();
        await(() -> screen(main) instanceof AddHueDimmerSwitchBlinkingFragment);
        main.findViewById(R.id.cta_button).performClick();
        await(() -> screen(main) instanceof SearchDimmerSwitchFragment);

        // The stand-in's search finds the held-back dimmer switch (sensor 6); its room comes next.
        await(() -> standIn.get("sensors/6/modelid").asText().equals("RWL021"));
        await(() -> screen(main) instanceof SelectRoomFragment);

        RecyclerView rooms = main.findViewById(R.id.room_selection_list);
        // The room rows may fill in after the fragment shows, so the row is polled for before it
        // is fetched and clicked.
        await(() -> rowOf(rooms, "Kitchen") != null);
        View kitchen = rowOf(rooms, "Kitchen");
        kitchen.performClick();
        await(() -> screen(main) instanceof SetupDeviceDefaultsFragment);
        main.findViewById(R.id.setup).performClick();

        // Each rule made has the app read the bridge again, behind the search's own reads.
        await(() -> rulesOf("6").size() == 6, 30);
        for (JsonNode rule : rulesOf("6")) {
            assertEquals("/groups/2/action", rule.path("actions").path(0).path("address").asText());
        }
        // The set-up ends with the link that keeps the switch and its rules together.
        await(() -> standIn.get("resourcelinks").toString().contains("\"/sensors/6\""), 30);
        await(() -> screen(main) instanceof DevicesFragment);
    }
}

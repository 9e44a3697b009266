/*
 * Changes the scene on the seeded kitchen tap's second button and checks that the choice reaches
 * that button's rule in standIn. The settings list shows a header row per button followed by its
 * rooms, so rowAfter finds a button's first room row from the header's text. secondButtonRule
 * finds the rule for button event 16 on sensor 40, so the test can wait for its new scene and
 * check its group.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import static com.philips.lighting.hue2.fragment.settings.devices.Screens.await;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.home;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.rowOf;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.screen;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.seedAccessories;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.textOf;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.settings.DevicesFragment;
import com.philips.lighting.hue2.fragment.settings.EditSensorFragment;
import com.philips.lighting.hue2.fragment.settings.SelectSceneFragment;

import org.junit.Test;

/** The kitchen tap's buttons, from the accessories. */
public class TapSettingsTest extends PairedAppTest {

    /** The row after the one with the text: a button's first room. */
    private static View rowAfter(RecyclerView list, String text) {
        View header = rowOf(list, text);
        if (header == null) {
            return null;
        }
        // indexOfChild counts only the rows rowOf has just laid out; with the header at index 3 of
        // 5 children, child 4 is returned, and a header in the last row gives null.
        int index = list.indexOfChild(header);
        return index + 1 < list.getChildCount() ? list.getChildAt(index + 1) : null;
    }

    @Test
    public void anotherSceneForTheSecondButtonGoesToItsRule() {
        seedAccessories(standIn);
        MainActivity main = home(startMain());
        main.getNavigationHelper().openAccessoriesSetup();
        await(() -> screen(main) instanceof DevicesFragment);
        RecyclerView devices = main.findViewById(R.id.recycler_view);
        await(() -> rowOf(devices, "Kitchen tap") != null);
        rowOf(devices, "Kitchen tap").performClick();
        await(() -> screen(main) instanceof EditSensorFragment);

        RecyclerView buttons = main.findViewById(R.id.edit_control_content);
        await(() -> rowAfter(buttons, "Button 2") != null);
        View secondButton = rowAfter(buttons, "Button 2");
        // textOf ends each text with "|", so an empty text view doubles the separator; collapsing
        // it turns, e.g., "Kitchen||Concentrate|" into "Kitchen|Concentrate|".
        assertEquals("Kitchen|Concentrate|", textOf(secondButton).replace("||", "|"));
        secondButton.performClick();
        await(() -> screen(main) instanceof SelectSceneFragment);
        RecyclerView scenes = main.findViewById(R.id.recycler_view);
        await(() -> rowOf(scenes, "Bright") != null);
        rowOf(scenes, "Bright").performClick();
        await(() -> screen(main) instanceof EditSensorFragment);
        RecyclerView shown = main.findViewById(R.id.edit_control_content);
        // The wait also needs the row to name Bright, so it does not pass on the old Concentrate
        // row.
        await(() -> rowAfter(shown, "Button 2") != null && textOf(rowAfter(shown, "Button 2")).contains("Bright"));

        main.getToolbar().getMenu().performIdentifierAction(R.id.save, 0);

        // Waits until the rule's first action body carries the scene id expected for Bright, then
        // checks that the action still targets group 2.
        await(() -> secondButtonRule().path("actions").path(0).path("body").path("scene").asText().equals("p9XwR4sTt2LmV6c"), 30);
        assertEquals("/groups/2/action", secondButtonRule().path("actions").path(0).path("address").asText());
        // Saved, the settings close.
        await(() -> screen(main) instanceof DevicesFragment, 30);
    }

    /** The tap's rule for its second button (button event 16). */
    private static JsonNode secondButtonRule() {
        for (JsonNode rule : (Iterable<JsonNode>) () -> standIn.get("rules").elements()) {
            // Both the sensor's button-event address and the event value "16" must match in the
            // first condition, since the tap's other button rules share the address.
            if (rule.path("conditions").path(0).path("address").asText().equals("/sensors/40/state/buttonevent")
                    && rule.path("conditions").path(0).path("value").asText().equals("16")) {
                return rule;
            }
        }
        // Falls back to standIn.get for "rules/none", which the wait above reads through path
        // without a null check.
        return standIn.get("rules/none");
    }
}

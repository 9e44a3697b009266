/*
 * Opens the seeded hallway motion sensor's settings and changes one setting per test, then checks
 * the effect in standIn. One test lowers the motion sensitivity in the sensor's config. Another
 * sets a five-minute timeout and checks both the off rule and the behaviour's resource link. The
 * third backs out of recreated sensitivity screens and expects the settings to show again.
 * hallwaySensor does the navigation, while offRule and link find the written rule and link for the
 * assertions.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import static com.philips.lighting.hue2.fragment.settings.devices.Screens.await;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.home;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.rowOf;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.screen;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.seedAccessories;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.settings.DevicesFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The hallway motion sensor's settings, from the accessories. */
public class MotionSensorSettingsTest extends PairedAppTest {

    /**
     * Seeds first, because the sensor only exists in standIn once accessories.json is loaded; the
     * one-argument form skips seeding for a caller that started the activity itself through a
     * controller.
     */
    private static MainActivity hallwaySensor() {
        seedAccessories(standIn);
        return hallwaySensor(startMain());
    }

    /** On that main screen, started after the accessories were seeded. */
    private static MainActivity hallwaySensor(MainActivity started) {
        MainActivity main = home(started);
        main.getNavigationHelper().openAccessoriesSetup();
        await(() -> screen(main) instanceof DevicesFragment);
        RecyclerView devices = main.findViewById(R.id.recycler_view);
        await(() -> rowOf(devices, "Hallway sensor") != null);
        rowOf(devices, "Hallway sensor").performClick();
        await(() -> screen(main) instanceof EditMotionSensorFragment);
        return main;
    }

    private static RecyclerView settings(MainActivity main) {
        // Looked up inside the shown fragment's view, so each call finds the list of whichever
        // settings fragment is current.
        return screen(main).getView().findViewById(R.id.presence_config_items);
    }

    @Test
    public void aLowerMotionSensitivityGoesToTheSensorsConfig() {
        MainActivity main = hallwaySensor();
        await(() -> rowOf(settings(main), "Motion sensitivity") != null);
        rowOf(settings(main), "Motion sensitivity").performClick();
        await(() -> screen(main) instanceof EditMotionSensitivityFragment);

        main.findViewById(R.id.textview_motionsensitivity_low).performClick();

        // The low option is expected to write 0 to the sensor's sensitivity.
        await(() -> standIn.get("sensors/3/config/sensitivity").asInt() == 0);
    }

    @Test
    public void aShorterTimeoutGoesToTheOffRuleAndTheLink() {
        MainActivity main = hallwaySensor();
        await(() -> rowOf(settings(main), "Turn off after") != null);
        rowOf(settings(main), "Turn off after").performClick();
        await(() -> screen(main) instanceof EditMotionSensorTimeoutFragment);
        RecyclerView timeouts = main.findViewById(R.id.timeout_presence_list);
        await(() -> rowOf(timeouts, "5 minutes") != null);
        rowOf(timeouts, "5 minutes").performClick();
        await(() -> screen(main) instanceof EditMotionSensorFragment);
        await(() -> rowOf(settings(main), "5 minutes") != null);

        // Saving goes through the toolbar menu's action for the save item, as a tap on it would.
        main.getToolbar().getMenu().performIdentifierAction(R.id.save, 0);

        // offRule is checked for null first, since it returns null until the rule exists; its
        // second condition carries the duration, "PT00:05:00" for the five minutes picked.
        await(() -> offRule() != null && offRule().path("conditions").path(1).path("value").asText().equals("PT00:05:00"), 30);
        // The link's description starts with the timeout in seconds: 5 × 60 = 300.
        await(() -> link().path("description").asText().startsWith("timeout=300;"));
        assertEquals("/groups/1/action", offRule().path("actions").path(0).path("address").asText());
        // Saved, the settings close.
        await(() -> screen(main) instanceof DevicesFragment, 30);
    }

    /** Back from a sensitivity screen the system recreated, the sensor's settings show again. */
    @Test
    public void backFromARecreatedSensitivityScreenTheSettingsShow() {
        seedAccessories(standIn);
        ActivityController<MainActivity> controller = startMainController();
        MainActivity main = hallwaySensor(controller.get());
        await(() -> rowOf(settings(main), "Daylight sensitivity") != null);
        rowOf(settings(main), "Daylight sensitivity").performClick();
        await(() -> screen(main) instanceof EditLightSensitivityFragment);
        // recreate destroys and rebuilds the activity; from here on the activity comes from
        // controller.get(), since main still points at the destroyed one.
        controller.recreate().get().onBackPressed();
        await(() -> screen(controller.get()) instanceof EditMotionSensorFragment);

        await(() -> rowOf(settings(controller.get()), "Motion sensitivity") != null);
        rowOf(settings(controller.get()), "Motion sensitivity").performClick();
        await(() -> screen(controller.get()) instanceof EditMotionSensitivityFragment);
        controller.recreate().get().onBackPressed();
        await(() -> screen(controller.get()) instanceof EditMotionSensorFragment);
    }

    /** The sensor's rule that switches the room off. */
    private static JsonNode offRule() {
        // Casting a lambda to Iterable lets the for-each walk the elements iterator; returns null
        // when no rule has the name.
        for (JsonNode rule : (Iterable<JsonNode>) () -> standIn.get("rules").elements()) {
            if (rule.path("name").asText().equals("Motion 3 off 1")) {
                return rule;
            }
        }
        return null;
    }

    /** The resource link of the sensor's behaviour. */
    private static JsonNode link() {
        for (JsonNode link : (Iterable<JsonNode>) () -> standIn.get("resourcelinks").elements()) {
            if (link.path("classid").asInt() == 10020) {
                return link;
            }
        }
        // With no match it falls back to standIn.get for "resourcelinks/none"; the timeout wait
        // calls path on the result without a null check.
        return standIn.get("resourcelinks/none");
    }
}

/*
 * Reaches the power-on behaviour screen the way the app does, through home's settings tab, and
 * opens a light's custom startup setup. The test then hands a colour picker result straight back
 * through the activity's shadow and checks that light 1's startup config in standIn becomes custom
 * with the picked brightness and colour. The finally block always tears the screen down and resets
 * light 1's startup config, so later tests see it unchanged.
 */
package hue.features.poweronbehavior;

import static com.philips.lighting.hue2.fragment.settings.devices.Screens.await;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.home;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.rowOf;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.screen;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.textOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.fragment.home.HomeFragment;
import com.philips.lighting.hue2.fragment.settings.SettingsFragment;

import hue.libraries.hueaction.ColorPickerResult;
import hue.libraries.hueaction.ColorPickingAction;
import hue.libraries.hueaction.SpectrumArg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The lights' power-on behaviour, opened from the settings tab. */
public class PowerOnBehaviorActivityTest extends PairedAppTest {

    /**
     * Opens the settings tab and clicks the power-on entry. It returns the intent main then
     * started, or null if nothing was started.
     */
    private static Intent openFromSettings(MainActivity main) {
        HomeFragment homeScreen = (HomeFragment) screen(home(main));
        homeScreen.getView().findViewById(com.philips.lighting.hue2.R.id.tab_settings).performClick();
        // Idling lets the tab switch finish so that the settings fragment is attached and resumed
        // before the loop looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment tab : homeScreen.getChildFragmentManager().getFragments()) {
            // Only a resumed SettingsFragment is used, so a fragment of that type that is not
            // resumed is skipped.
            if (tab instanceof SettingsFragment && tab.isResumed()) {
                tab.getView().findViewById(com.philips.lighting.hue2.R.id.settings_power_on_behavior).performClick();
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aCustomColourPickedForALightBecomesItsStartupConfig() {
        ActivityController<PowerOnBehaviorActivity> controller =
                Robolectric.buildActivity(PowerOnBehaviorActivity.class, openFromSettings(startMain())).setup();
        try {
            PowerOnBehaviorActivity activity = controller.get();
            RecyclerView lights = activity.findViewById(R.id.power_on_overview_recycle_view);
            await(() -> rowOf(lights, "Sofa lamp") != null);
            // textOf joins the row's texts with bars; before any setup, the light shows Default.
            assertEquals("Sofa lamp|Default|", textOf(rowOf(lights, "Sofa lamp")));
            rowOf(lights, "Sofa lamp").performClick();
            shadowOf(Looper.getMainLooper()).idle();

            activity.findViewById(R.id.power_on_setup_custom).performClick();
            // The picker must be started for a result, since that is the only way its answer comes
            // back to this screen.
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("hue.features.colorpicker.light.LightColorPickerActivity", picker.getComponent().getClassName());
            // Robolectric does not run the picker, so its result is delivered directly: light 1,
            // red, the colour spectrum, and brightness 200.
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("COLOR_PICKER_LIGHT_RESULT",
                    new ColorPickerResult.LightColorPickerResult("1", Color.RED, SpectrumArg.Color, 200, ColorPickingAction.ColorWheel)));

            await(() -> standIn.get("lights/1/config/startup/mode").asText().equals("custom"));
            assertEquals(200, standIn.get("lights/1/config/startup/customsettings/bri").asInt());
            // The x coordinate the app writes for Color.RED is expected to be near 0.70, within
            // 0.01.
            assertEquals(0.70, standIn.get("lights/1/config/startup/customsettings/xy").get(0).asDouble(), 0.01);
        } finally {
            controller.pause().stop().destroy();
            // Puts light 1's startup config back to safety mode, marked as configured, whether the
            // test passed or failed.
            standIn.set("lights/1/config/startup", JsonNodeFactory.instance.objectNode().put("mode", "safety").put("configured", true));
        }
    }
}

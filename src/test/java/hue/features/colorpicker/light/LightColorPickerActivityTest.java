package hue.features.colorpicker.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import hue.feature.groupdashboard.GroupDashboardActivity;
import hue.libraries.hueaction.ColorPickerArgs;
import hue.libraries.hueaction.ColorPickerResult;
import hue.libraries.hueaction.HeaderExtra;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.uicomponents.IdRes;
import hue.libraries.uicomponents.widgets.HueBrightnessSlider;

/** The brightness picker of one light, opened as the app's launcher builds its intent. */
public class LightColorPickerActivityTest extends PairedAppTest {

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(20);
        }
    }

    @Test
    public void draggingTheSliderDimsTheLightAndClosingHandsBackItsBrightness() {
        MainActivity main = startMain();
        await(() -> CurrentBridgeProvider.INSTANCE.getNullableBridge() != null
                && CurrentBridgeProvider.INSTANCE.getBridge().getBridgeState().getLightPoint("3") != null);
        assertFalse(standIn.get("lights/3/state/on").asBoolean());

        Intent intent = HueActionLauncher.INSTANCE.createIntent(main,
                new ColorPickerArgs.DimOnlyLightArgs("3", 127, HeaderExtra.None));
        LightColorPickerActivity picker = Robolectric.buildActivity(LightColorPickerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HueBrightnessSlider slider = picker.findViewById(IdRes.header_bri_slider);
        slider.setProgress(50, true);

        await(() -> standIn.get("lights/3/state/bri").asInt() == 50);
        assertTrue(standIn.get("lights/3/state/on").asBoolean());

        picker.onBackPressed();
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(-1, shadow.getResultCode());
        ColorPickerResult.DimOnlyLightResult result =
                shadow.getResultIntent().getParcelableExtra("COLOR_PICKER_LIGHT_RESULT");
        assertEquals("3", result.getLightId());
        assertEquals(50, result.getBrightness());
    }

    @Test
    public void onARoomsDashboardOnlyADimOnlyLightOpensThePicker() throws Exception {
        ObjectMapper json = new ObjectMapper();
        standIn.set("groups/1/lights", json.readTree("[\"1\", \"2\", \"3\"]"));
        try {
            GroupDashboardActivity dashboard = Robolectric.buildActivity(GroupDashboardActivity.class,
                    HueActionLauncher.INSTANCE.roomIntent(startMain(), 1)).setup().get();
            await(() -> dashboard.findViewById(R.id.rv_group_lights) != null);
            RecyclerView lights = dashboard.findViewById(R.id.rv_group_lights);
            await(() -> lights.getAdapter().getItemCount() == 3);
            lights.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            lights.layout(0, 0, 480, 4000);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < lights.getChildCount(); i++) {
                titles.add(((TextView) lights.getChildAt(i).findViewById(R.id.light_card_title)).getText().toString());
            }

            lights.getChildAt(titles.indexOf("Sofa lamp")).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(dashboard).getNextStartedActivity());

            lights.getChildAt(titles.indexOf("Hallway")).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(LightColorPickerActivity.class.getName(), intent.getComponent().getClassName());
            ColorPickerArgs.DimOnlyLightArgs args = intent.getParcelableExtra("COLOR_PICKER_LIGHT_ARG");
            assertEquals("3", args.getLightId());
        } finally {
            standIn.set("groups/1/lights", json.readTree("[\"1\", \"2\"]"));
        }
    }
}

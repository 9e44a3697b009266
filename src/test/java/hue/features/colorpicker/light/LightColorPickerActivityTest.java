package hue.features.colorpicker.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
}

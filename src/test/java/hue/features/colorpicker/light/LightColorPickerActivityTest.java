/*
 * Drives the single-light colour and brightness picker under Robolectric and checks what the app
 * writes into the lights state held by standIn. The picker is opened either from an intent built
 * by HueActionLauncher or by clicking through home, the room's dashboard and a light card. Every
 * screen goes through start, which records its controller in started so that destroyTheScreens can
 * tear it down after each test. Before each test, Glide is torn down. The spectrum tests wait for
 * the SpectrumView's tag to name the spectrum shown and for its pin to be placed, drag the pin
 * with SpectrumTouches, and then await the change that reaches standIn.
 */
package hue.features.colorpicker.light;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.JsonNode;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter.XYColorConverter;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.DoublePair;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import hue.feature.groupdashboard.GroupDashboardActivity;
import hue.libraries.hueaction.ColorPickerArgs;
import hue.libraries.hueaction.ColorPickerResult;
import hue.libraries.hueaction.HeaderExtra;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.uicomponents.spectrum.SpectrumTouches;
import hue.libraries.uicomponents.spectrum.SpectrumView;
import hue.libraries.uicomponents.spectrum.indicator.IndicatorColorView;
import hue.libraries.uicomponents.widgets.HueBrightnessSlider;

/** The colour and brightness pickers of one light. */
public class LightColorPickerActivityTest extends PairedAppTest {
    /** The colour of the colour spectrum's picture (a plain disc). */
    private static final int SPECTRUM_COLOR = 0xFFE0207A;

    /**
     * Controllers of every activity opened through start, in opening order, so the last entry is
     * the most recently opened screen; the re-show test relies on that order to cycle the picker.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Test
    public void draggingTheSliderDimsTheLightAndClosingHandsBackItsBrightness() {
        MainActivity main = startMain();
        // The picker can only act on light 3 once the bridge is connected and light 3 is in its
        // state, so await polls until both hold.
        await(() -> CurrentBridgeProvider.INSTANCE.getNullableBridge() != null
                && CurrentBridgeProvider.INSTANCE.getBridge().getBridgeState().getLightPoint("3") != null);
        // Light 3 starts switched off, so the later check that it is on shows that dimming also
        // switched it on.
        assertFalse(standIn.get("lights/3/state/on").asBoolean());

        // The picker starts from brightness 127 with no header extra.
        Intent intent = HueActionLauncher.INSTANCE.createIntent(main,
                new ColorPickerArgs.DimOnlyLightArgs("3", 127, HeaderExtra.None));
        LightColorPickerActivity picker = start(LightColorPickerActivity.class, intent);
        // Runs the main looper's pending tasks so the slider is bound before its progress is set.
        shadowOf(Looper.getMainLooper()).idle();
        HueBrightnessSlider slider = picker.findViewById(R.id.header_bri_slider);
        slider.setProgress(50, true);

        // The awaited bri equals the slider's progress, so slider progress 50 is expected to reach
        // the bridge unscaled as bri 50.
        await(() -> standIn.get("lights/3/state/bri").asInt() == 50);
        assertTrue(standIn.get("lights/3/state/on").asBoolean());

        picker.onBackPressed();
        ShadowActivity shadow = shadowOf(picker);
        // Minus one is Activity.RESULT_OK, which the picker must set on back as well.
        assertEquals(-1, shadow.getResultCode());
        // The extra key must match the one the picker writes its result under; the light id and
        // the final brightness are both expected back.
        ColorPickerResult.DimOnlyLightResult result =
                shadow.getResultIntent().getParcelableExtra("COLOR_PICKER_LIGHT_RESULT");
        assertEquals("3", result.getLightId());
        assertEquals(50, result.getBrightness());
    }

    /** Home, the Living room's card, then the card of the light named: the picker it starts. */
    private LightColorPickerActivity pickerFromHome(String lightName) {
        MainActivity main = startMain();
        RecyclerView rooms = main.findViewById(R.id.home_rooms_list);
        // More than one item is required because the click below uses the child at index 1.
        await(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() > 1);
        // Called only for its side effect of measuring and laying out the list, so that getChildAt
        // returns bound rows; the returned titles are discarded.
        titles(rooms, R.id.list_item_title);
        rooms.getChildAt(1).performClick();
        // The intent home's click started is opened by hand, because Robolectric records started
        // activities but does not launch them.
        GroupDashboardActivity dashboard = start(GroupDashboardActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView lights = dashboard.findViewById(R.id.rv_group_lights);
        // The dashboard is expected to show exactly two light cards.
        await(() -> lights.getAdapter().getItemCount() == 2);
        // If no card has the title, indexOf gives minus one, getChildAt returns null and the click
        // throws, so the test fails at this point.
        lights.getChildAt(titles(lights, R.id.light_card_title).indexOf(lightName)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return start(LightColorPickerActivity.class, shadowOf(dashboard).getNextStartedActivity());
    }

    /**
     * setup takes the activity through create, start and resume before its controller is kept for
     * teardown.
     */
    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @After
    public void destroyTheScreens() {
        // Each screen opened during the test is paused, stopped and destroyed in opening order.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /** Glide outlives a test's application: each test starts its own. */
    @Before
    public void startGlideAnew() {
        Glide.tearDown();
    }

    /**
     * The list is laid out at exactly 480 by 4000 pixels so that its rows are attached; the titles
     * are returned in child order. Rows that would fall below 4000 pixels are not included.
     */
    private static List<String> titles(RecyclerView list, int titleId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        }
        return titles;
    }

    /** Waits for the light's pin on the spectrum's picture, then drags it to the point (relative) given. */
    private static void dragThePin(LightColorPickerActivity picker, String picture, float x, float y) {
        SpectrumView spectrum = picker.findViewById(R.id.color_picker_spectrum);
        // The tag tells which spectrum is drawn; a pin whose Y is still 0 has not been positioned
        // yet.
        await(() -> picture.equals(spectrum.getTag()) && pinOf(spectrum) != null && pinOf(spectrum).getY() != 0);
        ViewGroup container = picker.findViewById(R.id.light_spectrum_container);
        // The pin's centre is taken in the container's coordinates, and the touch then starts 8
        // pixels below it.
        PointF pin = SpectrumTouches.centreOf(pinOf(spectrum), container);
        pin.offset(0, 8);
        // The target is the given fraction of the spectrum's size from its top-left corner. For
        // example, 0.5 and 0.5 on a 400 by 400 spectrum at left 40 and top 40 gives the point
        // (240, 240).
        SpectrumTouches.drag(container, pin, new PointF(spectrum.getLeft() + x * spectrum.getWidth(), spectrum.getTop() + y * spectrum.getHeight()));
    }

    /**
     * Returns the first IndicatorColorView child of the spectrum, or null while none has been
     * added.
     */
    private static View pinOf(SpectrumView spectrum) {
        for (int i = 0; i < spectrum.getChildCount(); i++) {
            if (spectrum.getChildAt(i) instanceof IndicatorColorView) {
                return spectrum.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aColourLightsCardOpensItsPickerWhereAPointOfTheSpectrumGivesTheLightItsColour() {
        LightColorPickerActivity picker = pickerFromHome("Sofa lamp");
        dragThePin(picker, "color", 0.5f, 0.5f);

        // The await lasts until the light's x value no longer equals 0.4573, meaning the drag has
        // been written.
        await(() -> standIn.get("lights/1/state/xy").get(0).asDouble() != 0.4573);
        JsonNode xy = standIn.get("lights/1/state/xy");
        // The written xy is turned back into RGB at full brightness so that it can be compared
        // with the spectrum's picture colour.
        int shown = new XYColorConverter().xyToRGB(new DoublePair(xy.get(0).asDouble(), xy.get(1).asDouble()), 1.0, "", "");
        float[] point = new float[3];
        float[] light = new float[3];
        Color.colorToHSV(SPECTRUM_COLOR, point);
        Color.colorToHSV(shown, light);
        // Only the hue (HSV index 0) is compared, within 3 degrees; saturation and value are not
        // checked.
        assertEquals(point[0], light[0], 3f);
        assertEquals("xy", standIn.get("lights/1/state/colormode").asText());
    }

    @Test
    public void aWhiteShadesLightsPickerGivesTheLightTheColourTemperatureOfThePoint() {
        LightColorPickerActivity picker = pickerFromHome("Reading lamp");
        dragThePin(picker, "temperature", 0.5f, 0.5f);

        // The await lasts until ct moves off 233; the centre point is then expected to give about
        // 400, within 3.
        await(() -> standIn.get("lights/2/state/ct").asInt() != 233);
        assertEquals(400, standIn.get("lights/2/state/ct").asInt(), 3);
        assertTrue(standIn.get("lights/2/state/on").asBoolean());
    }

    @Test
    public void aPinDraggedIntoTheSpectrumsCornerTakesTheColourOfTheCircleNotOfTheCornerOutsideIt() {
        LightColorPickerActivity picker = pickerFromHome("Sofa lamp");
        // The point 0.01 and 0.01 lies in the spectrum's top-left corner, outside the disc that
        // SPECTRUM_COLOR fills.
        dragThePin(picker, "color", 0.01f, 0.01f);

        await(() -> standIn.get("lights/1/state/xy").get(0).asDouble() != 0.4573);
        // The expected xy is the disc colour's own conversion, so the pin must take the disc's
        // colour rather than the corner's.
        double[] xy = new XYColorConverter().rgbToXY(SPECTRUM_COLOR).getValue();
        assertEquals(xy[0], standIn.get("lights/1/state/xy").get(0).asDouble(), 0.001);
        assertEquals(xy[1], standIn.get("lights/1/state/xy").get(1).asDouble(), 0.001);
    }

    /** A picker shown again after another screen covered it still switches to the temperature spectrum. */
    @Test
    public void aPickerShownAgainAfterAnotherScreenStillSwitchesToTheTemperatureSpectrum() {
        LightColorPickerActivity picker = pickerFromHome("Sofa lamp");
        SpectrumView spectrum = picker.findViewById(R.id.color_picker_spectrum);
        await(() -> "color".equals(spectrum.getTag()));

        // The picker, as the last screen opened, goes through pause, stop, restart, start and
        // resume, as it would when another screen covered it and then left.
        started.get(started.size() - 1).pause().stop().restart().start().resume();
        picker.findViewById(R.id.color_picker_btn_color_temperature).performClick();
        await(() -> "temperature".equals(spectrum.getTag()));
    }
}

/*
 * Tests RoomFragment, reached by opening the light setup list and tapping its Living room row.
 * livingRoom() waits at each step with await: first for the bridge's lights and the home fragment,
 * then for the setup list, then for RoomFragment showing the Living room header. The tests use the
 * header switch and a light row, drag the colour pin onto the palette picture, and cancel the
 * new-scene screen. Each checks standIn's light state, the started intent, or the fragment left in
 * front. textOf and rowOf find list rows by their joined text.
 */
package com.philips.lighting.hue2.fragment.room;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter.XYColorConverter;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.home.HomeFragment;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorView;
import com.philips.lighting.hue2.view.newcolorpicker.room.ColorPickerRoomPaletteView;

import org.junit.Test;

import hue.features.colorpicker.light.LightColorPickerActivity;
import hue.libraries.hueaction.ColorPickerArgs;
import hue.libraries.uicomponents.spectrum.SpectrumTouches;

/** The older room screen, opened from the light setup's room header. */
public class RoomFragmentTest extends PairedAppTest {
    /** The colour of the colour palette's picture (a plain disc). */
    private static final int PALETTE_COLOR = 0xFFE0207A;

    /**
     * Flattens a view's text depth-first. A TextView gives its text, a ViewGroup gives its
     * children's texts joined with no separator, and any other view gives "". A row with texts
     * "Sofa lamp" and "On" gives "Sofa lampOn", which is why rowOf matches by prefix.
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** The row of a laid out list whose texts begin with the given one. */
    private static View rowOf(RecyclerView list, String text) {
        // Measuring and laying out at 1080 by 5000 makes the RecyclerView create and bind its rows
        // before the search. The first row whose text starts with the given text wins, so a short
        // prefix can match an earlier row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).startsWith(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The light setup's Living room header tapped: the room screen it opens. */
    private static MainActivity livingRoom() {
        MainActivity main = startMain();
        // The bridge is null-checked first, and the wait also needs lights known and the home
        // fragment in front before the light setup is opened.
        await(() -> main.getBridge() != null && !main.getBridge().getBridgeState().getLights().isEmpty()
                && main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        main.getNavigationHelper().openLightsSetup("HOME_ROOMS");
        await(() -> main.findViewById(R.id.recycler_view) != null);
        // rowOf is not retried here: if Living room has no row yet, it throws AssertionError at
        // once.
        rowOf(main.findViewById(R.id.recycler_view), "Living room").performClick();

        // The header text is checked too, so the wait ends only once the room screen shows Living
        // room, not merely once the fragment is in front; contentEquals is used because getText()
        // returns a CharSequence.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RoomFragment
                && "Living room".contentEquals(((TextView) main.findViewById(R.id.header_title)).getText()));
        return main;
    }

    @Test
    public void aRoomOfTheLightSetupOpensTheRoomWhoseSwitchTurnsItOffAndWhoseLightOpensItsPicker() {
        MainActivity main = livingRoom();
        RecyclerView lights = main.findViewById(R.id.rv_room_lights);
        // Living room is expected to hold two lights, lights 1 and 2, which the switch check below
        // reads.
        await(() -> lights.getAdapter().getItemCount() == 2);

        main.findViewById(R.id.header_switch).performClick();
        // Both lights must be off in standIn before await's ten seconds run out.
        await(() -> !standIn.get("lights/1/state/on").asBoolean() && !standIn.get("lights/2/state/on").asBoolean());

        rowOf(lights, "Sofa lamp").performClick();
        // Robolectric records activities started by the row click; the next one must be the light
        // colour picker.
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(LightColorPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's arguments travel as a parcelable extra under "COLOR_PICKER_LIGHT_ARG", and
        // the Sofa lamp row must pass light id "1".
        ColorPickerArgs.LightColorPickerArgs args = picker.getParcelableExtra("COLOR_PICKER_LIGHT_ARG");
        assertEquals("1", args.getLightId());
    }

    /** A point of a view, in the window's coordinates. */
    private static PointF inWindow(View view, double x, double y) {
        // getLocationInWindow gives the view's top-left corner in window coordinates; adding the
        // offset places a point inside the view. A view at (100, 300) with offset (20, 20) gives
        // (120, 320).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new PointF(at[0] + (float) x, at[1] + (float) y);
    }

    @Test
    public void aPinDraggedOnTheRoomsPaletteGivesItsColourLightTheColourThere() {
        MainActivity main = livingRoom();
        View colour = main.findViewById(R.id.option_picker_color);
        assertEquals(View.VISIBLE, colour.getVisibility());
        // Clicking the visible colour option brings up the room palette used below.
        colour.performClick();
        ColorPickerRoomPaletteView palette = main.findViewById(R.id.colorpicker_palette);
        View picture = palette.findViewById(R.id.palette);
        // The pin is taken to be the palette's last child. The wait ends only when that child is a
        // visible IndicatorView and the picture is shown, so the drag below has laid-out
        // positions.
        await(() -> palette.getChildAt(palette.getChildCount() - 1) instanceof IndicatorView
                && palette.getChildAt(palette.getChildCount() - 1).getVisibility() == View.VISIBLE && picture.isShown());
        IndicatorView pin = (IndicatorView) palette.getChildAt(palette.getChildCount() - 1);
        // The pin must carry identifier 1, and light 1 is the light whose xy is checked after the
        // drag.
        assertEquals(1, pin.getIdentifier());

        // Drags from the pin's centre to the picture's centre. Both points are in window
        // coordinates because the touches go to the window's decor view.
        SpectrumTouches.drag((ViewGroup) main.getWindow().getDecorView(), inWindow(pin, pin.getWidth() / 2.0, pin.getHeight() / 2.0),
                inWindow(picture, picture.getWidth() / 2.0, picture.getHeight() / 2.0));

        // Waits until light 1's first xy value is no longer 0.4573, then compares both xy values
        // with the palette colour's xy within 0.001.
        await(() -> standIn.get("lights/1/state/xy").get(0).asDouble() != 0.4573);
        double[] xy = new XYColorConverter().rgbToXY(PALETTE_COLOR).getValue();
        assertEquals(xy[0], standIn.get("lights/1/state/xy").get(0).asDouble(), 0.001);
        assertEquals(xy[1], standIn.get("lights/1/state/xy").get(1).asDouble(), 0.001);
    }

    /** Back from the new-scene screen without a scene: the room screen stays in front. */
    @Test
    public void backingOutOfTheNewSceneScreenLeavesTheRoomScreenInFront() {
        MainActivity main = livingRoom();
        main.findViewById(R.id.option_create_scene).performClick();
        // The create-scene tap must start an activity for result; its recorded intent is what the
        // result is sent back against.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;

        // Delivers RESULT_CANCELED with no data, as when the new-scene screen is left without a
        // scene, then runs what the activity posted in response.
        shadowOf(main).receiveResult(asked, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RoomFragment);
    }
}

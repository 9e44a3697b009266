package com.philips.lighting.hue2.fragment.room;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.home.HomeFragment;

import org.junit.Test;

import hue.features.colorpicker.light.LightColorPickerActivity;
import hue.libraries.hueaction.ColorPickerArgs;

/** The older room screen, opened from the light setup's room header. */
public class RoomFragmentTest extends PairedAppTest {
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

    @Test
    public void aRoomOfTheLightSetupOpensTheRoomWhoseSwitchTurnsItOffAndWhoseLightOpensItsPicker() {
        MainActivity main = startMain();
        await(() -> main.getBridge() != null && !main.getBridge().getBridgeState().getLights().isEmpty()
                && main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        main.getNavigationHelper().openLightsSetup("HOME_ROOMS");
        await(() -> main.findViewById(R.id.recycler_view) != null);
        rowOf(main.findViewById(R.id.recycler_view), "Living room").performClick();

        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RoomFragment
                && "Living room".contentEquals(((TextView) main.findViewById(R.id.header_title)).getText()));
        RecyclerView lights = main.findViewById(R.id.rv_room_lights);
        await(() -> lights.getAdapter().getItemCount() == 2);

        main.findViewById(R.id.header_switch).performClick();
        await(() -> !standIn.get("lights/1/state/on").asBoolean() && !standIn.get("lights/2/state/on").asBoolean());

        rowOf(lights, "Sofa lamp").performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(LightColorPickerActivity.class.getName(), picker.getComponent().getClassName());
        ColorPickerArgs.LightColorPickerArgs args = picker.getParcelableExtra("COLOR_PICKER_LIGHT_ARG");
        assertEquals("1", args.getLightId());
        assertTrue(main.findViewById(R.id.option_picker_color).getVisibility() != View.VISIBLE);
    }
}

/*
 * Tests the home tab's list of rooms and zones against the bridge data held in standIn.
 * homeWithRooms() starts the app and waits until the list has items. titles() gives the list a
 * fixed size so it creates its rows, then collects each row's title. The first test checks the
 * order of headers, rooms and zones. The second drags the Living room card's slider and taps its
 * switch, then waits until lights 1 and 2 in standIn carry each change.
 */
package com.philips.lighting.hue2.fragment.home;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import hue.libraries.uicomponents.list.LeftIconTitleSubtitleSwitchBrightnessCardView;
import hue.libraries.uicomponents.widgets.HueBrightnessSlider;

/** The home tab: the stand-in's rooms and zones, each switched and dimmed from its card. */
public class HomeRoomsFragmentTest extends PairedAppTest {
    /**
     * Returns null until the home tab has inflated the list, which is why homeWithRooms checks for
     * null before touching the adapter.
     */
    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.home_rooms_list);
    }

    private static List<String> titles(RecyclerView list) {
        // A RecyclerView only creates and binds rows once it has been measured and laid out.
        // Without this, getChildCount() below would stay at zero; 4000 pixels tall lets the rows
        // checked here be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row, section headers included, must have an R.id.list_item_title TextView; a
            // row without one throws NullPointerException here.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.list_item_title)).getText().toString());
        }
        return titles;
    }

    private static MainActivity homeWithRooms() {
        MainActivity main = startMain();
        // await comes from RoutineScreens and polls for up to ten seconds; the null check comes
        // first so getAdapter() is never called on a missing list.
        await(() -> list(main) != null && list(main).getAdapter().getItemCount() > 0);
        return main;
    }

    @Test
    public void homeListsTheBridgesRoomsThenZones() {
        MainActivity main = homeWithRooms();

        // "Your rooms" and "Your zones" are rows of their own, which puts Living room at child
        // index 1, the index the second test uses.
        assertEquals(List.of("Your rooms", "Living room", "Kitchen", "Bedroom", "Your zones", "Downstairs"),
                titles(list(main)));
    }

    @Test
    public void draggingARoomsSliderDimsItAndItsSwitchTurnsItOff() {
        MainActivity main = homeWithRooms();
        // Called only for its measure and layout, so getChildAt(1) below returns a bound card.
        titles(list(main));
        LeftIconTitleSubtitleSwitchBrightnessCardView livingRoom =
                (LeftIconTitleSubtitleSwitchBrightnessCardView) list(main).getChildAt(1);
        assertTrue(livingRoom.getSwitchView().isChecked());

        HueBrightnessSlider slider = livingRoom.getBrightnessSlider();
        // A 480-pixel width gives the touch x values fixed meanings on the slider: 240 is its
        // middle and 120 a quarter of the way along.
        slider.layout(0, 0, 480, 40);
        long now = SystemClock.uptimeMillis();
        // Down at the middle, move to a quarter of the width, up there. The percent the slider
        // settles on is read back rather than assumed.
        float[] xs = {240f, 120f, 120f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], xs[i], 10f, 0);
            slider.onTouchEvent(event);
            event.recycle();
        }
        int percent = slider.getProgress();
        // Converts the slider's percent to the 0 to 254 bri scale: 25 percent gives
        // Math.round(63.5f) = 64.
        int brightness = Math.round(percent * 254 / 100f);
        // Only light 1 is awaited; light 2 is checked straight after, because both lights of the
        // room are expected to change together.
        await(() -> standIn.get("lights/1/state/bri").asInt() == brightness);
        assertEquals(brightness, standIn.get("lights/2/state/bri").asInt());

        livingRoom.getSwitchView().setPressed(true);
        livingRoom.getSwitchView().performClick();
        await(() -> !standIn.get("lights/1/state/on").asBoolean());
        assertFalse(standIn.get("lights/2/state/on").asBoolean());
        // the list follows the bridge: the card's switch stays off after the reload
        await(() -> !((LeftIconTitleSubtitleSwitchBrightnessCardView) list(main).getChildAt(1)).getSwitchView().isChecked());
    }
}

/*
 * Tests the timers overview against the schedules held by standIn: listing the existing timer,
 * starting it, and deleting one by swipe. openTimers walks from the routines tab to the list the
 * way a user does. shownRow, rowNamed and relayout together poll until a row with the wanted title
 * has been laid out. swipe calls the list's swipe callback directly, since no touch events are
 * sent.
 */
package com.philips.lighting.hue2.fragment.routines.timers;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.routines.RoutinesFragmentTestAccess;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class TimersOverviewFragmentTest extends PairedAppTest {

    /** From the routines tab, as a user goes: the timers row. */
    private static RecyclerView openTimers(MainActivity main) {
        // Waits until a bridge is set and its groups have been read before going to the routines
        // tab.
        await(() -> main.getBridge() != null && !main.getBridge().getBridgeState().getGroups().isEmpty());
        View routines = RoutinesFragmentTestAccess.openRoutinesTab(main).getView();
        routines.findViewById(R.id.routines_timers).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TimersOverviewFragment);
        // Returns the list of whatever fragment now fills the container, which the await above has
        // made a TimersOverviewFragment.
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.recycler_view);
    }

    private static View shownRow(RecyclerView list, String name) {
        // Each poll lays the list out again so that rows bound since the last poll become
        // children; the wait ends once a row's title matches.
        await(() -> {
            relayout(list);
            return rowNamed(list, name) != null;
        });
        return rowNamed(list, name);
    }

    private static View rowNamed(RecyclerView list, String name) {
        // Only laid-out children are searched, so a row beyond the laid-out height is not found
        // and null is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.list_item_title)).getText().toString().equals(name)) {
                return row;
            }
        }
        return null;
    }

    private static void relayout(RecyclerView list) {
        // A RecyclerView creates its child rows only on layout, so this fixes its size at 1080 by
        // 1920 and lays it out at the origin.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theTimersScreenListsTheBridgesTimers() {
        RecyclerView list = openTimers(startMain());

        View row = shownRow(list, "Timer");
        // The bridge's existing timer is idle: it shows its full 30 minutes and offers Start.
        assertEquals("30:00", ((TextView) row.findViewById(R.id.list_item_timer_time)).getText().toString());
        assertEquals("Start", ((TextView) row.findViewById(R.id.start_stop_button)).getText().toString());
    }

    @Test
    public void startingATimerEnablesItsScheduleAndCountsDown() {
        RecyclerView list = openTimers(startMain());

        shownRow(list, "Timer").findViewById(R.id.start_stop_button).performClick();
        // The click must reach the bridge: schedule 1, behind the Timer row, becomes enabled and
        // gains a starttime.
        await(() -> standIn.get("schedules/1/status").asText().equals("enabled"));
        assertTrue(standIn.get("schedules/1").has("starttime"));
        await(() -> {
            relayout(list);
            return ((TextView) rowNamed(list, "Timer").findViewById(R.id.start_stop_button)).getText().toString().equals("Stop");
        });
        String left = ((TextView) rowNamed(list, "Timer").findViewById(R.id.list_item_timer_time)).getText().toString();
        // The countdown may already have ticked when the text is read, so 29:xx is accepted beside
        // 30:00.
        assertTrue(left, left.startsWith("29:") || left.equals("30:00"));
    }

    @Test
    public void swipingATimerAwayAndConfirmingDeletesItsSchedule() throws Exception {
        // Adds a disabled four-minute timer named Tea that turns group 2 off, so there is a row to
        // delete.
        standIn.set("schedules/7", new ObjectMapper().readTree("{\"name\":\"Tea\",\"command\":{\"address\":\"/api/x/groups/2/action\","
                + "\"method\":\"PUT\",\"body\":{\"on\":false}},\"localtime\":\"PT00:04:00\",\"status\":\"disabled\"}"));
        MainActivity main = startMain();
        RecyclerView list = openTimers(main);
        View row = shownRow(list, "Tea");
        assertEquals("Kitchen", main.getBridge().getBridgeState().getGroup("2").getName());

        swipe(list, row);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The swipe only asks; deletion follows the positive button of the confirm dialog.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Both the bridge's schedules and the list must lose Tea.
        await(() -> !standIn.get("schedules").has("7"));
        await(() -> {
            relayout(list);
            return rowNamed(list, "Tea") == null;
        });
        assertFalse(standIn.get("schedules").has("7"));
    }

    /** What the list's swipe handler does when a row is swiped off sideways. */
    private static void swipe(RecyclerView list, View row) throws Exception {
        // ItemTouchHelper attaches itself to a list as an item decoration, so that is where it is
        // looked for. Its callback field is private, so it is read by reflection, and onSwiped is
        // called with a left swipe for the row's holder. A list without an ItemTouchHelper fails
        // the test.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i)))
                        .onSwiped(list.getChildViewHolder(row), ItemTouchHelper.LEFT);
                return;
            }
        }
        throw new AssertionError("The list takes no swipes");
    }
}

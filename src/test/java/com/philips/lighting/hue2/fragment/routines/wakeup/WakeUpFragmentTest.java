/*
 * Tests the wake-up list against records written into standIn. It covers which schedules the list
 * shows, switching a wake-up off, deleting one by swipe, and cancelling the deletion of a wake-up
 * that a switch's rule also starts. addWakeUp writes a sensor, a rule that acts when the sensor's
 * status is 1, and a schedule that sets it, all under one id. openWakeUp waits until the app has
 * read that schedule, then goes to the list from the routines tab. shownRow, rowNamed and relayout
 * poll the laid-out rows, and swipe calls the list's swipe callback directly.
 */
package com.philips.lighting.hue2.fragment.routines.wakeup;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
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

public class WakeUpFragmentTest extends PairedAppTest {

    /** A wake-up as the bridge keeps it: a schedule sets a CLIP sensor, whose rule brightens the bedroom. */
    private static void addWakeUp(String id, String name) throws Exception {
        // The rule acts on group 3, the Bedroom, over 18000 tenths of a second, then sets the
        // sensor's status back to 0. The schedule sets the status to 1 at 07:00 on a fixed day.
        ObjectMapper json = new ObjectMapper();
        standIn.set("sensors/" + id, json.readTree("{\"name\":\"Wake up\",\"type\":\"CLIPGenericStatus\",\"modelid\":\"WAKEUP\","
                + "\"manufacturername\":\"app\",\"swversion\":\"1.0\",\"uniqueid\":\"wakeup-" + id + "\","
                + "\"state\":{\"status\":0,\"lastupdated\":\"none\"},\"config\":{\"on\":true,\"reachable\":true}}"));
        standIn.set("rules/" + id, json.readTree("{\"name\":\"Wake up start\",\"status\":\"enabled\",\"owner\":\"standin-paired-app\","
                + "\"conditions\":[{\"address\":\"/sensors/" + id + "/state/status\",\"operator\":\"eq\",\"value\":\"1\"}],"
                + "\"actions\":[{\"address\":\"/groups/3/action\",\"method\":\"PUT\",\"body\":{\"on\":true,\"bri\":254,\"transitiontime\":18000}},"
                + "{\"address\":\"/sensors/" + id + "/state\",\"method\":\"PUT\",\"body\":{\"status\":0}}]}"));
        standIn.set("schedules/" + id, json.readTree("{\"name\":\"" + name + "\",\"description\":\"\","
                + "\"command\":{\"address\":\"/api/standin-paired-app/sensors/" + id + "/state\",\"method\":\"PUT\",\"body\":{\"status\":1}},"
                + "\"localtime\":\"2030-01-07T07:00:00\",\"status\":\"enabled\",\"autodelete\":false}"));
    }

    @Test
    public void theWakeUpScreenListsTheBridgesWakeUps() throws Exception {
        addWakeUp("6", "Weekday mornings");
        // Schedule 8 sets a sensor, but no rule is written for it here; the list must leave it
        // out.
        standIn.set("schedules/8", new ObjectMapper().readTree("{\"name\":\"No rule\",\"command\":{\"address\":\"/api/x/sensors/9/state\","
                + "\"method\":\"PUT\",\"body\":{\"status\":1}},\"localtime\":\"2030-01-07T08:00:00\",\"status\":\"enabled\"}"));
        // Opens the list only once schedule 6 is known to the app.
        RecyclerView list = openWakeUp(startMain(), "6");

        View row = shownRow(list, "Weekday mornings");
        String description = ((TextView) row.findViewById(R.id.list_item_explanation)).getText().toString();
        assertTrue(description, description.matches("0?7:00( AM)?, Bedroom"));
        // The switch is checked because the schedule is enabled.
        assertTrue(((SwitchCompat) row.findViewById(R.id.hue_switch)).isChecked());
        // These checks come after a row has been shown, so an absent row means it was left out of
        // a filled list; the bridge's own Timer is not a wake-up either.
        assertNull(rowNamed(list, "No rule"));
        assertNull(rowNamed(list, "Timer"));
    }

    @Test
    public void aTimerForTwoRoomsIsNoWakeUp() throws Exception {
        addWakeUp("6", "Weekday mornings");
        // A timer as the app keeps one for two rooms: it counts down, then sets a CLIP sensor whose rule acts on the rooms.
        ObjectMapper json = new ObjectMapper();
        // This is built like a wake-up, sensor then rule then schedule, but with a TIMER model, a
        // countdown localtime and actions on two rooms.
        standIn.set("sensors/7", json.readTree("{\"name\":\"Two rooms\",\"type\":\"CLIPGenericStatus\",\"modelid\":\"TIMER\","
                + "\"manufacturername\":\"routines\",\"swversion\":\"1.0\",\"uniqueid\":\"timer-7\","
                + "\"state\":{\"status\":0,\"lastupdated\":\"none\"},\"config\":{\"on\":true,\"reachable\":true}}"));
        standIn.set("rules/7", json.readTree("{\"name\":\"Two rooms\",\"status\":\"enabled\",\"owner\":\"standin-paired-app\","
                + "\"conditions\":[{\"address\":\"/sensors/7/state/status\",\"operator\":\"eq\",\"value\":\"1\"}],"
                + "\"actions\":[{\"address\":\"/groups/1/action\",\"method\":\"PUT\",\"body\":{\"on\":false}},"
                + "{\"address\":\"/groups/2/action\",\"method\":\"PUT\",\"body\":{\"on\":false}},"
                + "{\"address\":\"/sensors/7/state\",\"method\":\"PUT\",\"body\":{\"status\":0}}]}"));
        standIn.set("schedules/7", json.readTree("{\"name\":\"Two rooms\",\"description\":\"Timer\","
                + "\"command\":{\"address\":\"/api/standin-paired-app/sensors/7/state\",\"method\":\"PUT\",\"body\":{\"status\":1}},"
                + "\"localtime\":\"PT00:15:00\",\"status\":\"enabled\",\"autodelete\":false}"));
        RecyclerView list = openWakeUp(startMain(), "7");

        // Waiting for the real wake-up first makes the null check below mean left out rather than
        // not yet loaded.
        shownRow(list, "Weekday mornings");
        assertNull(rowNamed(list, "Two rooms"));
    }

    @Test
    public void switchingAWakeUpOffDisablesItsSchedule() throws Exception {
        addWakeUp("26", "Early mornings");
        RecyclerView list = openWakeUp(startMain(), "26");

        // Turning the switch off must reach the bridge as a disabled schedule.
        shownRow(list, "Early mornings").findViewById(R.id.hue_switch).performClick();

        await(() -> standIn.get("schedules/26/status").asText().equals("disabled"));
    }

    @Test
    public void swipingAWakeUpAwayDeletesItsScheduleRuleAndSensor() throws Exception {
        addWakeUp("36", "Late mornings");
        RecyclerView list = openWakeUp(startMain(), "36");

        // No dialog is answered here: the swipe alone must remove the schedule, the sensor and the
        // rule.
        swipe(list, shownRow(list, "Late mornings"));

        await(() -> !standIn.get("schedules").has("36"));
        await(() -> !standIn.get("sensors").has("36"));
        // The rule is checked only once the sensor is gone.
        assertTrue(!standIn.get("rules").has("36"));
        await(() -> {
            relayout(list);
            return rowNamed(list, "Late mornings") == null;
        });
    }

    @Test
    public void aWakeUpThatASwitchStartsIsKeptWhenTheUserCancels() throws Exception {
        addWakeUp("16", "Switch mornings");
        // Rule 13 sets sensor 16's status to 1 on a button event of sensor 2, so a switch also
        // starts this wake-up.
        standIn.set("rules/13", new ObjectMapper().readTree("{\"name\":\"Dimmer wake\",\"status\":\"enabled\",\"owner\":\"standin-paired-app\","
                + "\"conditions\":[{\"address\":\"/sensors/2/state/buttonevent\",\"operator\":\"eq\",\"value\":\"4002\"}],"
                + "\"actions\":[{\"address\":\"/sensors/16/state\",\"method\":\"PUT\",\"body\":{\"status\":1}}]}"));
        RecyclerView list = openWakeUp(startMain(), "16");

        // This time the swipe opens a question, and its negative button cancels.
        swipe(list, shownRow(list, "Switch mornings"));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main looper's pending tasks so that the work queued by the cancel has finished
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Cancelling keeps the schedule and sensor on the bridge and the row in the list.
        assertTrue(standIn.get("schedules").has("16"));
        assertTrue(standIn.get("sensors").has("16"));
        shownRow(list, "Switch mornings");
    }

    /** From the routines tab, as a user goes: the wake up row, once the app has read the wake-up's schedule. */
    private static RecyclerView openWakeUp(MainActivity main, String scheduleId) {
        // Opening earlier could build the list before the app knows this schedule, so this waits
        // until the bridge state holds its id.
        await(() -> main.getBridge() != null && main.getBridge().getBridgeState().getSchedules().stream()
                .anyMatch(schedule -> schedule.getIdentifier().equals(scheduleId)));
        View routines = RoutinesFragmentTestAccess.openRoutinesTab(main).getView();
        routines.findViewById(R.id.routines_wake_up).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WakeUpFragment);
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.recycler_view);
    }

    private static View shownRow(RecyclerView list, String name) {
        // Relays the list out on each poll so that newly bound rows become children that can be
        // searched.
        await(() -> {
            relayout(list);
            return rowNamed(list, name) != null;
        });
        return rowNamed(list, name);
    }

    private static View rowNamed(RecyclerView list, String name) {
        // Searches only the laid-out children and returns null when no title matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.list_item_title)).getText().toString().equals(name)) {
                return row;
            }
        }
        return null;
    }

    private static void relayout(RecyclerView list) {
        // A RecyclerView creates its rows only on layout, so this fixes the size at 1080 by 1920
        // and lays it out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** What the list's swipe handler does when a row is swiped off sideways. */
    private static void swipe(RecyclerView list, View row) throws Exception {
        // Finds the ItemTouchHelper among the item decorations, reads its private callback by
        // reflection and calls onSwiped with a left swipe. A list without one fails the test.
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

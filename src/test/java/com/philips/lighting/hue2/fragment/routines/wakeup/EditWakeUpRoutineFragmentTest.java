/*
 * Tests the wake-up editor in four cases: creating a wake-up, changing an existing one's time,
 * opening the lights of a room the bridge no longer has, and saving without a room. newWakeUp and
 * setTime move through the editor the way a user does. named looks a saved record up by its name.
 * addWakeUp writes the sensor, rule and schedule of one wake-up, all under the same id. After
 * saving, each test checks the records in standIn that the app wrote or left alone.
 */
package com.philips.lighting.hue2.fragment.routines.wakeup;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.choose;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.open;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.save;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.shown;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.shownRow;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.GroupId;
import com.philips.lighting.hue2.fragment.routines.personal.SelectTimeFragment;

import hue.libraries.hueaction.WhatToControl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

public class EditWakeUpRoutineFragmentTest extends PairedAppTest {

    private static RecyclerView newWakeUp(MainActivity main) {
        // Opens the wake-up list from the routines tab and taps create; the editor's content list
        // it returns is what the other steps act on.
        WakeUpFragment list = open(main, R.id.routines_wake_up, WakeUpFragment.class);
        list.getView().findViewById(R.id.button_create_new).performClick();
        return shown(main, EditWakeUpRoutineFragment.class).getView().findViewById(R.id.create_wakup_routine_content);
    }

    private static void setTime(RecyclerView rows, int hour, int minute) {
        // Taps the time row and confirms the picker with the given hour and minute, for example 6
        // and 30 for 06:30.
        tap(rows, shownRow(rows, R.id.wakeup_time));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static JsonNode named(String resource, String name) {
        // Iterating an object node visits its values, so each item is one record of that resource.
        // The first record with the name is returned, and null means there is none yet.
        for (JsonNode item : standIn.get(resource)) {
            if (item.path("name").asText().equals(name)) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void aNewWakeUpIsASensorItsRuleAndAWeekdaySchedule() {
        MainActivity main = startMain();
        RecyclerView rows = newWakeUp(main);
        // 06:30 comes back as T06:30:00 in the schedule and as 6:30 in the list.
        setTime(rows, 6, 30);
        tap(rows, shownRow(rows, R.id.wakeup_fade));
        RecyclerView fades = shown(main, SelectTimeFragment.class).getView().findViewById(R.id.select_fade_time_content);
        // 20 minutes becomes transitiontime 12000 on the rule, because transitions are counted in
        // tenths of a second: 20 × 60 × 10 = 12000.
        shownRow(fades, "20 minutes").performClick();
        // Waits for the editor to come back before its next row is tapped.
        shown(main, EditWakeUpRoutineFragment.class);
        tap(rows, shownRow(rows, R.id.wakeup_where));
        choose(main, new WhatToControl.Rooms(Collections.singletonList(new GroupId(3))));

        assertTrue(save(main));

        // The save reaches the bridge asynchronously, so this waits for the schedule named Wake up
        // to appear.
        await(() -> named("schedules", "Wake up") != null);
        JsonNode schedule = named("schedules", "Wake up");
        // The chosen 06:30 follows the W124 recurrence part of the localtime.
        assertEquals("W124/T06:30:00", schedule.path("localtime").asText());
        String sensorAddress = schedule.path("command").path("address").asText();
        // Takes the sensor id out of the address: /api/u/sensors/15/state gives 15.
        String sensorId = sensorAddress.replaceAll(".*/sensors/([^/]+)/state", "$1");
        // The schedule sets a generic status sensor; the rule named Wake up watches that sensor's
        // status and acts on group 3.
        assertEquals("CLIPGenericStatus", standIn.get("sensors/" + sensorId + "/type").asText());
        JsonNode rule = named("rules", "Wake up");
        assertEquals("/sensors/" + sensorId + "/state/status", rule.path("conditions").path(0).path("address").asText());
        assertEquals("/groups/3/action", rule.path("actions").path(0).path("address").asText());
        assertEquals(12000, rule.path("actions").path(0).path("body").path("transitiontime").asInt());
        RecyclerView list = shown(main, WakeUpFragment.class).getView().findViewById(R.id.recycler_view);
        String description = ((TextView) shownRow(list, "Wake up").findViewById(R.id.list_item_explanation)).getText().toString();
        // Group 3 is the Bedroom, and the pattern accepts both the 6:30 AM and the 06:30 time
        // forms.
        assertTrue(description, description.matches("0?6:30( AM)?, Bedroom"));
    }

    @Test
    public void editingAWakeUpsTimeChangesItsSchedule() throws Exception {
        // Wake-up 40, named Early, acts on group 1 at 07:00 with a 6000 transition.
        addWakeUp(40, "Early", 1);
        MainActivity main = startMain();
        RecyclerView list = open(main, R.id.routines_wake_up, WakeUpFragment.class).getView().findViewById(R.id.recycler_view);
        shownRow(list, "Early").performClick();
        RecyclerView rows = shown(main, EditWakeUpRoutineFragment.class).getView().findViewById(R.id.create_wakup_routine_content);

        setTime(rows, 7, 15);
        assertTrue(save(main));

        shown(main, WakeUpFragment.class);
        // Only the time changes: the rule keeps group 1 and its 6000 transition, which is ten
        // minutes in tenths of a second.
        assertEquals("W124/T07:15:00", standIn.get("schedules/40/localtime").asText());
        assertEquals("/groups/1/action", standIn.get("rules/40/actions").path(0).path("address").asText());
        assertEquals(6000, standIn.get("rules/40/actions").path(0).path("body").path("transitiontime").asInt());
    }

    /** A wake-up's room gone from the bridge: its lights screen opens empty and back returns to the editor. */
    @Test
    public void theLightsOfAWakeUpsRoomGoneFromTheBridgeOpenAndBackReturnsToTheEditor() throws Exception {
        // Group 9 is not on the bridge, so this wake-up's room is missing.
        addWakeUp(41, "Gone", 9);
        MainActivity main = startMain();
        RecyclerView list = open(main, R.id.routines_wake_up, WakeUpFragment.class).getView().findViewById(R.id.recycler_view);
        shownRow(list, "Gone").performClick();
        RecyclerView rows = shown(main, EditWakeUpRoutineFragment.class).getView().findViewById(R.id.create_wakup_routine_content);

        // The row whose view has no id is the one that leads to the lights screen, as the next
        // await checks.
        tap(rows, shownRow(rows, View.NO_ID));
        shown(main, SelectLightsFragment.class);
        // Back must return to the editor even though the lights screen had no room to show.
        main.onBackPressed();

        shown(main, EditWakeUpRoutineFragment.class);
    }

    @Test
    public void aWakeUpWithoutARoomIsNotSavedAndTheUserIsTold() {
        MainActivity main = startMain();
        newWakeUp(main);
        // Counts the schedules before saving so the test can show that nothing was added.
        int schedules = standIn.get("schedules").size();

        assertTrue(save(main));

        // The app refuses the save: the notification bar shows the no-lights-selected message and
        // the schedule count stays the same.
        assertEquals(main.getString(R.string.Routines_NoLightsSelected),
                main.getNotificationBar().<TextView>findViewById(R.id.message).getText().toString());
        assertEquals(schedules, standIn.get("schedules").size());
    }

    /** A wake-up as the app keeps one on the bridge: its sensor, its rule on the group and its schedule at 07:00. */
    private static void addWakeUp(int id, String name, int group) throws Exception {
        // The sensor is always named Wake up, while the rule and schedule take the given name. The
        // schedule sets the sensor's status to 1, which meets the rule's condition, and the rule
        // then turns the group on at brightness 254 over 6000 tenths of a second.
        ObjectMapper json = new ObjectMapper();
        standIn.set("sensors/" + id, json.readTree("{\"name\":\"Wake up\",\"type\":\"CLIPGenericStatus\",\"modelid\":\"WAKEUP\","
                + "\"manufacturername\":\"app\",\"swversion\":\"1.0\",\"uniqueid\":\"wakeup-" + id + "\",\"state\":{\"status\":0},"
                + "\"config\":{\"on\":true,\"reachable\":true}}"));
        standIn.set("rules/" + id, json.readTree("{\"name\":\"" + name + "\",\"status\":\"enabled\",\"conditions\":[{\"address\":"
                + "\"/sensors/" + id + "/state/status\",\"operator\":\"eq\",\"value\":\"1\"}],\"actions\":[{\"address\":\"/groups/" + group + "/action\","
                + "\"method\":\"PUT\",\"body\":{\"on\":true,\"bri\":254,\"transitiontime\":6000}}]}"));
        standIn.set("schedules/" + id, json.readTree("{\"name\":\"" + name + "\",\"command\":{\"address\":\"/api/x/sensors/" + id + "/state\","
                + "\"method\":\"PUT\",\"body\":{\"status\":1}},\"localtime\":\"W124/T07:00:00\",\"status\":\"enabled\"}"));
    }
}

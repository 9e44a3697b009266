/*
 * Drives the timer editor from start to finish. Each test opens the timers overview, taps create,
 * fills the editor's rows and saves. It then checks both the overview list and the records that
 * standIn holds. The ten-minute test checks a single-room timer whose schedule acts on the group
 * itself. The two-room test checks that the schedule instead sets a sensor, and that sensor's rule
 * carries one action per room. The RoutineScreens calls carry each step and wait for each next
 * screen.
 */
package com.philips.lighting.hue2.fragment.routines.timers;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.choose;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.open;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.save;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.shown;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.shownRow;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.GroupId;
import com.philips.lighting.hue2.fragment.settings.SettingsListFragment;

import hue.libraries.hueaction.WhatToControl;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** The first test's timer is the stand-in's second schedule: it runs before the other makes one. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EditTimerFragmentTest extends PairedAppTest {

    @Test
    public void aNewTimerOfTenMinutesForARoomStartsAndShowsItsTimeLeft() {
        MainActivity main = startMain();
        open(main, R.id.routines_timers, TimersOverviewFragment.class).getView().findViewById(R.id.button_create_new).performClick();
        RecyclerView rows = shown(main, EditTimerFragment.class).getView().findViewById(R.id.create_timer_content);
        shownRow(rows, R.id.timer_duration).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours 0 and minutes 10 give the duration that is later read back as PT00:10:00 and as
        // the 00:10 subtitle.
        picker.updateTime(0, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(rows, shownRow(rows, R.id.timer_where));
        choose(main, new WhatToControl.Rooms(Collections.singletonList(new GroupId(2))));

        assertTrue(save(main));

        RecyclerView timers = shown(main, TimersOverviewFragment.class).getView().findViewById(R.id.recycler_view);
        String left = ((TextView) shownRow(timers, "Timer 2").findViewById(R.id.list_item_timer_time)).getText().toString();
        // The countdown may tick before the row is read, so 09:xx is accepted as well as 10:00.
        assertTrue(left, left.equals("10:00") || left.startsWith("09:"));
        JsonNode timer = standIn.get("schedules/2");
        assertEquals("PT00:10:00", timer.path("localtime").asText());
        // The address carries the API username after /api, so stripping that segment leaves the
        // group path: /api/abc/groups/2/action becomes /groups/2/action.
        assertEquals("/groups/2/action", timer.path("command").path("address").asText().replaceAll("/api/[^/]+", ""));
        // The default of true makes a missing on field fail too, so only an explicit off passes.
        assertFalse(timer.path("command").path("body").path("on").asBoolean(true));
        // An enabled status together with a starttime shows that saving also started the
        // countdown.
        assertEquals("enabled", timer.path("status").asText());
        assertTrue(timer.has("starttime"));

        // Reopening the saved timer must show its duration as hours and minutes, 00:10.
        shownRow(timers, "Timer 2").performClick();
        RecyclerView again = shown(main, EditTimerFragment.class).getView().findViewById(R.id.create_timer_content);
        assertEquals("00:10", ((TextView) shownRow(again, R.id.timer_duration).findViewById(R.id.list_item_subtitle)).getText().toString());
    }

    @Test
    public void aTimerForTwoRoomsEndsEachWithTheActionChosenForIt() {
        MainActivity main = startMain();
        open(main, R.id.routines_timers, TimersOverviewFragment.class).getView().findViewById(R.id.button_create_new).performClick();
        RecyclerView rows = shown(main, EditTimerFragment.class).getView().findViewById(R.id.create_timer_content);
        tap(rows, shownRow(rows, R.id.timer_where));
        choose(main, new WhatToControl.Rooms(Arrays.asList(new GroupId(1), new GroupId(2))));
        tap(rows, shownRow(rows, "Living room"));
        // The room's action list is a SettingsListFragment whose root view is itself the
        // RecyclerView.
        RecyclerView actions = (RecyclerView) shown(main, SettingsListFragment.class).getView();
        shownRow(actions, main.getString(R.string.PersonalRoutine_Bright)).performClick();
        RecyclerView again = shown(main, EditTimerFragment.class).getView().findViewById(R.id.create_timer_content);
        // Back in the editor, the room's row subtitle names the action chosen for it.
        assertEquals("Bright", ((TextView) shownRow(again, "Living room").findViewById(R.id.list_item_subtitle)).getText().toString());

        assertTrue(save(main));

        shown(main, TimersOverviewFragment.class);
        // The timer's schedule sets its CLIP sensor, whose rule acts on the rooms.
        String sensor = null;
        // Keeps the last schedule whose command sets a sensor's state. Splitting on / puts the id
        // at index 4: /api/u/sensors/12/state gives "", api, u, sensors, 12, state, so the id is
        // 12. If none matches, sensor stays null and no rule is found.
        for (JsonNode schedule : standIn.get("schedules")) {
            String address = schedule.path("command").path("address").asText();
            sensor = address.matches("/api/[^/]+/sensors/[^/]+/state") ? address.split("/")[4] : sensor;
        }
        JsonNode rule = null;
        for (JsonNode each : standIn.get("rules")) {
            // Picks the rule whose first condition watches that sensor's status; if several match,
            // the last one is kept.
            rule = each.path("conditions").path(0).path("address").asText().equals("/sensors/" + sensor + "/state/status") ? each : rule;
        }
        // The actions run in order: group 1, the living room, at full brightness; group 2 off;
        // then the sensor's status set back to 0. String.valueOf turns a missing rule into the
        // text null, so the comparison still fails with a readable value.
        assertEquals("[{\"address\":\"/groups/1/action\",\"method\":\"PUT\",\"body\":{\"on\":true,\"bri\":254}},"
                + "{\"address\":\"/groups/2/action\",\"method\":\"PUT\",\"body\":{\"on\":false}},"
                + "{\"address\":\"/sensors/" + sensor + "/state\",\"method\":\"PUT\",\"body\":{\"status\":0}}]",
                String.valueOf(rule == null ? null : rule.path("actions")));
    }
}

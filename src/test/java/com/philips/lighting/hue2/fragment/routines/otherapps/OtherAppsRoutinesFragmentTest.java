/*
 * Checks that schedules the app did not create are listed under routines from other apps. Two
 * schedules are written into standIn before startMain; the list must then show the first with its
 * time and days and the second in the timer field.
 */
package com.philips.lighting.hue2.fragment.routines.otherapps;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.open;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.row;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.shownRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;

import org.junit.Test;

public class OtherAppsRoutinesFragmentTest extends PairedAppTest {

    @Test
    public void aScheduleAnotherAppMadeIsListedUnderRoutinesOfOtherApps() throws Exception {
        ObjectMapper json = new ObjectMapper();
        standIn.set("schedules/5", json.readTree("{\"name\":\"Porch light\",\"command\":{\"address\":\"/api/other-app/lights/1/state\","
                + "\"method\":\"PUT\",\"body\":{\"on\":true}},\"localtime\":\"W124/T20:00:00\",\"status\":\"enabled\"}"));
        standIn.set("schedules/6", json.readTree("{\"name\":\"Oven\",\"command\":{\"address\":\"/api/other-app/lights/4/state\","
                + "\"method\":\"PUT\",\"body\":{\"on\":false}},\"localtime\":\"PT00:05:00\",\"status\":\"disabled\"}"));

        // startMain runs after both schedules are in place, so the list reads them when it first
        // loads.
        RecyclerView list = open(startMain(), R.id.routines_from_other_apps, OtherAppsRoutinesFragment.class)
                .getView().findViewById(android.R.id.list);

        String when = ((TextView) shownRow(list, "Porch light").findViewById(R.id.list_item_explanation)).getText().toString();
        // The time may appear in 12- or 24-hour form, so the pattern accepts either before ",
        // Weekdays".
        assertTrue(when, when.matches("(8:00 PM|20:00), Weekdays"));
        // The schedule with a PT localtime shows its five-minute duration as "05:00" in the timer
        // field, not in the explanation.
        assertEquals("05:00", ((TextView) shownRow(list, "Oven").findViewById(R.id.list_item_timer_time)).getText().toString());
        // No row may be titled "Timer".
        assertNull(row(list, "Timer"));
    }
}

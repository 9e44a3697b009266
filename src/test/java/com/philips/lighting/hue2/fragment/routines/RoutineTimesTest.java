/*
 * Runs plain conversions under the en-US locale, so day and time text is English with a 12-hour
 * clock. The first test parses bridge time patterns and checks the weekday bitmask, which runs
 * from Monday at 64 down to Sunday at 1. It also checks ScheduleTextFormatter's text for masks and
 * times. The second checks that SelectResultParser turns each WhatToControl answer into group ids,
 * with the home answering as group 0.
 */
package com.philips.lighting.hue2.fragment.routines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.RecurringTimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePattern;
import com.philips.lighting.hue2.adk.common.room.GroupId;
import com.philips.lighting.hue2.common.scene.ScheduleTextFormatter;

import hue.feature.select.SelectResultParser;
import hue.libraries.hueaction.WhatToControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class RoutineTimesTest {

    @Test
    public void weekdaysAreTheBridgesBitsMondayHighest() {
        // W124 is Monday through Friday, 64+32+16+8+4 = 124, at 06:30:00.
        RecurringTimePattern weekdays = (RecurringTimePattern) TimePattern.fromString("W124/T06:30:00");
        assertEquals(124, weekdays.getWeekdays());
        assertEquals(6, weekdays.getTime().getHour());
        assertEquals(30, weekdays.getTime().getMinute());
        // toString reproduces the pattern exactly, zero padding included; W003 is Saturday plus
        // Sunday, 2+1.
        assertEquals("W003/T22:05:00", TimePattern.fromString("W003/T22:05:00").toString());
        assertEquals(64, RecurringTimePattern.bitOf(Calendar.MONDAY));
        assertEquals(2, RecurringTimePattern.bitOf(Calendar.SATURDAY));
        assertEquals(1, RecurringTimePattern.bitOf(Calendar.SUNDAY));

        Resources resources = RuntimeEnvironment.getApplication().getResources();
        ScheduleTextFormatter formatter = new ScheduleTextFormatter();
        // Named masks get words: 124 is "Weekdays", 3 is "Weekend", and all seven bits, 127, is
        // "Every day".
        assertEquals("Weekdays", formatter.formatDays(resources, 124));
        assertEquals("Weekend", formatter.formatDays(resources, 3));
        assertEquals("Every day", formatter.formatDays(resources, 127));
        // Other masks list their days Monday first: 64|16|1 = 81 gives "Mon, Wed, Sun".
        assertEquals("Mon, Wed, Sun", formatter.formatDays(resources, 64 | 16 | 1));
        // 18:05 is written as 6:05 PM; \s accepts any ASCII whitespace character between the time
        // and PM.
        assertTrue(formatter.formatTime(resources, 18, 5).matches("6:05\\sPM"));
    }

    @Test
    public void whatToControlAnswersAsGroupIds() {
        // Rooms answer with their ids in the given order and a zone with its one id. An Intent
        // without the selection extra gives an empty list.
        assertEquals(Collections.singletonList(0), SelectResultParser.parse(answer(WhatToControl.Home.INSTANCE)));
        assertEquals(Arrays.asList(1, 3), SelectResultParser.parse(answer(new WhatToControl.Rooms(Arrays.asList(new GroupId(1), new GroupId(3))))));
        assertEquals(Collections.singletonList(4), SelectResultParser.parse(answer(new WhatToControl.Zone(new GroupId(4)))));
        assertEquals(Collections.emptyList(), SelectResultParser.parse(new Intent()));
    }

    private static Intent answer(WhatToControl choice) {
        // Uses the same extra key as choose in RoutineScreens, so both build the answer the same
        // way.
        return new Intent().putExtra("hue.features.select.EXTRA.currentselection", choice);
    }
}

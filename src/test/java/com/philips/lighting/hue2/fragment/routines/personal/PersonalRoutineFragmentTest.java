/*
 * Tests personal routines through their editor and list, and through the routine model directly.
 * Screen tests open the routines tab, pick an option from the new-routine dialog, answer the room
 * picker with group 1, save from the toolbar, then read the saved resource link from standIn and
 * follow its links by position to schedules, rules and sensors. eachStartAndEndMapsToItsBridgeTime
 * skips the screens, building routines with PersonalRoutine and saving them through
 * RoutineActionFactory. Waits use the private await helpers, which poll on a real-time deadline
 * while advancing the main looper.
 */
package com.philips.lighting.hue2.fragment.routines.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.GroupId;
import com.philips.lighting.hue2.fragment.routines.RoutinesFragmentTestAccess;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffDoNothingTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffSunriseTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffTimeTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnSunriseTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnSunsetTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTimeRandomTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTimeTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTrigger;
import com.philips.lighting.hue2.model.rule.TimeOfDay;

import hue.libraries.hueaction.WhatToControl;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

public class PersonalRoutineFragmentTest extends PairedAppTest {

    @Test
    public void aRoutineOnAtSunsetAndOffAtATimeForARoomIsSavedAndListed() {
        MainActivity main = startMain();
        EditPersonalRoutineFragment editor = sunsetRoutineForTheLivingRoom(main);
        // The end time is not set by the test but read from the editor's arguments, so the later
        // checks hold for whatever default the editor starts with.
        OffTimeTrigger end = (OffTimeTrigger) editor.getArguments().<PersonalRoutineSettingsParcelable>getParcelable("personalRoutineSettings").getOffTrigger();
        main.getToolbar().getMenu().performIdentifierAction(R.id.save, 0);

        // The save is asynchronous, so the link is polled for by class id and name.
        JsonNode link = awaitRoutineLink("My routine");
        assertEquals("My routine", link.path("name").asText());
        assertTrue(link.path("links").toString(), link.path("links").toString().contains("\"/groups/1\""));
        // Links are read by position: index 2 is the start schedule, 3 the end schedule and 4 the
        // start rule; substring(1) turns "/schedules/3" into the key "schedules/3".
        JsonNode start = standIn.get(link.path("links").get(2).asText().substring(1));
        assertEquals("W127/T11:00:00", start.path("localtime").asText());
        assertEquals("{\"status\":1}", start.path("command").path("body").toString());
        JsonNode stop = standIn.get(link.path("links").get(3).asText().substring(1));
        // Hour and minute are zero-padded, so an end at 7:05 expects "W127/T07:05:00".
        assertEquals(String.format("W127/T%02d:%02d:00", end.getHour(), end.getMinute()), stop.path("localtime").asText());
        assertEquals("{\"flag\":true}", stop.path("command").path("body").toString());
        JsonNode startRule = standIn.get(link.path("links").get(4).asText().substring(1));
        // The start rule must use the dx operator in its conditions and turn group 1 on at bri
        // 254.
        assertTrue(startRule.toString(), startRule.path("conditions").toString().contains("\"operator\":\"dx\""));
        assertTrue(startRule.toString(), startRule.path("actions").toString().contains("{\"address\":\"/groups/1/action\",\"method\":\"PUT\",\"body\":{\"on\":true,\"bri\":254}}"));

        PersonalRoutineFragment list = await(main, PersonalRoutineFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        // The subtitle uses the same padded end time, e.g. "Sunset, off at 07:05".
        String subtitle = String.format("Sunset, off at %02d:%02d", end.getHour(), end.getMinute());
        // Rows are bound only after layout, so the list is laid out again on each poll before its
        // children are searched for a row with both the name and the subtitle.
        await(() -> {
            relayout(rows);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (text(rows.getChildAt(i), R.id.list_item_title).equals("My routine")
                        && text(rows.getChildAt(i), R.id.list_item_explanation).equals(subtitle)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** A routine's start changed from sunset to sunrise: its room's lights go off then. */
    @Test
    public void aStartChangedFromSunsetToSunriseTurnsTheRoomsLightsOff() {
        MainActivity main = startMain();
        EditPersonalRoutineFragment editor = sunsetRoutineForTheLivingRoom(main);

        // The start is replaced after the room is chosen; the room must stay and the start rule's
        // action must turn the room off.
        editor.onTriggerSelected(new OnSunriseTrigger());
        ((EditText) editor.getView().findViewById(R.id.text_input_field)).setText("Off at sunrise");
        main.getToolbar().getMenu().performIdentifierAction(R.id.save, 0);

        JsonNode startRule = standIn.get(awaitRoutineLink("Off at sunrise").path("links").get(4).asText().substring(1));
        assertTrue(startRule.toString(), startRule.path("actions").toString().contains("{\"address\":\"/groups/1/action\",\"method\":\"PUT\",\"body\":{\"on\":false}}"));
        // After saving, the editor must give way to the routine list.
        await(main, PersonalRoutineFragment.class);
    }

    @Test
    public void eachStartAndEndMapsToItsBridgeTime() {
        MainActivity main = startMain();
        OnTrigger time = new OnTimeTrigger(new TimeOfDay(22, 15));
        // createPattern with the bridge and 1 gives the time string a schedule stores; the random
        // start adds "A00:30:00" after its time.
        assertEquals("W127/T22:15:00", time.createPattern(main.getBridge(), 1).toString());
        assertEquals("W127/T22:15:00A00:30:00", new OnTimeRandomTrigger(new TimeOfDay(22, 15)).createPattern(main.getBridge(), 1).toString());
        assertEquals("W127/T11:00:00", new OnSunsetTrigger().createPattern(main.getBridge(), 1).toString());
        assertEquals("W127/T00:00:00", new OnSunriseTrigger().createPattern(main.getBridge(), 1).toString());

        // After a start at a time, an end at a time follows it by a timer on the routine's flag;
        // after a start by the sun, it has a schedule of its own.
        JsonNode timed = save(main, time, new OffTimeTrigger(new TimeOfDay(0, 45)));
        // Start 22:15, end 0:45: the rule at index 4 sets a PT02:30:00 timer on the flag sensor at
        // index 1, since 22:15 plus 2:30 is 00:45 the next day.
        assertEquals("W127/T22:15:00", ruleOrSchedule(timed, 2).path("localtime").asText());
        assertTrue(ruleOrSchedule(timed, 4).toString().contains("{\"address\":\"/sensors/" + sensorId(timed, 1)
                + "/state/flag\",\"operator\":\"ddx\",\"value\":\"PT02:30:00\"}"));
        // With a sunrise start, the end at 9:00 gets its own schedule at index 3.
        JsonNode sunrise = save(main, new OnSunriseTrigger(), new OffTimeTrigger(new TimeOfDay(9, 0)));
        assertEquals("W127/T09:00:00", ruleOrSchedule(sunrise, 3).path("localtime").asText());
        JsonNode sunsetToSunrise = save(main, new OnSunsetTrigger(), new OffSunriseTrigger());
        // An end at sunrise is a rule condition on sensor 1's daylight state equalling true.
        assertTrue(ruleOrSchedule(sunsetToSunrise, 4).toString().contains("\"/sensors/1/state/daylight\",\"operator\":\"eq\",\"value\":\"true\""));
        JsonNode lightsStayOn = save(main, time, new OffDoNothingTrigger());
        // With no end, the saved link must hold exactly five entries.
        assertEquals(5, lightsStayOn.path("links").size());
    }

    @Test
    public void aRoutineWithoutANameIsNotSaved() {
        MainActivity main = startMain();
        openPersonalRoutines(main).getView().findViewById(R.id.button_create_new).performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.time_based_routine).performClick();
        EditPersonalRoutineFragment editor = await(main, EditPersonalRoutineFragment.class);
        // The link count before saving, to show afterwards that nothing was added.
        int links = standIn.get("resourcelinks").size();

        ((EditText) editor.getView().findViewById(R.id.text_input_field)).setText("");
        main.getToolbar().getMenu().performIdentifierAction(R.id.save, 0);

        // The failed validation shows in the notification bar, whose banner identifier is compared
        // with the validation message string.
        assertEquals(main.getString(R.string.Routines_ValidationFailed), main.getNotificationBar().getMessageBannerIdentifier());
        // 500 ms of looper time let any queued save run before the link count is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(links, standIn.get("resourcelinks").size());
    }

    /** An option of the new-routine sheet tapped twice quickly: its editor opens. */
    @Test
    public void anOptionTappedTwiceQuicklyOpensItsEditor() {
        MainActivity main = startMain();
        openPersonalRoutines(main).getView().findViewById(R.id.button_create_new).performClick();
        View option = ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.time_based_routine);

        // The same view is clicked twice with no idling between; the test only requires that an
        // editor ends up shown.
        option.performClick();
        option.performClick();

        await(main, EditPersonalRoutineFragment.class);
    }

    /** Saves the routine for the living room as the editor does; its link on the stand-in. */
    private static JsonNode save(MainActivity main, OnTrigger start, OffTrigger end) {
        // Every call names the routine "Kinds" and gives it group 1 plus an empty second list, so
        // only the triggers differ between saves.
        PersonalRoutine routine = PersonalRoutine.create("Kinds", start).withTriggers(start, end)
                .withGroups(Collections.singletonList(1), Collections.emptyList());
        int before = standIn.get("resourcelinks").size();
        // save returns an empty list on success, so a non-empty result fails the test at once.
        assertTrue(new RoutineActionFactory().create(routine, main.getBridge()).save().isEmpty());
        return standIn.get("resourcelinks/" + last(standIn.get("resourcelinks"), before));
    }

    private static String last(JsonNode links, int before) {
        // Exactly one link must have been added; the last field name in iteration order is then
        // taken as its id.
        assertEquals(before + 1, links.size());
        String id = null;
        for (java.util.Iterator<String> ids = links.fieldNames(); ids.hasNext(); ) {
            id = ids.next();
        }
        return id;
    }

    private static JsonNode ruleOrSchedule(JsonNode link, int index) {
        // A links entry such as "/rules/5" becomes the key "rules/5" by dropping the leading
        // slash.
        return standIn.get(link.path("links").get(index).asText().substring(1));
    }

    private static String sensorId(JsonNode link, int index) {
        // E.g. "/sensors/12" gives "12".
        return link.path("links").get(index).asText().substring("/sensors/".length());
    }

    private static JsonNode awaitRoutineLink(String name) {
        // A one-element array carries the match out of the lambda, which cannot assign a local; if
        // several links match, the last one wins.
        final JsonNode[] found = new JsonNode[1];
        await(() -> {
            for (JsonNode link : standIn.get("resourcelinks")) {
                if (link.path("classid").asInt() == PersonalRoutine.CLASS_ID && link.path("name").asText().equals(name)) {
                    found[0] = link;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A new routine from sunset, its room the living room as the room picker answers it. */
    private static EditPersonalRoutineFragment sunsetRoutineForTheLivingRoom(MainActivity main) {
        openPersonalRoutines(main).getView().findViewById(R.id.button_create_new).performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.sunset_based_routine).performClick();
        EditPersonalRoutineFragment editor = await(main, EditPersonalRoutineFragment.class);
        // The where row is tapped with touch events rather than performClick; the room picker it
        // starts is then answered with group 1.
        tap(rows(editor), R.id.personal_routine_where);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(
                "hue.features.select.EXTRA.currentselection", new WhatToControl.Rooms(Collections.singletonList(new GroupId(1)))));
        return editor;
    }

    private static PersonalRoutineFragment openPersonalRoutines(MainActivity main) {
        View routines = RoutinesFragmentTestAccess.openRoutinesTab(main).getView();
        routines.findViewById(R.id.routines_personal_routines).performClick();
        return await(main, PersonalRoutineFragment.class);
    }

    private static <T extends Fragment> T await(MainActivity main, Class<T> screen) {
        // Waits until the container holds a fragment of the given class with a view, then returns
        // it cast.
        await(() -> screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container))
                && main.getSupportFragmentManager().findFragmentById(R.id.container).getView() != null);
        return screen.cast(main.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    private static RecyclerView rows(EditPersonalRoutineFragment editor) {
        return editor.getView().findViewById(R.id.edit_personal_routine_content);
    }

    /** A finger down and up on the row of that id, as a user taps it. */
    private static void tap(RecyclerView list, int rowId) {
        // The list is laid out first so the row has a position; the touch lands on its centre,
        // e.g. top 200 and height 150 give y 275.
        relayout(list);
        View row = list.findViewById(rowId);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down 50 ms later at the same point; idling afterwards runs any work
        // the touch queued on the main looper.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void relayout(RecyclerView list) {
        // Exact 1080 by 1920 pixel specs, so the size does not depend on a parent.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static void await(BooleanSupplier condition) {
        // The condition is checked first, so a true one returns at once; each further round
        // advances the looper 100 ms and sleeps 20 ms of real time, failing after 10,000 ms of
        // real time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(20);
        }
    }
}

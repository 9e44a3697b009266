/*
 * Drives the go-to-sleep screens: each test creates a routine through the editor, then checks what
 * was written into the JSON tree in standIn and what the list shows. Helpers from RoutineScreens
 * open screens, find rows, answer the room selection and save. swipe reaches the list's
 * ItemTouchHelper callback to start a delete, and the confirm dialog is then answered through
 * ShadowDialog. Deletes finish asynchronously, so their results are polled with await instead of
 * asserted at once.
 */
package com.philips.lighting.hue2.fragment.routines.gotosleep;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.choose;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.open;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.row;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.save;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.shown;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.shownRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.GroupId;

import hue.libraries.hueaction.WhatToControl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

public class GoToSleepFragmentTest extends PairedAppTest {

    @Test
    public void aGoToSleepRoutineForTwoRoomsIsCreatedAndDeleted() throws Exception {
        MainActivity main = startMain();
        GoToSleepFragment list = open(main, R.id.routines_go_to_sleep, GoToSleepFragment.class);
        list.getView().findViewById(R.id.button_create_new).performClick();
        RecyclerView rows = shown(main, EditGoToSleepRoutineFragment.class).getView().findViewById(R.id.recycler_view_edit_gotosleep);
        // The editor row with id list_item_normal_07 is tapped, then choose answers the room
        // selection with groups 1 and 2; save must report success.
        shownRow(rows, R.id.list_item_normal_07).performClick();
        choose(main, new WhatToControl.Rooms(Arrays.asList(new GroupId(1), new GroupId(2))));
        assertTrue(save(main));

        RecyclerView routines = shown(main, GoToSleepFragment.class).getView().findViewById(R.id.recycler_view);
        shownRow(routines, "Go to sleep");
        // The newest resource link is taken as the routine just saved; the assertion below pins
        // its links order as schedule, scene, then each group.
        JsonNode link = standIn.get("resourcelinks").path(last(standIn.get("resourcelinks")));
        assertEquals("Go to sleep", link.path("name").asText());
        // Ids are recovered by stripping the path prefix, e.g. "/schedules/7" becomes "7".
        String scheduleId = link.path("links").path(0).asText().replace("/schedules/", "");
        String sceneId = link.path("links").path(1).asText().replace("/scenes/", "");
        assertEquals("[\"/schedules/" + scheduleId + "\",\"/scenes/" + sceneId + "\",\"/groups/1\",\"/groups/2\"]", link.path("links").toString());
        // The schedule must carry the time the editor saves without being changed, and its command
        // must recall the new scene.
        assertEquals("W127/T23:00:00", standIn.get("schedules/" + scheduleId + "/localtime").asText());
        assertEquals(sceneId, standIn.get("schedules/" + scheduleId + "/command/body/scene").asText());
        // The scene must list lights 1, 2 and 4, with light 4 stored as off.
        assertEquals("[\"1\",\"2\",\"4\"]", standIn.get("scenes/" + sceneId + "/lights").toString());
        assertFalse(standIn.get("scenes/" + sceneId + "/lightstates/4/on").asBoolean());

        shownRow(routines, "Go to sleep").performClick();
        RecyclerView edited = shown(main, EditGoToSleepRoutineFragment.class).getView().findViewById(R.id.recycler_view_edit_gotosleep);
        String time = ((TextView) shownRow(edited, R.id.time_picker).findViewById(R.id.list_item_title)).getText().toString();
        // The time may be shown in 12- or 24-hour form, so both are accepted.
        assertTrue(time, time.equals("11:00 PM") || time.equals("23:00"));
        main.onBackPressed();
        // The list is fetched again from the fragment shown after going back instead of reusing
        // the earlier reference.
        routines = shown(main, GoToSleepFragment.class).getView().findViewById(R.id.recycler_view);

        // The swipe opens a confirmation dialog whose positive button confirms the delete.
        swipe(routines, shownRow(routines, "Go to sleep"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Schedule, scene and link removal are each polled; the link count dropping back to one
        // and the row vanishing show the routine is gone.
        await(() -> !standIn.get("schedules").has(scheduleId));
        await(() -> !standIn.get("scenes").has(sceneId));
        // routines was reassigned above, so an effectively final copy is needed for the lambda to
        // capture it.
        RecyclerView shownList = routines;
        await(() -> standIn.get("resourcelinks").size() == 1 && row(shownList, "Go to sleep") == null);
        // Group 2 was one of the routine's links, yet deleting the routine must leave the group
        // itself in place.
        assertTrue(standIn.get("groups").has("2"));
    }

    /** A swipe-delete the user cancels leaves the list following the bridge again. */
    @Test
    public void aCancelledSwipeDeleteLeavesTheListFollowingTheBridge() throws Exception {
        MainActivity main = startMain();
        open(main, R.id.routines_go_to_sleep, GoToSleepFragment.class).getView().findViewById(R.id.button_create_new).performClick();
        RecyclerView rows = shown(main, EditGoToSleepRoutineFragment.class).getView().findViewById(R.id.recycler_view_edit_gotosleep);
        shownRow(rows, R.id.list_item_normal_07).performClick();
        choose(main, new WhatToControl.Rooms(Arrays.asList(new GroupId(1))));
        assertTrue(save(main));
        RecyclerView routines = shown(main, GoToSleepFragment.class).getView().findViewById(R.id.recycler_view);

        // The negative button cancels, leaving the routine in place.
        swipe(routines, shownRow(routines, "Go to sleep"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The link is renamed straight in standIn and the bridge read again; finding the row as
        // "Bedtime" shows the list still follows bridge changes after the cancel.
        standIn.set("resourcelinks/" + last(standIn.get("resourcelinks")) + "/name", new TextNode("Bedtime"));
        readTheBridgeAgain();

        // A confirmed delete after the cancel must still take effect.
        swipe(routines, shownRow(routines, "Bedtime"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> standIn.get("resourcelinks").size() == 1 && row(routines, "Bedtime") == null);
    }

    /**
     * Returns the last field name in the object's iteration order, or null for an empty object;
     * e.g. keys "1" and "3" give "3".
     */
    private static String last(JsonNode objects) {
        String last = null;
        for (java.util.Iterator<String> names = objects.fieldNames(); names.hasNext(); ) {
            last = names.next();
        }
        return last;
    }

    /** What the list's swipe handler does when a row is swiped off sideways. */
    private static void swipe(RecyclerView list, android.view.View row) throws Exception {
        // ItemTouchHelper is attached to a list as an item decoration, so the decorations are
        // searched for it and only the first one found is used.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The helper's callback is in a private field, read by reflection; onSwiped is
                // then called directly with LEFT, so no touch events are sent.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i)))
                        .onSwiped(list.getChildViewHolder(row), ItemTouchHelper.LEFT);
                return;
            }
        }
        // Reached when no decoration is an ItemTouchHelper, so the list has no swipe handling.
        throw new AssertionError("The list takes no swipes");
    }
}

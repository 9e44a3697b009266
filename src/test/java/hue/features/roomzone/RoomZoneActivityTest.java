/*
 * Tests creating, listing, renaming and deleting rooms and zones with RoomZoneActivity against the
 * groups held by standIn. The groups are snapshotted before each test and restored after it, so
 * groups made, changed or removed by one test do not reach the next. The screen is reached through
 * home's Create button, through HueActionLauncher's room setup intent, or through an edit intent
 * carrying a group id. Helpers type a name, click light rows by title and press the toolbar's save
 * item; the tests then await the resulting change in standIn's groups.
 */
package hue.features.roomzone;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import hue.libraries.hueaction.HueActionLauncher;

/** Creating, listing, changing and deleting rooms and zones of the bridge stand-in. */
public class RoomZoneActivityTest extends PairedAppTest {
    /**
     * The snapshot of standIn's groups taken before each test and written back after it.
     */
    private JsonNode groupsBefore;

    @Before
    public void keepTheGroups() {
        // deepCopy gives an independent JSON tree, so changes to the groups during the test do not
        // alter the snapshot.
        groupsBefore = standIn.get("groups").deepCopy();
    }

    @After
    public void restoreTheGroups() {
        standIn.set("groups", groupsBefore);
    }

    /** The app connected to the stand-in, with its groups read. */
    private static MainActivity connected() {
        MainActivity main = startMain();
        // The wait lasts until the bridge is connected and has at least one group, since the room
        // screens list and edit those groups.
        await(() -> CurrentBridgeProvider.INSTANCE.getNullableBridge() != null
                && !CurrentBridgeProvider.INSTANCE.getNullableBridge().getBridgeState().getGroups().isEmpty());
        return main;
    }

    private static RoomZoneActivity open(Intent intent) {
        // setup brings the activity to resumed, and idling the main looper runs the work it posted
        // while starting.
        RoomZoneActivity activity = Robolectric.buildActivity(RoomZoneActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<View> rows(RecyclerView list) {
        // A fixed 480 by 4000 pixel layout attaches the rows so they can be read; rows beyond that
        // height are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Home's Create button (the bridge has rooms) opens the room/zone screen; its choice of a new room is taken. */
    private static RoomZoneActivity newRoom() {
        MainActivity main = connected();
        View create = main.findViewById(R.id.toolbar_create_btn);
        // Create is clicked only once it is visible and enabled, since a click before then would
        // start no activity.
        await(() -> create.getVisibility() == View.VISIBLE && create.isEnabled());
        create.performClick();
        RoomZoneActivity activity = open(shadowOf(main).getNextStartedActivity());
        activity.findViewById(R.id.room_zone_option_create_room_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the first row of the create list with that title, or fails the test with an
     * AssertionError.
     */
    private static View lightRow(RoomZoneActivity activity, String name) {
        for (View row : rows(activity.findViewById(R.id.room_zone_create_recycle_view))) {
            if (text(row, R.id.list_item_title).equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void typeName(RoomZoneActivity activity, String name) {
        // The editable field sits inside the name form field view, so it is found in two steps.
        EditText field = activity.findViewById(R.id.name_form_field).findViewById(R.id.text_input_field);
        field.setText(name);
    }

    private static void save(RoomZoneActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.rooms_zone_create_toolbar);
        // Triggers the toolbar's save menu item as a tap would, then idles so the save's posted
        // work runs.
        toolbar.getMenu().performIdentifierAction(R.id.save, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A linear scan of the groups that returns the first one with that name, or null. path is used
     * instead of get, so a group without a name field does not throw.
     */
    private static JsonNode groupNamed(String name) {
        Iterator<JsonNode> groups = standIn.get("groups").elements();
        while (groups.hasNext()) {
            JsonNode group = groups.next();
            if (group.path("name").asText().equals(name)) {
                return group;
            }
        }
        return null;
    }

    @Test
    public void homesPlusMakesARoomWithTheChosenLight() {
        RoomZoneActivity activity = newRoom();

        typeName(activity, "Hall");
        lightRow(activity, "Hallway").performClick();
        save(activity);

        // The activity finishing is the sign that the save has completed.
        await(activity::isFinishing);
        JsonNode hall = groupNamed("Hall");
        assertNotNull(hall);
        assertEquals("Room", hall.path("type").asText());
        // The new room holds only light 3, compared as the JSON text of its lights array.
        assertEquals("[\"3\"]", hall.path("lights").toString());
    }

    @Test
    public void overviewListsTheBridgesRoomsThenZones() {
        MainActivity main = connected();
        RoomZoneActivity activity = open(HueActionLauncher.INSTANCE.roomSetupIntent(main));

        List<String> titles = new ArrayList<>();
        for (View row : rows(activity.findViewById(R.id.room_zone_overview_recycle_view))) {
            titles.add(text(row, R.id.list_item_title));
        }
        // Section headers are listed as rows, so the expected titles put rooms under their header
        // first and zones under theirs after.
        assertEquals(List.of("Your rooms", "Living room", "Kitchen", "Bedroom", "Your zones", "Downstairs"), titles);
    }

    @Test
    public void editingRenamesTheRoomOnTheBridge() {
        connected();
        // The edit intent carries group 2's id as an int extra.
        RoomZoneActivity activity = open(new Intent("hue.features.zones.edit.ROOM_ZONE")
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), RoomZoneActivity.class)
                .putExtra("ROOM_ZONE_EDIT_GROUP_ID", 2));

        typeName(activity, "Cooking");
        save(activity);

        await(() -> standIn.get("groups/2/name").asText().equals("Cooking"));
        // Renaming must leave group 2's lights as they were.
        assertEquals("[\"4\"]", standIn.get("groups/2/lights").toString());
    }

    @Test
    public void deletingAZoneRemovesItFromTheBridge() {
        connected();
        RoomZoneActivity activity = open(new Intent("hue.features.zones.edit.ROOM_ZONE")
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), RoomZoneActivity.class)
                .putExtra("ROOM_ZONE_EDIT_GROUP_ID", 4));

        activity.findViewById(R.id.delete_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deletion happens only after the confirmation dialog's positive button is clicked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(activity::isFinishing);
        assertFalse(standIn.get("groups").has("4"));
        // The result tells the caller that the group was deleted.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("GROUP_DELETED_ARG", false));
    }

    @Test
    public void aRoomWithoutANameIsNotSaved() {
        RoomZoneActivity activity = newRoom();
        int groups = standIn.get("groups").size();

        // A name made only of spaces counts as no name.
        typeName(activity, "   ");
        save(activity);

        // The save item is disabled for a blank name, so pressing it must not save.
        assertFalse(((Toolbar) activity.findViewById(R.id.rooms_zone_create_toolbar)).getMenu().findItem(R.id.save).isEnabled());
        // A second of looper time passes so any delayed save or finish would already have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        // The number of groups is unchanged, so nothing was created.
        assertEquals(groups, standIn.get("groups").size());
    }

    @Test
    public void aLightOfAnotherRoomMovesToTheNewRoom() {
        RoomZoneActivity activity = newRoom();
        typeName(activity, "Pantry");

        View kitchenStrip = lightRow(activity, "Kitchen strip");
        // The subtitle shows the room the light is in now.
        assertEquals("In Kitchen", text(kitchenStrip, R.id.list_item_subtitle));
        kitchenStrip.performClick();
        save(activity);

        await(activity::isFinishing);
        assertEquals("[\"4\"]", groupNamed("Pantry").path("lights").toString());
        // Moving light 4 into the new room leaves group 2 with an empty lights array.
        assertEquals("[]", standIn.get("groups/2/lights").toString());
    }
}

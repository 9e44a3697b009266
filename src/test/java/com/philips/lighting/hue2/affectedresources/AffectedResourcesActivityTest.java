/*
 * Deleting room 2 from its edit screen must open a confirmation list of everything the delete
 * takes with it, and only confirming that list removes them from the bridge. Before each test the
 * four affected resources are snapshotted and a rule is added that recalls one of the room's
 * scenes. After each test every activity started here is torn down and the snapshots are written
 * back. The start helper records controllers for that teardown, and titles lays the list out so
 * its rows exist before they are read.
 */
package com.philips.lighting.hue2.affectedresources;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import hue.features.roomzone.RoomZoneActivity;

/** Deleting a room from its edit screen, after the list of what goes with it. */
public class AffectedResourcesActivityTest extends PairedAppTest {
    /**
     * The resources the delete can change; each is copied before the test and written back after
     * it.
     */
    private static final String[] CHANGED = {"groups", "scenes", "rules", "schedules"};
    /**
     * Snapshot of each resource in CHANGED, keyed by its path in standIn.
     */
    private final java.util.Map<String, JsonNode> before = new java.util.HashMap<>();
    /**
     * Every controller made by start, so restoreTheBridge can take each activity down.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void keepTheBridge() throws Exception {
        // Taken before rules/2 is added, so restoring drops that rule again.
        for (String resource : CHANGED) {
            before.put(resource, standIn.get(resource));
        }
        // A switch's rule that recalls the Kitchen's scene.
        standIn.set("rules/2", new ObjectMapper().readTree("{\"name\": \"Kitchen button\", \"status\": \"enabled\","
                + " \"conditions\": [{\"address\": \"/sensors/2/state/buttonevent\", \"operator\": \"eq\", \"value\": \"4002\"}],"
                + " \"actions\": [{\"address\": \"/groups/2/action\", \"method\": \"PUT\", \"body\": {\"scene\": \"p9XwR4sTt2LmV6c\"}}]}"));
    }

    @After
    public void restoreTheBridge() {
        // Activities are taken down before the data is restored, so none of them is still running
        // while the bridge data changes under it.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        for (String resource : CHANGED) {
            standIn.set(resource, before.get(resource));
        }
    }

    /**
     * Builds and sets up the activity, records its controller for teardown, then idles the main
     * looper so work it posted on creation has run before the caller looks at it.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Reads the shown row titles in order; rows without an affected_resource_title view are
     * skipped.
     */
    private static List<String> titles(RecyclerView list) {
        // A RecyclerView has no children until it is measured and laid out; 480 by 4000 pixels is
        // tall enough for every row here to be bound at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.affected_resource_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void deletingARoomListsItsSceneRoutineAndTheRuleThatRecallsItAndDeletesOnlyOnConfirming() {
        startMain();
        // Two rules means the app has read both rules/1 and the rules/2 added in keepTheBridge, so
        // the affected list can include the added one.
        await(() -> CurrentBridgeProvider.INSTANCE.getNullableBridge() != null
                && CurrentBridgeProvider.INSTANCE.getBridge().getBridgeState().getRules().size() == 2);
        // Opens the room edit screen for group 2, the Kitchen whose scene the added rule recalls.
        RoomZoneActivity edit = start(RoomZoneActivity.class, new Intent("hue.features.zones.edit.ROOM_ZONE")
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), RoomZoneActivity.class)
                .putExtra("ROOM_ZONE_EDIT_GROUP_ID", 2));
        edit.findViewById(R.id.delete_button).performClick();

        // The delete button does not delete; it starts the confirmation screen, whose intent is
        // read back here.
        Intent confirm = shadowOf(edit).getNextStartedActivity();
        assertEquals(AffectedResourcesActivity.class.getName(), confirm.getComponent().getClassName());
        AffectedResourcesActivity affected = start(AffectedResourcesActivity.class, confirm);
        // Expected in this order: the room's scene, a routine, then the added switch rule.
        assertEquals(List.of("Bright", "Timer", "Kitchen button"), titles(affected.findViewById(R.id.affected_resources_recycler_view)));
        // Showing the list alone must leave the room on the bridge.
        assertTrue(standIn.get("groups").has("2"));

        affected.findViewById(R.id.affected_resources_confirm_delete).performClick();
        // The screen finishes only after the delete has gone through, so the bridge checks below
        // wait on this.
        await(affected::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(affected).getResultCode());
        assertFalse(standIn.get("groups").has("2"));
        assertFalse(standIn.get("scenes").has("p9XwR4sTt2LmV6c"));
        assertFalse(standIn.get("rules").has("2"));
        // rules/1 does not recall the room's scene, so it survives while rules/2 goes.
        assertTrue(standIn.get("rules").has("1"));
        assertFalse(standIn.get("schedules").has("1"));
    }
}

/*
 * Drives the entertainment area screens of MainActivity against the bridge data in standIn: a
 * light removed from the "TV area" (group 5), the area deleted, a proxy light chosen, a light with
 * pending software blocking a new area, and another app picking an area. Tests reach the edit
 * screen through entertainmentAreas then editTvArea, act by clicks that are followed by an idle,
 * and poll with a local await until the bridge data or the front fragment changes. The area's
 * group and light 4's update state are snapshotted before each test and written back after it,
 * since several tests change them.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.front;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceSoftwareUpdateState;
import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.entertainment.selectsetup.SelectEntertainmentSetupActivity;
import com.philips.lighting.hue2.fragment.home.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import hue.libraries.hueaction.HueActionLauncher;

/** An existing entertainment area changed from its edit screen, and an area picked for another app. */
public class EditEntertainmentSetupTest extends PairedAppTest {
    /**
     * Group 5 as it was before the test; the edits and the delete change it.
     */
    private JsonNode area;
    /**
     * Light 4's software update entry, which one test sets to ready-to-install.
     */
    private JsonNode kitchenStripUpdate;

    @Before
    public void keepTheArea() {
        area = standIn.get("groups/5");
        kitchenStripUpdate = standIn.get("lights/4/swupdate");
    }

    @After
    public void putTheAreaBack() {
        // Written back even after a delete, so the next test finds the area again.
        standIn.set("groups/5", area);
        standIn.set("lights/4/swupdate", kitchenStripUpdate);
    }

    /** Waits in real time for the bridge's answers; the main looper's clock moves on a little each round. */
    private static void await(BooleanSupplier condition) {
        // Ten seconds of wall-clock time, not looper time, since the bridge answers come from
        // other threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round moves the main looper's clock by 100 ms, so delayed posts such as
            // debounce timers can fire; the 20 ms sleep then gives other threads real time to
            // answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Returns the first laid-out row whose list_item_title text matches exactly, and fails the
     * test if none does; rows not yet bound are not searched.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.list_item_title);
            if (title != null && title.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Clicks and lets the click's debouncing end. */
    private static void click(View view) {
        // Idling right after the click runs what the click posted, so the next click in a sequence
        // is not swallowed by debouncing.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity entertainmentAreas() {
        MainActivity main = startMain();
        // Waits for the bridge, its groups and the home screen before navigating, so the area list
        // opens with data behind it.
        await(() -> main.getBridge() != null && !main.getBridge().getBridgeState().getGroups().isEmpty()
                && front(main) instanceof HomeFragment);
        main.getNavigationHelper().showAddEntertainmentArea();
        await(() -> front(main) instanceof EntertainmentSetupFragment);
        return main;
    }

    private static MainActivity editTvArea() {
        MainActivity main = entertainmentAreas();
        RecyclerView areas = main.findViewById(R.id.recycler_view);
        // Waits until the list has bound at least one row, since row only searches existing
        // children.
        await(() -> areas.getChildCount() > 0);
        click(row(areas, "TV area"));
        // The fragment can be in front before its view is inflated, so the edit-lights item is
        // also waited for.
        await(() -> front(main) instanceof EditEntertainmentSetupFragment && main.findViewById(R.id.entertainment_edit_lights) != null);
        return main;
    }

    private static void save(MainActivity main) {
        // performIdentifierAction returns true only if a menu item with the save id exists and
        // handled the call.
        assertTrue(main.getToolbar().getMenu().performIdentifierAction(R.id.save, 0));
    }

    @Test
    public void aLightTakenOutOfAnAreaIsTakenOutOnTheBridgeWhenSaved() {
        MainActivity main = editTvArea();
        click(main.findViewById(R.id.entertainment_edit_lights));
        await(() -> front(main) instanceof EntertainmentLightSelectionFragment);
        RecyclerView lights = main.findViewById(R.id.list);
        // Three rows means all lights the area can use have been listed.
        await(() -> lights.getChildCount() == 3);
        // Kitchen strip is in the area, so clicking its row takes it out.
        click(row(lights, "Kitchen strip"));
        main.onBackPressed();
        await(() -> front(main) instanceof EditEntertainmentSetupFragment && main.findViewById(R.id.entertainment_edit_lights) != null);

        save(main);
        // After saving, the area's lights on the bridge shrink to light 1 alone.
        await(() -> standIn.get("groups/5/lights").toString().equals("[\"1\"]"));
        // The location of the removed light must be dropped as well, leaving only the key of light
        // 1.
        assertEquals("[\"1\"]", iterableNames(standIn.get("groups/5/locations")));
        await(() -> front(main) instanceof EntertainmentSetupFragment);
    }

    /**
     * Renders an object's field names as a JSON-style array; for keys 1 and 4 it gives ["1","4"],
     * the comma added only once the builder holds more than the opening bracket.
     */
    private static String iterableNames(JsonNode object) {
        StringBuilder names = new StringBuilder("[");
        object.fieldNames().forEachRemaining(name -> names.append(names.length() > 1 ? "," : "").append('"').append(name).append('"'));
        return names.append(']').toString();
    }

    @Test
    public void aDeletedAreaIsGoneFromTheBridge() {
        MainActivity main = editTvArea();
        click(main.findViewById(R.id.entertainment_edit_delete));
        // The delete button only asks; the latest dialog is the confirmation, and its positive
        // button does the delete.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // A missing node at groups/5 means the bridge data no longer holds the area.
        await(() -> standIn.get("groups/5").isMissingNode());
        await(() -> front(main) instanceof EntertainmentSetupFragment);
    }

    @Test
    public void theProxyLightPickedIsSavedAsTheAreasProxyNode() {
        MainActivity main = editTvArea();
        click(main.findViewById(R.id.entertainment_edit_proxy));
        await(() -> front(main) instanceof EntertainmentProxyNodeSelectionFragment);
        RecyclerView nodes = main.findViewById(R.id.entertainment_proxy_node_list);
        // The proxy list is expected to hold three candidate lights before one is picked.
        await(() -> nodes.getChildCount() == 3);
        click(row(nodes, "Kitchen strip"));
        await(() -> front(main) instanceof EditEntertainmentSetupFragment && main.findViewById(R.id.entertainment_edit_proxy) != null);
        // The edit screen shows the picked proxy's name as the subtitle of its proxy item before
        // anything is saved.
        assertEquals("Kitchen strip", ((TextView) main.findViewById(R.id.entertainment_edit_proxy)
                .findViewById(R.id.list_item_subtitle)).getText().toString());

        save(main);
        // Saving stores the pick as the light's path, /lights/4, in the area's stream settings.
        await(() -> standIn.get("groups/5/stream/proxynode").asText().equals("/lights/4"));
        // Picking a proxy by hand also switches the area's proxy mode to manual.
        assertEquals("manual", standIn.get("groups/5/stream/proxymode").asText());
        await(() -> front(main) instanceof EntertainmentSetupFragment);
    }

    @Test
    public void aLightWhoseSoftwareIsBehindIsShownForItsUpdateAndNoAreaIsMade() {
        // Marks light 4's software as ready to install in the bridge data before the app reads it.
        standIn.set("lights/4/swupdate/state", TextNode.valueOf("readytoinstall"));
        MainActivity main = entertainmentAreas();
        // Waits until the app itself reports READY_TO_INSTALL for light 4, so the flow below runs
        // on the changed state.
        await(() -> main.getBridge().getBridgeState().getLightPoint("4").getSoftwareUpdate().getUpdateState()
                == DeviceSoftwareUpdateState.READY_TO_INSTALL);
        // Group count before the attempt, to show afterwards that no area was created.
        int groups = standIn.get("groups").size();
        click(main.findViewById(R.id.button_create_new));
        await(() -> front(main) instanceof EntertainmentLightSelectionFragment);
        RecyclerView lights = main.findViewById(R.id.list);
        await(() -> lights.getChildCount() == 3);
        click(row(lights, "Sofa lamp"));
        click(row(lights, "Kitchen strip"));
        click(main.findViewById(R.id.entertainment_continue_button));

        // The update screen must list exactly one light, Kitchen strip, the one whose software is
        // behind.
        await(() -> front(main) instanceof SoftwareUpdateLightsFragment && main.findViewById(R.id.recycler_view_lights) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_view_lights)).getChildCount() == 1);
        row(main.findViewById(R.id.recycler_view_lights), "Kitchen strip");
        assertEquals(groups, standIn.get("groups").size());
    }

    @Test
    public void anotherAppGetsTheIdOfTheAreaPicked() {
        // Waits on the bridge manager's current bridge, as the picker runs without going through
        // the main screen.
        await(() -> {
            Bridge bridge = HuePlayApplication.getInstance().getMainComponent().getBridgeManager().getCurrentBridge();
            return bridge != null && bridge.getBridgeState().getGroup("5") != null;
        });
        // Builds the picker with the intent another app would send, here naming this app's own
        // package.
        ActivityController<SelectEntertainmentSetupActivity> picker = Robolectric.buildActivity(SelectEntertainmentSetupActivity.class,
                HueActionLauncher.INSTANCE.selectEntertainmentAreaIntent(RuntimeEnvironment.getApplication().getPackageName(), null)).setup();
        RecyclerView areas = picker.get().findViewById(R.id.list);
        // Exactly one row, the TV area, is expected in the picker.
        await(() -> areas.getChildCount() == 1);
        click(row(areas, "TV area"));

        assertTrue(picker.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        // The caller gets the picked area's group id as the selected_group_id extra, with
        // RESULT_OK.
        assertEquals("5", shadowOf(picker.get()).getResultIntent().getStringExtra("selected_group_id"));
        // Destroyed here because this controller is not torn down anywhere else.
        picker.destroy();
    }
}

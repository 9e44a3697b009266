/*
 * Checks that clicking a room on the create-scene screen adds a new scene for that room to
 * standIn's bridge data. createSceneScreen starts MainActivity, waits for a bridge with groups,
 * navigates to the fragment and waits for its list to fill. pickRoom lays the list out and clicks
 * the row whose text matches the room name. sceneNamed then scans the stored scenes by name and
 * group. Each test edits the bridge data before the screen opens, so the app reads the changed
 * state.
 */
package com.philips.lighting.hue2.fragment.scenes.createscene;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.IntNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;

import org.junit.Test;

import java.util.Iterator;
import java.util.Map;

/** A new scene is made in the picked room from the states its lights have now. */
public class CreateSceneRoomSelectionFragmentTest extends PairedAppTest {
    /**
     * This can be null until the fragment's view exists, which is why createSceneScreen checks for
     * null before reading the adapter.
     */
    private static RecyclerView rooms(MainActivity main) {
        return main.findViewById(android.R.id.list);
    }

    private static void pickRoom(MainActivity main, String name) {
        RecyclerView rooms = rooms(main);
        // A RecyclerView has no child rows until it is measured and laid out. A fixed 480 by 2000
        // size binds rows without a real window, but only rows that fit in that height become
        // children.
        rooms.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 480, 2000);
        for (int i = 0; i < rooms.getChildCount(); i++) {
            View child = rooms.getChildAt(i);
            // Only TextView children are compared, and the text must match exactly.
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(name)) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no room " + name);
    }

    /** The id of the room's scene with this name; null when it has none. */
    private static String sceneNamed(String name, String group) {
        // Each field of the scenes object pairs a scene id with its JSON. The first scene in
        // iteration order that matches both the name and the group is returned.
        Iterator<Map.Entry<String, JsonNode>> scenes = standIn.get("scenes").fields();
        while (scenes.hasNext()) {
            Map.Entry<String, JsonNode> scene = scenes.next();
            if (scene.getValue().path("name").asText().equals(name) && scene.getValue().path("group").asText().equals(group)) {
                return scene.getKey();
            }
        }
        return null;
    }

    private static MainActivity createSceneScreen() {
        MainActivity main = startMain();
        // The room list is built from the bridge's groups, so navigation waits until at least one
        // group is known.
        await(() -> CurrentBridgeProvider.INSTANCE.getNullableBridge() != null
                && !CurrentBridgeProvider.INSTANCE.getNullableBridge().getBridgeState().getGroups().isEmpty());
        main.getNavigationHelper().navigateTo(CreateSceneRoomSelectionFragment.newInstance());
        // The list must hold more than one item before any row is picked.
        await(() -> rooms(main) != null && rooms(main).getAdapter().getItemCount() > 1);
        return main;
    }

    @Test
    public void pickingARoomStoresItsLightsStatesAsANewSceneAndShowsItAmongTheRoomsScenes() {
        // Light 1's brightness is set before the app starts, so the new scene has to capture 77
        // rather than an earlier value.
        standIn.set("lights/1/state/bri", IntNode.valueOf(77));
        MainActivity main = createSceneScreen();

        pickRoom(main, "Living room");

        // Clicking the row shown as "Living room" is expected to produce "Scene 1" in group "1".
        await(() -> sceneNamed("Scene 1", "1") != null);
        JsonNode scene = standIn.get("scenes/" + sceneNamed("Scene 1", "1"));
        assertEquals(77, scene.path("lightstates").path("1").path("bri").asInt());
        assertFalse(scene.path("lightstates").path("2").path("on").asBoolean());
        // Once the new scene is shown, the scenes board must hold three items.
        await(() -> main.findViewById(R.id.scenes_board) != null
                && ((RecyclerView) main.findViewById(R.id.scenes_board)).getAdapter().getItemCount() == 3);
    }

    @Test
    public void aNewSceneTakesTheFirstNameTheRoomHasNotGot() {
        // An existing scene's JSON is renamed "Scene 1" and stored under the id "taken", so that
        // name is already in use when the next scene is created.
        ObjectNode taken = (ObjectNode) standIn.get("scenes/p9XwR4sTt2LmV6c");
        taken.put("name", "Scene 1");
        standIn.set("scenes/taken", taken);
        MainActivity main = createSceneScreen();
        // The app's bridge state must know the scene "taken" before the room is picked, or the
        // name check could miss it.
        await(() -> CurrentBridgeProvider.INSTANCE.getNullableBridge().getBridgeState().getScene("taken") != null);

        pickRoom(main, "Kitchen");

        // With "Scene 1" taken, Kitchen (group "2") is expected to get "Scene 2", and its lights
        // array must hold exactly one id.
        await(() -> sceneNamed("Scene 2", "2") != null);
        assertEquals(1, standIn.get("scenes/" + sceneNamed("Scene 2", "2") + "/lights").size());
    }
}

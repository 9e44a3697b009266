/*
 * Tests a room's scene board: tapping a scene recalls it on the room's lights, its options dialog
 * deletes it, and editing it through the scene editor leads back to the same room screen.
 * livingRoomScenes waits for scenes to load, then opens group 1's room and its scenes option and
 * waits until two cards show. card lays the board out and finds a card by its name. The scenes in
 * standIn are copied before each test and written back after it, so a deletion in one test does
 * not carry into the next.
 */
package com.philips.lighting.hue2.fragment.scenes;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.front;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.room.RoomFragment;
import com.philips.lighting.hue2.fragment.scenes.editscene.NewSceneEditorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The scenes of a room: a tap recalls one on the bridge, its options edit or delete it. */
public class RoomScenesFragmentTest extends PairedAppTest {
    private JsonNode scenesBefore;

    @Before
    public void keepTheScenes() {
        // deepCopy gives a separate tree, so later changes to standIn's scenes leave this copy as
        // it was.
        scenesBefore = standIn.get("scenes").deepCopy();
    }

    @After
    public void restoreTheScenes() {
        // Without this, a test run after the deletion would find the board one card short, and
        // livingRoomScenes' wait for two cards would never end.
        standIn.set("scenes", scenesBefore);
    }

    private static RecyclerView board(MainActivity main) {
        return main.findViewById(R.id.scenes_board);
    }

    /** The card of the scene with this name, laid out. */
    private static View card(MainActivity main, String name) {
        RecyclerView board = board(main);
        // Lays the board out at 480 by 2000 so its cards exist as children; a card outside that
        // height is not found and the test fails.
        board.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 480, 2000);
        for (int i = 0; i < board.getChildCount(); i++) {
            View child = board.getChildAt(i);
            if (((TextView) child.findViewById(R.id.scene_name)).getText().toString().equals(name)) {
                return child;
            }
        }
        throw new AssertionError("no card " + name);
    }

    private static MainActivity livingRoomScenes(MainActivity main) {
        // Waits until CurrentBridgeProvider has a bridge and that bridge has read some scenes.
        await(() -> CurrentBridgeProvider.INSTANCE.getNullableBridge() != null
                && !CurrentBridgeProvider.INSTANCE.getNullableBridge().getBridgeState().getScenes().isEmpty());
        // Opens group 1's room screen; its scenes option may appear only later, hence the wait.
        main.getNavigationHelper().showScene(1, null);
        await(() -> main.findViewById(R.id.option_scenes) != null);
        main.findViewById(R.id.option_scenes).performClick();
        // The living room shows two scenes, and the deletion test lowers this count to one.
        await(() -> board(main) != null && board(main).getAdapter().getItemCount() == 2);
        return main;
    }

    @Test
    public void tappingASceneRecallsItOnTheRoomsLightsAndItsOptionsDeleteIt() {
        MainActivity main = livingRoomScenes(startMain());

        card(main, "Relax").performClick();
        // Recalling is asynchronous. Once light 2 is on, the brightness and colour temperature the
        // scene holds are checked on the lights.
        await(() -> standIn.get("lights/2/state/on").asBoolean());
        assertEquals(144, standIn.get("lights/1/state/bri").asInt());
        assertEquals(447, standIn.get("lights/1/state/ct").asInt());
        assertEquals(144, standIn.get("lights/2/state/bri").asInt());

        // The options are opened only once the recalled card's edit button has become visible.
        await(() -> card(main, "Relax").findViewById(R.id.scene_edit_button).getVisibility() == View.VISIBLE);
        card(main, "Relax").findViewById(R.id.scene_edit_button).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.btn_scene_delete).performClick();
        // Runs queued main-looper work so the confirm dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The bridge goes from four scenes to three, the deleted scene's id is gone, and the board
        // drops to one card.
        await(() -> standIn.get("scenes").size() == 3);
        assertFalse(standIn.get("scenes").has("Hb3oNdyl5fGkzQ1"));
        await(() -> board(main).getAdapter().getItemCount() == 1);
    }

    @Test
    public void backFromTheEditorOfASceneTheRoomScreenShowsTheScene() {
        // The controller is kept so the main activity can be paused, stopped and restarted around
        // the editor the way Android does.
        ActivityController<MainActivity> controller = startMainController();
        MainActivity main = livingRoomScenes(controller.get());
        RoomFragment room = (RoomFragment) front(main);
        card(main, "Relax").performClick();
        await(() -> card(main, "Relax").findViewById(R.id.scene_edit_button).getVisibility() == View.VISIBLE);
        card(main, "Relax").findViewById(R.id.scene_edit_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_scene_edit).performClick();

        // The edit option starts the editor for a result, and its intent is reused to build the
        // editor activity.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // Stops the main activity as it would be stopped while the editor is on top.
        controller.pause().stop();
        ActivityController<NewSceneEditorActivity> editor = Robolectric.buildActivity(NewSceneEditorActivity.class, asked.intent).setup();
        // Saving through the menu makes the editor finish with a result.
        editor.get().onOptionsItemSelected(new RoboMenuItem(R.id.save));
        await(() -> editor.get().isFinishing());
        editor.pause().stop().destroy();
        // Restarts the activity, delivers the editor's result, then resumes, which is the order
        // Android follows when returning to an activity.
        controller.restart().start();
        shadowOf(main).receiveResult(asked.intent, shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();

        // The same RoomFragment instance is in front, the scenes option is still selected, and the
        // Relax card still shows its edit button.
        assertSame(room, front(main));
        assertTrue(main.findViewById(R.id.option_scenes).isSelected());
        assertEquals(View.VISIBLE, card(main, "Relax").findViewById(R.id.scene_edit_button).getVisibility());
    }
}

/*
 * Opens the dashboard for room 1 and drives the scene editor started from it, checking what the
 * editor writes to standIn's scenes. Each activity is built by start from the intent the previous
 * screen fired, after checking that the intent names the expected class. Every controller is
 * recorded so it can be torn down after the test. The scenes object is deep-copied before each
 * test and put back afterwards, so a test that saves does not change the next one. The main looper
 * is idled after clicks so that posted work, dialogs and started intents are in place before they
 * are read.
 */
package com.philips.lighting.hue2.fragment.scenes.editscene;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter.XYColorConverter;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.activity.scenepicturechooser.ScenePictureChooserActivity;
import com.philips.lighting.hue2.activity.scenepicturecrop.ScenePictureCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import hue.feature.groupdashboard.GroupDashboardActivity;
import hue.features.colorpicker.light.LightColorPickerActivity;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.uicomponents.widgets.HueBrightnessSlider;

/** The scene editor from the Living room's dashboard, on the bridge stand-in. */
public class SceneEditorTest extends PairedAppTest {
    /**
     * The id of the scene edited in most tests. It is the key used under scenes/ in the bridge
     * data and in scenesBefore.
     */
    private static final String RELAX = "Hb3oNdyl5fGkzQ1";

    /**
     * Holds every controller created by start, in the order created, so restoreTheScenes can close
     * each of them.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The scenes as they were before the test. The leave-without-saving test also compares the
     * scene against this copy.
     */
    private JsonNode scenesBefore;

    @Before
    public void keepTheScenes() {
        // Resets Glide's shared instance before each test, so image loading left over from an
        // earlier test is not reused.
        Glide.tearDown();
        // Taken with deepCopy, so later writes to the bridge data leave this snapshot unchanged.
        scenesBefore = standIn.get("scenes").deepCopy();
    }

    @After
    public void restoreTheScenes() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        // Only the scenes object is restored here; changes to light states stay as they are.
        standIn.set("scenes", scenesBefore);
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // Fails at once if the previous screen started a different activity than the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives the new activity through create, start and resume, so its views exist
        // when it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    private GroupDashboardActivity livingRoom() {
        GroupDashboardActivity dashboard = start(GroupDashboardActivity.class,
                HueActionLauncher.INSTANCE.roomIntent(startMain(), 1)).get();
        // The dashboard's lights list appearing is taken as the sign that the dashboard has
        // loaded.
        await(() -> dashboard.findViewById(R.id.rv_group_lights) != null);
        return dashboard;
    }

    /** The dashboard's scenes, the Relax card held, Edit in its options: the editor it starts. */
    private ActivityController<NewSceneEditorActivity> editRelax(GroupDashboardActivity dashboard) {
        dashboard.findViewById(R.id.group_dashboard_btn_scenes).performClick();
        RecyclerView scenes = dashboard.findViewById(R.id.group_scenes_board);
        // The room is expected to have exactly two scene cards. The list is then laid out so its
        // children exist before one is long-clicked.
        await(() -> scenes.getAdapter().getItemCount() == 2);
        scenes.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        scenes.layout(0, 0, 480, 2000);
        // The first card is taken to be the scene with the RELAX id. The long click opens its
        // options dialog once the looper runs.
        scenes.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment options = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("rename_scene_dialog");
        ((androidx.appcompat.app.AlertDialog) options.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<NewSceneEditorActivity> editor = start(NewSceneEditorActivity.class, shadowOf(dashboard).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static View lightRow(Activity editor, String name) {
        ViewGroup lights = editor.findViewById(R.id.scene_editor_lights);
        for (int i = 0; i < lights.getChildCount(); i++) {
            // contentEquals compares the row's CharSequence with the name whatever its concrete
            // type. A row without a matching name ends in the AssertionError below.
            if (name.contentEquals(((TextView) lights.getChildAt(i).findViewById(R.id.scene_editor_light_name)).getText())) {
                return lights.getChildAt(i);
            }
        }
        throw new AssertionError("no light " + name);
    }

    /** The editor back from another screen (the page reads the lights and the picture again). */
    private static void comeBack(ActivityController<?> editor) {
        // Pause, stop, restart, start and resume reproduce the calls an activity gets when the
        // user comes back from another screen.
        editor.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLightChangedInTheEditorIsStoredInTheSceneOnSaving() {
        ActivityController<NewSceneEditorActivity> editor = editRelax(livingRoom());
        // Waits until light 2 reads 144 in the bridge data, so the later 50 can only come from the
        // picker.
        await(() -> standIn.get("lights/2/state/bri").asInt() == 144);

        lightRow(editor.get(), "Reading lamp").performClick();
        LightColorPickerActivity picker = start(LightColorPickerActivity.class, shadowOf(editor.get()).getNextStartedActivity()).get();
        shadowOf(Looper.getMainLooper()).idle();
        ((HueBrightnessSlider) picker.findViewById(R.id.header_bri_slider)).setProgress(50, true);
        await(() -> standIn.get("lights/2/state/bri").asInt() == 50);
        picker.onBackPressed();
        comeBack(editor);
        // After the editor reloads, the Reading lamp row must show "20%" for the brightness of 50
        // set in the picker.
        await(() -> "20%".contentEquals(((TextView) lightRow(editor.get(), "Reading lamp").findViewById(R.id.scene_editor_light_brightness)).getText()));

        // A RoboMenuItem with the save id stands for a tap on the toolbar's save item.
        editor.get().onOptionsItemSelected(new RoboMenuItem(R.id.save));
        await(() -> editor.get().isFinishing());
        // Only light 2's stored state changes; light 1 keeps the 144 it had.
        assertEquals(50, standIn.get("scenes/" + RELAX + "/lightstates/2/bri").asInt());
        assertEquals(144, standIn.get("scenes/" + RELAX + "/lightstates/1/bri").asInt());
        assertEquals(Activity.RESULT_OK, shadowOf(editor.get()).getResultCode());
    }

    @Test
    public void leavingWithAChangedLightAsksFirstAndLeavesTheSceneAsItWas() {
        ActivityController<NewSceneEditorActivity> editor = editRelax(livingRoom());
        // The row is clicked and the editor brought back without the picker being driven; the test
        // counts this as a changed light.
        lightRow(editor.get(), "Sofa lamp").performClick();
        comeBack(editor);

        editor.get().onBackPressed();
        // Back with a change pending opens a question dialog instead of finishing.
        assertFalse(editor.get().isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor.get()).getResultCode());
        // Leaving without saving must return RESULT_CANCELED and leave the stored scene equal to
        // the copy taken before the test.
        assertEquals(scenesBefore.get(RELAX), standIn.get("scenes/" + RELAX));
    }

    @Test
    public void aNewSceneFromAPictureGivesTheLightsThePicturesColour() {
        GroupDashboardActivity dashboard = livingRoom();
        // Create scene starts the same editor activity, here for a scene that does not exist yet.
        dashboard.findViewById(R.id.option_create_scene).performClick();
        ActivityController<NewSceneEditorActivity> editor = start(NewSceneEditorActivity.class, shadowOf(dashboard).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();

        editor.get().findViewById(R.id.scene_editor_picture).performClick();
        ScenePictureChooserActivity chooser = start(ScenePictureChooserActivity.class, shadowOf(editor.get()).getNextStartedActivity()).get();
        ArrayList<View> ocean = new ArrayList<>();
        // Looks up views whose content description is "Ocean" inside the chooser's scroll layout
        // and clicks the first one.
        chooser.findViewById(R.id.layout_scroll).findViewsWithText(ocean, "Ocean", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ocean.get(0).performClick();
        // Picking a picture closes the chooser and fires the crop screen's intent, which is read
        // from the chooser.
        assertTrue(chooser.isFinishing());
        ScenePictureCropActivity crop = start(ScenePictureCropActivity.class, shadowOf(chooser).getNextStartedActivity()).get();
        View done = crop.findViewById(R.id.btn_done);
        // The done button is clicked only once the crop screen makes it visible.
        await(() -> done.getVisibility() == View.VISIBLE);
        done.performClick();
        await(crop::isFinishing);
        comeBack(editor);

        editor.get().onOptionsItemSelected(new RoboMenuItem(R.id.save));
        await(() -> editor.get().isFinishing());
        // A new scene's id is only known from the editor's result intent, under "EXTRA_SCENE_ID".
        String sceneId = shadowOf(editor.get()).getResultIntent().getStringExtra("EXTRA_SCENE_ID");
        JsonNode scene = standIn.get("scenes/" + sceneId);
        assertEquals("Ocean", scene.path("name").asText());
        // The expected colour is the top-left pixel of the gallery_c2_2 drawable, converted to xy.
        // Each coordinate of light 1's stored xy must match within 0.01.
        int colour = BitmapFactory.decodeResource(crop.getResources(), R.drawable.gallery_c2_2).getPixel(0, 0);
        double[] xy = new XYColorConverter().rgbToXY(colour).getValue();
        assertEquals(xy[0], scene.path("lightstates").path("1").path("xy").get(0).asDouble(), 0.01);
        assertEquals(xy[1], scene.path("lightstates").path("1").path("xy").get(1).asDouble(), 0.01);
    }

    /** A name typed in the editor stays through a rotation, is the one saved and saving closes the editor. */
    @Test
    public void aSceneRenamedInTheEditorKeepsItsNewNameThroughARotation() {
        ActivityController<NewSceneEditorActivity> editor = editRelax(livingRoom());
        // Clicking the name field opens a text dialog; its EditText gets the new name and the
        // positive button accepts it.
        editor.get().findViewById(R.id.scene_editor_name).performClick();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(name).getView()).setText("Unwind");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() destroys and rebuilds the activity the way a configuration change does, so
        // the name has to survive the saved state.
        editor.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Unwind", ((TextView) editor.get().findViewById(R.id.scene_editor_name)).getText().toString());
        editor.get().onOptionsItemSelected(new RoboMenuItem(R.id.save));
        await(() -> editor.get().isFinishing());
        assertEquals("Unwind", standIn.get("scenes/" + RELAX + "/name").asText());
    }

    @Test
    public void aSceneRenamedInTheEditorShowsItsNewNameOnTheDashboard() {
        GroupDashboardActivity dashboard = livingRoom();
        ActivityController<NewSceneEditorActivity> editor = editRelax(dashboard);
        editor.get().findViewById(R.id.scene_editor_name).performClick();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(name).getView()).setText("Unwind");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        editor.get().onOptionsItemSelected(new RoboMenuItem(R.id.save));
        await(() -> editor.get().isFinishing());
        assertEquals("Unwind", standIn.get("scenes/" + RELAX + "/name").asText());
        // The editor's intent, result code and result intent are handed to the dashboard as the
        // result of the activity it started.
        shadowOf(dashboard).receiveResult(editor.get().getIntent(), shadowOf(editor.get()).getResultCode(),
                shadowOf(editor.get()).getResultIntent());

        RecyclerView scenes = dashboard.findViewById(R.id.group_scenes_board);
        // Measure and layout run inside the condition so each check sees the rows as they are now.
        // The first card must show "Unwind", with two cards in total.
        await(() -> {
            scenes.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            scenes.layout(0, 0, 480, 2000);
            return scenes.getChildCount() == 2 && "Unwind".contentEquals(((TextView) scenes.getChildAt(0).findViewById(R.id.scene_card_title)).getText());
        });
    }
}

/*
 * Robolectric tests of the rooms screen opened from settings, of a room's details, and of the room
 * editor. `rooms()` waits for the bridge's groups and for home before navigating, and `row` and
 * `kitchenDetails` drive the lists from there. Each test's changes to the bridge's groups and
 * scenes are undone by the before/after pair, which copies and restores those two `standIn`
 * subtrees. The editor test also runs the icon chooser activity by hand and sends its result back
 * to the main activity, because started activities are only recorded and never run.
 */
package com.philips.lighting.hue2.fragment.settings;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.front;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.KeyboardListener;
import com.philips.lighting.hue2.fragment.home.HomeFragment;
import com.philips.lighting.hue2.groupicon.GroupIconChooserActivity;
import com.philips.lighting.hue2.view.formfield.FormFieldView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Iterator;

/** The settings' rooms: a room's details rename it, the room editor makes one with a class and a light of another room. */
public class RoomsFragmentTest extends PairedAppTest {
    /**
     * Copies of the bridge's groups and scenes taken before each test and written back after it.
     */
    private JsonNode groupsBefore;
    private JsonNode scenesBefore;

    @Before
    public void keepTheBridge() {
        // Deep copies are kept, so that the changes a test makes to `standIn` do not reach the
        // saved state.
        groupsBefore = standIn.get("groups").deepCopy();
        scenesBefore = standIn.get("scenes").deepCopy();
    }

    @After
    public void restoreTheBridge() {
        standIn.set("groups", groupsBefore);
        standIn.set("scenes", scenesBefore);
    }

    private static MainActivity rooms() {
        MainActivity main = startMain();
        await(() -> main.getBridge() != null && !main.getBridge().getBridgeState().getGroups().isEmpty()
                && front(main) instanceof HomeFragment);
        // The rooms list is opened as a settings screen and becomes the front fragment
        // asynchronously.
        main.getNavigationHelper().navigateTo(RoomsFragment.newInstance(RoomsFragment.ScreenSource.SETTINGS));
        await(() -> front(main) instanceof RoomsFragment);
        return main;
    }

    private static View row(RecyclerView list, String title) {
        // The list is laid out 20000 px tall so that every room row, and every light row in the
        // editor, gets a view before the search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Room rows carry their title as `list_item_title` and editor light rows carry theirs
            // as `list_item_group_name`; the first is tried before the second, and a row with
            // neither is skipped.
            TextView text = list.getChildAt(i).findViewById(R.id.list_item_title);
            text = text != null ? text : list.getChildAt(i).findViewById(R.id.list_item_group_name);
            if (text != null && text.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static FormFieldView kitchenDetails(MainActivity main) {
        // The Kitchen row's right-hand icon opens its details; the looper is then drained so that
        // the name field is bound before it is returned.
        row(main.findViewById(R.id.recycler_view), "Kitchen").findViewById(R.id.list_item_icon_right).performClick();
        await(() -> front(main) instanceof RoomDetailsFragment);
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.room_name_formfield);
    }

    /** The user is done typing: the keyboard goes away. */
    private static void hideKeyboard(FormFieldView field) throws ReflectiveOperationException {
        Field listener = FormFieldView.class.getDeclaredField("keyboardListener");
        listener.setAccessible(true);
        ((KeyboardListener) listener.get(field)).onKeyboardShown();
        ((KeyboardListener) listener.get(field)).onKeyboardHidden();
    }

    /**
     * Returns the first bridge group whose name matches, or null; `path` yields a missing node
     * whose text is "", so a group with no name never matches a real name.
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
    public void aNameTypedInARoomsDetailsRenamesItOnTheBridge() throws Exception {
        FormFieldView name = kitchenDetails(rooms());
        // Kitchen is group "2" on the bridge, which the test then expects renamed.
        assertEquals("Kitchen", name.getText());

        name.setText("Cooking");
        hideKeyboard(name);

        await(() -> standIn.get("groups/2/name").asText().equals("Cooking"));
    }

    @Test
    public void anotherRoomsNameIsRefusedWithItsMessage() throws Exception {
        MainActivity main = rooms();
        FormFieldView name = kitchenDetails(main);

        name.setText("Bedroom");
        hideKeyboard(name);
        // The looper is drained so that the name check has run before the field's state is read.
        shadowOf(Looper.getMainLooper()).idle();

        // "Bedroom" is another room's name, so the field is marked invalid, shows the footer
        // message, and the bridge keeps "Kitchen".
        assertFalse(name.isValid());
        assertEquals("Another room has this name", ((TextView) name.findViewById(R.id.form_field_footer)).getText().toString());
        assertEquals("Kitchen", standIn.get("groups/2/name").asText());
    }

    @Test
    public void aNewRoomTakesItsClassAndALightOutOfItsRoom() {
        MainActivity main = rooms();
        main.findViewById(R.id.button_create_new).performClick();
        await(() -> front(main) instanceof EditRoomFragment);
        shadowOf(Looper.getMainLooper()).idle();
        // The editor's first row is its name field.
        RecyclerView content = main.findViewById(R.id.edit_room_content);
        ((FormFieldView) content.getChildAt(0)).setText("Study");

        // The class row starts the icon chooser; the test builds that activity from the recorded
        // intent, picks "Office", hands its result code and intent back to the main activity, and
        // destroys it.
        content.findViewById(R.id.list_item_room).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        ActivityController<GroupIconChooserActivity> chooser = Robolectric.buildActivity(GroupIconChooserActivity.class, request).setup();
        row(chooser.get().findViewById(R.id.group_icon_chooser_recycle_view), "Office").performClick();
        shadowOf(main).receiveResult(request, shadowOf(chooser.get()).getResultCode(), shadowOf(chooser.get()).getResultIntent());
        chooser.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // "Reading lamp" belongs to the living room, group 1; ticking it in the new room moves it
        // there.
        row(content, "Reading lamp").findViewById(R.id.list_item_checkbox).performClick();
        main.getToolbar().getMenu().performIdentifierAction(R.id.save, 0);

        // Saving is asynchronous, so the test waits both for the group to exist and for the rooms
        // list to return.
        await(() -> groupNamed("Study") != null && front(main) instanceof RoomsFragment);
        assertEquals("Office", groupNamed("Study").path("class").asText());
        // The new room holds only light "2", and group 1 is left with ["1"], which shows the light
        // was taken out of its old room.
        assertEquals("[\"2\"]", groupNamed("Study").path("lights").toString());
        assertEquals("[\"1\"]", standIn.get("groups/1/lights").toString());
    }

    /** The details of a room the bridge no longer has: the screen goes back to the rooms. */
    @Test
    public void theDetailsOfAMissingRoomGoBack() {
        MainActivity main = rooms();
        // The bridge has no group 99, so the details screen returns to the rooms list instead of
        // staying open.
        main.getNavigationHelper().navigateTo(RoomDetailsFragment.newInstance(99));
        shadowOf(Looper.getMainLooper()).idle();

        await(() -> front(main) instanceof RoomsFragment);
    }
}

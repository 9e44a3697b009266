/*
 * Robolectric tests of the light details screen, reached from home through the navigation helper.
 * `detailsOf` starts the main activity, waits until a bridge with lights is loaded and home fills
 * the container, then opens one light's details. One test types a new name and checks that
 * `standIn` receives it. The other confirms the delete dialog and checks that the light leaves
 * both the bridge and its room, and that home comes back.
 */
package com.philips.lighting.hue2.fragment.settings;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.KeyboardListener;
import com.philips.lighting.hue2.fragment.home.HomeFragment;
import com.philips.lighting.hue2.view.formfield.FormFieldView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** A light's details, opened from the app: its name is changed and it is deleted on the bridge. */
public class LightDetailsFragmentTest extends PairedAppTest {
    /**
     * Unique id of the light kept under key "1" and shown as "Sofa lamp"; the rename test expects
     * lights/1/name to change.
     */
    private static final String SOFA_LAMP = "00:17:88:01:04:5a:11:01-0b";
    /**
     * Unique id of the light under key "2"; after deleting it, lights/2 is gone and group 1 keeps
     * only light "1".
     */
    private static final String READING_LAMP = "00:17:88:01:04:5a:11:02-0b";

    /**
     * Navigation is asked for only after a bridge with at least one light is known and home is in
     * the container, and the method returns once the details fragment has replaced home.
     */
    private static MainActivity detailsOf(String uniqueId) {
        MainActivity main = startMain();
        await(() -> main.getBridge() != null && !main.getBridge().getBridgeState().getLights().isEmpty()
                && main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        main.getNavigationHelper().openLightDetails(uniqueId);
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LightDetailsFragment);
        return main;
    }

    /** The user is done typing: the keyboard goes away. */
    private static void hideKeyboard(FormFieldView field) throws ReflectiveOperationException {
        // Reads FormFieldView's private `keyboardListener` field and reports the keyboard shown
        // and then hidden, in that order; the tests expect the typed name to be handled after this
        // call.
        Field listener = FormFieldView.class.getDeclaredField("keyboardListener");
        listener.setAccessible(true);
        ((KeyboardListener) listener.get(field)).onKeyboardShown();
        ((KeyboardListener) listener.get(field)).onKeyboardHidden();
    }

    @Test
    public void aNewNameTypedInTheDetailsRenamesTheLightOnTheBridge() throws Exception {
        MainActivity main = detailsOf(SOFA_LAMP);
        FormFieldView name = main.findViewById(R.id.details_device_name);
        assertEquals("Sofa lamp", name.getText());
        assertEquals("Colour lamp", ((TextView) main.findViewById(R.id.details_product_name)).getText().toString());
        assertEquals("Living room", ((TextView) main.findViewById(R.id.details_device_room_name_value)).getText().toString());

        name.setText("Couch lamp");
        hideKeyboard(name);

        // The rename reaches the bridge asynchronously, so the test polls `standIn` until
        // lights/1/name reads "Couch lamp".
        await(() -> standIn.get("lights/1/name").asText().equals("Couch lamp"));
    }

    @Test
    public void deletingConfirmedTakesTheLightOffTheBridgeAndOutOfItsRoom() {
        MainActivity main = detailsOf(READING_LAMP);

        main.findViewById(R.id.details_delete_device_button).performClick();
        // The delete button opens a confirmation, and the shadow's latest dialog is that
        // AlertDialog, so its positive button can be clicked directly.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> !standIn.get("lights").has("2"));
        // The room's light list is compared as JSON text: group 1 held lights "1" and "2" and now
        // holds ["1"] only.
        assertEquals("[\"1\"]", standIn.get("groups/1/lights").toString());
        // The details fragment leaves asynchronously, so the test waits for that first and then
        // checks that home is what remains.
        await(() -> !(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LightDetailsFragment));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }
}

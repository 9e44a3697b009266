/*
 * Opens the add-lights screen from the light setup list and checks its search and its
 * serial-number entry against standIn's bridge data. addLights goes through the home screen into
 * the light setup, waits for LightsFragment, clicks its create button and waits for
 * AddLightsFragment. Both tests start from that screen.
 */
package com.philips.lighting.hue2.fragment.settings;

import static com.philips.lighting.hue2.fragment.settings.devices.Screens.await;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.home;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.rowOf;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.screen;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Adding lights, from the light setup's add button. */
public class AddLightsFragmentTest extends PairedAppTest {

    private static MainActivity addLights() {
        MainActivity main = home(startMain());
        main.getNavigationHelper().openLightsSetup("HOME_ROOMS");
        await(() -> screen(main) instanceof LightsFragment);
        main.findViewById(R.id.button_create_new).performClick();
        await(() -> screen(main) instanceof AddLightsFragment);
        return main;
    }

    @Test
    public void aSearchFindsTheNewLightAndTheLightSetupShowsIt() {
        MainActivity main = addLights();

        // After the search starts, the app is expected to go back to LightsFragment.
        main.findViewById(R.id.start_search_button).performClick();

        await(() -> screen(main) instanceof LightsFragment);
        // The search must have added light 6 named "Color lamp 1" to the bridge data before the
        // list is checked for its row.
        await(() -> standIn.get("lights/6/name").asText().equals("Color lamp 1"));
        RecyclerView lights = main.findViewById(R.id.recycler_view);
        await(() -> rowOf(lights, "Color lamp 1") != null);
    }

    @Test
    public void serialNumbersCanBeGivenUpToTen() {
        MainActivity main = addLights();

        // Ten rounds, each entering "00000" followed by the round number, so the serials run from
        // "000000" to "000009". The button must still be enabled before each round.
        for (int i = 0; i < 10; i++) {
            assertTrue(main.findViewById(R.id.add_serials_button).isEnabled());
            main.findViewById(R.id.add_serials_button).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.serial_number)).setText("00000" + i);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling lets the dialog close and the serials list update before the next round.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // After the tenth serial the add button is disabled, and the last serial entered is shown
        // in the list.
        assertFalse(main.findViewById(R.id.add_serials_button).isEnabled());
        assertTrue(rowOf(main.findViewById(R.id.serials_list), "000009") != null);
    }
}

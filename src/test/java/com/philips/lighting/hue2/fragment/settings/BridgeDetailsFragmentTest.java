/*
 * Checks the bridge details screen reached through BridgeListFragmentTest.openBridgeDetails: the
 * identity fields it shows, renaming the bridge, back navigation and choosing a time zone. Each
 * change is confirmed in standIn's bridge data.
 */
package com.philips.lighting.hue2.fragment.settings;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.front;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.KeyboardListener;
import com.philips.lighting.hue2.fragment.settings.bridges.BridgeListFragmentTest;
import com.philips.lighting.hue2.view.formfield.FormFieldView;

import org.junit.Test;

import java.lang.reflect.Field;

/** The bridge's details, opened from the settings tab's bridge list: its name and time zone are changed on the bridge. */
public class BridgeDetailsFragmentTest extends PairedAppTest {

    /** The settings tab's bridge row opens the bridge list, whose row is clicked. */
    private static MainActivity openBridgeDetails() {
        return BridgeListFragmentTest.openBridgeDetails();
    }

    private static String text(MainActivity main, int id) {
        // The view must exist and be a TextView, or the lookup and cast fail.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void theBridgeRowShowsTheBridgeAndANewNameRenamesIt() throws Exception {
        MainActivity main = openBridgeDetails();
        FormFieldView name = main.findViewById(R.id.bridge_name_field);
        assertEquals("Stand-in bridge", name.getText());
        assertEquals("001788fffe2a3b4c", text(main, R.id.bridge_info_identifier));
        // The serial number shown is config/mac with the colons removed and upper-cased; "ab:cd"
        // would show as "ABCD".
        assertEquals(standIn.get("config/mac").asText().replace(":", "").toUpperCase(), text(main, R.id.bridge_info_serial_number));
        assertEquals("Connected", text(main, R.id.bridge_info_connection));

        name.setText("Attic bridge");
        // The private keyboardListener field is read by reflection. Calling its shown and then
        // hidden callbacks reproduces a keyboard opening and closing, which the test relies on to
        // submit the typed name.
        Field listener = FormFieldView.class.getDeclaredField("keyboardListener");
        listener.setAccessible(true);
        ((KeyboardListener) listener.get(name)).onKeyboardShown();
        ((KeyboardListener) listener.get(name)).onKeyboardHidden();

        // The rename counts as done once config/name in the bridge data holds the new name.
        await(() -> standIn.get("config/name").asText().equals("Attic bridge"));
    }

    @Test
    public void backFromTheDetailsGoesBackToTheBridgeList() {
        MainActivity main = openBridgeDetails();

        main.onBackPressed();

        // the main screen, opened for the details alone, closes: the bridge list under it shows again
        assertTrue(main.isFinishing());
    }

    @Test
    public void aTimeZoneChosenFromTheBridgesListIsSetOnTheBridge() {
        MainActivity main = openBridgeDetails();
        RecyclerView details = main.findViewById(R.id.bridge_detail_list);
        // Scrolling to the last item binds the lower rows, which is why the time zone row is
        // waited for before it is clicked.
        details.scrollToPosition(details.getAdapter().getItemCount() - 1);
        await(() -> main.findViewById(R.id.settings_time_zone) != null);
        main.findViewById(R.id.settings_time_zone).performClick();
        // More than 100 entries is taken as the sign that the time zone list has loaded before it
        // is filtered.
        await(() -> front(main) instanceof EditTimeZoneFragment
                && ((RecyclerView) main.findViewById(R.id.recycler_view_timezone_list)).getAdapter().getItemCount() > 100);

        ((SearchView) main.findViewById(R.id.search_view_timezone)).setQuery("new_york", false);
        RecyclerView list = main.findViewById(R.id.recycler_view_timezone_list);
        await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("America/New York", ((TextView) row.findViewById(R.id.time_zone_name)).getText().toString());
        row.performClick();

        await(() -> standIn.get("config/timezone").asText().equals("America/New_York"));
        // Choosing a zone returns to the bridge details screen.
        await(() -> front(main) instanceof BridgeDetailsFragment);
    }
}

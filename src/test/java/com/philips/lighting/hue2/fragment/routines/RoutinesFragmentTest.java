/*
 * Checks that tapping the routines tab on the home screen shows the routine kinds with their row
 * titles and sets the toolbar title to the routines tab label. openRoutinesTab is package-private
 * and static so other tests here can call it, and RoutinesFragmentTestAccess passes it on to tests
 * in other packages.
 */
package com.philips.lighting.hue2.fragment.routines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.home.HomeFragment;

import org.junit.Test;

public class RoutinesFragmentTest extends PairedAppTest {

    static RoutinesFragment openRoutinesTab(MainActivity main) {
        // Pending main-looper work is run first so the home fragment is in the container before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        home.getView().findViewById(R.id.tab_routines).performClick();
        // A second idle lets the tab switch finish before the child fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The home fragment may hold several tab fragments as children, so only a routines
        // fragment that is also resumed is returned.
        for (Fragment tab : home.getChildFragmentManager().getFragments()) {
            if (tab instanceof RoutinesFragment && tab.isResumed()) {
                return (RoutinesFragment) tab;
            }
        }
        throw new AssertionError("The routines tab is not on show");
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.list_item_title)).getText().toString();
    }

    @Test
    public void clickingTheRoutinesTabShowsTheRoutineKinds() {
        MainActivity main = startMain();
        View view = openRoutinesTab(main).getView();

        assertEquals("Wake up", title(view.findViewById(R.id.routines_wake_up)));
        assertEquals("Go to sleep", title(view.findViewById(R.id.routines_go_to_sleep)));
        assertEquals("Timers", title(view.findViewById(R.id.routines_timers)));
        assertEquals("Routines from other apps", title(view.findViewById(R.id.routines_from_other_apps)));
        // The home and away row is only checked for being shown, not for its title.
        assertTrue(view.findViewById(R.id.routines_home_and_away).isShown());
        assertEquals(main.getString(R.string.TabBar_Routines), main.getToolbar().getTitle().toString());
    }
}

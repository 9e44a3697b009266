/*
 * Robolectric tests of the light setup list, opened as home's menu opens it. `rows` forces a
 * layout and reads each row's text, so whole screens can be compared as lists of strings. `rowOf`
 * finds a row by that text so it can be clicked or touched. Two tests rename light "3" on the
 * bridge, force one heartbeat, and expect the list to show the new name in the same place, with or
 * without an earlier touch on a row. The shared `standIn` name is restored in a finally block.
 */
package com.philips.lighting.hue2.fragment.settings;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.TextNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.home.HomeFragment;
import com.philips.lighting.hue2.view.formfield.FormFieldView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The light setup, opened as home's menu opens it: the bridge's lights under their rooms. */
public class LightsFragmentTest extends PairedAppTest {
    /**
     * Waits for a bridge with lights and for home in the container before opening the setup; the
     * "HOME_ROOMS" argument is passed through as it stands.
     */
    private static MainActivity lightSetup() {
        MainActivity main = startMain();
        await(() -> main.getBridge() != null && !main.getBridge().getBridgeState().getLights().isEmpty()
                && main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        main.getNavigationHelper().openLightsSetup("HOME_ROOMS");
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LightsFragment);
        return main;
    }

    /** The texts of the list's rows, top to bottom. */
    private static List<String> rows(RecyclerView list) {
        // A RecyclerView builds row views only during layout, so the list is measured and laid out
        // at exactly 1080×5000 px before its children are read; rows lying past 5000 px would not
        // appear in the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(textOf(list.getChildAt(i)));
        }
        return texts;
    }

    /**
     * Joins the texts of every TextView under the view, depth first and with no separator; a row
     * with the texts "Sofa" and " lamp" gives "Sofa lamp", and a view with no TextView gives "".
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /**
     * Compares against the same joined text `rows` produces, but does not lay the list out itself,
     * so a laid-out list is needed first; it throws AssertionError when no row matches.
     */
    private static View rowOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void theLightsShowUnderTheirRoomsAndAClickOpensTheLightsDetails() {
        MainActivity main = lightSetup();
        RecyclerView list = main.findViewById(R.id.recycler_view);

        // Nine rows: each room header is followed by its lights, and the light with no room comes
        // last, under "Not in a room".
        assertEquals(Arrays.asList("Living room", "Sofa lamp", "Reading lamp", "Kitchen", "Kitchen strip",
                "Bedroom", "Bedside", "Not in a room", "Hallway"), rows(list));

        rowOf(list, "Reading lamp").performClick();
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LightDetailsFragment);
        // The details fragment binds the light's name on the main looper, so the looper is drained
        // before the name field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reading lamp", ((FormFieldView) main.findViewById(R.id.details_device_name)).getText());
    }

    @Test
    public void aLightRenamedOnTheBridgeIsRenamedInTheList() {
        MainActivity main = lightSetup();
        renameTheHallwayOnTheBridgeAndSeeItIn(main, main.findViewById(R.id.recycler_view));
    }

    /** A row touched and the touch taken back (no tap): the list goes on following the bridge. */
    @Test
    public void aListWhoseRowWasTouchedWithoutATapStillFollowsTheBridge() {
        MainActivity main = lightSetup();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Lays the list out so that the row exists and has a position before its coordinates are
        // read.
        rows(list);
        View row = rowOf(list, "Sofa lamp");
        // Both events share one down time; the cancel follows 50 ms later, 10 px inside the row's
        // top-left corner, so the gesture never becomes a click.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getX() + 10, row.getY() + 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, row.getX() + 10, row.getY() + 10, 0));

        renameTheHallwayOnTheBridgeAndSeeItIn(main, list);
    }

    /**
     * Renames light "3" in `standIn`, then runs one LIGHTS_AND_GROUPS heartbeat on the local
     * connection so the app reads the change at once instead of waiting for a scheduled poll.
     */
    private static void renameTheHallwayOnTheBridgeAndSeeItIn(MainActivity main, RecyclerView list) {
        standIn.set("lights/3/name", new TextNode("Front door"));
        main.getBridge().getBridgeConnection(BridgeConnectionType.LOCAL).getHeartbeatManager()
                .performOneHeartbeat(BridgeStateCacheType.LIGHTS_AND_GROUPS);

        // `standIn` outlives this test, so the finally block puts "Hallway" back even when an
        // assertion fails.
        try {
            await(() -> rows(list).contains("Front door"));
            // Index 8 is the last row, where "Hallway" was, so the renamed light keeps its place
            // under "Not in a room".
            assertEquals("Front door", rows(list).get(8));
        } finally {
            standIn.set("lights/3/name", new TextNode("Hallway"));
        }
    }
}

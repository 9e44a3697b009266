/*
 * Tests the screen that picks what a routine controls: it is opened with createIntent and a
 * current choice, rooms are chosen in its room list and saved, and pressing back returns the
 * choice. open waits for the connected bridge to have groups before it builds the activity, and
 * row lays the list out before it searches for a title. The controller it keeps is destroyed after
 * each test.
 */
package hue.feature.select;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.adk.common.room.GroupId;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import app.select.resources.R;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.hueaction.WhatToControl;

/** Choosing what a routine controls, as the routine editors ask for it. */
public class WhatToControlActivityTest extends PairedAppTest {
    private ActivityController<WhatToControlActivity> controller;

    @After
    public void closeTheChoice() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Building the activity before the bridge lists any group would leave the rooms list empty.
     */
    private WhatToControlActivity open(WhatToControl current) {
        MainActivity main = startMain();
        await(() -> CurrentBridgeProvider.INSTANCE.getNullableBridge() != null
                && !CurrentBridgeProvider.INSTANCE.getNullableBridge().getBridgeState().getGroups().isEmpty());
        controller = Robolectric.buildActivity(WhatToControlActivity.class, HueActionLauncher.INSTANCE.createIntent(main, current)).setup();
        // Idling the main looper runs work the activity posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static View row(RecyclerView list, String title) {
        // Measuring and laying out at a fixed 480 by 4000 pixels creates the row views that are
        // searched next.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.list_item_title);
            // Rows with no title view are skipped rather than failing.
            if (text != null && text.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test with its title in the message.
        throw new AssertionError("no row " + title);
    }

    /**
     * Takes the first ImageButton among the toolbar's children, which is how the toolbar's back
     * arrow is found.
     */
    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void twoChosenRoomsGoBackToTheScreenThatAsked() {
        WhatToControlActivity activity = open(WhatToControl.Nothing.INSTANCE);

        activity.findViewById(R.id.whattoselect_rooms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rooms = activity.findViewById(R.id.select_rooms_list);
        row(rooms, "Kitchen").performClick();
        row(rooms, "Living room").performClick();
        ((Toolbar) activity.findViewById(R.id.select_rooms_toolbar)).getMenu().performIdentifierAction(R.id.save, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // The subtitle of the rooms entry counts the rooms chosen, here two.
        assertEquals("2 selected", ((TextView) activity.findViewById(R.id.whattoselect_rooms_with_subtitle)
                .findViewById(R.id.list_item_subtitle)).getText().toString());
        navigationButton(activity.findViewById(R.id.whattoselect_toolbar)).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        WhatToControl chosen = result.getParcelableExtra("hue.features.select.EXTRA.currentselection");
        // The expected list has group 2 before group 1, so the test also fixes the order in which
        // the result lists the rooms.
        assertEquals(new WhatToControl.Rooms(Arrays.asList(new GroupId(2), new GroupId(1))), chosen);
    }
}

/*
 * Helpers that drive the app's screens in tests; the home and room tests import await from here as
 * well. await is the polling base, and open, shown and shownRow wait through it. row lays a
 * RecyclerView out and finds a row by view id or title, tap sends a down-and-up pair to a row,
 * choose answers the pending what-to-control request, and save taps the toolbar's save item. tap,
 * choose and save each drain the main looper before returning.
 */
package com.philips.lighting.hue2.fragment.routines;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;

import hue.libraries.hueaction.WhatToControl;

import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What a user does on the routine screens, for their tests. */
public final class RoutineScreens {
    /**
     * Only static helpers; no instances.
     */
    private RoutineScreens() {
    }

    /**
     * Checks the condition first, so a condition that already holds returns without idling.
     * Otherwise it advances the main looper by 100 ms and sleeps 20 ms between tries, and throws
     * AssertionError "timed out" once ten seconds of System.currentTimeMillis() have passed.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(20);
        }
    }

    public static Fragment front(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** From the routines tab, once the app has read the bridge's groups: the row of that id opens the screen. */
    public static <T extends Fragment> T open(MainActivity main, int rowId, Class<T> screen) {
        // Needs a bridge with at least one group known before the routines tab is opened and the
        // row clicked.
        await(() -> main.getBridge() != null && !main.getBridge().getBridgeState().getGroups().isEmpty());
        RoutinesFragmentTest.openRoutinesTab(main).getView().findViewById(rowId).performClick();
        return shown(main, screen);
    }

    public static <T extends Fragment> T shown(MainActivity main, Class<T> screen) {
        // The fragment's view is awaited too, so callers can look up views in the returned screen
        // right away.
        await(() -> screen.isInstance(front(main)) && front(main).getView() != null);
        return screen.cast(front(main));
    }

    /** The list laid out, its row of that title or id (null when none). */
    public static View row(RecyclerView list, Object titleOrId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.list_item_title);
            // titleOrId is compared with equals. An Integer matches the row's view id, which is
            // boxed to Integer; a String matches the title text. Any other type never matches, so
            // a Long id such as 5L finds nothing.
            if (titleOrId.equals(row.getId()) || title != null && title.getText().toString().equals(titleOrId)) {
                return row;
            }
        }
        // Only rows the layout actually created are searched, and rows without a title can match
        // only by id.
        return null;
    }

    public static View shownRow(RecyclerView list, Object titleOrId) {
        // row is called once more after the wait to return the row; the wait throws after ten
        // seconds if none appears.
        await(() -> row(list, titleOrId) != null);
        return row(list, titleOrId);
    }

    /** A finger down and up on the row. */
    public static void tap(RecyclerView list, View row) {
        // The centre of the row in the list's own coordinates, as dispatchTouchEvent on the list
        // expects. A row at left 0 and width 1080, with top 200 and height 100, is tapped at (540,
        // 250).
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, a short tap rather than a long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The what-to-control screen, opened for its answer, answers with this choice. */
    public static void choose(MainActivity main, WhatToControl choice) {
        // Takes the next start-for-result Robolectric recorded and answers it with RESULT_OK. The
        // choice goes under the same selection extra key that SelectResultParser reads in
        // RoutineTimesTest.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("hue.features.select.EXTRA.currentselection", choice));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The toolbar's save item, tapped; false when it is not enabled. */
    public static boolean save(MainActivity main) {
        boolean saved = main.getToolbar().getMenu().performIdentifierAction(R.id.save, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return saved;
    }
}

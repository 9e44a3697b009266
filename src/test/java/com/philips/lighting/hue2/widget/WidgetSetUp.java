package com.philips.lighting.hue2.widget;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.rowOf;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.screen;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.textOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.settings.SelectRoomFragment;
import com.philips.lighting.hue2.fragment.settings.SelectSceneFragment;
import com.philips.lighting.hue2.fragment.settings.remoteaction.EditRemoteActionFragment;

import org.robolectric.RuntimeEnvironment;

/** What the launcher and a user do to have a widget set up by the app (its action editor). */
final class WidgetSetUp {
    private WidgetSetUp() {
    }

    /** A widget of the provider placed by the launcher, bound to it (so the app tells its kind). */
    static int place(Class<? extends AppWidgetProvider> provider, int layout) {
        Application app = RuntimeEnvironment.getApplication();
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(provider, layout);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider);
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(widgetId, info);
        return widgetId;
    }

    /** The list of the screen in front (the screens behind keep theirs). */
    private static RecyclerView list(MainActivity main, int id) {
        return screen(main).getView() == null ? null : screen(main).getView().findViewById(id);
    }

    /** The editor's row whose texts contain the text; null while there is none. */
    static View row(MainActivity main, String text) {
        RecyclerView rows = screen(main) instanceof EditRemoteActionFragment ? list(main, R.id.recycler_view) : null;
        return rows == null ? null : rowOf(rows, text);
    }

    /** The editor's row of the room (the "Where" row above it names it too). */
    private static View roomRow(MainActivity main, String room) {
        RecyclerView rows = screen(main) instanceof EditRemoteActionFragment ? list(main, R.id.recycler_view) : null;
        for (int i = 0; rows != null && rowOf(rows, room) != null && i < rows.getChildCount(); i++) {
            if (textOf(rows.getChildAt(i)).startsWith(room)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * On the editor the set-up opened: picks the rooms, then gives each the scene named after it
     * (null: it keeps the one the editor preselects).
     */
    static void pick(MainActivity main, String... roomsAndScenes) {
        await(() -> row(main, "Where") != null);
        row(main, "Where").performClick();
        for (int i = 0; i < roomsAndScenes.length; i += 2) {
            String room = roomsAndScenes[i];
            await(() -> screen(main) instanceof SelectRoomFragment && rowOf(list(main, R.id.room_selection_list), room) != null);
            rowOf(list(main, R.id.room_selection_list), room).performClick();
        }
        main.onBackPressed();
        for (int i = 0; i < roomsAndScenes.length; i += 2) {
            String room = roomsAndScenes[i];
            String scene = roomsAndScenes[i + 1];
            await(() -> roomRow(main, room) != null);
            if (scene != null) {
                roomRow(main, room).performClick();
                await(() -> screen(main) instanceof SelectSceneFragment && rowOf(list(main, R.id.recycler_view), scene) != null);
                rowOf(list(main, R.id.recycler_view), scene).performClick();
                await(() -> roomRow(main, room) != null && textOf(roomRow(main, room)).contains(scene));
            }
        }
    }

    /** Saves the action: the set-up ends, telling the launcher its widget is set up, which is drawn again. */
    static void save(MainActivity main, int widgetId) {
        main.getToolbar().getMenu().performIdentifierAction(R.id.save, 0);
        await(main::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertEquals(widgetId, shadowOf(main).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.philips.lighting.hue2.widget;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.rowOf;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.screen;
import static com.philips.lighting.hue2.fragment.settings.devices.Screens.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.settings.SelectRoomFragment;
import com.philips.lighting.hue2.fragment.settings.SelectSceneFragment;
import com.philips.lighting.hue2.fragment.settings.remoteaction.EditRemoteActionFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** A 1x1 widget set up by the app with the kitchen's "Bright" scene on the stand-in. */
public class HueAppWidgetProvider_1x1Test extends PairedAppTest {

    /** The list of the screen in front (the screens behind keep theirs). */
    private static RecyclerView list(MainActivity main, int id) {
        return screen(main).getView() == null ? null : screen(main).getView().findViewById(id);
    }

    /** The editor's row of the kitchen (the "Where" row above it names it too). */
    private static View kitchenRow(MainActivity main) {
        RecyclerView rows = list(main, R.id.recycler_view);
        for (int i = 0; rows != null && rowOf(rows, "Kitchen") != null && i < rows.getChildCount(); i++) {
            if (textOf(rows.getChildAt(i)).startsWith("Kitchen")) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean kitchenLampOn() {
        return standIn.get("lights/4/state/on").asBoolean();
    }

    @Test
    public void aWidgetSetUpWithTheKitchensBrightSceneRecallsItThenSwitchesItsRoomOff() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(HueAppWidgetProvider_1x1.class, R.layout.widget_cell);
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName(app, HueAppWidgetProvider_1x1.class);
        widgets.addInstalledProvider(provider);

        // The launcher has the new widget set up by the app its info names.
        MainActivity main = openMain(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, MainActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        await(() -> screen(main) instanceof EditRemoteActionFragment && rowOf(list(main, R.id.recycler_view), "Where") != null);
        rowOf(list(main, R.id.recycler_view), "Where").performClick();
        await(() -> screen(main) instanceof SelectRoomFragment && rowOf(list(main, R.id.room_selection_list), "Kitchen") != null);
        rowOf(list(main, R.id.room_selection_list), "Kitchen").performClick();
        main.onBackPressed();
        await(() -> screen(main) instanceof EditRemoteActionFragment && kitchenRow(main) != null);
        kitchenRow(main).performClick();
        await(() -> screen(main) instanceof SelectSceneFragment && rowOf(list(main, R.id.recycler_view), "Bright") != null);
        rowOf(list(main, R.id.recycler_view), "Bright").performClick();
        await(() -> screen(main) instanceof EditRemoteActionFragment && kitchenRow(main) != null && textOf(kitchenRow(main)).contains("Bright"));
        main.getToolbar().getMenu().performIdentifierAction(R.id.save, 0);

        await(main::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertEquals(widgetId, shadowOf(main).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertFalse(kitchenLampOn());
        // The widgets are drawn again with their actions.
        shadowOf(Looper.getMainLooper()).idle();

        widgets.getViewFor(widgetId).findViewById(R.id.image_view).performClick();
        await(HueAppWidgetProvider_1x1Test::kitchenLampOn);
        assertEquals(254, standIn.get("lights/4/state/bri").asInt());
        await(() -> widgets.getViewFor(widgetId).findViewById(R.id.off_tx).getVisibility() == View.VISIBLE);

        widgets.getViewFor(widgetId).findViewById(R.id.image_view).performClick();
        await(() -> !kitchenLampOn());
    }
}

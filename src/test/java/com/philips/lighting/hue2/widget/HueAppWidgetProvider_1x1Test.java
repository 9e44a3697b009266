package com.philips.lighting.hue2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.v.IconRenderer;
import com.philips.lighting.hue2.common.v.RemoteAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A 1x1 widget whose action is the kitchen's "Bright" scene on the stand-in. */
public class HueAppWidgetProvider_1x1Test extends PairedAppTest {

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(20);
        }
    }

    private static boolean kitchenLampOn() {
        return standIn.get("lights/4/state/on").asBoolean();
    }

    @Test
    public void tappingTheWidgetRecallsItsSceneThenSwitchesItsRoomOff() {
        MainActivity main = startMain();
        await(() -> main.getBridge() != null && main.getBridge().getIdentifier() != null
                && main.getBridge().getBridgeState().getScene("p9XwR4sTt2LmV6c") != null);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(HueAppWidgetProvider_1x1.class, R.layout.widget_cell);
        new WidgetStore(app).saveRemoteAction(widgetId, IconRenderer.WidgetType.Widget_1x1,
                new RemoteAction(7L, "Bright", main.getBridge().getIdentifier(), 2, "p9XwR4sTt2LmV6c"));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, HueAppWidgetProvider_1x1.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(kitchenLampOn());

        widgets.getViewFor(widgetId).findViewById(R.id.image_view).performClick();
        await(HueAppWidgetProvider_1x1Test::kitchenLampOn);
        assertEquals(254, standIn.get("lights/4/state/bri").asInt());
        await(() -> widgets.getViewFor(widgetId).findViewById(R.id.off_tx).getVisibility() == View.VISIBLE);

        widgets.getViewFor(widgetId).findViewById(R.id.image_view).performClick();
        await(() -> !kitchenLampOn());
    }
}

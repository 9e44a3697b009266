/*
 * Drives the 1x1 widget end to end. WidgetSetUp.place creates and binds it, and configure opens
 * MainActivity with the configure action as a launcher does. WidgetSetUp.pick and save go through
 * the action editor, and tap clicks the image of the view the provider last pushed. Effects are
 * read from the light states standIn holds, and await polls because they land after the click
 * returns.
 */
package com.philips.lighting.hue2.widget;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.remoteaction.IconType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** A 1x1 widget placed by the launcher and set up by the app, tapped. */
public class HueAppWidgetProvider_1x1Test extends PairedAppTest {

    private static boolean on(String light) {
        return standIn.get("lights/" + light + "/state/on").asBoolean();
    }

    private static ShadowAppWidgetManager widgets() {
        // The shadow manager keeps the views the provider last pushed for each widget id, so every
        // lookup sees the latest redraw.
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** The launcher has the new widget set up by the app its info names. */
    private static MainActivity configure(int widgetId) {
        Application app = RuntimeEnvironment.getApplication();
        // The widget id in the extra is the one save expects back in the editor's result intent.
        return openMain(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, MainActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
    }

    private static void tap(int widgetId) {
        // The view is looked up anew on every tap because each provider update replaces it.
        widgets().getViewFor(widgetId).findViewById(R.id.image_view).performClick();
    }

    @Test
    public void aWidgetSetUpWithScenesInTheKitchenAndTheBedroomRecallsBothThenSwitchesBothOff() {
        int widgetId = WidgetSetUp.place(HueAppWidgetProvider_1x1.class, R.layout.widget_cell);
        MainActivity main = configure(widgetId);
        // Arguments come in room and scene pairs, here two rooms each with a named scene.
        WidgetSetUp.pick(main, "Kitchen", "Bright", "Bedroom", "Nightlight");
        WidgetSetUp.save(main, widgetId);
        // Light 4 is off before the tap, so seeing it on afterwards proves the tap switched it.
        assertFalse(on("4"));

        tap(widgetId);
        await(() -> on("4") && on("5"));
        // Kitchen's Bright sets light 4 to brightness 254; Bedroom's Nightlight sets light 5 to 1.
        assertEquals(254, standIn.get("lights/4/state/bri").asInt());
        assertEquals(1, standIn.get("lights/5/state/bri").asInt());
        // After the recall the widget is redrawn with its off label showing, so the second tap
        // switches both rooms off.
        await(() -> widgets().getViewFor(widgetId).findViewById(R.id.off_tx).getVisibility() == View.VISIBLE);

        tap(widgetId);
        await(() -> !on("4") && !on("5"));
    }

    @Test
    public void aRoomLeftAtTheEditorsBrightRecipeGetsItsLightsToBrightOnATap() {
        int widgetId = WidgetSetUp.place(HueAppWidgetProvider_1x1.class, R.layout.widget_cell);
        MainActivity main = configure(widgetId);
        // A null scene keeps the editor's preselected one, and a tap then gives lights 1 and 2
        // brightness 254 and colour temperature 366.
        WidgetSetUp.pick(main, "Living room", null);
        WidgetSetUp.save(main, widgetId);

        tap(widgetId);
        await(() -> on("2"));
        for (String light : new String[] {"1", "2"}) {
            assertEquals(254, standIn.get("lights/" + light + "/state/bri").asInt());
            assertEquals(366, standIn.get("lights/" + light + "/state/ct").asInt());
        }
    }

    @Test
    public void theIconChosenInTheEditorIsTheWidgetsPicture() {
        int widgetId = WidgetSetUp.place(HueAppWidgetProvider_1x1.class, R.layout.widget_cell);
        MainActivity main = configure(widgetId);
        WidgetSetUp.pick(main, "Kitchen", "Bright");
        WidgetSetUp.row(main, "Icon").performClick();
        // The dialog item is picked by ordinal, so this relies on the dialog listing icons in
        // IconType's declaration order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(IconType.Energize.ordinal());
        WidgetSetUp.save(main, widgetId);

        ImageView picture = widgets().getViewFor(widgetId).findViewById(R.id.image_view);
        Bitmap drawn = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // The centre pixel of the drawn bitmap must equal this exact opaque ARGB value, so both
        // the icon chosen and its drawing are checked.
        assertEquals(0xFF1E88E5, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }
}

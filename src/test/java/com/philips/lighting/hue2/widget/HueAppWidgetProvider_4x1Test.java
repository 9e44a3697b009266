/*
 * Covers the 4x1 widget's row of remote actions. The first test adds two scenes with addScene,
 * stores three actions for the widget directly through RemoteActionRepository and WidgetStore, and
 * broadcasts an update so the provider draws them. It then taps a cell and checks the light state.
 * Next it follows the edit button into the configure flow and checks that a fourth cell appears
 * and recalls its scene. The second test checks that set-up gives a widget with one stored action
 * exactly one more, under a new id. Redraws can leave cell returning null, so the checks that
 * follow a tap or save poll with await.
 */
package com.philips.lighting.hue2.widget;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.state.AppStateHolder;
import com.philips.lighting.hue2.common.v.IconRenderer;
import com.philips.lighting.hue2.common.v.RemoteAction;
import com.philips.lighting.hue2.fragment.settings.remoteaction.RemoteActionRepository;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** A 4x1 widget whose cells are the living room's scenes on the stand-in, then one more its edit button adds. */
public class HueAppWidgetProvider_4x1Test extends PairedAppTest {
    /**
     * Builds a GroupScene for group 1 turning lights 1 and 2 on at the given brightness and stores
     * it under scenes/<id>; the name is spliced into the JSON unescaped, so it must hold no quote
     * or backslash.
     */
    private static void addScene(String id, String name, int bri) throws Exception {
        String state = "{\"on\":true,\"bri\":" + bri + "}";
        standIn.set("scenes/" + id, new ObjectMapper().readTree("{\"name\":\"" + name + "\",\"type\":\"GroupScene\",\"group\":\"1\","
                + "\"lights\":[\"1\",\"2\"],\"recycle\":false,\"locked\":false,\"lightstates\":{\"1\":" + state + ",\"2\":" + state + "}}"));
    }

    /** A cell of the first row; null while the bridge's answer redraws the widget on its thread. */
    private static View cell(ShadowAppWidgetManager widgets, int widgetId, int index) {
        // The first child of list_container is the row; while it is not yet a ViewGroup the method
        // returns null.
        View row = ((ViewGroup) widgets.getViewFor(widgetId).findViewById(R.id.list_container)).getChildAt(0);
        // getChildAt returns null for an index past the last cell, so a non-null cell 3 means a
        // fourth cell exists.
        return row instanceof ViewGroup ? ((ViewGroup) row).getChildAt(index) : null;
    }

    private static boolean showsOff(View cell) {
        // Null-safe so await can poll before the cell has been drawn.
        return cell != null && cell.findViewById(R.id.off_tx).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tappingACellRecallsItsSceneAndThatCellOffersToSwitchTheRoomOffAndEditAddsACell() throws Exception {
        // The two scenes get different brightnesses, 100 and 30, so the light state tells which
        // one was recalled.
        addScene("Rd4x1Read000001", "Read", 100);
        addScene("Rd4x1Dimmed0002", "Dimmed", 30);
        MainActivity main = startMain();
        // The app must know the second added scene before actions refer to it.
        await(() -> main.getBridge() != null && main.getBridge().getBridgeState().getScene("Rd4x1Dimmed0002") != null);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = WidgetSetUp.place(HueAppWidgetProvider_4x1.class, R.layout.widget_4x1);
        // Each action carries this bridge's identifier, the bridge the scenes belong to.
        String bridge = main.getBridge().getIdentifier();
        // As the widget's set-up stores the scenes it was given, actions of the app (their ids the app's).
        List<RemoteAction> actions = Arrays.asList(
                new RemoteAction(-1L, "Relax", bridge, 1, "Hb3oNdyl5fGkzQ1"),
                new RemoteAction(-1L, "Read", bridge, 1, "Rd4x1Read000001"),
                new RemoteAction(-1L, "Dimmed", bridge, 1, "Rd4x1Dimmed0002"));
        // The actions are saved in the repository before the widget store records them for the
        // widget.
        actions.forEach(new RemoteActionRepository(app)::save);
        new WidgetStore(app).saveRemoteActions(widgetId, IconRenderer.WidgetType.Widget_4x1, actions,
                AppStateHolder.instance.getDatabase().getRemoteActionDao());
        // The update targets only this provider and this widget id; idling runs the receiver so
        // the three cells are drawn.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, HueAppWidgetProvider_4x1.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        shadowOf(Looper.getMainLooper()).idle();
        // One cell per stored action, in order Relax, Read, Dimmed.
        assertEquals(3, ((ViewGroup) cell(widgets, widgetId, 0).getParent()).getChildCount());

        // Cell 1 is Read, so both lights should end at brightness 100, not Dimmed's 30.
        cell(widgets, widgetId, 1).findViewById(R.id.image_view).performClick();
        await(() -> standIn.get("lights/2/state/on").asBoolean());
        assertEquals(100, standIn.get("lights/1/state/bri").asInt());
        assertEquals(100, standIn.get("lights/2/state/bri").asInt());
        // Only the tapped cell switches to offering off; Dimmed's cell at index 2 does not.
        await(() -> showsOff(cell(widgets, widgetId, 1)));
        assertFalse(showsOff(cell(widgets, widgetId, 2)));

        // Its edit button opens the app's set-up of this widget, whose action the widget adds to its cells.
        widgets.getViewFor(widgetId).findViewById(R.id.edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The edit button's intent is the configure action aimed at MainActivity, carrying this
        // widget's id for the set-up.
        Intent configure = shadowOf(app).getNextStartedActivity();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.getAction());
        assertEquals(MainActivity.class.getName(), configure.getComponent().getClassName());
        MainActivity setUp = openMain(configure);
        WidgetSetUp.pick(setUp, "Kitchen", "Bright");
        WidgetSetUp.save(setUp, widgetId);
        // The new action shows up as a fourth cell while Read stays at index 1, so it is appended
        // rather than inserted.
        await(() -> cell(widgets, widgetId, 3) != null);
        assertEquals("Read", ((TextView) cell(widgets, widgetId, 1).findViewById(R.id.title)).getText().toString());

        cell(widgets, widgetId, 3).findViewById(R.id.image_view).performClick();
        // The new cell recalls Kitchen's Bright, which turns light 4 on.
        await(() -> standIn.get("lights/4/state/on").asBoolean());
    }

    /** A widget with its own action that its set-up gives a second lists each once. */
    @Test
    public void aWidgetWithItsOwnActionListsItOnceBesideTheOneItsSetUpAdds() {
        Application app = RuntimeEnvironment.getApplication();
        int widgetId = WidgetSetUp.place(HueAppWidgetProvider_4x1.class, R.layout.widget_4x1);
        // Relax is saved in the repository first and then recorded as the widget's only action
        // before set-up runs.
        RemoteAction relax = new RemoteAction(-1L, "Relax", CurrentBridgeProvider.INSTANCE.getBridge().getIdentifier(), 1, "Hb3oNdyl5fGkzQ1");
        new RemoteActionRepository(app).save(relax);
        new WidgetStore(app).saveRemoteAction(widgetId, IconRenderer.WidgetType.Widget_4x1, relax);

        MainActivity setUp = openMain(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, MainActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        WidgetSetUp.pick(setUp, "Kitchen", "Bright");
        WidgetSetUp.save(setUp, widgetId);

        List<RemoteAction> actions = new WidgetStore(app).getRemoteActions(widgetId, AppStateHolder.instance.getDatabase().getRemoteActionDao());
        // Two actions after set-up means Relax was kept once and one new action added; the new
        // one's id differs from Relax's.
        assertEquals(2, actions.size());
        assertEquals("Relax", actions.get(0).getName());
        assertNotEquals(relax.getId(), actions.get(1).getId());
    }
}

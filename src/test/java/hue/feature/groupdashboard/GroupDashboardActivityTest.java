/*
 * Tests the room dashboard end to end: each test opens GroupDashboardActivity, from the home
 * screen's rooms list or straight from a room intent, then drives its views and checks the lights
 * and scenes that standIn records. livingRoomFromHome stores its controller in the dashboard field
 * so that destroyTheDashboard can pause, stop and destroy it after the test. The spectrum tests
 * build on livingRoomSpectrum, then move pins with the SpectrumTouches helpers, using pins to find
 * them and onThePin for where a finger holds one. titles lays a list out before reading it, so
 * every list check goes through it.
 */
package hue.feature.groupdashboard;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter.XYColorConverter;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import hue.feature.groupdashboard.views.lights.LightsList;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.uicomponents.spectrum.SpectrumTouches;
import hue.libraries.uicomponents.spectrum.SpectrumView;
import hue.libraries.uicomponents.spectrum.indicator.IndicatorView;
import io.reactivex.plugins.RxJavaPlugins;

/** The dashboard of a room: its header, its lights and its scenes, on the bridge stand-in. */
public class GroupDashboardActivityTest extends PairedAppTest {
    /** The colour of the colour spectrum's picture (a plain disc). */
    private static final int SPECTRUM_COLOR = 0xFFE0207A;

    /**
     * Only controllers kept in this field are torn down after a test; tests that keep just the
     * activity leave theirs running.
     */
    private ActivityController<GroupDashboardActivity> dashboard;

    /**
     * Returns the texts of the laid-out rows, top to bottom. It also serves callers that ignore
     * the result and only need the rows to exist as children.
     */
    private static List<String> titles(RecyclerView list, int titleId) {
        // A RecyclerView creates no child views until it is measured and laid out; the exact 480
        // by 4000 pixel size binds every row that fits in 4000 pixels, so a longer list would be
        // cut short.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child must hold a TextView with titleId, or this throws.
            titles.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        }
        return titles;
    }

    /** Home's rooms tab with the Living room card tapped: the dashboard it starts. */
    private GroupDashboardActivity livingRoomFromHome() {
        MainActivity main = startMain();
        RecyclerView rooms = main.findViewById(R.id.home_rooms_list);
        // Waiting for more than one item makes sure the child at index 1 clicked below exists.
        await(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() > 1);
        // Called only for its layout side effect, so getChildAt(1) returns a bound card.
        titles(rooms, R.id.list_item_title);
        rooms.getChildAt(1).performClick();
        // The click only records an intent on the shadow of MainActivity; the dashboard is then
        // built by hand from that same intent, so the test also covers the extras the home screen
        // puts in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupDashboardActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the create, start, resume and visible steps.
        dashboard = Robolectric.buildActivity(GroupDashboardActivity.class, intent).setup();
        return dashboard.get();
    }

    @After
    public void destroyTheDashboard() {
        if (dashboard != null) {
            dashboard.pause().stop().destroy();
        }
    }

    /** Glide outlives a test's application: each test starts its own. */
    @Before
    public void startGlideAnew() {
        Glide.tearDown();
    }

    @Test
    public void aRoomCardOpensItsDashboardWhoseSwitchTurnsTheRoomOff() {
        GroupDashboardActivity dashboard = livingRoomFromHome();
        TextView title = dashboard.findViewById(R.id.header_bar_title);
        // The header text is loaded after the activity starts, so it is waited for instead of read
        // once.
        await(() -> "Living room".contentEquals(title.getText()));

        RecyclerView lights = dashboard.findViewById(R.id.rv_group_lights);
        await(() -> lights.getAdapter().getItemCount() == 2);
        // The order is part of the check: Sofa lamp must be the first card.
        assertEquals(List.of("Sofa lamp", "Reading lamp"), titles(lights, R.id.light_card_title));

        SwitchCompat groupSwitch = dashboard.findViewById(R.id.header_on_off_switch);
        assertTrue(groupSwitch.isChecked());
        groupSwitch.performClick();
        // Only light 1 is waited for; light 2 is then read at once, so both lights are expected to
        // be off by the time light 1 is.
        await(() -> !standIn.get("lights/1/state/on").asBoolean());
        assertFalse(standIn.get("lights/2/state/on").asBoolean());
    }

    @Test
    public void tappingASceneCardRecallsItOnTheRoom() {
        GroupDashboardActivity dashboard = Robolectric.buildActivity(GroupDashboardActivity.class,
                HueActionLauncher.INSTANCE.roomIntent(startMain(), 1)).setup().get();
        await(() -> dashboard.findViewById(R.id.rv_group_lights) != null);

        // The scenes board only appears after this button is pressed.
        dashboard.findViewById(R.id.group_dashboard_btn_scenes).performClick();
        RecyclerView scenes = dashboard.findViewById(R.id.group_scenes_board);
        await(() -> scenes.getAdapter().getItemCount() == 2);
        List<String> names = titles(scenes, R.id.scene_card_title);
        assertEquals(List.of("Relax", "Concentrate"), names);

        // The card is picked by the index of its title, so the click still hits Concentrate if the
        // two cards swap places.
        scenes.getChildAt(names.indexOf("Concentrate")).performClick();
        // Brightness on light 1 is the signal that the recall has reached the bridge; the other
        // values are then checked without waiting.
        await(() -> standIn.get("lights/1/state/bri").asInt() == 254);
        assertEquals(233, standIn.get("lights/1/state/ct").asInt());
        assertEquals(254, standIn.get("lights/2/state/bri").asInt());
        assertTrue(standIn.get("lights/2/state/on").asBoolean());
    }

    @Test
    public void theListsOfADashboardRecreatedByARotationAreDestroyedWithIt() {
        dashboard = Robolectric.buildActivity(GroupDashboardActivity.class, HueActionLauncher.INSTANCE.roomIntent(startMain(), 1)).setup();
        await(() -> dashboard.get().findViewById(R.id.rv_group_lights) != null);
        // The lights list sits somewhere inside a LightsList; the loop climbs parents until it
        // finds it and would fail on a null parent if there were none.
        ViewParent lights = dashboard.get().findViewById(R.id.rv_group_lights).getParent();
        while (!(lights instanceof LightsList)) {
            lights = lights.getParent();
        }
        // The observer is attached to the LightsList of the first activity instance, so the events
        // come from the view that the rotation should discard.
        List<Lifecycle.Event> events = new ArrayList<>();
        ((LightsList) lights).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> events.add(event));

        dashboard.recreate();
        // Idling the main looper runs the destroy callbacks that recreate() queues.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains(Lifecycle.Event.ON_DESTROY));
    }

    @Test
    public void aGroupTheBridgeDoesNotHaveClosesTheDashboard() {
        GroupDashboardActivity dashboard = Robolectric.buildActivity(GroupDashboardActivity.class,
                HueActionLauncher.INSTANCE.roomIntent(startMain(), 42)).setup().get();

        // Group 42 is one the bridge does not have, and the dashboard is expected to finish
        // itself, possibly after some delay.
        await(dashboard::isFinishing);
    }

    /** The Living room's spectrum, from home, with its pins laid out on the colour picture. */
    private SpectrumView livingRoomSpectrum() {
        GroupDashboardActivity dashboard = livingRoomFromHome();
        await(() -> dashboard.findViewById(R.id.rv_group_lights) != null);
        // The spectrum view only exists after this button is clicked.
        dashboard.findViewById(R.id.group_dashboard_btn_spectrum_main).performClick();
        await(() -> dashboard.findViewById(R.id.group_dashboard_spectrum) != null);
        SpectrumView spectrum = dashboard.findViewById(R.id.group_dashboard_spectrum);
        // The tag "color" marks the colour picture, a single pin means the room's lights start as
        // one cluster, and a non-zero Y means that pin has been positioned.
        await(() -> "color".equals(spectrum.getTag()) && pins(spectrum).size() == 1 && pins(spectrum).get(0).getY() != 0);
        return spectrum;
    }

    /**
     * Only direct children count, so member pins inside a cluster's own group are found by passing
     * that group in.
     */
    private static List<IndicatorView> pins(ViewGroup parent) {
        List<IndicatorView> pins = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof IndicatorView) {
                pins.add((IndicatorView) parent.getChildAt(i));
            }
        }
        return pins;
    }

    /** A point of a pin that a finger holds: inside it and inside the spectrum. */
    private static PointF onThePin(View pin, ViewGroup container) {
        PointF point = SpectrumTouches.centreOf(pin, container);
        // Moves the point 8 pixels down from the pin's centre; for a centre at (100, 200) the
        // finger goes down at (100, 208).
        point.offset(0, 8);
        return point;
    }

    @Test
    public void theRoomsSpectrumGivesTheLightsOfAPinTheColourOfThePointItIsLetGoAt() {
        SpectrumView spectrum = livingRoomSpectrum();
        ViewGroup container = (ViewGroup) spectrum.getParent();

        // Dragging the cluster's pin to the centre of the disc should give its lights the disc's
        // single colour.
        SpectrumTouches.drag(container, onThePin(pins(spectrum).get(0), container), SpectrumTouches.centreOf(spectrum, container));

        // The wait ends once the first x value differs from 0.4573, so the comparisons below run
        // after the bridge has taken a new value.
        await(() -> standIn.get("lights/1/state/xy").get(0).asDouble() != 0.4573);
        // The expected xy pair is worked out from the same RGB value with the same converter, and
        // compared to within 0.001.
        double[] xy = new XYColorConverter().rgbToXY(SPECTRUM_COLOR).getValue();
        assertEquals(xy[0], standIn.get("lights/1/state/xy").get(0).asDouble(), 0.001);
        assertEquals(xy[1], standIn.get("lights/1/state/xy").get(1).asDouble(), 0.001);
        // The white-shades light of the same pin takes no colour.
        assertEquals("ct", standIn.get("lights/2/state/colormode").asText());
    }

    @Test
    public void aLightDraggedOutOfItsClusterGetsAPinOfItsOwnAndJoinsAgainWhenLetGoNearIt() {
        SpectrumView spectrum = livingRoomSpectrum();
        ViewGroup container = (ViewGroup) spectrum.getParent();
        IndicatorView cluster = pins(spectrum).get(0);

        // Tapping the cluster opens its member pins inside the view with id indicators_cluster.
        SpectrumTouches.tap(container, onThePin(cluster, container));
        ViewGroup members = spectrum.findViewById(R.id.indicators_cluster);
        // A non-zero width means the member pins are laid out, so their centres are real
        // positions.
        await(() -> pins(members).size() == 2 && pins(members).get(0).getWidth() > 0);
        // The member with identifier "1" is picked whichever of the two places it takes.
        IndicatorView sofaLamp = "1".equals(pins(members).get(0).getIdentifier()) ? pins(members).get(0) : pins(members).get(1);
        PointF nearTheBottom = SpectrumTouches.centreOf(spectrum, container);
        // The target lies 40 percent of the spectrum's height below its centre, for a 500 pixel
        // spectrum 200 pixels lower, far enough to leave the cluster.
        nearTheBottom.offset(0, spectrum.getHeight() * 0.4f);
        SpectrumTouches.drag(container, SpectrumTouches.centreOf(sofaLamp, container), nearTheBottom);

        // After the drag the spectrum holds two pins, the cluster and the lamp's own, and the
        // opened member view is hidden.
        await(() -> pins(spectrum).size() == 2 && members.getVisibility() == View.GONE);
        await(() -> standIn.get("lights/1/state/xy").get(0).asDouble() != 0.4573);
        // The new pin is whichever one is not the original cluster view.
        IndicatorView own = pins(spectrum).get(0) == cluster ? pins(spectrum).get(1) : pins(spectrum).get(0);
        // Letting go on the cluster merges the lamp back in.
        SpectrumTouches.drag(container, SpectrumTouches.centreOf(own, container), onThePin(cluster, container));

        await(() -> pins(spectrum).size() == 1);
        // assertSame checks that the surviving pin is the very same cluster view object, not a new
        // one.
        assertSame(cluster, pins(spectrum).get(0));
    }

    /** A cluster laid out again after a light left it (the cluster hidden) gives no error. */
    @Test
    public void aClusterLaidOutAgainAfterALightLeftItGivesNoError() {
        // Errors raised inside RxJava streams go to this list through the plugin hook, so the test
        // can fail on them.
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            SpectrumView spectrum = livingRoomSpectrum();
            ViewGroup container = (ViewGroup) spectrum.getParent();
            SpectrumTouches.tap(container, onThePin(pins(spectrum).get(0), container));
            ViewGroup members = spectrum.findViewById(R.id.indicators_cluster);
            await(() -> pins(members).size() == 2 && pins(members).get(0).getWidth() > 0);
            PointF nearTheBottom = SpectrumTouches.centreOf(spectrum, container);
            nearTheBottom.offset(0, spectrum.getHeight() * 0.4f);
            // Drags the first member out, leaving the cluster hidden with a single light.
            SpectrumTouches.drag(container, SpectrumTouches.centreOf(pins(members).get(0), container), nearTheBottom);
            await(() -> pins(spectrum).size() == 2 && members.getVisibility() == View.GONE);

            // Laying out the hidden members view at a size 20 pixels larger makes it run its
            // layout again after the light has left.
            members.layout(0, 0, members.getWidth() + 20, members.getHeight() + 20);
            shadowOf(Looper.getMainLooper()).idle();
            // An empty list means no RxJava error reached the handler during that layout.
            assertEquals(List.of(), errors);
        } finally {
            // Clearing the handler in finally restores RxJava's default error handling for the
            // tests that follow.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** A scene card dragged in the grid onto the card below it stays there and the cards between move up. */
    @Test
    public void aSceneCardDraggedOntoTheCardBelowItGoesThereAndTheCardsBetweenMoveUp() throws Exception {
        // Adds two scenes for group 2 with light 4 to the bridge before the dashboard opens, so it
        // loads them with the room.
        for (String name : List.of("Cook", "Dine")) {
            standIn.set("scenes/Kitchen" + name + "00000", new ObjectMapper().readTree("{\"name\":\"" + name + "\",\"type\":\"GroupScene\",\"group\":\"2\","
                    + "\"lights\":[\"4\"],\"recycle\":false,\"locked\":false,\"lightstates\":{\"4\":{\"on\":true,\"bri\":100}}}"));
        }
        dashboard = Robolectric.buildActivity(GroupDashboardActivity.class, HueActionLauncher.INSTANCE.roomIntent(startMain(), 2)).setup();
        dashboard.get().findViewById(R.id.group_dashboard_btn_scenes).performClick();
        RecyclerView scenes = dashboard.get().findViewById(R.id.group_scenes_board);
        // Three cards are expected once the two scenes are added.
        await(() -> scenes.getAdapter().getItemCount() == 3);
        List<String> names = titles(scenes, R.id.scene_card_title);
        // ItemTouchHelper keeps its callback in the private field mCallback; reflection reaches it
        // so the drag can be driven without touch events.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        // ItemTouchHelper attaches itself to the list as an item decoration, and the last
        // decoration is taken to be that helper.
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) callback.get(scenes.getItemDecorationAt(scenes.getItemDecorationCount() - 1));

        RecyclerView.ViewHolder dragged = scenes.findViewHolderForAdapterPosition(0);
        // Moving the card at position 0 onto the one at position 2 and then calling clearView runs
        // a drag and its drop as ItemTouchHelper would.
        drag.onMove(scenes, dragged, scenes.findViewHolderForAdapterPosition(2));
        drag.clearView(scenes, dragged);
        shadowOf(Looper.getMainLooper()).idle();

        // For a starting order A, B, C the expected order is B, C, A: the dragged card goes last
        // and the other two move up one place.
        await(() -> titles(scenes, R.id.scene_card_title).equals(List.of(names.get(1), names.get(2), names.get(0))));
    }
}

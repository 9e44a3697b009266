/*
 * Covers the entertainment area flow from the main screen: creating an area from picked lights
 * through placement and light testing, dragging a light in the existing "TV area" (group 5), and
 * the warning shown for a light not recommended for an area. Each test starts at the area list via
 * entertainmentAreas, clicks through the screens, and polls the front fragment and the bridge data
 * in standIn with the shared await. newAreaId finds the group the creation adds, and row locates
 * list rows by their title.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.front;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightType;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.entertainment.view.EntertainmentPlacementLayout;
import com.philips.lighting.hue2.fragment.entertainment.view.LightPlacementView;
import com.philips.lighting.hue2.fragment.home.HomeFragment;

import org.junit.Test;

import java.util.Iterator;

/** Entertainment areas, from the app's entry to them: a new one is set up, an existing one placed again. */
public class EntertainmentSetupTest extends PairedAppTest {
    /**
     * Waits for bridge, groups and the home screen before asking the navigation helper for the
     * area list, then waits until that list is in front.
     */
    private static MainActivity entertainmentAreas() {
        MainActivity main = startMain();
        await(() -> main.getBridge() != null && !main.getBridge().getBridgeState().getGroups().isEmpty()
                && front(main) instanceof HomeFragment);
        main.getNavigationHelper().showAddEntertainmentArea();
        await(() -> front(main) instanceof EntertainmentSetupFragment);
        return main;
    }

    /** The row of the list that shows this text. */
    private static View row(RecyclerView list, String text) {
        // Only rows already laid out are searched, and a missing text fails the test with its
        // name.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.list_item_title);
            if (title != null && title.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Returns the first group of type Entertainment other than 5, the area already present, or
     * null while none has been made.
     */
    private static String newAreaId() {
        Iterator<String> ids = standIn.get("groups").fieldNames();
        while (ids.hasNext()) {
            String id = ids.next();
            if (standIn.get("groups/" + id + "/type").asText().equals("Entertainment") && !id.equals("5")) {
                return id;
            }
        }
        return null;
    }

    @Test
    public void aNewAreaOfThePickedLightsIsCreatedOnTheBridgeWithTheirLocations() {
        MainActivity main = entertainmentAreas();
        main.findViewById(R.id.button_create_new).performClick();
        await(() -> front(main) instanceof EntertainmentLightSelectionFragment);
        RecyclerView lights = main.findViewById(R.id.list);
        await(() -> lights.getChildCount() == 3);
        View next = main.findViewById(R.id.entertainment_continue_button);
        // Continue stays disabled until at least one light is picked.
        assertFalse(next.isEnabled());

        row(lights, "Sofa lamp").performClick();
        row(lights, "Kitchen strip").performClick();
        // The selection changes are posted, so the looper runs them before the button state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next.isEnabled());
        next.performClick();
        await(() -> front(main) instanceof LightsPlacementFragment);
        EntertainmentPlacementLayout placement = main.findViewById(R.id.entertainment_lights_placement_layout);
        // One placement view for each of the two picked lights.
        assertEquals(2, placement.getLightPlacementViews().size());

        main.findViewById(R.id.entertainment_done_button).performClick();
        // Polled because the create request is answered from another thread.
        await(() -> newAreaId() != null);
        JsonNode area = standIn.get("groups/" + newAreaId());
        // A new area is created with class TV.
        assertEquals("TV", area.path("class").asText());
        // Lights are stored by id in ascending order, 1 for the sofa lamp and 4 for the kitchen
        // strip.
        assertEquals("[\"1\",\"4\"]", area.path("lights").toString());
        // Untouched lights get default x positions a third of the way either side of the centre:
        // -1/3 for light 1 and 1/3 for light 4.
        assertEquals(-1.0 / 3, area.path("locations").path("1").path(0).asDouble(), 1e-6);
        assertEquals(1.0 / 3, area.path("locations").path("4").path(0).asDouble(), 1e-6);

        // The area's lights are tested: they flash one after the other.
        await(() -> front(main) instanceof LightsTestingFragment);
        // The flashing shows up on the bridge as alert select on light 4.
        await(() -> standIn.get("lights/4/state/alert").asText().equals("select"));
        main.findViewById(R.id.entertainment_it_works_button).performClick();
        await(() -> front(main) instanceof ReadyToEntertainFragment);
    }

    @Test
    public void aLightDraggedInAnExistingAreaGetsItsNewLocationOnTheBridge() {
        MainActivity main = entertainmentAreas();
        RecyclerView areas = main.findViewById(R.id.recycler_view);
        await(() -> areas.getChildCount() > 0);
        row(areas, "TV area").performClick();
        // The fragment can be in front before its view is inflated, so the placement item is also
        // waited for.
        await(() -> front(main) instanceof EditEntertainmentSetupFragment && main.findViewById(R.id.entertainment_edit_placement) != null);
        main.findViewById(R.id.entertainment_edit_placement).performClick();
        await(() -> front(main) instanceof LightsPlacementFragment);
        EntertainmentPlacementLayout placement = main.findViewById(R.id.entertainment_lights_placement_layout);
        // A width of zero would make the drag below zero pixels long, so layout must have happened
        // first.
        await(() -> placement.getWidth() > 0 && placement.getLightPlacementViews().size() == 2);

        // The first placement view is the sofa lamp, light 1, checked before it is dragged.
        LightPlacementView sofa = placement.getLightPlacementViews().get(0);
        assertEquals("1", sofa.getLightIdentifier());
        // The gesture starts at the centre of the light's view so it lands on that light.
        float x = sofa.getLeft() + sofa.getWidth() / 2f;
        float y = sofa.getTop() + sofa.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down, a move a quarter of the layout's width lower, then up at half its width lower; all
        // three events share the same down time.
        placement.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        placement.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y + placement.getWidth() / 4f, 0));
        placement.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y + placement.getWidth() / 2f, 0));
        main.findViewById(R.id.entertainment_done_button).performClick();

        // Dragging down on screen lowers the stored y value, so waiting for y below 0.5 waits for
        // the new location to be saved.
        await(() -> standIn.get("groups/5/locations").path("1").path(1).asDouble() < 0.5);
        JsonNode locations = standIn.get("groups/5/locations");
        // After the drag light 1 is expected near x -0.5, within 0.05.
        assertEquals(-0.5, locations.path("1").path(0).asDouble(), 0.05);
        assertEquals(0.5, locations.path("4").path(0).asDouble(), 1e-6);
        // Light 4 was not dragged and keeps its stored location of (0.5, 0.8).
        assertEquals(0.8, locations.path("4").path(1).asDouble(), 1e-6);
        assertEquals("[\"1\",\"4\"]", standIn.get("groups/5/lights").toString());
        await(() -> front(main) instanceof LightsTestingFragment);
    }

    @Test
    public void aLightNotRecommendedForAnAreaIsShownBeforeThePlacement() {
        // Light 3's type is kept so the finally block can put it back whatever happens.
        JsonNode hallwayType = standIn.get("lights/3/type");
        // Typed as a plain color light, so it becomes listed but counts as not recommended.
        standIn.set("lights/3/type", new TextNode("Color light"));
        try {
            MainActivity main = entertainmentAreas();
            // The app reads the lights again from the bridge it was paired with.
            await(() -> main.getBridge().getBridgeState().getLightPoint("3").getLightType() == LightType.COLOR);
            main.findViewById(R.id.button_create_new).performClick();
            await(() -> front(main) instanceof EntertainmentLightSelectionFragment);
            RecyclerView lights = main.findViewById(R.id.list);
            // Four rows now, as light 3 is listed alongside the three shown in the other tests.
            await(() -> lights.getChildCount() == 4);
            row(lights, "Hallway").performClick();
            row(lights, "Sofa lamp").performClick();
            main.findViewById(R.id.entertainment_continue_button).performClick();

            // Continuing with a non-recommended light goes to the warning screen first, not
            // straight to placement.
            await(() -> front(main) instanceof EntertainmentLightSelectionWarningFragment);
            RecyclerView warned = main.findViewById(R.id.recycler_view);
            // The warning lists only Hallway; the sofa lamp is not warned about.
            await(() -> warned.getChildCount() == 1);
            row(warned, "Hallway");
            main.findViewById(R.id.entertainment_understand_button).performClick();
            await(() -> front(main) instanceof LightsPlacementFragment);
            EntertainmentPlacementLayout placement = main.findViewById(R.id.entertainment_lights_placement_layout);
            // Both picked lights, the warned one included, reach placement after the warning is
            // acknowledged.
            assertEquals(2, placement.getLightPlacementViews().size());
        } finally {
            // Restored in finally, since later tests expect light 3 with its original type.
            standIn.set("lights/3/type", hallwayType);
        }
    }
}

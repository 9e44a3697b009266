/*
 * Checks that choosing an icon writes the matching value to the bridge: a room's class through
 * RoomZoneActivity and GroupIconChooserActivity, and a light's archetype through the light details
 * screen and LightIconChooserActivity. The choose helper plays the activity-result round trip by
 * hand. It takes the intent the starter fired, builds the chooser from it, lays out the chooser's
 * list so its rows exist, and clicks the row with the title. It then feeds the chooser's result
 * code and intent back to the starter. Each test awaits the value held by standIn, and its finally
 * block resets that value even when an assert fails.
 */
package com.philips.lighting.hue2.groupicon;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.TextNode;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.home.HomeFragment;
import com.philips.lighting.hue2.fragment.settings.LightDetailsFragment;
import com.philips.lighting.hue2.fragment.settings.LightsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import hue.features.lighticonchooser.LightIconChooserActivity;
import hue.features.roomzone.RoomZoneActivity;
import hue.libraries.hueaction.HueActionLauncher;

/** A new icon for a room (its class) and for a light (its archetype), chosen where the app offers it. */
public class IconChooserTest extends PairedAppTest {

    /** Picks the icon of that title in the chooser the activity started; the chooser's answer goes back to it. */
    private static <T extends Activity> void choose(Activity starter, Class<T> chooser, String title) {
        // The next started intent must be the chooser's, so choose has to run right after the
        // click that opens it; the class-name assert fails early otherwise.
        Intent request = shadowOf(starter).getNextStartedActivity();
        assertEquals(chooser.getName(), request.getComponent().getClassName());
        // setup() takes the chooser through create, start and resume, with the starter's intent as
        // its own.
        ActivityController<T> controller = Robolectric.buildActivity(chooser, request).setup();
        // The two choosers keep their lists under different ids; any class other than
        // GroupIconChooserActivity gets the light chooser's id.
        RecyclerView icons = controller.get().findViewById(chooser == GroupIconChooserActivity.class
                ? R.id.group_icon_chooser_recycle_view : R.id.light_icon_chooser_recycle_view);
        // A RecyclerView creates row views only during layout, so it is measured and laid out 480
        // wide and 20000 tall to get the sought row among its children.
        icons.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        icons.layout(0, 0, 480, 20000);
        View cell = null;
        // Every child is scanned and the last row with a matching title wins; with no match cell
        // stays null and performClick throws, failing the test.
        for (int i = 0; i < icons.getChildCount(); i++) {
            TextView name = icons.getChildAt(i).findViewById(R.id.list_item_group_name);
            if (name != null && name.getText().toString().equals(title)) {
                cell = icons.getChildAt(i);
            }
        }
        cell.performClick();
        // The click sets the chooser's result, so the result is read only afterwards and delivered
        // to the starter as its activity result.
        shadowOf(starter).receiveResult(request, shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRoomsNewIconIsItsClassOnTheBridge() {
        MainActivity main = startMain();
        // Group 2 must be loaded before the room editor opens on it, so the test waits for a
        // bridge with groups.
        await(() -> CurrentBridgeProvider.INSTANCE.getNullableBridge() != null
                && !CurrentBridgeProvider.INSTANCE.getNullableBridge().getBridgeState().getGroups().isEmpty());
        // Group 2 here is the same group whose class is checked at groups/2/class.
        ActivityController<RoomZoneActivity> roomZone = Robolectric.buildActivity(RoomZoneActivity.class,
                HueActionLauncher.INSTANCE.createGroupIntent(main, 2)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // This click starts the group chooser that choose then expects as the next started
            // activity.
            roomZone.get().findViewById(R.id.room_zone_type).performClick();
            choose(roomZone.get(), GroupIconChooserActivity.class, "Office");
            ((Toolbar) roomZone.get().findViewById(R.id.rooms_zone_create_toolbar)).getMenu().performIdentifierAction(R.id.save, 0);

            // Saving writes the class asynchronously, so the value is polled until it is "Office".
            await(() -> standIn.get("groups/2/class").asText().equals("Office"));
        } finally {
            roomZone.pause().stop().destroy();
            // The class is reset to "Kitchen" even when an assert fails.
            standIn.set("groups/2/class", new TextNode("Kitchen"));
        }
    }

    @Test
    public void aLightsNewIconIsItsArchetypeOnTheBridge() {
        MainActivity main = startMain();
        // Navigation waits for loaded lights and HomeFragment in the container, as the next
        // screens are opened from there.
        await(() -> main.getBridge() != null && !main.getBridge().getBridgeState().getLights().isEmpty()
                && main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        main.getNavigationHelper().openLightsSetup("HOME_ROOMS");
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LightsFragment);
        // The archetype checked below is light 2's, so this is the light whose details are opened.
        main.getNavigationHelper().openLightDetails("00:17:88:01:04:5a:11:02-0b");
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LightDetailsFragment);
        try {
            main.findViewById(R.id.details_device_icon).performClick();
            // Choosing "Pendant round" is expected to store the archetype value "pendantround".
            choose(main, LightIconChooserActivity.class, "Pendant round");

            await(() -> standIn.get("lights/2/config/archetype").asText().equals("pendantround"));
        } finally {
            standIn.set("lights/2/config/archetype", new TextNode("classicbulb"));
        }
    }
}

/*
 * Tests the home-and-away geofence: saving with the switch on registers a home area whose request
 * id is the bridge id, an entry there sets the presence sensor and turns the chosen room on,
 * stored areas are registered again at boot, and a refused registration shows an error banner.
 * Before each test the device is at home with location granted and GPS on. The private await
 * helpers poll on a real-time deadline while advancing the main looper, because registration,
 * services and saves complete asynchronously.
 */
package com.philips.lighting.hue2.fragment.routines.homeandaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.google.android.gms.location.Geofence;
import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.GroupId;
import com.philips.lighting.hue2.database.GeofenceData;
import com.philips.lighting.hue2.fragment.routines.RoutinesFragmentTestAccess;
import com.philips.lighting.hue2.fragment.routines.homeandaway.cominghome.ComingHomeFragment;
import com.philips.lighting.hue2.fragment.routines.homeandaway.geofence.GeofenceTransitionsIntentService;

import hue.libraries.hueaction.WhatToControl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.playservices.ShadowGeofencingClient;

public class HomeAndAwayFragmentTest extends PairedAppTest {
    /**
     * The request id expected for the paired bridge's geofence; it is only compared as a whole.
     */
    private static final String BRIDGE_ID = "001788fffe2a3b4c";

    /**
     * Runs before each test: fine and background location are granted and home() is the last known
     * GPS fix, so the screen has a location to use.
     */
    @Before
    public void atHomeWithTheLocationAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, home());
        // The shadow keeps its registered geofences in static state, so they are cleared for each
        // test.
        ShadowGeofencingClient.reset();
    }

    @Test
    public void comingHomeForARoomTurnsItOnWhenTheDeviceEntersItsHomeArea() throws Exception {
        // Light 4 starts off so that it being on after the entry transition is visible.
        standIn.set("lights/4/state/on", BooleanNode.FALSE);
        MainActivity main = homeAndAwayLoggedIn();

        row(await(main, HomeAndAwayFragment.class), R.id.home_and_away_coming_home).performClick();
        ComingHomeFragment comingHome = await(main, ComingHomeFragment.class);
        row(comingHome, R.id.coming_home_rooms).performClick();
        // The rooms row starts the room picker for a result; the test answers it itself with group
        // 2 in the selection extra.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(
                "hue.features.select.EXTRA.currentselection", new WhatToControl.Rooms(Collections.singletonList(new GroupId(2)))));
        // Back leaves the coming-home screen for the home-and-away screen, where the save happens.
        main.onBackPressed();
        saveWithTheGeofenceOn(main);

        // Registration completes asynchronously, so the list is polled until a geofence appears;
        // only the first one is checked.
        await(() -> !ShadowGeofencingClient.getGeofences().isEmpty());
        Geofence geofence = ShadowGeofencingClient.getGeofences().get(0);
        assertEquals(BRIDGE_ID, geofence.getRequestId());
        // reportTransition must return true for the entry at home to be delivered; the service
        // intent the app then starts is taken and handled synchronously through Robolectric's
        // intent-service controller.
        assertTrue(ShadowGeofencingClient.reportTransition(main, BRIDGE_ID, Geofence.GEOFENCE_TRANSITION_ENTER, home()));
        Intent transition = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(GeofenceTransitionsIntentService.class, transition).create().handleIntent();

        // Keeps the last sensor whose modelid is HA_GEOFENCE; its presence state must be true
        // after the entry.
        JsonNode presence = null;
        for (JsonNode sensor : standIn.get("sensors")) {
            if (sensor.path("modelid").asText().equals("HA_GEOFENCE")) {
                presence = sensor;
            }
        }
        assertTrue(presence.path("state").path("presence").asBoolean());
        assertTrue(standIn.get("lights/4/state/on").asBoolean());
    }

    @Test
    public void afterARestartTheKeptHomeAreasAreRegisteredAgain() {
        startMain();
        HuePlayApplication app = (HuePlayApplication) RuntimeEnvironment.getApplication();
        // The home area is written straight into the geofence store after startup, so only the
        // boot broadcast can lead to its registration.
        app.getPreferences().getGeofenceStore().save(new GeofenceData("bridge-at-home", 52.37, 4.89, 200f));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling lets the receiver's work finish before exactly one geofence with the stored id is
        // expected.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ShadowGeofencingClient.getGeofences().size());
        assertEquals("bridge-at-home", ShadowGeofencingClient.getGeofences().get(0).getRequestId());
    }

    @Test
    public void aHomeAreaThePlatformRefusesIsToldAndTheScreenStays() {
        // Background location is denied after the grant made before each test, so the registration
        // is refused.
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        MainActivity main = homeAndAwayLoggedIn();
        HomeAndAwayFragment homeAndAway = saveWithTheGeofenceOn(main);

        // The banner's message view may not exist yet, so it is null-checked before its text is
        // compared with the failure string.
        await(() -> main.getNotificationBar().<TextView>findViewById(R.id.message) != null && main.getString(R.string.ErrorBanner_GeofenceFailed)
                .contentEquals(main.getNotificationBar().<TextView>findViewById(R.id.message).getText()));
        assertTrue(ShadowGeofencingClient.getGeofences().isEmpty());
        // The same fragment instance must still fill the container, so the screen stayed open
        // after the failed save.
        assertSame(homeAndAway, main.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /** Home & away opened from the routines tab, logged in to the remote service that it needs. */
    private static MainActivity homeAndAwayLoggedIn() {
        // These config values are set before startMain so the app sees the remote service as
        // enabled and connected from the start.
        standIn.set("config/portalservices", BooleanNode.TRUE);
        standIn.set("config/portalconnection", new TextNode("connected"));
        MainActivity main = startMain();
        RoutinesFragmentTestAccess.openRoutinesTab(main).getView().findViewById(R.id.routines_home_and_away).performClick();
        return main;
    }

    /** On the home & away screen, the geofence switched on and Save tapped: the screen saved. */
    private static HomeAndAwayFragment saveWithTheGeofenceOn(MainActivity main) {
        HomeAndAwayFragment homeAndAway = await(main, HomeAndAwayFragment.class);
        // The geofence row's switch is clicked, then 300 ms of main-looper time pass so delayed
        // work posted meanwhile runs before Save is fired through the toolbar menu.
        row(homeAndAway, R.id.home_and_away_geofence).findViewById(R.id.hue_switch).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        main.getToolbar().getMenu().performIdentifierAction(R.id.save, 0);
        return homeAndAway;
    }

    /** The row of that id in the screen's list, once the list is laid out. */
    private static View row(Fragment screen, int rowId) {
        // Rows exist as children only after measure and layout, so both are redone at a fixed 1080
        // by 1920 pixels on each poll until the row appears.
        androidx.recyclerview.widget.RecyclerView list = screen.getView().findViewById(android.R.id.list);
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewById(rowId) != null;
        });
        return list.findViewById(rowId);
    }

    /**
     * One fixed location serves as the last known GPS fix and as the place of the entry
     * transition.
     */
    private static Location home() {
        Location home = new Location(LocationManager.GPS_PROVIDER);
        home.setLatitude(52.37);
        home.setLongitude(4.89);
        home.setAccuracy(20f);
        return home;
    }

    /**
     * Waits until the container holds a fragment of the given class whose view exists, then
     * returns it cast; another class or a missing view keeps the wait going.
     */
    private static <T extends Fragment> T await(MainActivity main, Class<T> screen) {
        await(() -> screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container))
                && main.getSupportFragmentManager().findFragmentById(R.id.container).getView() != null);
        return screen.cast(main.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /**
     * The condition is checked before any idling, so a true condition returns at once; otherwise
     * each round advances the main looper by 100 ms and sleeps 20 ms of real time, failing after
     * 10,000 ms of real time.
     */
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
}

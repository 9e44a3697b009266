/*
 * Robolectric tests of the advanced settings screen, reached through the settings tab's "Advanced"
 * row. The home location test first grants fine location and feeds a GPS fix, then saves and
 * checks how the daylight sensor's config stores latitude and longitude on the bridge. The sunset
 * test picks 60 minutes in the time chooser and checks both the sensor's offset and the subtitle
 * shown on return. The messaging test builds the preferences activity twice from one intent to
 * check that a switch change persists between instances.
 */
package com.philips.lighting.hue2.fragment.settings.advanced;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.front;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.home.HomeFragment;
import com.philips.lighting.hue2.fragment.routines.personal.SelectTimeFragment;
import com.philips.lighting.hue2.fragment.settings.SettingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The advanced settings, opened from the settings tab: home location, sunset offset, messaging choices. */
public class AdvancedSettingsFragmentTest extends PairedAppTest {

    /** The settings tab's "Advanced" row is clicked. */
    private static MainActivity openAdvancedSettings() {
        // Waits for a bridge and for home, opens the settings tab, and clicks "Advanced" in
        // whichever SettingsFragment is resumed; it returns once the advanced screen shows its
        // home location row.
        MainActivity main = startMain();
        await(() -> main.getBridge() != null && front(main) instanceof HomeFragment);
        HomeFragment home = (HomeFragment) front(main);
        home.getView().findViewById(R.id.tab_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment tab : home.getChildFragmentManager().getFragments()) {
            if (tab instanceof SettingsFragment && tab.isResumed()) {
                tab.getView().findViewById(R.id.settings_advanced).performClick();
            }
        }
        await(() -> front(main) instanceof AdvancedSettingsFragment && main.findViewById(R.id.settings_home_location) != null);
        return main;
    }

    /** The row of the list whose text is the given one. */
    private static View row(RecyclerView list, String text) {
        // Matches only `list_item_title` and does not lay the list out, so it finds only rows the
        // app has already built; it throws AssertionError when none matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.list_item_title);
            if (title != null && title.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row " + text);
    }

    @Test
    public void theHomeLocationSavedIsTheDevicesLocationInTheDaylightSensor() {
        Application application = RuntimeEnvironment.getApplication();
        // Permission, an enabled GPS provider and a simulated fix are all set before the screen
        // opens, so the device's location is available when the home location screen asks for it.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.37);
        here.setLongitude(-4.89);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);

        MainActivity main = openAdvancedSettings();
        main.findViewById(R.id.settings_home_location).performClick();
        // Saving is possible only once the toolbar's save item exists and is enabled, so the test
        // waits for both.
        await(() -> front(main) instanceof HomeLocationFragment
                && main.getToolbar().getMenu().findItem(R.id.save) != null && main.getToolbar().getMenu().findItem(R.id.save).isEnabled());
        main.getToolbar().getMenu().performIdentifierAction(R.id.save, 0);

        // The sensor stores latitude 52.37 as "052.3700N" and longitude -4.89 as "004.8900W":
        // three-digit degrees and four decimals, with the sign turned into a hemisphere letter.
        await(() -> standIn.get("sensors/1/config/lat").asText().equals("052.3700N"));
        assertEquals("004.8900W", standIn.get("sensors/1/config/long").asText());
        await(() -> front(main) instanceof AdvancedSettingsFragment);
    }

    @Test
    public void anOffsetChosenForSunsetEndsTheDaylightThatManyMinutesBeforeIt() {
        MainActivity main = openAdvancedSettings();
        main.findViewById(R.id.settings_sunset_sunrise_offset).performClick();
        await(() -> main.findViewById(R.id.settings_sunset_offset) != null);
        // Before any change the sunset offset row reads "30 minutes".
        assertEquals("30 minutes", ((TextView) main.findViewById(R.id.settings_sunset_offset).findViewById(R.id.list_item_subtitle)).getText().toString());
        main.findViewById(R.id.settings_sunset_offset).performClick();
        // Waits until the chooser has built more than five rows before searching for "60 minutes".
        await(() -> front(main) instanceof SelectTimeFragment && ((RecyclerView) main.findViewById(R.id.select_fade_time_content)).getChildCount() > 5);

        row(main.findViewById(R.id.select_fade_time_content), "60 minutes").performClick();

        // Choosing 60 minutes stores the sunset offset as -60 on the bridge.
        await(() -> standIn.get("sensors/1/config/sunsetoffset").asInt() == -60);
        await(() -> front(main) instanceof SunsetSunriseOffsetFragment && main.findViewById(R.id.settings_sunset_offset) != null);
        // Back on the offset screen, the subtitle shows the new choice.
        assertEquals("60 minutes", ((TextView) main.findViewById(R.id.settings_sunset_offset).findViewById(R.id.list_item_subtitle)).getText().toString());
    }

    @Test
    public void theMessagingChoicesAreKeptWhenTheScreenIsOpenedAgain() {
        MainActivity main = openAdvancedSettings();
        row(main.findViewById(R.id.advanced_listview), "Messaging preferences").performClick();
        // The row starts a separate activity, which is only recorded, so the test builds it from
        // the same intent.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MessagingPreferencesActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<MessagingPreferencesActivity> first = Robolectric.buildActivity(MessagingPreferencesActivity.class, opened).setup();
        ((SwitchCompat) first.get().findViewById(R.id.tips_recommendations_switch)).performClick();
        first.pause().stop().destroy();

        ActivityController<MessagingPreferencesActivity> again = Robolectric.buildActivity(MessagingPreferencesActivity.class, opened).setup();
        // The second instance shows tips on and products and services still off.
        assertTrue(((SwitchCompat) again.get().findViewById(R.id.tips_recommendations_switch)).isChecked());
        assertEquals(false, ((SwitchCompat) again.get().findViewById(R.id.products_services_switch)).isChecked());
        again.pause().stop().destroy();
    }
}

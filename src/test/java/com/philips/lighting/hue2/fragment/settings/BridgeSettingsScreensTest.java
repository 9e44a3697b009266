/*
 * Drives the screens opened from the bridge details list and from the settings tab, and checks
 * each change in standIn's bridge data. openFromBridgeDetails opens the details and scrolls to the
 * end so lower rows get bound. It then waits for the row with the given id and clicks it. The
 * tests wait for the expected fragment to be on top, act on its views or the toolbar's save item,
 * and wait for the bridge data to follow.
 */
package com.philips.lighting.hue2.fragment.settings;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.front;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputLayout;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.home.HomeFragment;
import com.philips.lighting.hue2.fragment.settings.bridges.BridgeListFragmentTest;
import com.philips.lighting.hue2.fragment.settings.cleanup.CleanupFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The screens the bridge's details and the settings tab open: network settings, Zigbee channel, clean-up, About. */
public class BridgeSettingsScreensTest extends PairedAppTest {

    /** The details' row with the id is clicked. */
    private static MainActivity openFromBridgeDetails(int rowId) {
        MainActivity main = BridgeListFragmentTest.openBridgeDetails();
        RecyclerView details = main.findViewById(R.id.bridge_detail_list);
        // Scrolling to the last item binds the lower rows, so the row with the given id can
        // appear.
        details.scrollToPosition(details.getAdapter().getItemCount() - 1);
        await(() -> main.findViewById(rowId) != null);
        main.findViewById(rowId).performClick();
        return main;
    }

    private static void typeInto(MainActivity main, int fieldId, String text) {
        ((EditText) main.findViewById(fieldId)).setText(text);
    }

    private static boolean saveEnabled(MainActivity main) {
        // The save item may not be in the toolbar menu yet, so it is checked for null before it is
        // asked whether it is enabled.
        return main.getToolbar().getMenu().findItem(R.id.save) != null && main.getToolbar().getMenu().findItem(R.id.save).isEnabled();
    }

    @Test
    public void aStaticAddressSetInTheNetworkSettingsReachesTheBridge() {
        MainActivity main = openFromBridgeDetails(R.id.settings_network_settings);
        // Waiting for save to be enabled shows that the form has loaded before it is edited.
        await(() -> front(main) instanceof NetworkSettingsFragment && saveEnabled(main));

        ((SwitchCompat) main.findViewById(R.id.switch_networksettings_dhcp)).setChecked(false);
        typeInto(main, R.id.edittext_networksettings_ip, "192.168.1.20");
        typeInto(main, R.id.edittext_networksettings_gateway, "192.168.1.1");
        await(() -> saveEnabled(main));
        // performIdentifierAction triggers the save item as a toolbar tap would.
        main.getToolbar().getMenu().performIdentifierAction(R.id.save, 0);

        await(() -> standIn.get("config/ipaddress").asText().equals("192.168.1.20"));
        assertFalse(standIn.get("config/dhcp").asBoolean());
        assertEquals("192.168.1.1", standIn.get("config/gateway").asText());
        // The netmask is not typed in this test, yet the bridge is expected to receive
        // 255.255.255.0.
        assertEquals("255.255.255.0", standIn.get("config/netmask").asText());
        await(() -> front(main) instanceof BridgeDetailsFragment);
    }

    @Test
    public void anAddressThatIsNoIpAddressCannotBeSaved() {
        MainActivity main = openFromBridgeDetails(R.id.settings_network_settings);
        await(() -> front(main) instanceof NetworkSettingsFragment && saveEnabled(main));

        ((SwitchCompat) main.findViewById(R.id.switch_networksettings_dhcp)).setChecked(false);
        // A third part of 300 is above 255, so the address is not valid and save becomes disabled.
        typeInto(main, R.id.edittext_networksettings_ip, "192.168.300.20");
        await(() -> !saveEnabled(main));
        // Save is triggered anyway: the field shows its error, DHCP stays on in the bridge data
        // and the screen stays open.
        main.getToolbar().getMenu().performIdentifierAction(R.id.save, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("This is not a valid IP address",
                ((TextInputLayout) main.findViewById(R.id.textinputlayout_networksettings_ip)).getError().toString());
        assertTrue(standIn.get("config/dhcp").asBoolean());
        assertTrue(front(main) instanceof NetworkSettingsFragment);
    }

    @Test
    public void changingTheZigbeeChannelMovesTheBridgeToTheNextOne() {
        MainActivity main = openFromBridgeDetails(R.id.settings_zigbee);
        await(() -> front(main) instanceof ChannelChangeFragment && main.findViewById(R.id.change_channel_button) != null);
        // Channel 25 is tagged as the current one; after the change the bridge is expected to be
        // on 11.
        assertEquals("current_channel", main.findViewById(R.id.channel_25).getTag());

        main.findViewById(R.id.change_channel_button).performClick();

        await(() -> standIn.get("config/zigbeechannel").asInt() == 11);
    }

    @Test
    public void cleaningUpRemovesWhatRefersToThingsThatAreGone() throws Exception {
        ObjectMapper json = new ObjectMapper();
        // A scene for group 9 and a rule on sensor 9 are seeded before the app starts, so both
        // exist when the clean-up screen reads the bridge.
        standIn.set("scenes/OrphanScene0001", json.readTree(
                "{\"name\": \"Old room\", \"type\": \"GroupScene\", \"group\": \"9\", \"lights\": [\"1\"], \"recycle\": false, \"locked\": false}"));
        standIn.set("rules/9", json.readTree("{\"name\": \"Gone switch\", \"status\": \"enabled\", \"owner\": \"standin-paired-app\","
                + " \"conditions\": [{\"address\": \"/sensors/9/state/buttonevent\", \"operator\": \"eq\", \"value\": \"1002\"}],"
                + " \"actions\": [{\"address\": \"/groups/0/action\", \"method\": \"PUT\", \"body\": {\"on\": true}}]}"));
        MainActivity main = openFromBridgeDetails(R.id.settings_cleanup);
        // The clean-up button is clicked only once it is enabled.
        await(() -> front(main) instanceof CleanupFragment && main.findViewById(R.id.cleanup_button).isEnabled());

        main.findViewById(R.id.cleanup_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> !standIn.get("scenes").has("OrphanScene0001") && !standIn.get("rules").has("9"));
        // Entries that do not refer to removed things stay: the scene with this id and rule 1 must
        // remain.
        assertTrue(standIn.get("scenes").has("Hb3oNdyl5fGkzQ1"));
        assertTrue(standIn.get("rules").has("1"));
    }

    @Test
    public void aboutShowsTheAppsVersion() {
        MainActivity main = startMain();
        await(() -> main.getBridge() != null && front(main) instanceof HomeFragment);
        HomeFragment home = (HomeFragment) front(main);
        home.getView().findViewById(R.id.tab_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The home screen's child fragment manager can hold more than the settings tab, so only a
        // resumed SettingsFragment gets the About click.
        for (Fragment tab : home.getChildFragmentManager().getFragments()) {
            if (tab instanceof SettingsFragment && tab.isResumed()) {
                tab.getView().findViewById(R.id.settings_about).performClick();
            }
        }
        await(() -> front(main) instanceof AboutSettingsFragment && main.findViewById(R.id.about_app_version) != null);

        // The exact text includes the app's version name and, in brackets, its build number.
        assertEquals("App version 3.40.0 (7560)", ((TextView) main.findViewById(R.id.about_app_version)).getText().toString());
    }
}

package com.philips.lighting.hue2.fragment.settings.bridges;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.front;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.TextNode;
import com.philips.lighting.hue.sdk.wrapper.Persistence;
import com.philips.lighting.hue2.BridgeListActivity;
import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.PairedBeforeApplication;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.home.HomeFragment;
import com.philips.lighting.hue2.fragment.settings.BridgeDetailsFragment;
import com.philips.lighting.hue2.fragment.settings.SettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import hue.features.bridgediscovery.DiscoveryActivity;
import hue.libraries.sdkwrapper.bridgeconnectivity.ConnectivityBinder;
import hue.libraries.sdkwrapper.bridgeconnectivity.ConnectivityService;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import standin.bridge.BridgeStandIn;

/** The bridge list, opened from the settings tab's bridge row, and the bridge's details opened from it. */
public class BridgeListFragmentTest extends PairedAppTest {
    /**
     * Controller of the list activity the helpers opened; it is static because the static helpers
     * set it, and null when no list is open.
     */
    private static ActivityController<BridgeListActivity> list;

    @After
    public void closeTheList() {
        // Tests that close the list themselves leave this null, so the list is not destroyed
        // twice.
        if (list != null) {
            list.pause().stop().destroy();
            list = null;
        }
    }

    /** The settings tab's bridge row is clicked: the list of bridges opens. */
    public static BridgeListActivity openBridgeList() {
        // A paired app starts with one bridge, so one row is awaited.
        return openBridgeList(1);
    }

    private static BridgeListActivity openBridgeList(int bridges) {
        MainActivity main = startMain();
        // Waits until the current bridge has an identifier, not just a bridge object, before using
        // the settings tab.
        await(() -> main.getBridge() != null && main.getBridge().getIdentifier() != null && front(main) instanceof HomeFragment);
        HomeFragment home = (HomeFragment) front(main);
        home.getView().findViewById(R.id.tab_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment tab : home.getChildFragmentManager().getFragments()) {
            if (tab instanceof SettingsFragment && tab.isResumed()) {
                tab.getView().findViewById(R.id.settings_hue_bridge).performClick();
            }
        }
        // The bridge row only records an activity start, so the list activity is built by hand
        // from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        list = Robolectric.buildActivity(BridgeListActivity.class, intent).setup();
        BridgeListActivity activity = list.get();
        // Returns only once exactly `bridges` rows exist; with a second bridge paired, callers
        // pass 2 so that both rows are there.
        await(() -> ((RecyclerView) activity.findViewById(R.id.bridges_recycler_view)).getChildCount() == bridges);
        return activity;
    }

    /** A bridge's info icon in the list is clicked: the main screen shows the bridge's details. */
    public static MainActivity openBridgeDetails() {
        return openBridgeDetails(openBridgeList(), 0);
    }

    private static MainActivity openBridgeDetails(BridgeListActivity activity, int row) {
        ((RecyclerView) activity.findViewById(R.id.bridges_recycler_view)).getChildAt(row).findViewById(R.id.list_item_icon_right).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        list.pause().stop().destroy();
        list = null;
        MainActivity main = openMain(details);
        await(() -> front(main) instanceof BridgeDetailsFragment && main.findViewById(R.id.bridge_name_field) != null);
        return main;
    }

    /** The app was paired before with a second bridge, "Older bridge" at 127.0.0.2 as well. */
    private static void pairAlso(BridgeStandIn older) throws Exception {
        older.set("config/bridgeid", TextNode.valueOf("001788FFFE5D6E7F"));
        older.set("config/name", TextNode.valueOf("Older bridge"));
        PairedBeforeApplication.pairAlsoWith(older, "127.0.0.2");
        HuePlayApplication.getInstance().getBridgeComponent().reload();
    }

    @Test
    public void theListShowsTheBridgeAndItsConnection() {
        View row = ((RecyclerView) openBridgeList().findViewById(R.id.bridges_recycler_view)).getChildAt(0);
        assertEquals("Stand-in bridge", ((TextView) row.findViewById(R.id.list_item_title)).getText().toString());
        assertEquals("Connected", ((TextView) row.findViewById(R.id.list_item_subtitle)).getText().toString());
    }

    @Test
    public void aBridgeForgottenIsGoneFromTheListAndFromTheAppsHome() throws Exception {
        // The extra bridge runs only for this test; the finally block stops it even when an
        // assertion fails.
        BridgeStandIn older = BridgeStandIn.startAt("127.0.0.2");
        try {
            pairAlso(older);
            BridgeListActivity list = openBridgeList(2);
            RecyclerView rows = list.findViewById(R.id.bridges_recycler_view);
            assertEquals("Older bridge", ((TextView) rows.getChildAt(1).findViewById(R.id.list_item_title)).getText().toString());

            MainActivity main = openBridgeDetails(list, 1);
            main.findViewById(R.id.delete_bridge_button).performClick();

            // Deleting the second bridge leaves one known bridge, and the stored homes.json no
            // longer holds its address.
            await(() -> HuePlayApplication.getInstance().getBridgeManager().getKnownBridges().size() == 1);
            assertFalse(new String(Files.readAllBytes(new File(Persistence.getStorageLocation(), "homes.json").toPath()),
                    StandardCharsets.UTF_8).contains("127.0.0.2"));
            // The list is closed and reopened, and it must again settle at exactly one row.
            closeTheList();
            openBridgeList(1);
        } finally {
            older.stop();
        }
    }

    @Test
    public void aBridgeTappedInTheListIsConnected() throws Exception {
        BridgeStandIn older = BridgeStandIn.startAt("127.0.0.2");
        try {
            pairAlso(older);
            BridgeListActivity list = openBridgeList(2);

            row(list.findViewById(R.id.bridges_recycler_view), "Older bridge").performClick();

            // Tapping the row switches the current bridge to the older one, with the id compared
            // without regard to case, and starts no other activity.
            await(() -> "001788FFFE5D6E7F".equalsIgnoreCase(HuePlayApplication.getInstance().getBridgeManager().getCurrentBridge().getIdentifier()));
            assertNull(shadowOf(list).getNextStartedActivity());
        } finally {
            older.stop();
        }
    }

    @Test
    public void aBridgeAddedFromTheListIsListed() throws Exception {
        BridgeStandIn further = BridgeStandIn.startAt("127.0.0.3");
        // The address property is set for this test only and cleared in the finally block.
        System.setProperty("hue.bridge.address", "127.0.0.3");
        Application application = RuntimeEnvironment.getApplication();
        // Binding to ConnectivityService returns this binder, so the app and the test share one
        // service instance.
        IBinder service = Robolectric.buildService(ConnectivityService.class).create().get().onBind(null);
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, ConnectivityService.class), service);
        try {
            further.set("config/bridgeid", TextNode.valueOf("001788FFFE6A7B8C"));
            further.set("config/name", TextNode.valueOf("Further bridge"));
            BridgeListActivity activity = openBridgeList();

            activity.findViewById(R.id.button_add_new_bridge).performClick();
            // The add button starts discovery asynchronously, so the test waits for the recorded
            // start before taking it.
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent discovery = shadowOf(activity).getNextStartedActivity();
            assertEquals("hue.features.bridgediscovery.SUBSEQUENT_DISCOVERY", discovery.getAction());
            ActivityController<DiscoveryActivity> search = Robolectric.buildActivity(DiscoveryActivity.class, discovery).setup();
            await(() -> search.get().findViewById(R.id.setup_button) != null
                    && search.get().findViewById(R.id.setup_button).getVisibility() == View.VISIBLE);
            // The link button is pressed on the new bridge before setup is clicked, and the
            // discovery activity's result is handed back to the list once it finishes.
            further.pressLinkButton();
            search.get().findViewById(R.id.setup_button).performClick();
            await(search.get()::isFinishing);
            shadowOf(activity).receiveResult(discovery, shadowOf(search.get()).getResultCode(), shadowOf(search.get()).getResultIntent());
            search.pause().stop().destroy();

            await(() -> row(activity.findViewById(R.id.bridges_recycler_view), "Further bridge") != null);
        } finally {
            // Runs the service's suspend `resetADK` to completion on the IO dispatcher before the
            // property is cleared and the bridge stopped.
            BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> ((ConnectivityBinder) service).getConnectivityService().resetADK(continuation));
            System.clearProperty("hue.bridge.address");
            further.stop();
        }
    }
}

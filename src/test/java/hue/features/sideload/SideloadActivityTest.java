/*
 * Runs SideloadActivity with a SideloadService created by Robolectric and bound by hand. The
 * firmware version in standIn's config and the firmware service's images decide whether an update
 * is offered. Putting swversion to OLDER makes the app's launch or the settings' update button
 * lead to the update screen. The test then clicks update, passes the started service intent to the
 * service itself, and awaits the done or retry state. After each test the screen and service are
 * destroyed, swversion goes back to NEWEST, and the image withdrawn by one test is restored.
 */
package hue.features.sideload;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.fragment.settings.SettingsFragmentTest;
import com.philips.lighting.hue2.fragment.softwareupdate.SoftwareUpdateAvailableFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import hue.libraries.hueaction.CloudSideloadArgs;
import hue.libraries.hueaction.CompletionAction;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.uicomponents.list.TitleSubtitleView;

/**
 * The cloud software update screen with the firmware service's stand-in: the bridge stand-in as
 * seeded is on the newest firmware listed for it; put on an older one, it is offered the updates.
 */
public class SideloadActivityTest extends PairedAppTest {
    /**
     * Firmware version strings written into and compared with config/swversion.
     */
    private static final String OLDER = "1935000000";
    private static final String NEWEST = "1939083000";
    /**
     * Both fields are set by open(Intent) and torn down after the test; a null screen means no
     * screen was opened.
     */
    private ServiceController<SideloadService> service;
    private ActivityController<SideloadActivity> screen;

    @After
    public void backToTheSeededFirmware() {
        // The service is created only together with the screen in open(Intent), so checking screen
        // covers both.
        if (screen != null) {
            screen.pause().stop().destroy();
            service.destroy();
        }
        standIn.set("config/swversion", new TextNode(NEWEST));
        // Undoes the withdrawn flag that the refused-download test sets on this image.
        standIn.getFirmwareService().set("images/BSB002-1937045000/withdrawn", BooleanNode.FALSE);
    }

    /** The screen as the app opens it for the connected stand-in, its update service bound. */
    private SideloadActivity open(CompletionAction completionAction) {
        startMain();
        // The screen is opened only once the app has a bridge wrapper for the connected bridge.
        await(() -> CurrentBridgeProvider.INSTANCE.getNullableBridgeWrapper() != null);
        return open(HueActionLauncher.INSTANCE.createIntent(RuntimeEnvironment.getApplication().getPackageName(),
                new CloudSideloadArgs(completionAction, false)));
    }

    private SideloadActivity open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(SideloadService.class).create();
        // Robolectric does not bind real services, so the binder from onBind is registered to be
        // handed out for SideloadService. This happens before the activity is set up, so a bind
        // made during setup finds it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SideloadService.class), service.get().onBind(null));
        screen = Robolectric.buildActivity(SideloadActivity.class, intent).setup();
        return screen.get();
    }

    /** The app's start with the bridge on older firmware: the update screen, its update clicked. */
    private SideloadActivity startTheMandatoryUpdate() {
        standIn.set("config/swversion", new TextNode(OLDER));
        Intent next = launch();
        // With the older firmware, the app's start must lead to the update screen rather than
        // home.
        assertEquals(SideloadActivity.class.getName(), next.getComponent().getClassName());
        return runTheUpdate(next);
    }

    /** The update screen the intent opens, its update clicked. */
    private SideloadActivity runTheUpdate(Intent next) {
        SideloadActivity sideload = open(next);
        View update = sideload.findViewById(R.id.software_update_button);
        // Update is clicked only once it is enabled, because a click before then would start no
        // service.
        await(update::isEnabled);
        assertFalse("a mandatory update cannot be put off", sideload.findViewById(R.id.software_update_not_now_button).isShown());
        update.performClick();
        // The host hands the bound service the intent the click started it with (the latest).
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        // Flags 0 and start id 1 are passed to the service.
        service.get().onStartCommand(started.get(started.size() - 1), 0, 1);
        return sideload;
    }

    @Test
    public void anOlderBridgeIsUpdatedFromTheStartThenTheAppGoesOnToHome() {
        SideloadActivity sideload = startTheMandatoryUpdate();

        View done = sideload.findViewById(R.id.software_update_done_button);
        await(done::isShown);
        assertEquals(NEWEST, standIn.get("config/swversion").asText());
        // Both standIn's config and the app's own bridge configuration must report the newest
        // version.
        assertEquals(NEWEST, CurrentBridgeProvider.INSTANCE.getBridge().getBridgeConfiguration().getSwVersion());
        done.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(sideload).getNextStartedActivity().getComponent().getClassName());
        // After the update, launching again goes straight to the main screen.
        assertEquals("no update is offered again", MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void theSettingsUpdateOfABridgeOnOlderFirmwareRunsTheCloudUpdate() {
        MainActivity main = startMain();
        await(() -> main.getBridge() != null);
        standIn.set("config/swversion", new TextNode(OLDER));
        readTheBridgeAgain();
        SettingsFragmentTest.openSettingsTab(main).findViewById(R.id.settings_software_update).performClick();
        shown(main, SoftwareUpdateAvailableFragment.class);
        // The update is marked as mandatory in the settings screen.
        assertTrue(main.findViewById(R.id.mandatory).isShown());

        main.findViewById(R.id.update_bridge_button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SideloadActivity.class.getName(), next.getComponent().getClassName());
        SideloadActivity sideload = runTheUpdate(next);

        await(sideload.findViewById(R.id.software_update_done_button)::isShown);
        assertEquals(NEWEST, standIn.get("config/swversion").asText());
    }

    @Test
    public void aDownloadTheServiceRefusesEndsAsAFailedUpdate() {
        // Marks this image as withdrawn in the firmware service, so its download is refused.
        standIn.getFirmwareService().set("images/BSB002-1937045000/withdrawn", BooleanNode.TRUE);
        SideloadActivity sideload = startTheMandatoryUpdate();

        TitleSubtitleView text = sideload.findViewById(R.id.software_update_standard_text);
        // The subtitle changing to the try-again text shows the update failed.
        await(() -> text.getSubTitleView().getText().toString().equals(sideload.getString(R.string.SoftwareUpdate_TryAgain)));
        assertTrue(text.isShown());
        // The bridge keeps the older version after the failed update.
        assertEquals(OLDER, standIn.get("config/swversion").asText());
    }

    @Test
    public void withNoUpdateTheScreenJustCloses() {
        // The bridge is on NEWEST, so no update is offered and the screen finishes on its own.
        SideloadActivity sideload = open(CompletionAction.DoNothing);

        await(sideload::isFinishing);
        // With DoNothing, finishing starts no other screen.
        assertNull(shadowOf(sideload).getNextStartedActivity());
    }

    @Test
    public void withNoUpdateTheScreenGoesOnToTheMainScreenWhenAsked() {
        SideloadActivity sideload = open(CompletionAction.GoToMainScreen);

        await(sideload::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(sideload).getNextStartedActivity().getComponent().getClassName());
    }

    /** Back and retry before the update service is bound: the screen stays. */
    @Test
    public void backAndRetryBeforeTheServiceIsBoundAreIgnored() {
        // The activity is only created: no service binder was registered and it is never resumed.
        SideloadActivity sideload = Robolectric.buildActivity(SideloadActivity.class, HueActionLauncher.INSTANCE.createIntent(
                RuntimeEnvironment.getApplication().getPackageName(), new CloudSideloadArgs(CompletionAction.DoNothing, false))).create().get();

        sideload.onBackPressed();
        sideload.findViewById(R.id.software_update_retry_button).performClick();

        // Neither back nor retry finishes the screen while the service is unbound.
        assertFalse(sideload.isFinishing());
    }
}

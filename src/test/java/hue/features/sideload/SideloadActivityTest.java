package hue.features.sideload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import hue.libraries.hueaction.CloudSideloadArgs;
import hue.libraries.hueaction.CompletionAction;
import hue.libraries.hueaction.HueActionLauncher;

/** The cloud software update screen with the firmware service's stand-in, which lists no update. */
public class SideloadActivityTest extends PairedAppTest {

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

    /** The screen as the app opens it for the connected stand-in, its update service bound. */
    private static SideloadActivity open(CompletionAction completionAction) {
        startMain();
        await(() -> CurrentBridgeProvider.INSTANCE.getNullableBridgeWrapper() != null);
        Application app = RuntimeEnvironment.getApplication();
        SideloadService service = Robolectric.buildService(SideloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SideloadService.class), service.onBind(null));
        Intent intent = HueActionLauncher.INSTANCE.createIntent(app.getPackageName(), new CloudSideloadArgs(completionAction, false));
        return Robolectric.buildActivity(SideloadActivity.class, intent).setup().get();
    }

    @Test
    public void withNoUpdateTheScreenJustCloses() {
        SideloadActivity sideload = open(CompletionAction.DoNothing);

        await(sideload::isFinishing);
        assertNull(shadowOf(sideload).getNextStartedActivity());
    }

    @Test
    public void withNoUpdateTheScreenGoesOnToTheMainScreenWhenAsked() {
        SideloadActivity sideload = open(CompletionAction.GoToMainScreen);

        await(sideload::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(sideload).getNextStartedActivity().getComponent().getClassName());
    }
}

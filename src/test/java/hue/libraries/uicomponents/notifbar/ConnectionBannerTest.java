/*
 * Checks the connection banner of NotifBar under Robolectric. With no bridge known, the attached
 * bar shows "No connection to your bridge". A local broadcast of CONNECTED_LOCALLY changes the
 * text to "Connected" and, after a delay, hides both the banner and the bar. attachBar creates the
 * activity, whose controller is kept in screen for the teardown, and attaches the bar with that
 * activity's lifecycle. broadcast sends a state by its enum name and runs the looper so receivers
 * have handled it before the assertions.
 */
package hue.libraries.uicomponents.notifbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.bridge.connection.ConnectionStateReceiver;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The banner over a screen of the app before any bridge is known (the connected app's banner: the
 * discovery-to-home test, DiscoveryResultTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionBannerTest {
    private ActivityController<FragmentActivity> screen;

    @After
    public void leave() {
        // Runs the activity through the end of its lifecycle after each test; the bar was attached
        // to this same lifecycle.
        screen.pause().stop().destroy();
    }

    private NotifBar attachBar() {
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = screen.get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        // Lets the content view settle on the main looper before the bar is attached to it.
        shadowOf(Looper.getMainLooper()).idle();
        return NotifBar.attach(content, activity.getLifecycle());
    }

    private void broadcast(ConnectionState2 state) {
        // The state travels as its enum name under ConnectionStateReceiver's extra key, on the
        // action the bar listens for.
        Intent intent = new Intent("CURRENT_BRIDGE_CONNECTION_STATE_CHANGED")
                .putExtra(ConnectionStateReceiver.EXTRA_CONNECTION_STATE, state.name());
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        // Local broadcasts are delivered on the main looper, so it is idled before the test reads
        // the text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsWhileTheBridgeIsUnreachable() {
        NotifBar bar = attachBar();

        View banner = bar.findViewById(R.id.connection_banner);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("No connection to your bridge",
                ((TextView) bar.findViewById(R.id.connection_status)).getText().toString());
    }

    @Test
    public void hidesOnceConnected() {
        NotifBar bar = attachBar();

        broadcast(ConnectionState2.CONNECTED_LOCALLY);
        assertEquals("Connected", ((TextView) bar.findViewById(R.id.connection_status)).getText().toString());
        // The banner still shows "Connected" at first; advancing the looper clock 1.2 s lets the
        // delayed hide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));

        assertEquals(View.GONE, bar.findViewById(R.id.connection_banner).getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
    }
}

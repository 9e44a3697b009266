package hue.libraries.uicomponents.notifbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.bridge.connection.ConnectionStateReceiver;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import hue.libraries.sdkwrapper.bridgeconnectivity.BridgeConnectivity;
import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectionBannerTest.BridgeApp.class)
public class ConnectionBannerTest {

    /** An application holding a bridge connection in the given state, as the app's own does. */
    public static class BridgeApp extends Application implements BridgeConnectivity {
        final MutableLiveData<ConnectionState2> state = new MutableLiveData<>(ConnectionState2.NOT_CONNECTED);

        @Override public Observable<ConnectionState2> observeConnectionState() {
            return Observable.just(state.getValue());
        }

        @Override public LiveData<ConnectionState2> getConnectionStateLiveData() {
            return state;
        }

        @Override public void connect() {
        }

        @Override public void disconnect() {
        }

        @Override public void reconnect() {
        }
    }

    private NotifBar attachBar(ConnectionState2 appState) {
        ((BridgeApp) RuntimeEnvironment.getApplication()).state.setValue(appState);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        shadowOf(Looper.getMainLooper()).idle();
        return NotifBar.attach(content, activity.getLifecycle());
    }

    private void broadcast(ConnectionState2 state) {
        Intent intent = new Intent("CURRENT_BRIDGE_CONNECTION_STATE_CHANGED")
                .putExtra(ConnectionStateReceiver.EXTRA_CONNECTION_STATE, state.name());
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsWhileTheBridgeIsUnreachable() {
        NotifBar bar = attachBar(ConnectionState2.NOT_CONNECTED);

        View banner = bar.findViewById(R.id.connection_banner);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("No connection to your bridge",
                ((TextView) bar.findViewById(R.id.connection_status)).getText().toString());
    }

    @Test
    public void hidesOnceConnected() {
        NotifBar bar = attachBar(ConnectionState2.NOT_CONNECTED);

        broadcast(ConnectionState2.CONNECTED_LOCALLY);
        assertEquals("Connected", ((TextView) bar.findViewById(R.id.connection_status)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));

        assertEquals(View.GONE, bar.findViewById(R.id.connection_banner).getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void staysHiddenWhenConnectedAtStart() {
        NotifBar bar = attachBar(ConnectionState2.CONNECTED_BOTH);

        assertEquals(View.GONE, bar.findViewById(R.id.connection_banner).getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void showsAgainWhenTheConnectionIsLost() {
        NotifBar bar = attachBar(ConnectionState2.CONNECTED_BOTH);

        broadcast(ConnectionState2.NOT_CONNECTED);

        assertEquals(View.VISIBLE, bar.findViewById(R.id.connection_banner).getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}

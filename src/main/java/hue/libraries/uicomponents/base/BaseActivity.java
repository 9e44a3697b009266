package hue.libraries.uicomponents.base;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.activity.NotifBarHost;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import hue.libraries.sdkwrapper.bridgeconnectivity.BridgeConnectivityMonitor;
import hue.libraries.uicomponents.notifbar.NotifBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * An activity that follows the bridge connection: the callback it creates is called with the
 * activity and each connection state while the activity is started. Its notification bar is laid
 * over its content when first asked for.
 */
public abstract class BaseActivity extends ActivityBase implements NotifBarHost {
    private NotifBar notifBar;
    private Toolbar header;

    @Override
    public NotifBar notifBar() {
        if (notifBar == null) {
            notifBar = NotifBar.attach(findViewById(android.R.id.content), getLifecycle());
        }
        return notifBar;
    }

    /** Makes the toolbar the screen's action bar and header. */
    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        header = toolbar;
    }

    /** The screen's header set up by setupToolbar. */
    protected Toolbar getHeader() {
        return header;
    }

    /** The activity's reaction to connection states; none by default. */
    protected Function2<Object, ConnectionState2, Unit> createRequestCallback() {
        return null;
    }

    /** The app's bridge connection, whose lost-connection notice the activity can turn off. */
    protected BridgeManager getConnectionAware() {
        return HuePlayApplication.getInstance().getMainComponent().getBridgeManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Function2<Object, ConnectionState2, Unit> callback = createRequestCallback();
        if (callback != null) {
            new BridgeConnectivityMonitor(this).getConnectionState()
                    .observe(this, state -> callback.invoke(this, state));
        }
    }
}

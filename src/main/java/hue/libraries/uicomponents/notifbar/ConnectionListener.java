package hue.libraries.uicomponents.notifbar;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The connection banner's behavior: passes each new connection state to the banner.
 */
class ConnectionListener implements Function2<ConnectionBanner, ConnectionState2, Unit> {
    @Override
    public Unit invoke(ConnectionBanner banner, ConnectionState2 state) {
        banner.updateConnectionState(state);
        return Unit.INSTANCE;
    }
}

package com.philips.lighting.hue2.core;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.common.SettingsProvider;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import io.reactivex.Observable;

/**
 * The application's connection to its current bridge as the screens use it. While a main screen
 * is registered, the selected bridge is kept connected; when the last one is released, the bridge
 * is disconnected.
 */
public class BridgeComponent {
    private final HuePlayApplication application;
    private int hosts;
    private final AccountService accountService = new AccountService();

    public BridgeComponent(HuePlayApplication application) {
        this.application = application;
    }

    private BridgeManager bridges() {
        return application.getBridgeManager();
    }

    public PermissionChecker getPermissionChecker() {
        return new PermissionChecker(application);
    }

    public Observable<ConnectionState2> getConnectionStateObservable() {
        return bridges().getConnectionStates();
    }

    public ConnectionState2 getConnectionState() {
        BridgeManager manager = bridges();
        return manager != null ? manager.getConnectionState() : ConnectionState2.NOT_CONNECTED;
    }

    public void connect() {
        Bridge bridge = bridges().getSelectedBridge();
        if (bridge != null) {
            bridges().connect(bridge, false);
        }
    }

    public void disconnect() {
        bridges().disconnect();
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    /** Reads the known bridges again, after one was added, and connects the current one. */
    public void reload() {
        bridges().reload();
    }

    public synchronized void register(MainActivity activity) {
        hosts++;
        if (!getConnectionState().isConnected()) {
            connect();
        }
    }

    public synchronized void release() {
        if (hosts > 0 && --hosts == 0) {
            disconnect();
        }
    }

    public SettingsProvider getSettingsProvider() {
        return new SettingsProvider(application.getPreferences());
    }

    public Bridge getBridge() {
        BridgeManager manager = bridges();
        return manager != null ? manager.getSelectedBridge() : null;
    }

    public AccountService getAccountService() {
        return accountService;
    }
}

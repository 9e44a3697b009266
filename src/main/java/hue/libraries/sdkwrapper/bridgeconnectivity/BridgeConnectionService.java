/*
 * Keeps a bound Android service alive while clients hold it, and passes Wi-Fi connectivity changes
 * on to the application. Clients call bind and unbind, which share the static serviceConnection.
 * onBind tells the application the service is bound and starts listening for connectivity and
 * Wi-Fi state broadcasts, and onUnbind undoes both. When a broadcast arrives and Wi-Fi is
 * connected, proxy settings are refreshed before the application is told.
 */
package hue.libraries.sdkwrapper.bridgeconnectivity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;

import com.philips.lighting.hue.sdk.wrapper.SDKUtility;

import timber.log.Timber;

/**
 * Bridge connection {@link Service} to be used where we want to maintain and reconnect to a Bridge.
 */
public class BridgeConnectionService extends Service {
    /**
     * Shared by bind and unbind. Android matches an unbind to its bind by this connection object,
     * so both must use this same instance.
     */
    public static final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Timber.i("on service connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Timber.i("on service disconnected");
        }
    };

    public static void unbind(Context context) {
        Timber.i("unbindService");
        context.unbindService(serviceConnection);
    }

    /**
     * Registered in onBind and unregistered in onUnbind. Every broadcast, whatever its action,
     * leads to a fresh Wi-Fi check.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectivityChanged();
        }
    };

    /**
     * Empty binder handed to clients. It exposes no calls of its own, so binding gives clients
     * nothing beyond keeping the service created.
     */
    private Binder binder = new Binder() {
    };

    @Override
    public IBinder onBind(Intent intent) {
        Timber.i("onBind %s", hashCode());
        getHueApplication().onBridgeServiceBound();

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(networkReceiver, filter);
        return binder;
    }

    /**
     * Binds this service so that the Bridge connection is kept open.
     *
     * @param context {@link Context} which is used to start service.
     */
    public static void bind(Context context) {
        Timber.i("bindService");
        context.bindService(new Intent(context, BridgeConnectionService.class), BridgeConnectionService.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.i("on start command");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Timber.i("onUnBind %s", hashCode());
        getHueApplication().onBridgeServiceUnbound();
        // Must mirror the registration in onBind, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
        return super.onUnbind(intent);
    }

    private void onConnectivityChanged() {
        ConnectivityManager availability = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wiFiInfo = availability.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo can return null on a device without Wi-Fi, so null is treated like
        // disconnected and nothing happens.
        if (wiFiInfo != null && wiFiInfo.isConnected()) {
            Timber.d("onReceive() called. Network state has changed: have wifi and it is connected.", new Object[0]);
            SDKUtility sdkUtility = new SDKUtility();
            sdkUtility.refreshProxySettings();
            getHueApplication().onWifiConnected();
        }
    }

    /**
     * Casts the application context, so the application class must implement BridgeConnectionOwner
     * or each call here throws ClassCastException.
     */
    private BridgeConnectionOwner getHueApplication() {
        return (BridgeConnectionOwner) getApplicationContext();
    }

}

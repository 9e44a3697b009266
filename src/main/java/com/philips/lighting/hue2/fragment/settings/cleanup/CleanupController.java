package com.philips.lighting.hue2.fragment.settings.cleanup;

import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the screen on while a clean-up runs and tells its end: done, or cut off by a lost bridge
 * connection. It follows the bridge's connection while the screen is there.
 */
public class CleanupController {
    private final MainActivity host;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private Disposable connectionStates;
    private boolean active;

    public CleanupController(MainActivity host) {
        this.host = host;
    }

    /** Whether a clean-up runs: the screen stays on meanwhile. */
    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            host.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            host.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Follows the connection states until the lifecycle's owner is destroyed; observing again replaces the earlier one. */
    public void observe(Lifecycle lifecycle, Observable<ConnectionState2> states) {
        stopObserving();
        connectionStates = states.subscribe(state -> mainThread.post(() -> update(state.isConnected(), active)));
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                stopObserving();
            }
        });
    }

    private void stopObserving() {
        if (connectionStates != null) {
            connectionStates.dispose();
            connectionStates = null;
        }
    }

    /** A clean-up that runs while the bridge is not connected is cut off. */
    public void update(boolean connected, boolean cleaningUp) {
        if (cleaningUp && !connected) {
            onDisconnected();
        }
    }

    public void onStarted() {
        setActive(true);
    }

    public void onDisconnected() {
        if (active) {
            setActive(false);
            show(R.string.CleanUp_Interrupted);
        }
    }

    public void onCompleted() {
        setActive(false);
        show(R.string.CleanUp_Completed);
    }

    private void show(int messageRes) {
        host.getNotificationBar().showMessage(new NotifBarMessageBuilder().setText(host.getString(messageRes)));
    }
}

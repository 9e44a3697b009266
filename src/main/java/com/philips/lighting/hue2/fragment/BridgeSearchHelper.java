/*
 * Subscribes to the bridge manager's connection-state stream and runs the task on the main thread
 * for every state, ignoring the state's value. start first drops any earlier subscription, so only
 * one is ever live. stop clears the handle, so a second stop does nothing.
 */
package com.philips.lighting.hue2.fragment;

import android.content.Context;

import com.philips.lighting.hue2.HuePlayApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * While started, runs its task on the main thread at each change of the app's bridge connection.
 */
public class BridgeSearchHelper {
    private final Context context;
    private final Runnable onChange;
    private Disposable connectionStates;

    public BridgeSearchHelper(Context context, Runnable onChange) {
        this.context = context;
        this.onChange = onChange;
    }

    public void start() {
        stop();
        // The context must be the application object itself; any other context fails this cast.
        connectionStates = ((HuePlayApplication) context).getBridgeManager().getConnectionStates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> onChange.run());
    }

    public void stop() {
        if (connectionStates != null) {
            connectionStates.dispose();
            connectionStates = null;
        }
    }
}

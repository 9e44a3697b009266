package com.philips.lighting.hue2.activity.presenter;

import android.app.Activity;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * How an activity outside the main screen follows the bridge's connection: when a connection is
 * lost while the activity is in front and the app's lost-connection notice is active, the
 * activity says so.
 */
public class PictureChooserPresenter implements Function2<Object, ConnectionState2, Unit> {
    private final Activity activity;
    private final LifecycleOwner owner;
    private ConnectionState2 lastState;

    public PictureChooserPresenter(Activity activity, LifecycleOwner owner) {
        this.activity = activity;
        this.owner = owner;
    }

    @Override
    public Unit invoke(Object host, ConnectionState2 state) {
        boolean lost = lastState != null && lastState.isConnected() && !state.isConnected();
        lastState = state;
        if (lost && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
                && HuePlayApplication.getInstance().getMainComponent().getBridgeManager().isConnectionBannerActive()) {
            Toast.makeText(activity, R.string.bridge_connection_lost, Toast.LENGTH_LONG).show();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Forwards bridge connection state broadcasts to registered behaviors, but only between a
 * lifecycle's start and stop events. On ON_START it registers a receiver for the local broadcast
 * action "CURRENT_BRIDGE_CONNECTION_STATE_CHANGED", creating that receiver on first use. On
 * ON_STOP it unregisters the receiver and drops it. Each state the receiver gets is dispatched,
 * together with the target, through the behavior registry. Behaviors added with addBehavior
 * therefore only run while the receiver is registered.
 */
package hue.libraries.uicomponents.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.bridge.connection.ConnectionStateReceiver;

import hue.libraries.uicomponents.connection.behavior.BehaviorRegistry;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/** Passes bridge connection state broadcasts to the registered behaviors while started. */
public final class ConnectionAware<V> implements LifecycleObserver {

  private final V target;
  /**
   * Only the application context is kept, so the context passed in is not retained by this object.
   */
  private final Context appContext;
  @Nullable private BroadcastReceiver receiver;
  private final BehaviorRegistry<V> behaviors = new BehaviorRegistry<>();

  public ConnectionAware(V target, Context context) {
    this.target  = target;
    appContext = context.getApplicationContext();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public final void registerConnectionAwareness() {
    // The receiver comes from getOrCreateReceiver, so a start after a stop registers a newly
    // created receiver.
    LocalBroadcastManager.getInstance(appContext)
        .registerReceiver(
            getOrCreateReceiver(), new IntentFilter("CURRENT_BRIDGE_CONNECTION_STATE_CHANGED"));
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public final void unregisterConnectionAwareness() {
    // Guards a stop that arrives without a preceding start, when no receiver exists yet.
    if (receiver != null) {
      LocalBroadcastManager.getInstance(appContext)
          .unregisterReceiver(receiver);
    }
    // Clearing the field makes the next start build a fresh receiver instead of reusing the
    // unregistered one.
    receiver = null;
  }

  public final void addBehavior(Function2<? super V, ? super ConnectionState2, Unit> behavior) {
    Intrinsics.checkNotNullParameter(behavior, "behavior");
    behaviors.add(behavior);
  }

  /**
   * Lazily creates the receiver and stores it in the field, so that unregisterConnectionAwareness
   * can unregister the same instance.
   */
  private BroadcastReceiver getOrCreateReceiver() {
    if (receiver == null) {
      receiver =
          new ConnectionStateReceiver() {
            @Override
            protected void onConnectionStateChanged(ConnectionState2 connectionState) {
              Intrinsics.checkNotNullParameter(connectionState, "connectionState");
              // Each behavior in the registry is handed the target together with the new state.
              behaviors.dispatch(target, connectionState);
            }
          };
    }
    return receiver;
  }
}

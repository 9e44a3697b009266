/*
 * Shared no-op two-argument function returned as the power-on activity's request callback. It
 * casts the second argument to ConnectionState2, ignores both and always returns Unit.
 */
package hue.features.poweronbehavior;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class PowerOnNoOpCallback extends Lambda implements Function2 {
  public static final PowerOnNoOpCallback INSTANCE = new PowerOnNoOpCallback();

  @Override
  public Object invoke(Object source, Object state) {
    // A non-null argument of another type makes this cast throw.
    this.invoke(source, (ConnectionState2) state);
    return Unit.INSTANCE;
  }

  // State changes are ignored on this screen.
  public final void invoke(Object source, ConnectionState2 state) {
  }

  PowerOnNoOpCallback() {
    // Arity 2, matching Function2.
    super(2);
  }
}

/*
 * Shared no-op two-argument function that the colour picker activity hands to its base class as
 * request callback. It casts the second argument to ConnectionState2 and discards both.
 */
package hue.features.colorpicker.light;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class NoOpCallback extends Lambda implements Function2 {
  public static final NoOpCallback INSTANCE = new NoOpCallback();

  @Override
  public Object invoke(Object source, Object state) {
    // A non-null argument of another type fails this cast.
    this.invoke(source, (ConnectionState2) state);
    return Unit.INSTANCE;
  }

  // State changes are ignored on this screen.
  public final void invoke(Object source, ConnectionState2 state) {
  }

  NoOpCallback() {
    // Arity 2, matching Function2.
    super(2);
  }
}

/*
 * Connects the three views of the add-tap layout to the fragment's fields when it is created, and
 * clears them again in unbind.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class AddHueTapFragment_ViewBinding implements Unbinder {
  private AddHueTapFragment target;

  public AddHueTapFragment_ViewBinding(AddHueTapFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist in the inflated layout with the given type, so a
    // missing id fails at bind time rather than later.
    target.hueTapImage = Utils.findRequiredViewAsType(source, R.id.hue_tap_buttons_image, "field 'hueTapImage'", ImageView.class);
    target.reconnectedCountTx = Utils.findRequiredViewAsType(source, R.id.reconnected_tap_count, "field 'reconnectedCountTx'", TextView.class);
    target.explanationText = Utils.findRequiredViewAsType(source, R.id.device_type_selection_description, "field 'explanationText'", TextView.class);
  }

  @Override
  public void unbind() {
    AddHueTapFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hueTapImage = null;
    target.reconnectedCountTx = null;
    target.explanationText = null;
  }
}

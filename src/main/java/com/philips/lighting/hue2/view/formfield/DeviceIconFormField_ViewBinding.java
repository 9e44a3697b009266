/*
 * Assigns DeviceIconFormField's title and icon fields from a source view hierarchy and clears them
 * again on unbind.
 */
package com.philips.lighting.hue2.view.formfield;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class DeviceIconFormField_ViewBinding implements Unbinder {
  private DeviceIconFormField target;

  public DeviceIconFormField_ViewBinding(DeviceIconFormField target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when no view has the id or the view is of another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.device_icon_title, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'icon'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    DeviceIconFormField target = this.target;
    // A second unbind throws; the target link is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.icon = null;
  }
}

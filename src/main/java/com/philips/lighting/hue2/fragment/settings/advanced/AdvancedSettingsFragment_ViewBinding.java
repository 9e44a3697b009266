/*
 * Binds the advanced settings list view into AdvancedSettingsFragment.advancedSettingsList,
 * failing if the id is missing, and nulls it again on unbind.
 */
package com.philips.lighting.hue2.fragment.settings.advanced;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class AdvancedSettingsFragment_ViewBinding implements Unbinder {
  private AdvancedSettingsFragment target;

  public AdvancedSettingsFragment_ViewBinding(AdvancedSettingsFragment target, View source) {
    this.target = target;

    target.advancedSettingsList = Utils.findRequiredViewAsType(source, R.id.advanced_listview, "field 'advancedSettingsList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AdvancedSettingsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.advancedSettingsList = null;
  }
}

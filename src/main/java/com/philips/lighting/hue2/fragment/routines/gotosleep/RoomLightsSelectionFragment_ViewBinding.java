/*
 * Sets RoomLightsSelectionFragment's lightSelectionList to the view with id light_selection_list
 * and clears it in unbind. The view is required, so binding fails if the layout lacks it or it
 * isn't a RecyclerView.
 */
package com.philips.lighting.hue2.fragment.routines.gotosleep;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class RoomLightsSelectionFragment_ViewBinding implements Unbinder {
  private RoomLightsSelectionFragment target;

  public RoomLightsSelectionFragment_ViewBinding(RoomLightsSelectionFragment target, View
      source) {
    this.target = target;

    target.lightSelectionList = Utils.findRequiredViewAsType(source, R.id.light_selection_list,
        "field 'lightSelectionList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RoomLightsSelectionFragment target = this.target;
    // Unbinding works once; a second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lightSelectionList = null;
  }
}

/*
 * Connects the fragment's mList field to the RecyclerView with id android.R.id.list in the
 * inflated layout, and clears it again on unbind.
 */
package com.philips.lighting.hue2.fragment.routines.homeandaway.leavinghome;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeavingHomeFragment_ViewBinding implements Unbinder {
  private LeavingHomeFragment target;

  public LeavingHomeFragment_ViewBinding(LeavingHomeFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LeavingHomeFragment target = this.target;
    // A second unbind throws IllegalStateException because the target has already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}

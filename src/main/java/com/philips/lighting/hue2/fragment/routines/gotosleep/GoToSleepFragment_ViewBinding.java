/*
 * Sets the three view fields of GoToSleepFragment to views found by id in the inflated layout and
 * clears them again in unbind. Each view is required, so construction fails if an id is missing or
 * the view has the wrong type.
 */
package com.philips.lighting.hue2.fragment.routines.gotosleep;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;

public class GoToSleepFragment_ViewBinding implements Unbinder {
  private GoToSleepFragment target;

  public GoToSleepFragment_ViewBinding(GoToSleepFragment target, View source) {
    this.target = target;

    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyScreenLayout.class);
    target.goToSleepList = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'goToSleepList'", EmptyRecyclerView.class);
    target.createNewButton = Utils.findRequiredViewAsType(source, R.id.button_create_new, "field 'createNewButton'", Button.class);
  }

  @Override
  public void unbind() {
    GoToSleepFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyLayout = null;
    target.goToSleepList = null;
    target.createNewButton = null;
  }
}

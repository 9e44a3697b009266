/*
 * Connects PersonalRoutineFragment's three view fields to views in the inflated layout by id, and
 * clears them again on unbind.
 */
package com.philips.lighting.hue2.fragment.routines.personal;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;

public class PersonalRoutineFragment_ViewBinding implements Unbinder {
  private PersonalRoutineFragment target;

  public PersonalRoutineFragment_ViewBinding(PersonalRoutineFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or has another view type; the string names the field
    // in that error.
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyScreenLayout.class);
    target.personalRoutineList = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'personalRoutineList'", EmptyRecyclerView.class);
    target.createNewButton = Utils.findRequiredViewAsType(source, R.id.button_create_new, "field 'createNewButton'", Button.class);
  }

  @Override
  public void unbind() {
    PersonalRoutineFragment target = this.target;
    // Unbinding works only once: a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyLayout = null;
    target.personalRoutineList = null;
    target.createNewButton = null;
  }
}

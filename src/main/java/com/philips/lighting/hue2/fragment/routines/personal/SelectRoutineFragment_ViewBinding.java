/*
 * Connects SelectRoutineFragment's option list field to the RecyclerView with id
 * select_routine_option_content, and clears it on unbind.
 */
package com.philips.lighting.hue2.fragment.routines.personal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class SelectRoutineFragment_ViewBinding implements Unbinder {
  private SelectRoutineFragment target;

  public SelectRoutineFragment_ViewBinding(SelectRoutineFragment target, View source) {
    this.target = target;

    // The lookup fails if that id is missing or is not a RecyclerView.
    target.selectRoutineOptionContent = Utils.findRequiredViewAsType(source, R.id.select_routine_option_content, "field 'selectRoutineOptionContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectRoutineFragment target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectRoutineOptionContent = null;
  }
}

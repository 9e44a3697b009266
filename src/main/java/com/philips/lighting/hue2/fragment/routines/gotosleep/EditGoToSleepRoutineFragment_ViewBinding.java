/*
 * Links the go-to-sleep fragment's list and name field to views in its inflated layout, and
 * releases those links again on unbind.
 */
package com.philips.lighting.hue2.fragment.routines.gotosleep;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.text.input.TextInput;

public class EditGoToSleepRoutineFragment_ViewBinding implements Unbinder {
  private EditGoToSleepRoutineFragment target;

  /**
   * Each lookup requires its view and type, so a layout without either id fails here at bind time.
   */
  public EditGoToSleepRoutineFragment_ViewBinding(EditGoToSleepRoutineFragment target,
      View source) {
    this.target = target;

    target.recyclerViewEditGoToSleep = Utils.findRequiredViewAsType(source, R.id.recycler_view_edit_gotosleep, "field 'recyclerViewEditGoToSleep'", RecyclerView.class);
    target.routineNameField = Utils.findRequiredViewAsType(source, R.id.routine_name_input, "field 'routineNameField'", TextInput.class);
  }

  @Override
  public void unbind() {
    EditGoToSleepRoutineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewEditGoToSleep = null;
    target.routineNameField = null;
  }
}

/*
 * Binds the timer editing fragment's list and name input to their views by id, and clears both on
 * unbind.
 */
package com.philips.lighting.hue2.fragment.routines.timers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.text.input.TextInput;

public class EditTimerFragment_ViewBinding implements Unbinder {
  private EditTimerFragment target;

  public EditTimerFragment_ViewBinding(EditTimerFragment target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the id is missing or the view has another type, so
    // the layout must contain both views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.create_timer_content, "field 'recyclerView'", RecyclerView.class);
    target.routineNameField = Utils.findRequiredViewAsType(source, R.id.routine_name_input, "field 'routineNameField'", TextInput.class);
  }

  @Override
  public void unbind() {
    EditTimerFragment target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.routineNameField = null;
  }
}

/*
 * Fills the fragment's routine list and name input from the inflated layout and clears both fields
 * on unbind. Each lookup requires a view with the given id and type. Unbind may run only once,
 * because the stored target is cleared on the first call.
 */
package com.philips.lighting.hue2.fragment.routines.personal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.text.input.TextInput;

public class EditPersonalRoutineFragment_ViewBinding implements Unbinder {
    private EditPersonalRoutineFragment target;

    public EditPersonalRoutineFragment_ViewBinding(EditPersonalRoutineFragment target, View source) {
        this.target = target;

        // Bind fails at once if the list view or the name input is absent or of another type.
        target.editPersonalRoutineList = Utils.findRequiredViewAsType(source, R.id.edit_personal_routine_content, "field \'editPersonalRoutineList\'", RecyclerView.class);
        target.routineNameField = Utils.findRequiredViewAsType(source, R.id.personal_routine_name_input, "field \'routineNameField\'", TextInput.class);
    }

    @Override
    public void unbind() {
        EditPersonalRoutineFragment target = this.target;
        // The stored target is cleared before the fields, so a repeated unbind always reaches this
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editPersonalRoutineList = null;
        target.routineNameField = null;
    }
}

/*
 * Connects EditWakeUpRoutineFragment's list and name-input fields to views in the inflated layout
 * by id and type, throwing if either is absent or of another type. unbind clears its target before
 * nulling the fields, so calling it twice throws.
 */
package com.philips.lighting.hue2.fragment.routines.wakeup;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.text.input.TextInput;

public class EditWakeUpRoutineFragment_ViewBinding implements Unbinder {
    private EditWakeUpRoutineFragment target;

    public EditWakeUpRoutineFragment_ViewBinding(EditWakeUpRoutineFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.create_wakup_routine_content, "field 'recyclerView'", RecyclerView.class);
        target.routineNameField = Utils.findRequiredViewAsType(source, R.id.routine_name_input, "field 'routineNameField'", TextInput.class);
    }

    @Override
    public void unbind() {
        EditWakeUpRoutineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's references to the destroyed layout's views.
        target.recyclerView = null;
        target.routineNameField = null;
    }
}

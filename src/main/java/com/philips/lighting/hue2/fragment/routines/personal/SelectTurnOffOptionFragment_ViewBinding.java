/*
 * Binds the routine-option RecyclerView into SelectTurnOffOptionFragment and clears it again on
 * unbind.
 */
package com.philips.lighting.hue2.fragment.routines.personal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class SelectTurnOffOptionFragment_ViewBinding implements Unbinder {
    private SelectTurnOffOptionFragment target;

    public SelectTurnOffOptionFragment_ViewBinding(SelectTurnOffOptionFragment target, View source) {
        this.target = target;

        // ButterKnife throws if the layout has no such RecyclerView, so the field is non-null once
        // construction returns.
        target.selectRoutineOptionContent = Utils.findRequiredViewAsType(source, R.id.select_routine_option_content, "field 'selectRoutineOptionContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectTurnOffOptionFragment target = this.target;
        // Calling unbind twice throws rather than clearing an already released target again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectRoutineOptionContent = null;
    }
}

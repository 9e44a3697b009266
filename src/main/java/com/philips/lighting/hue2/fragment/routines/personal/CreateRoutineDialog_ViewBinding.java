/*
 * Fills the dialog's three option fields from the inflated content and clears them on unbind. Each
 * lookup requires a FormatTextView with the given id, and a second unbind throws because the
 * target is cleared on the first call. The dialog unbinds once through its guarded dismiss.
 */
package com.philips.lighting.hue2.fragment.routines.personal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.text.FormatTextView;

public class CreateRoutineDialog_ViewBinding implements Unbinder {
    private CreateRoutineDialog target;

    public CreateRoutineDialog_ViewBinding(CreateRoutineDialog target, View source) {
        this.target = target;

        // Fails at bind time if any of the three option views is absent or of another type.
        target.timeBasedRoutine = Utils.findRequiredViewAsType(source, R.id.time_based_routine, "field \'timeBasedRoutine\'", FormatTextView.class);
        target.sunsetBasedRoutine = Utils.findRequiredViewAsType(source, R.id.sunset_based_routine, "field \'sunsetBasedRoutine\'", FormatTextView.class);
        target.sunriseBasedRoutine = Utils.findRequiredViewAsType(source, R.id.sunrise_based_routine, "field \'sunriseBasedRoutine\'", FormatTextView.class);
    }

    @Override
    public void unbind() {
        CreateRoutineDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeBasedRoutine = null;
        target.sunsetBasedRoutine = null;
        target.sunriseBasedRoutine = null;
    }
}

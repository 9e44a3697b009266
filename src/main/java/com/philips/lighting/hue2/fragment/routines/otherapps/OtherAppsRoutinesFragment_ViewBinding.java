/*
 * Fills the fragment's list and empty-text fields from the inflated layout and clears them again
 * on unbind. Each lookup requires the view to exist with the expected type, and unbind may run
 * only once.
 */
package com.philips.lighting.hue2.fragment.routines.otherapps;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;

public class OtherAppsRoutinesFragment_ViewBinding implements Unbinder {
    private OtherAppsRoutinesFragment target;

    public OtherAppsRoutinesFragment_ViewBinding(OtherAppsRoutinesFragment target, View source) {
        this.target = target;

        // The list uses the platform id android.R.id.list, not an app resource id.
        target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field \'list\'", EmptyRecyclerView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field \'emptyText\'", TextView.class);
    }

    @Override
    public void unbind() {
        OtherAppsRoutinesFragment target = this.target;
        // The target is dropped first, so any later unbind call fails with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;
        target.emptyText = null;
    }
}

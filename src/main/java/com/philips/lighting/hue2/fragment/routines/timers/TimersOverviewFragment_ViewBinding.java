/*
 * Connects TimersOverviewFragment's three view fields to views in the inflated layout and
 * disconnects them again. The constructor looks each one up by id and type and throws if it is
 * absent or of another type. unbind clears the target before nulling the fields, so a second
 * unbind throws.
 */
package com.philips.lighting.hue2.fragment.routines.timers;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;

public class TimersOverviewFragment_ViewBinding implements Unbinder {
    private TimersOverviewFragment target;

    public TimersOverviewFragment_ViewBinding(TimersOverviewFragment target, View source) {
        this.target = target;

        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyScreenLayout.class);
        target.timersList = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'timersList'", EmptyRecyclerView.class);
        target.createNewButton = Utils.findRequiredViewAsType(source, R.id.button_create_new, "field 'createNewButton'", Button.class);
    }

    @Override
    public void unbind() {
        TimersOverviewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling drops the fragment's references to views of the destroyed layout.
        target.emptyLayout = null;
        target.timersList = null;
        target.createNewButton = null;
    }
}

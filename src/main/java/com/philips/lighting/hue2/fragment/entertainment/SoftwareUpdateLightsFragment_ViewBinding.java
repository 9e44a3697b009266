/*
 * Connects SoftwareUpdateLightsFragment to its layout. It stores the lights RecyclerView in the
 * fragment and sends clicks on the update button to onGoToUpdateButtonClick. The button itself is
 * not stored in the fragment; only this object keeps it, so that unbind can remove the listener.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class SoftwareUpdateLightsFragment_ViewBinding implements Unbinder {
    private SoftwareUpdateLightsFragment target;

    private View goToUpdateButtonView;

    public SoftwareUpdateLightsFragment_ViewBinding(final SoftwareUpdateLightsFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_lights, "field 'recyclerView'", RecyclerView.class);
        // Only the click method is bound for this id, with no field, so the fragment never refers
        // to the button directly.
        view = Utils.findRequiredView(source, R.id.go_to_update_button, "method 'onGoToUpdateButtonClick'");
        goToUpdateButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoToUpdateButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        SoftwareUpdateLightsFragment target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerView = null;

            goToUpdateButtonView.setOnClickListener(null);
            goToUpdateButtonView = null;
        }
    }
}

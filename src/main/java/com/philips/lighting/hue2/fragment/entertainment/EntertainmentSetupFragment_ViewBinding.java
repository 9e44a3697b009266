/*
 * Binds the empty-screen layout, the setup list and the create button of
 * `EntertainmentSetupFragment` by id and type. Each lookup fails if its view is missing. `unbind`
 * nulls the three fields. No click listeners are set, so no view references are kept here. A
 * second `unbind` throws because `target` is already null.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.RoundedButton;
import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;

public class EntertainmentSetupFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by `unbind`, which marks the bindings as cleared.
     */
    private EntertainmentSetupFragment target;

    public EntertainmentSetupFragment_ViewBinding(EntertainmentSetupFragment target, View source) {
        this.target = target;

        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyScreenLayout.class);
        target.entertainmentSetupList = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'entertainmentSetupList'", EmptyRecyclerView.class);
        target.createNewButton = Utils.findRequiredViewAsType(source, R.id.button_create_new, "field 'createNewButton'", RoundedButton.class);
    }

    @Override
    public void unbind() {
        EntertainmentSetupFragment target = this.target;
        // Refuses to unbind twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyLayout = null;
        target.entertainmentSetupList = null;
        target.createNewButton = null;
    }
}

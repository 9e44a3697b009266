/*
 * Binds the bridge list and the add-bridge button of a KnownBridgesFragment to their views by id,
 * and clears both fields again when unbind() is called, which may happen only once.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;
import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;

import hue.libraries.uicomponents.RoundedButton;

public class KnownBridgesFragment_ViewBinding implements Unbinder {
    private KnownBridgesFragment target;

    public KnownBridgesFragment_ViewBinding(KnownBridgesFragment target, View source) {
        this.target = target;

        // Throws when either id is missing from source or the view is not of the requested type.
        target.bridgesList = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'bridgesList'", EmptyRecyclerView.class);
        target.createNewButton = Utils.findRequiredViewAsType(source, R.id.button_create_new, "field 'createNewButton'", RoundedButton.class);
    }

    @Override
    public void unbind() {
        KnownBridgesFragment target = this.target;
        // A second unbind() finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bridgesList = null;
        target.createNewButton = null;
    }
}

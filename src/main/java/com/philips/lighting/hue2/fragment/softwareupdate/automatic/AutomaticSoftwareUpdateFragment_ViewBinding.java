/*
 * Binds the fragment's recyclerView to the view with id list, and unbinds it again. The lookup
 * throws if that view is missing or is not a RecyclerView.
 */
package com.philips.lighting.hue2.fragment.softwareupdate.automatic;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class AutomaticSoftwareUpdateFragment_ViewBinding implements Unbinder {

    private AutomaticSoftwareUpdateFragment target;

    public AutomaticSoftwareUpdateFragment_ViewBinding(AutomaticSoftwareUpdateFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutomaticSoftwareUpdateFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.recyclerView = null;
    }
}

/*
 * Binds the fragment's remoteSoftwareUpdateListView to the recycler_view_remote_software_update
 * view, and unbinds it again. The lookup throws if that view is missing or has the wrong type.
 */
package com.philips.lighting.hue2.fragment.softwareupdate.remote;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class RemoteSoftwareUpdateFragment_ViewBinding implements Unbinder {

    private RemoteSoftwareUpdateFragment target;

    public RemoteSoftwareUpdateFragment_ViewBinding(RemoteSoftwareUpdateFragment target, View source) {
        this.target = target;
        target.remoteSoftwareUpdateListView = Utils.findRequiredViewAsType(source, R.id.recycler_view_remote_software_update, "field 'remoteSoftwareUpdateListView'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RemoteSoftwareUpdateFragment target = this.target;
        // Unbinding twice is an error: the first call nulls target, so the second call throws
        // here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        // Releasing the field lets the fragment outlive its view without holding on to it.
        target.remoteSoftwareUpdateListView = null;
    }
}

/*
 * Looks up the recycler view, the empty-screen layout and the create button by id and assigns them
 * to DevicesFragment's fields. unbind nulls them again and throws IllegalStateException if called
 * a second time.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;

public class DevicesFragment_ViewBinding implements Unbinder
{
    private DevicesFragment target;

    public DevicesFragment_ViewBinding(DevicesFragment target, View source) {
        this.target = target;
        target.devicesView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'devicesView'", EmptyRecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyScreenLayout.class);
        target.createNewButton = Utils.findRequiredViewAsType(source, R.id.button_create_new, "field 'createNewButton'", Button.class);
    }

    /**
     * Clearing target first means a repeated call finds null and throws instead of touching the
     * fragment again.
     */
    @Override
    public void unbind() {
        DevicesFragment target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.devicesView = null;
        target.emptyLayout = null;
        target.createNewButton = null;
    }
}

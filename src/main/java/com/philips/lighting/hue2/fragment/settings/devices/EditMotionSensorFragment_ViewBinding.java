/*
 * Binds the RecyclerView with id presence_config_items to the fragment's listView field and sets
 * it back to null on unbind, throwing if unbind is called twice.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class EditMotionSensorFragment_ViewBinding implements Unbinder
{
    private EditMotionSensorFragment target;

    public EditMotionSensorFragment_ViewBinding(EditMotionSensorFragment target, View source)
    {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.presence_config_items, "field 'listView'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        EditMotionSensorFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}

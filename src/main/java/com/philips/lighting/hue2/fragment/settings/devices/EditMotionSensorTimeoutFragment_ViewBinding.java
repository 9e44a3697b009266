/*
 * Finds the RecyclerView with id timeout_presence_list in the inflated layout and assigns it to
 * the fragment's settingList. unbind clears that field and can succeed only once.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class EditMotionSensorTimeoutFragment_ViewBinding implements Unbinder
{
    private EditMotionSensorTimeoutFragment target;

    public EditMotionSensorTimeoutFragment_ViewBinding(EditMotionSensorTimeoutFragment target, View source)
    {
        this.target = target;

        target.settingList = Utils.findRequiredViewAsType(source, R.id.timeout_presence_list, "field 'settingList'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        EditMotionSensorTimeoutFragment target = this.target;
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the field, so a second unbind call hits the null check and
        // throws.
        this.target = null;

        target.settingList = null;
    }
}

/*
 * Binds the edit screen's RecyclerView into the fragment's package-private list field and clears
 * it again on unbind.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class EditSensorFragment_ViewBinding implements Unbinder
{
    private EditSensorFragment target;

    public EditSensorFragment_ViewBinding(EditSensorFragment target, View source)
    {
        this.target = target;

        // Looks up the required view edit_control_content as a RecyclerView.
        target.list = Utils.findRequiredViewAsType(source, R.id.edit_control_content, "field 'list'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        EditSensorFragment target = this.target;
        // A second unbind throws, since the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;
    }
}

/*
 * Connects EditEntertainmentSetupFragment's list field to the RecyclerView in its inflated layout
 * and clears it again on unbind.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class EditEntertainmentSetupFragment_ViewBinding implements Unbinder {
    private EditEntertainmentSetupFragment target;

    public EditEntertainmentSetupFragment_ViewBinding(EditEntertainmentSetupFragment target, View source) {
        this.target = target;
        target.editEntertainmentSetupList = Utils.findRequiredViewAsType(source, R.id.edit_entertainment_setup_content, "field 'editEntertainmentSetupList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        EditEntertainmentSetupFragment target = this.target;
        // A second unbind throws, because the target is cleared after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editEntertainmentSetupList = null;
    }
}

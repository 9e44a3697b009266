/*
 * Connects EditRoomFragment to its layout: the constructor looks up the required RecyclerView with
 * id edit_room_content and stores it in the fragment. unbind clears that field and the stored
 * target.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class EditRoomFragment_ViewBinding implements Unbinder {
    private EditRoomFragment target;

    public EditRoomFragment_ViewBinding(EditRoomFragment target, View source) {
        this.target = target;

        target.editRoomContentListView = Utils.findRequiredViewAsType(source, R.id.edit_room_content, "field 'editRoomContentListView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        EditRoomFragment target = this.target;
        // A second call finds the target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.editRoomContentListView = null;
    }
}

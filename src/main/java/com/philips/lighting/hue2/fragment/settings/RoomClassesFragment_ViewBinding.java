/*
 * Binds the room class grid of a RoomClassesFragment to its RecyclerView by id and nulls it again
 * in unbind(), which may run only once.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class RoomClassesFragment_ViewBinding implements Unbinder {
    private RoomClassesFragment target;

    public RoomClassesFragment_ViewBinding(RoomClassesFragment target, View source) {
        this.target = target;

        target.roomTypesGrid = Utils.findRequiredViewAsType(source, R.id.room_types_grid, "field 'roomTypesGrid'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RoomClassesFragment target = this.target;
        // After the first unbind() target is null, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.roomTypesGrid = null;
    }
}

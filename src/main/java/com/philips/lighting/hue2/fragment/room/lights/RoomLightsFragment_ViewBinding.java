/*
 * Binds the fragment's lights list to the view with id rv_room_lights when ButterKnife.bind runs
 * in onCreateView. unbind clears that field again and throws if it has already been called once.
 */
package com.philips.lighting.hue2.fragment.room.lights;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class RoomLightsFragment_ViewBinding implements Unbinder {
    private RoomLightsFragment target;

    public RoomLightsFragment_ViewBinding(RoomLightsFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_room_lights, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RoomLightsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
    }
}

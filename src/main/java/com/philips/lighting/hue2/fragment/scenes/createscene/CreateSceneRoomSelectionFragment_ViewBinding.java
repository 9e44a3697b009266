package com.philips.lighting.hue2.fragment.scenes.createscene;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds recyclerView to android.R.id.list, so the layout's list must use the platform id rather
 * than an app id.
 */
public class CreateSceneRoomSelectionFragment_ViewBinding implements Unbinder {
    private CreateSceneRoomSelectionFragment target;

    public CreateSceneRoomSelectionFragment_ViewBinding(CreateSceneRoomSelectionFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CreateSceneRoomSelectionFragment target = this.target;
        // Clearing target first makes any later unbind call throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerView = null;
        }
    }
}

/*
 * Binds the scenes list and the empty-state layout of a RoomScenesFragment to views found by id in
 * a given root view, and clears them again on unbind. Construction fails if either view is missing
 * or has the wrong type, and unbind may run only once.
 */
package com.philips.lighting.hue2.fragment.scenes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;

public class RoomScenesFragment_ViewBinding implements Unbinder {
    private RoomScenesFragment target;

    public RoomScenesFragment_ViewBinding(RoomScenesFragment target, View source) {
        this.target = target;
        target.scenesBoard = Utils.findRequiredViewAsType(source, R.id.scenes_board, "field 'scenesBoard'", EmptyRecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyScreenLayout.class);
    }

    @Override
    public void unbind() {
        RoomScenesFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target reference is cleared before the fields, so a second unbind call reaches
            // the exception above.
            this.target = null;
            target.scenesBoard = null;
            target.emptyLayout = null;
        }
    }
}

/*
 * Binds the edit, rename and delete TextViews of a SceneOptionsDialog by id from a root view, and
 * sets them to null on unbind. Construction fails if any view is missing or has the wrong type.
 */
package com.philips.lighting.hue2.fragment.scenes;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class SceneOptionsDialog_ViewBinding implements Unbinder {
    private SceneOptionsDialog target;

    public SceneOptionsDialog_ViewBinding(SceneOptionsDialog target, View source) {
        this.target = target;
        target.editButton = Utils.findRequiredViewAsType(source, R.id.btn_scene_edit, "field 'editButton'", TextView.class);
        target.renameButton = Utils.findRequiredViewAsType(source, R.id.btn_scene_rename, "field 'renameButton'", TextView.class);
        target.deleteButton = Utils.findRequiredViewAsType(source, R.id.btn_scene_delete, "field 'deleteButton'", TextView.class);
    }

    @Override
    public void unbind() {
        SceneOptionsDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Because the reference is cleared here, a second unbind call finds it null and
            // throws.
            this.target = null;
            target.editButton = null;
            target.renameButton = null;
            target.deleteButton = null;
        }
    }
}

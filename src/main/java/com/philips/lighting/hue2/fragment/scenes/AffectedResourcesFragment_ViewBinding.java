/*
 * Binds the affected-items list and the delete button of AffectedResourcesFragment and routes
 * button clicks to its deleteScene method. unbind clears both fields and removes the click
 * listener.
 */
package com.philips.lighting.hue2.fragment.scenes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class AffectedResourcesFragment_ViewBinding implements Unbinder {
    private AffectedResourcesFragment target;

    private View sceneButtonView;

    public AffectedResourcesFragment_ViewBinding(AffectedResourcesFragment target, View source) {
        this.target = target;

        target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete_list, "field 'mDeleteView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.delete_scene_button, "field 'mDeleteSceneButton' and method 'deleteScene'");
        target.mDeleteSceneButton = view;
        // The button is kept here so that unbind can remove the listener, which holds a reference
        // to the fragment.
        sceneButtonView = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread has moved
        // on, so a double tap starts only one delete.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteScene();
            }
        });
    }

    @Override
    public void unbind() {
        AffectedResourcesFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mDeleteView = null;
        target.mDeleteSceneButton = null;

        sceneButtonView.setOnClickListener(null);
        sceneButtonView = null;
    }
}

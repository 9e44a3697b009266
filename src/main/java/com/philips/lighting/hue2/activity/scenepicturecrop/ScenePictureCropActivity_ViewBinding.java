package com.philips.lighting.hue2.activity.scenepicturecrop;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.RoundedButton;

/**
 * Assigns the layout's views to the activity fields and routes the done, remove and change-image
 * clicks to its handlers. Each findRequired call throws if its id is missing, quoting the given
 * description.
 */
public class ScenePictureCropActivity_ViewBinding implements Unbinder {

    private ScenePictureCropActivity target;

    private View view1;

    private View view2;

    private View view3;

    public ScenePictureCropActivity_ViewBinding(ScenePictureCropActivity target, View source) {

        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.zoomableImageView = Utils.findRequiredViewAsType(source, R.id.photoview, "field 'zoomableImageView'", PhotoView.class);
        view = Utils.findRequiredView(source, R.id.btn_done, "field 'toolbarDone' and method 'onDoneButtonClicked'");
        target.toolbarDone = Utils.castView(view, R.id.btn_done, "field 'toolbarDone'", AppCompatImageView.class);
        view1 = view;
        // The debouncing listener ignores a click arriving in quick succession, so one tap runs
        // the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {

                target.onDoneButtonClicked();
            }
        });
        target.toolbarProgress = Utils.findRequiredView(source, R.id.indefinite_progress_bar, "field 'toolbarProgress'");
        view = Utils.findRequiredView(source, R.id.btn_remove_image, "field 'removeImageButton' and method 'onRemoveImageButtonClicked'");
        target.removeImageButton = Utils.castView(view, R.id.btn_remove_image, "field 'removeImageButton'", RoundedButton.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {

                target.onRemoveImageButtonClicked();
            }
        });
        // Bound only for its click; no field keeps this view.
        view = Utils.findRequiredView(source, R.id.btn_change_image, "method 'onChangeImageButtonClicked'");
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {

                target.onChangeImageButtonClicked();
            }
        });
    }

    /**
     * Must be called once; a second call throws. Clearing fields and listeners stops the views
     * from referencing the activity.
     */
    @Override
    public void unbind() {

        ScenePictureCropActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
        target.zoomableImageView = null;
        target.toolbarDone = null;
        target.toolbarProgress = null;
        target.removeImageButton = null;
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
    }
}

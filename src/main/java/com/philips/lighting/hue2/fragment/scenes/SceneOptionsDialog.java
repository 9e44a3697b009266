/*
 * Shows a bottom sheet with edit, rename and delete actions for one scene item, and passes each
 * tap to a listener supplied by the caller. The constructor inflates the layout, binds the three
 * button fields through ButterKnife, styles them and sizes the sheet to the full display height.
 * Callers then call setOptions before showing the dialog, because until then the buttons have no
 * click handlers. setEditEnabled returns the dialog so that calls can be chained.
 */
package com.philips.lighting.hue2.fragment.scenes;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.view.scene.model.SceneItem;

public class SceneOptionsDialog extends BottomSheetDialog {

    @BindView(R.id.btn_scene_edit)
    TextView editButton;

    @BindView(R.id.btn_scene_rename)
    TextView renameButton;

    @BindView(R.id.btn_scene_delete)
    TextView deleteButton;

    public SceneOptionsDialog(Context context) {
        this(context, 0);
    }

    public SceneOptionsDialog(Context context, int themeResId) {
        super(context, themeResId);

        setContentView(R.layout.bottomsheet_edit_scene);
        // Binding has to follow setContentView, because the button lookups search the dialog's
        // content, which exists only after inflation.
        ButterKnife.bind(this, this);

        ViewStyler viewStyler = new ViewStyler();
        viewStyler.applyLabelStyle(editButton);
        viewStyler.applyLabelStyle(renameButton);
        viewStyler.applyValueStyle(deleteButton);

        configureBottomSheet();
    }

    private void configureBottomSheet() {
        // BottomSheetBehavior controls the parent of the layout's root container, not the
        // container itself, so the behavior is taken from that parent.
        View bottomSheet = (View) findViewById(R.id.bottom_container).getParent();
        bottomSheet.setFitsSystemWindows(true);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        // The peek height is set to the full display height in pixels, so the sheet opens showing
        // all of its content instead of a partly collapsed strip.
        behavior.setPeekHeight(height);
    }

    public void setOptions(final SceneItem item, boolean isEditable, final SceneOptionsListener listener) {
        // A scene that is not editable has its edit button hidden with GONE, which also removes
        // the space the button would take in the sheet.
        editButton.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditClicked(item);
            }
        });
        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRenameClicked(item);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClicked(item);
            }
        });
    }

    public SceneOptionsDialog setEditEnabled(boolean enabled) {
        editButton.setEnabled(enabled);
        return this;
    }

    public interface SceneOptionsListener {
        void onEditClicked(SceneItem scene);
        void onRenameClicked(SceneItem scene);
        void onDeleteClicked(SceneItem scene);
    }

}

/*
 * Shows a bottom sheet offering three kinds of routine: time based, sunset based and sunrise
 * based. Views are inflated and bound when the dialog is constructed. Each option reports a
 * trigger type and a flag to the listener and then dismisses the sheet. On tablets the sheet
 * window is narrowed to a fixed width.
 */
package com.philips.lighting.hue2.fragment.routines.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTrigger;

import hue.libraries.uicomponents.text.FormatTextView;

public class CreateRoutineDialog extends BottomSheetDialog {
    /**
     * These three are set by the view binding in setupViews and cleared when dismiss unbinds.
     */
    FormatTextView timeBasedRoutine;
    FormatTextView sunsetBasedRoutine;
    FormatTextView sunriseBasedRoutine;
    
    protected Unbinder unbinder;

    /**
     * Used for its layout inflater, because the content is built in the constructor.
     */
    private final Activity activity;
    private final CreateRoutineListener listener;

    public CreateRoutineDialog(Activity activity, CreateRoutineListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        // Runs in the constructor, so the options already have click listeners before the dialog
        // is shown.
        setupViews();
    }

    private void setupViews() {
        // Inflated with no parent; setContentView below attaches it to the sheet.
        View content = activity.getLayoutInflater().inflate(
                R.layout.personal_routine_create_dialog,
                null);
        
        unbinder = ButterKnife.bind(this, content);

        timeBasedRoutine.setOnClickListener(button -> {
            // The second argument is false for the time option and true for both sun-based
            // options.
            listener.onRoutineTypeSelected(OnTrigger.TriggerType.Time, false);
            dismiss();
        });
        sunsetBasedRoutine.setOnClickListener(button -> {
            listener.onRoutineTypeSelected(OnTrigger.TriggerType.Sunset, true);
            dismiss();
        });
        sunriseBasedRoutine.setOnClickListener(button -> {
            listener.onRoutineTypeSelected(OnTrigger.TriggerType.Sunrise, true);
            dismiss();
        });
        
        setContentView(content);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The binding rejects a second unbind, so it is released only on the first dismiss.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on tablets is the window width set, to the bottom_sheet_width dimension, with full
        // height; elsewhere the sheet keeps its default layout.
        if (getContext().getResources().getBoolean(R.bool.isTablet)) {
            final int width = getContext().getResources().getDimensionPixelSize(R.dimen.bottom_sheet_width);
            getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}

/*
 * Binds the motion sensitivity layout to the fragment: each of the three option texts gets its
 * field and a click listener that calls sensitivitySelected with the clicked TextView, and the
 * selector layout, image, progress bar and description text are bound by id. The clickable views
 * are kept in fields of their own so unbind can detach their listeners after clearing the
 * fragment's fields.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class EditMotionSensitivityFragment_ViewBinding implements Unbinder
{
    private EditMotionSensitivityFragment target;

    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View viewLow;
    private View viewMedium;
    private View viewHigh;

    public EditMotionSensitivityFragment_ViewBinding(final EditMotionSensitivityFragment target, View source)
    {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.textview_motionsensitivity_low, "field 'motionSensitivityLow' and method 'sensitivitySelected'");
        target.motionSensitivityLow = Utils.castView(view, R.id.textview_motionsensitivity_low, "field 'motionSensitivityLow'", TextView.class);
        viewLow = view;
        // DebouncingOnClickListener drops quick repeated clicks, and castParam checks that the
        // clicked view is a TextView before the call.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.sensitivitySelected(Utils.castParam(v, "doClick", 0, "sensitivitySelected", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.textview_motionsensitivity_medium, "field 'motionSensitivityMedium' and method 'sensitivitySelected'");
        target.motionSensitivityMedium = Utils.castView(view, R.id.textview_motionsensitivity_medium, "field 'motionSensitivityMedium'", TextView.class);
        viewMedium = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.sensitivitySelected(Utils.castParam(v, "doClick", 0, "sensitivitySelected", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.textview_motionsensitivity_high, "field 'motionSensitivityHigh' and method 'sensitivitySelected'");
        target.motionSensitivityHigh = Utils.castView(view, R.id.textview_motionsensitivity_high, "field 'motionSensitivityHigh'", TextView.class);
        viewHigh = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.sensitivitySelected(Utils.castParam(v, "doClick", 0, "sensitivitySelected", 0, TextView.class));
            }
        });
        target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_motionsenitivity_selector, "field 'buttonLayout'", LinearLayout.class);
        target.motionImage = Utils.findRequiredViewAsType(source, R.id.imageview_motionsensitivity_motion, "field 'motionImage'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_motionsensitivity, "field 'progressBar'", ProgressBar.class);
        target.motionText = Utils.findRequiredViewAsType(source, R.id.textview_motionsensitivity, "field 'motionText'", TextView.class);
    }

    @Override
    public void unbind()
    {
        EditMotionSensitivityFragment target = this.target;
        // A second unbind throws, since target is cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.motionSensitivityLow = null;
        target.motionSensitivityMedium = null;
        target.motionSensitivityHigh = null;
        target.buttonLayout = null;
        target.motionImage = null;
        target.progressBar = null;
        target.motionText = null;

        // Listeners are removed so the views can no longer call into the fragment.
        viewLow.setOnClickListener(null);
        viewLow = null;
        viewMedium.setOnClickListener(null);
        viewMedium = null;
        viewHigh.setOnClickListener(null);
        viewHigh = null;
    }
}

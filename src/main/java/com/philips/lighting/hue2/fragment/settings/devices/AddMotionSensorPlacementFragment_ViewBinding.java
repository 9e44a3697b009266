/*
 * Connects AddMotionSensorPlacementFragment's three view fields and two click targets to views
 * looked up by id in the placement layout. The help wrapper calls openWebHelp and the OK button
 * calls done, each through a debouncing listener. unbind clears the fields and both listeners, and
 * a second call throws.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class AddMotionSensorPlacementFragment_ViewBinding implements Unbinder {
  private AddMotionSensorPlacementFragment target;

  /**
   * Only the clickable views are kept here, because unbind must remove their listeners and the
   * fragment has no fields for them.
   */
  private View webHelpWrapperView;

  private View okButtonView;

  public AddMotionSensorPlacementFragment_ViewBinding(final AddMotionSensorPlacementFragment target,
      View source) {
    this.target = target;

    View view;
    target.addSensorPlacementText = Utils.findRequiredViewAsType(source, R.id.add_sensor_placement_text, "field 'addSensorPlacementText'", TextView.class);
    target.addSensorWebHelp = Utils.findRequiredViewAsType(source, R.id.add_sensor_webhelp, "field 'addSensorWebHelp'", TextView.class);
    target.addSensorPlacementImage = Utils.findRequiredViewAsType(source, R.id.add_sensor_placement, "field 'addSensorPlacementImage'", ImageView.class);
    // The click is bound to the wrapper rather than to the addSensorWebHelp text, so taps anywhere
    // in the wrapper open the help.
    view = Utils.findRequiredView(source, R.id.add_sensor_webhelp_wrapper, "method 'openWebHelp'");
    webHelpWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWebHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_button, "method 'done'");
    okButtonView = view;
    // The debouncing listener lets only the first of several quick taps call done, which
    // navigates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
  }

  @Override
  public void unbind() {
    AddMotionSensorPlacementFragment target = this.target;
    // this.target is nulled right after, so only the first unbind passes this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addSensorPlacementText = null;
    target.addSensorWebHelp = null;
    target.addSensorPlacementImage = null;

    webHelpWrapperView.setOnClickListener(null);
    webHelpWrapperView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}

/*
 * Connects the motion-sensor confirmation layout to the fragment: it fills six view fields and
 * sends taps on the OK button to the fragment's done method. unbind clears those fields and the
 * click handler, which stops clicks from reaching a fragment whose views have been released.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class AddMotionSensorConfirmationFragment_ViewBinding implements Unbinder {
  private AddMotionSensorConfirmationFragment target;

  private View okButtonView;

  public AddMotionSensorConfirmationFragment_ViewBinding(final AddMotionSensorConfirmationFragment target, View source) {
    this.target = target;

    target.addSensorConfirmationText = Utils.findRequiredViewAsType(source, R.id.add_sensor_confirmation_text, "field 'addSensorConfirmationText'", TextView.class);
    target.addSensorDefaultDay = Utils.findRequiredViewAsType(source, R.id.sensordefault_day, "field 'addSensorDefaultDay'", TextView.class);
    target.addSensorDefaultNight = Utils.findRequiredViewAsType(source, R.id.sensordefault_night, "field 'addSensorDefaultNight'", TextView.class);
    target.addSensorDefaultNoMotion = Utils.findRequiredViewAsType(source, R.id.sensordefault_nomotion, "field 'addSensorDefaultNoMotion'", TextView.class);
    target.daySceneImageView = Utils.findRequiredViewAsType(source, R.id.day_scene_imageview, "field 'daySceneImageView'", ImageView.class);
    target.nightSceneImageView = Utils.findRequiredViewAsType(source, R.id.night_scene_imageview, "field 'nightSceneImageView'", ImageView.class);
    // The OK button is kept in a field so unbind can remove its click listener later.
    View view = Utils.findRequiredView(source, R.id.ok_button, "method 'done'");
    okButtonView = view;
    // The debouncing listener drops a second tap that arrives right after the first, which helps
    // avoid running done twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
  }

  @Override
  public void unbind() {
    AddMotionSensorConfirmationFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addSensorConfirmationText = null;
    target.addSensorDefaultDay = null;
    target.addSensorDefaultNight = null;
    target.addSensorDefaultNoMotion = null;
    target.daySceneImageView = null;
    target.nightSceneImageView = null;

    // Clearing the listener means a late click can no longer call done on the unbound fragment.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}

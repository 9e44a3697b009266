/*
 * Connects AddMotionSensorFragment's fields and its start-search click to views looked up by id in
 * the inflated layout. The constructor assigns the five view fields and wires the start button to
 * startSearchingButton. unbind clears the fields and detaches the listener, and it may run only
 * once.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.RoundedButton;
import hue.libraries.uicomponents.text.FormatTextView;

public class AddMotionSensorFragment_ViewBinding implements Unbinder {
  private AddMotionSensorFragment target;

  private View startSearchView;

  public AddMotionSensorFragment_ViewBinding(final AddMotionSensorFragment target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView and its typed variants throw when the id is missing or the view has
    // the wrong type, so a layout without these views fails at bind time.
    target.explanationText = Utils.findRequiredViewAsType(source, R.id.explanation_text, "field 'explanationText'", FormatTextView.class);
    target.sensorSearchingText = Utils.findRequiredViewAsType(source, R.id.sensor_searching_text, "field 'sensorSearchingText'", FormatTextView.class);
    view = Utils.findRequiredView(source, R.id.start_search_button, "field 'sensorSearchingButton' and method 'startSearchingButton'");
    target.sensorSearchingButton = Utils.castView(view, R.id.start_search_button, "field 'sensorSearchingButton'", RoundedButton.class);
    // The button is kept separately so unbind can remove its listener after the target's fields
    // are cleared.
    startSearchView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so fast taps on the
    // button do not start several searches at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSearchingButton();
      }
    });
    target.sensorSearchingState = Utils.findRequiredViewAsType(source, R.id.sensor_searching, "field 'sensorSearchingState'", LinearLayout.class);
    target.idleState = Utils.findRequiredViewAsType(source, R.id.start_search_container, "field 'idleState'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddMotionSensorFragment target = this.target;
    // target is nulled on the first call, so this check makes a second unbind throw instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.explanationText = null;
    target.sensorSearchingText = null;
    target.sensorSearchingButton = null;
    target.sensorSearchingState = null;
    target.idleState = null;

    startSearchView.setOnClickListener(null);
    startSearchView = null;
  }
}

/*
 * Fills the timer row holder's five view fields from the row view by resource id and nulls them on
 * unbind. The holder's fields are therefore usable only between construction and unbind.
 */
package com.philips.lighting.hue2.fragment.routines.timers;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.RoundedButton;
import hue.libraries.uicomponents.text.FormatTextView;

public class TimerViewHolder_ViewBinding implements Unbinder {
  private TimerViewHolder target;

  public TimerViewHolder_ViewBinding(TimerViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if its id is absent or the view has a different type, so every
    // timer row layout must contain all five views.
    target.title = Utils.findRequiredViewAsType(source, R.id.list_item_title, "field 'title'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.list_item_timer_time, "field 'duration'", FormatTextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.list_item_left_icon, "field 'icon'", ImageView.class);
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.start_stop_button, "field 'toggleButton'", RoundedButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.bottom_progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TimerViewHolder target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.duration = null;
    target.icon = null;
    target.toggleButton = null;
    target.progressBar = null;
  }
}

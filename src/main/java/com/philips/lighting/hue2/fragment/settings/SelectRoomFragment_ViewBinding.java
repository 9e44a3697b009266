/*
 * Connects SelectRoomFragment to its layout. The constructor finds the room list and the
 * configure-later button, stores them in the fragment's fields, and routes debounced clicks on
 * that button to onAllowConfigureLaterClick. unbind reverses this once, clearing the fields and
 * the listener; a second call throws.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class SelectRoomFragment_ViewBinding implements Unbinder {
  private SelectRoomFragment target;

  /**
   * Kept separately so unbind can detach the click listener after the fragment's button field is
   * nulled.
   */
  private View configureLaterView;

  public SelectRoomFragment_ViewBinding(final SelectRoomFragment target, View source) {
    this.target = target;

    target.roomsList = Utils.findRequiredViewAsType(source, R.id.room_selection_list, "field 'roomsList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_configure_later, "field 'configureLaterButton' and method 'onAllowConfigureLaterClick'");
    target.configureLaterButton = Utils.castView(view, R.id.button_configure_later, "field 'configureLaterButton'", TextView.class);
    configureLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onAllowConfigureLaterClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectRoomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomsList = null;
    target.configureLaterButton = null;

    // The listener holds the fragment as a final capture, so it is cleared to keep later clicks
    // from reaching it.
    configureLaterView.setOnClickListener(null);
    configureLaterView = null;
  }
}

/*
 * Connects FaultyBridgeFragment to its inflated layout. The constructor finds the text view and
 * both buttons by ID and stores them in the fragment's fields. It also attaches debouncing click
 * listeners that call onHelpButtonClicked and onNotNowButtonClicked. unbind clears those fields
 * and listeners, and may run once; a second call throws IllegalStateException.
 */
package com.philips.lighting.hue2.fragment.faulty;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class FaultyBridgeFragment_ViewBinding implements Unbinder {
  private FaultyBridgeFragment target;

  private View helpButtonView;

  private View notNowButtonView;

  public FaultyBridgeFragment_ViewBinding(final FaultyBridgeFragment target, View source) {
    this.target = target;

    View view;
    target.faultyBridgeText = Utils.findRequiredViewAsType(source, R.id.faulty_bridge_text, "field 'faultyBridgeText'", TextView.class);
    // The view must exist in the layout, or the lookup throws. Each button is found once and
    // reused for both its field and its listener.
    view = Utils.findRequiredView(source, R.id.faulty_bridge_help_button, "field 'helpButton' and method 'onHelpButtonClicked'");
    target.helpButton = Utils.castView(view, R.id.faulty_bridge_help_button, "field 'helpButton'", TextView.class);
    helpButtonView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not
    // trigger the navigation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.faulty_bridge_not_now, "field 'notNowButton' and method 'onNotNowButtonClicked'");
    target.notNowButton = Utils.castView(view, R.id.faulty_bridge_not_now, "field 'notNowButton'", TextView.class);
    // Kept separately so unbind can detach the listener after the fragment's field is cleared.
    notNowButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotNowButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FaultyBridgeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what makes a repeated unbind throw.
    this.target = null;

    target.faultyBridgeText = null;
    target.helpButton = null;
    target.notNowButton = null;

    // Removing the listeners stops the views from calling back into the fragment after unbinding.
    helpButtonView.setOnClickListener(null);
    helpButtonView = null;
    notNowButtonView.setOnClickListener(null);
    notNowButtonView = null;
  }
}

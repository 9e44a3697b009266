/*
 * Wires PlacementExampleFragment to its inflated layout. The constructor fills the explanation and
 * got-it fields and routes got-it clicks to onLightsAreOnClick. unbind undoes all of this and can
 * run only once per instance; a second call throws IllegalStateException.
 */
package com.philips.lighting.hue2.fragment.entertainment.example;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class PlacementExampleFragment_ViewBinding implements Unbinder {
  private PlacementExampleFragment target;

  private View gotItButtonView;

  public PlacementExampleFragment_ViewBinding(final PlacementExampleFragment target, View source) {
    this.target = target;

    View view;
    target.explanation = Utils.findRequiredViewAsType(source, R.id.example_setup_explanation, "field 'explanation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.entertainment_got_it_button, "field 'gotItButton' and method 'onLightsAreOnClick'");
    target.gotItButton = Utils.castView(view, R.id.entertainment_got_it_button, "field 'gotItButton'", TextView.class);
    // Kept so unbind can remove the click listener after the fragment's field is cleared.
    gotItButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLightsAreOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlacementExampleFragment target = this.target;
    // Clearing target before anything else is what makes a repeated unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.explanation = null;
    target.gotItButton = null;

    gotItButtonView.setOnClickListener(null);
    gotItButtonView = null;
  }
}

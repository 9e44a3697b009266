/*
 * Connects LocationExplanationFragment to its inflated layout. The constructor looks up each view
 * by id, assigns the fragment's fields and sends confirm-button clicks to requestLocation. unbind
 * undoes all of this.
 */
package com.philips.lighting.hue2.fragment.routines.personal.locationexplanation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class LocationExplanationFragment_ViewBinding implements Unbinder {
  private LocationExplanationFragment target;

  /**
   * Kept separately so unbind can still remove the click listener after the fragment's
   * confirmButton field has been set to null.
   */
  private View confirmButtonView;

  public LocationExplanationFragment_ViewBinding(final LocationExplanationFragment target,
      View view) {
    this.target = target;

    target.headingTV = Utils.findRequiredViewAsType(view, R.id.title, "field 'headingTV'", TextView.class);
    target.subHeadingTV = Utils.findRequiredViewAsType(view, R.id.explanation, "field 'subHeadingTV'", TextView.class);
    target.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", ImageView.class);
    View confirmView;
    // This is a required lookup: a layout without this id fails here, with a message naming both
    // the field and the click method.
    confirmView = Utils.findRequiredView(view, R.id.confirm_button, "field 'confirmButton' and method 'requestLocation'");
    target.confirmButton = Utils.castView(confirmView, R.id.confirm_button, "field 'confirmButton'", TextView.class);
    confirmButtonView = confirmView;
    // The debouncing listener drops rapid repeated taps, so a double tap does not start two
    // permission requests.
    confirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestLocation();
      }

    });
  }

  @Override
  public void unbind() {
    LocationExplanationFragment target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headingTV = null;
    target.subHeadingTV = null;
    target.image = null;
    target.confirmButton = null;

    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}

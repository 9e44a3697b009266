/*
 * Connects the four child views of an EmptyScreenLayout to its fields by resource id and clears
 * them again. The constructor fills the fields from source. unbind may run only once per binding.
 */
package com.philips.lighting.hue2.view.empty_screen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.RoundedButton;

public class EmptyScreenLayout_ViewBinding implements Unbinder {
  private EmptyScreenLayout target;

  public EmptyScreenLayout_ViewBinding(EmptyScreenLayout target, View source) {
    this.target = target;

    target.headingTV = Utils.b(source, R.id.title, "field 'headingTV'", TextView.class);
    target.subHeadingTV = Utils.b(source, R.id.subtitle, "field 'subHeadingTV'", TextView.class);
    target.button = Utils.b(source, R.id.cta_button, "field 'button'", RoundedButton.class);
    target.imageView = Utils.b(source, R.id.image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    EmptyScreenLayout target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headingTV = null;
    target.subHeadingTV = null;
    target.button = null;
    target.imageView = null;
  }
}

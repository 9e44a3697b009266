/*
 * Binds the ViewHolder's image and title fields to the page_image and page_title views under a
 * source view, and sets them back to null on unbind.
 */
package com.philips.lighting.hue2.view.template;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.text.FormatTextView;

public class TemplatePagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TemplatePagerAdapter.ViewHolder target;

  public TemplatePagerAdapter$ViewHolder_ViewBinding(TemplatePagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field names appear only in the error thrown when a view is missing or has another
    // type.
    target.image = Utils.findRequiredViewAsType(source, R.id.page_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'title'", FormatTextView.class);
  }

  @Override
  public void unbind() {
    TemplatePagerAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
  }
}

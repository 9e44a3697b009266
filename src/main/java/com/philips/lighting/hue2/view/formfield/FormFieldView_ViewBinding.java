/*
 * Fills FormFieldView's edit text and footer fields from the inflated hierarchy when FormFieldView
 * calls ButterKnife.bind, and clears them again on unbind.
 */
package com.philips.lighting.hue2.view.formfield;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.view.HueEditText;

import hue.libraries.uicomponents.text.FormatTextView;

public class FormFieldView_ViewBinding implements Unbinder {
  private FormFieldView target;

  public FormFieldView_ViewBinding(FormFieldView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the inflated layout
    // must contain both views with these ids.
    target.hueEditText = Utils.findRequiredViewAsType(source, R.id.form_field_text, "field 'hueEditText'", HueEditText.class);
    target.explanationTextView = Utils.findRequiredViewAsType(source, R.id.form_field_footer, "field 'explanationTextView'", FormatTextView.class);
  }

  @Override
  public void unbind() {
    FormFieldView target = this.target;
    // Unbinding twice throws; the target link is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hueEditText = null;
    target.explanationTextView = null;
  }
}

/*
 * Binds the title view of FormFieldView2 on top of the base form field bindings.
 */
package com.philips.lighting.hue2.view.formfield;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class FormFieldView2_ViewBinding extends FormFieldView_ViewBinding {
  private FormFieldView2 target;

  public FormFieldView2_ViewBinding(FormFieldView2 target, View source) {
    // The base fields are bound first, so the title lookup comes after them.
    super(target, source);
    this.target = target;

    // Fails at bind time if the layout has no view with this id, or if that view is not a
    // TextView.
    target.formFiledTitle = Utils.findRequiredViewAsType(source, R.id.form_field_title, "field 'formFiledTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FormFieldView2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.formFiledTitle = null;

    // The subclass field is cleared before the base bindings are released.
    super.unbind();
  }
}

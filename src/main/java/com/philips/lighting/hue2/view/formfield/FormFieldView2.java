/*
 * A form field variant that inflates its own layout through the base inflateLayout hook and adds a
 * title text view.
 */
package com.philips.lighting.hue2.view.formfield;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;

import com.philips.lighting.hue2.R;

public class FormFieldView2 extends FormFieldView {

    @BindView(R.id.form_field_title)
    protected TextView formFiledTitle;

    @Override
    protected void inflateLayout(Context context) {
        // attachToRoot true makes the inflated views children of this field.
        LayoutInflater.from(context).inflate(R.layout.form_field_view, this, true);
    }

    @Override
    protected void initialize(Context context) {
        super.initialize(context);
    }

    public void setFormFiledTitle(String value) {
        // formFiledTitle is null until the view has been bound, so calling this earlier throws.
        formFiledTitle.setText(value);
    }

    protected FormFieldView2() {
        super(null);
    }
}

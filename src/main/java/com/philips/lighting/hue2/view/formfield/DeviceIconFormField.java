/*
 * LinearLayout with a title text and an icon, whose fields are assigned by
 * DeviceIconFormField_ViewBinding.
 */
package com.philips.lighting.hue2.view.formfield;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

public class DeviceIconFormField extends LinearLayout {
    TextView title;
    AppCompatImageView icon;

    protected DeviceIconFormField() {
        super(null);
    }
}

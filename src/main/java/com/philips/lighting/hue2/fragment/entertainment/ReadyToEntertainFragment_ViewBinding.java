/*
 * Connects ReadyToEntertainFragment to the template layout. It binds the image, header and body
 * views, binds the call-to-action button, and sends its clicks to onDoneButtonClick. The button
 * view is kept so unbind can remove the listener.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class ReadyToEntertainFragment_ViewBinding implements Unbinder {
    private ReadyToEntertainFragment target;

    private View confirmButtonView;

    public ReadyToEntertainFragment_ViewBinding(final ReadyToEntertainFragment target, View source) {
        this.target = target;

        View view;
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
        target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
        // A missing cta_button id makes this throw, with a message that names both the field and
        // the click method.
        view = Utils.findRequiredView(source, R.id.cta_button, "field 'confirmButton' and method 'onDoneButtonClick'");
        target.confirmButton = Utils.castView(view, R.id.cta_button, "field 'confirmButton'", TextView.class);
        confirmButtonView = view;
        // The debouncing listener ignores a rapid second tap, which keeps the done action from
        // running twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoneButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        ReadyToEntertainFragment target = this.target;
        // A second unbind throws, because target is set to null on the first one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.image = null;
            target.header = null;
            target.body = null;
            target.confirmButton = null;

            confirmButtonView.setOnClickListener(null);
            confirmButtonView = null;
        }

    }
}

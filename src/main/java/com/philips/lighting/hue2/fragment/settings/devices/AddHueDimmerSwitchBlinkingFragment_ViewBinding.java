/*
 * Fills the fragment's four view fields from the inflated layout and routes clicks on the
 * call-to-action button to openLedBlinking. unbind reverses both steps. It may run only once,
 * because a second call finds target already null and throws.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class AddHueDimmerSwitchBlinkingFragment_ViewBinding implements Unbinder
{
    private AddHueDimmerSwitchBlinkingFragment target;

    private View viewCtaButton;

    @UiThread
    public AddHueDimmerSwitchBlinkingFragment_ViewBinding(final AddHueDimmerSwitchBlinkingFragment target, View source) {
        this.target = target;

        View view;
        // A findRequired lookup fails when the layout lacks the id or the view has the wrong type;
        // the quoted text names the field in that error.
        target.mBody = Utils.findRequiredViewAsType(source, R.id.body, "field 'mBody'", TextView.class);
        target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
        target.mBlinkingImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mBlinkingImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cta_button, "field 'mBlinkingButton' and method 'openLedBlinking'");
        target.mBlinkingButton = Utils.castView(view, R.id.cta_button, "field 'mBlinkingButton'", Button.class);
        // The button view is kept so that unbind can detach its click listener later.
        viewCtaButton = view;
        // ButterKnife's debouncing listener drops a click that comes right after another, so rapid
        // taps do not navigate twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {
                target.openLedBlinking();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddHueDimmerSwitchBlinkingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the bindings as released, so a repeated unbind fails at the
        // check above.
        this.target = null;

        target.mBody = null;
        target.mSubtitle = null;
        target.mBlinkingImage = null;
        target.mBlinkingButton = null;

        viewCtaButton.setOnClickListener(null);
        viewCtaButton = null;
    }
}

/*
 * Connects ChannelChangeFragment's view fields to the inflated layout by id and routes taps on the
 * blink and change buttons to blinkLight and chngaeChannel. unbind reverses this: it clears the
 * fields and listeners once and throws on a second call.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class ChannelChangeFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the bindings as already released.
     */
    private ChannelChangeFragment target;

    /**
     * Separate references to the two clickable views let unbind remove their listeners after the
     * fragment's own fields have been nulled.
     */
    private View blinkLightButtonView;
    private View changeChannelButtonView;

    public ChannelChangeFragment_ViewBinding(final ChannelChangeFragment target, View source) {
        this.target = target;

        //TextView
        target.infoTabTextView = Utils.findRequiredViewAsType(source, R.id.txt_channel_change_info_tap, "field 'infoTabTextView'", TextView.class);
        target.infoTextView = Utils.findRequiredViewAsType(source, R.id.txt_channel_change_info, "field 'infoTextView'", TextView.class);

        // button
        target.blinkLightButtomWrapper = Utils.findRequiredView(source,R.id.button_blink_light_wrapper, "field 'blinkLightButtomWrapper'");
        // The message names both the field and the handler method; it appears only if the required
        // lookup fails, which stops binding with an exception.
        target.blinkLightButton = Utils.findRequiredView(source,R.id.button_blink_light, "field 'blinkLightButton' and method 'blinkLight'");
        this.blinkLightButtonView = target.blinkLightButton;
        // The debouncing listener ignores repeated clicks delivered in quick succession, so a
        // double tap blinks once.
        this.blinkLightButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.blinkLight();
            }
        });
            target.currentChannleText = Utils.findRequiredViewAsType(source,R.id.txt_zigbee_channel,"field 'currentChannleText'",TextView.class);
            target.channel11 = Utils.findRequiredViewAsType(source,R.id.channel_11,"field 'channel11'",TextView.class);
            target.channel15 = Utils.findRequiredViewAsType(source,R.id.channel_15,"field 'channel15'",TextView.class);
            target.channel20 = Utils.findRequiredViewAsType(source,R.id.channel_20,"field 'channel20'",TextView.class);
            target.channel25 = Utils.findRequiredViewAsType(source,R.id.channel_25,"field 'channel25'",TextView.class);
            target.changeChannelButton = Utils.findRequiredView(source,R.id.change_channel_button, "field 'changeChannelButton' and method 'chngaeChannel'");
            this.changeChannelButtonView = target.changeChannelButton;

            // The same debouncing keeps a double tap from starting two channel changes.
            this.changeChannelButtonView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.chngaeChannel();
                }
            });
            target.changeViewWrapper = Utils.findRequiredView(source,R.id.change_wrapper,"field 'changeViewWrapper'");
    }

    /**
     * Nulls every field the constructor set, so the fragment keeps no views after unbinding.
     * Because target is cleared first, a second call finds null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        ChannelChangeFragment target = this.target;

        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.infoTabTextView = null;
        target.infoTextView = null;

        target.blinkLightButtomWrapper = null;
        target.blinkLightButton = null;

        target.currentChannleText = null;

        target.channel11 = null;
        target.channel15 = null;
        target.channel20 = null;
        target.channel25 = null;

        target.changeChannelButton = null;
        target.changeViewWrapper = null;

        // Removes the click listener so the released view no longer calls back into the fragment.
        this.blinkLightButtonView.setOnClickListener(null);
        this.blinkLightButtonView = null;

        this.changeChannelButtonView.setOnClickListener(null);
        this.changeChannelButtonView = null;
    }
}

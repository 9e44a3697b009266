/*
 * ButterKnife binding for FindBridgesFragment: the constructor finds the required progress bar,
 * progress label, connect button and network-prefix text, assigns them to the fragment's fields,
 * and attaches debounced click listeners. The connect button calls doConnect, the network-prefix
 * text calls openMeetHue and the help button calls openHelp. The views that get listeners are kept
 * here so unbind can detach them; unbind then clears the fragment's fields and throws if it is
 * called twice.
 */
package com.philips.lighting.hue2.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class FindBridgesFragment_ViewBinding implements Unbinder {
    private FindBridgesFragment target;
    private View connectButtonView;
    private View networkPrefixView;
    private View helpButtonView;

    public FindBridgesFragment_ViewBinding(final FindBridgesFragment target, View source) {
        this.target = target;
        target.progressBar = Utils.findRequiredView(source, R.id.search_progress, "field 'progressBar'");
        target.progressText = Utils.findRequiredViewAsType(source, R.id.search_progress_label, "field 'progressText'", TextView.class);
        // The connect view feeds both a field and a click method, so it is looked up once and then
        // cast to TextView for the field.
        View view = Utils.findRequiredView(source, R.id.connectButton, "field 'connectBtn' and method 'doConnect'");
        target.connectBtn = Utils.castView(view, R.id.connectButton, "field 'connectBtn'", TextView.class);
        this.connectButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.doConnect();
            }
        });
        view = Utils.findRequiredView(source, R.id.network_prefix, "field 'mNetworkPrefix' and method 'openMeetHue'");
        target.mNetworkPrefix = Utils.castView(view, R.id.network_prefix, "field 'mNetworkPrefix'", TextView.class);
        this.networkPrefixView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.openMeetHue();
            }
        });
        // The help button is bound only to a click method; the fragment has no field for it.
        view = Utils.findRequiredView(source, R.id.helpButton, "method 'openHelp'");
        this.helpButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.openHelp();
            }
        });
    }

    public void unbind() {
        FindBridgesFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call throw instead of clearing the fields
        // twice.
        this.target = null;
        target.progressBar = null;
        target.progressText = null;
        target.connectBtn = null;
        target.mNetworkPrefix = null;
        // Removing the listeners stops the views from holding the fragment through their click
        // callbacks after unbinding.
        this.connectButtonView.setOnClickListener(null);
        this.connectButtonView = null;
        this.networkPrefixView.setOnClickListener(null);
        this.networkPrefixView = null;
        this.helpButtonView.setOnClickListener(null);
        this.helpButtonView = null;
    }
}

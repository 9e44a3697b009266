/*
 * Binds the detail list, the delete button, its explanation and its wrapper into
 * BridgeDetailsFragment, and sends debounced delete-button clicks to forgetBridge. The delete view
 * is stored both in the fragment field and here, so unbind can still remove its listener after the
 * fragment fields are nulled. Any missing required view makes the constructor throw.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class BridgeDetailsFragment_ViewBinding implements Unbinder {
    private BridgeDetailsFragment target;

    private View deleteBridgeButtonView;

    public BridgeDetailsFragment_ViewBinding(final BridgeDetailsFragment target, View source) {
        this.target = target;

        View view;
        target.bridgeDetailList = Utils.findRequiredViewAsType(source, R.id.bridge_detail_list, "field 'bridgeDetailList'", RecyclerView.class);
        // The same view fills the deleteBridgeButton field and carries the forgetBridge click
        // handler.
        view = Utils.findRequiredView(source, R.id.delete_bridge_button, "field 'deleteBridgeButton' and method 'forgetBridge'");
        target.deleteBridgeButton = view;
        deleteBridgeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.forgetBridge();
            }
        });
        target.buttonExplanation = Utils.findRequiredView(source, R.id.details_delete_button_explanation, "field 'buttonExplanation'");
        target.deleteBridgeButtonWrapper = Utils.findRequiredView(source, R.id.delete_bridge_button_wrapper, "field 'deleteBridgeButtonWrapper'");
    }

    @Override
    public void unbind() {
        BridgeDetailsFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bridgeDetailList = null;
        target.deleteBridgeButton = null;
        target.buttonExplanation = null;
        target.deleteBridgeButtonWrapper = null;

        // Removing the listener stops a late click from calling forgetBridge on an unbound
        // fragment.
        deleteBridgeButtonView.setOnClickListener(null);
        deleteBridgeButtonView = null;
    }
}

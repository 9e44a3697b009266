/*
 * Connects the light-selection warning fragment to its inflated layout. The constructor looks up
 * the recycler view, the understand button, the info text and the link container in `source` and
 * stores them in the fragment's fields. It also wires the button and the container to the
 * fragment's click methods. `unbind` reverses this by clearing the fields and detaching both
 * listeners. After the first call, `target` is null, so a second `unbind` throws instead of
 * running on views that were already released.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class EntertainmentLightSelectionWarningFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until `unbind`, which sets it to null; that null is the marker that
     * bindings were already cleared.
     */
    private EntertainmentLightSelectionWarningFragment target;

    /**
     * Kept only so that `unbind` can remove the click listener that was set on the button.
     */
    private View viewUnderstandButton;

    /**
     * The link container is never stored on the fragment, so this is the only reference through
     * which `unbind` can detach its listener.
     */
    private View viewLinkContainer;

    public EntertainmentLightSelectionWarningFragment_ViewBinding(final EntertainmentLightSelectionWarningFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // One lookup serves both the `buttonUnderstand` field and the click binding, so the view
        // is found once and reused.
        view = Utils.findRequiredView(source, R.id.entertainment_understand_button, "field 'buttonUnderstand' and method 'onUnderstandButtonClick'");
        target.buttonUnderstand = Utils.castView(view, R.id.entertainment_understand_button, "field 'buttonUnderstand'", TextView.class);
        viewUnderstandButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUnderstandButtonClick();
            }
        });
        target.textViewInfo = Utils.findRequiredViewAsType(source, R.id.text_view_info, "field 'textViewInfo'", TextView.class);
        // The link container is looked up only for its click handler; no fragment field receives
        // it.
        view = Utils.findRequiredView(source, R.id.link_container, "method 'onLinkClick'");
        viewLinkContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLinkClick();
            }
        });
    }

    @Override
    public void unbind() {
        EntertainmentLightSelectionWarningFragment target = this.target;
        // Guards against a second `unbind`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.buttonUnderstand = null;
        target.textViewInfo = null;

        // Detaching the listeners drops the anonymous classes that hold `target`, so the views no
        // longer keep the fragment reachable.
        viewUnderstandButton.setOnClickListener(null);
        viewUnderstandButton = null;
        viewLinkContainer.setOnClickListener(null);
        viewLinkContainer = null;
    }
}

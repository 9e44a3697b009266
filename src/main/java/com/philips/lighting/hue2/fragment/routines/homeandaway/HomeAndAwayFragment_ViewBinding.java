/*
 * Connects the fragment's list and overlay fields to views found in the inflated layout; the list
 * is looked up by android.R.id.list. unbind sets both fields to null and works once, since a
 * second call throws because the fragment reference has already been cleared.
 */
package com.philips.lighting.hue2.fragment.routines.homeandaway;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class HomeAndAwayFragment_ViewBinding implements Unbinder {
    private HomeAndAwayFragment fragment;

    public HomeAndAwayFragment_ViewBinding(HomeAndAwayFragment fragment, View source) {
        this.fragment = fragment;

        fragment.mList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mList'", RecyclerView.class);
        fragment.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
    }

    @Override
    public void unbind() {
        HomeAndAwayFragment target = this.fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.mList = null;
        target.overlay = null;
    }
}

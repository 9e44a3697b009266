/*
 * Binds and clears SunsetSunriseOffsetFragment's RecyclerView for ButterKnife: the constructor
 * finds the required list view by id and stores it in the fragment's field, and unbind sets that
 * field back to null.
 */
package com.philips.lighting.hue2.fragment.settings.advanced;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.philips.lighting.hue2.R;

public class SunsetSunriseOffsetFragment_ViewBinding implements Unbinder {
    private SunsetSunriseOffsetFragment target;

    public SunsetSunriseOffsetFragment_ViewBinding(SunsetSunriseOffsetFragment target, View source) {
        this.target = target;

        target.sunsetSunriseOffset = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.advanced_listview, "field 'sunsetSunriseOffset'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SunsetSunriseOffsetFragment target = this.target;
        // Calling unbind twice throws, because the first call drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sunsetSunriseOffset = null;
    }
}

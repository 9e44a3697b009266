/*
 * Binds the about_listview RecyclerView into AboutSettingsFragment.aboutListView and clears that
 * field again on unbind. The constructor throws if the view is missing or has another type.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class AboutSettingsFragment_ViewBinding implements Unbinder {
    private AboutSettingsFragment target;

    public AboutSettingsFragment_ViewBinding(AboutSettingsFragment target, View source) {
        this.target = target;

        target.aboutListView = Utils.findRequiredViewAsType(source, R.id.about_listview, "field 'aboutListView'",
            RecyclerView.class);
    }

    @Override
    public void unbind() {
        AboutSettingsFragment target = this.target;
        // A second unbind call throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.aboutListView = null;
    }
}

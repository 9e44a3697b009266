/*
 * Binds the time list's RecyclerView into SelectTimeFragment and releases it again on unbind.
 */
package com.philips.lighting.hue2.fragment.routines.personal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class SelectTimeFragment_ViewBinding implements Unbinder {
    private SelectTimeFragment target;

    public SelectTimeFragment_ViewBinding(SelectTimeFragment target, View source) {
        this.target = target;

        // ButterKnife throws if the layout lacks this id or the view is not a RecyclerView, so the
        // field is non-null once construction returns.
        target.selectFadeTimeContent = Utils.findRequiredViewAsType(source, R.id.select_fade_time_content, "field 'selectFadeTimeContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectTimeFragment target = this.target;
        // A second unbind throws instead of quietly clearing an already released target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectFadeTimeContent = null;
    }
}

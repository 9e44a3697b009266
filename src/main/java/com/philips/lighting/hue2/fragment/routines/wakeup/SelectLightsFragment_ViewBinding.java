/*
 * Binds the select-lights fragment's RecyclerView into its selectLightsContent field when
 * constructed, and clears that field again on unbind.
 */
package com.philips.lighting.hue2.fragment.routines.wakeup;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class SelectLightsFragment_ViewBinding implements Unbinder {
	private SelectLightsFragment target;
	
	public SelectLightsFragment_ViewBinding(SelectLightsFragment target, View view) {
		this.target = target;
		
		target.selectLightsContent = Utils.findRequiredViewAsType(view, R.id.select_lights_content, "field 'selectLightsContent'", RecyclerView.class);
	}
	
	@Override
	public void unbind() {
		SelectLightsFragment target = this.target;
		if (target == null) {
			// The target is nulled right after this check, so a second unbind call always ends
			// here instead of silently passing.
			throw new IllegalStateException("Bindings already cleared.");
		}
		
		this.target = null;
		
		target.selectLightsContent = null;
	}
}

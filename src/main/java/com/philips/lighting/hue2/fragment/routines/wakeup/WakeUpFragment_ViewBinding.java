/*
 * Binds the wake-up fragment's empty-screen layout, its list and its create button into the
 * fragment's fields when constructed, and clears all three on unbind. The ButterKnife lookups fail
 * if any of these views is missing from the layout.
 */
package com.philips.lighting.hue2.fragment.routines.wakeup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;

public class WakeUpFragment_ViewBinding implements Unbinder {
	private WakeUpFragment target;
	
	public WakeUpFragment_ViewBinding(WakeUpFragment target, View view) {
		this.target = target;
		
		target.emptyLayout = Utils.findRequiredViewAsType(view, R.id.emptyLayout, "field 'emptyLayout'", EmptyScreenLayout.class);
		target.wakeUpList = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'wakeUpList'", EmptyRecyclerView.class);
		target.buttonCreateNew = Utils.findRequiredView(view, R.id.button_create_new, "field 'buttonCreateNew'");
	}
	
	@Override
	public void unbind() {
		WakeUpFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		
		// Cleared before the fields so any later unbind call hits the exception above.
		this.target = null;
		
		target.emptyLayout = null;
		target.wakeUpList = null;
		target.buttonCreateNew = null;
	}
}

/*
 * Binds the scene editor activity's toolbar and progress spinner into its fields when constructed,
 * and clears both on unbind. The ButterKnife lookups fail if either view is missing from the
 * layout, and a second unbind throws.
 */
package com.philips.lighting.hue2.fragment.scenes.editscene;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class NewSceneEditorActivity_ViewBinding implements Unbinder {
	private NewSceneEditorActivity target;
	
	public NewSceneEditorActivity_ViewBinding(NewSceneEditorActivity target, View view) {
		this.target = target;
		
		target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_spinner, "field 'progressBar'", ProgressBar.class);
	}
	
	@Override
	public void unbind() {
		NewSceneEditorActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		
		this.target = null;
		
		target.toolbar = null;
		target.progressBar = null;
	}
}

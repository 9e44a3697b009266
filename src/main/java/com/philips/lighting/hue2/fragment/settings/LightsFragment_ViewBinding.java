/*
 * Binds and clears the fragment's three view fields: the constructor looks up the recycler view,
 * empty layout and create button in the inflated root and fails if any is missing, and unbind
 * nulls them and drops the target.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;

public class LightsFragment_ViewBinding implements Unbinder {
  private LightsFragment target;

  public LightsFragment_ViewBinding(LightsFragment target, View source) {
    this.target = target;

    target.lightsListView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'lightsListView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyScreenLayout.class);
    target.createNewButton = Utils.findRequiredViewAsType(source, R.id.button_create_new, "field 'createNewButton'", Button.class);
  }

  @Override
  public void unbind() {
    LightsFragment target = this.target;
    // A second unbind call finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lightsListView = null;
    target.emptyLayout = null;
    target.createNewButton = null;
  }
}

/*
 * Binds the three views a rooms screen needs into RoomsFragment fields. The constructor looks each
 * id up in the source view, casts it to the expected type and fails if it is missing, and unbind
 * nulls the same fields again.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;

public class RoomsFragment_ViewBinding implements Unbinder {
  private RoomsFragment target;

  public RoomsFragment_ViewBinding(RoomsFragment target, View source) {
    this.target = target;

    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyScreenLayout.class);
    target.roomsList = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'roomsList'", EmptyRecyclerView.class);
    target.createNewButton = Utils.findRequiredViewAsType(source, R.id.button_create_new, "field 'createNewButton'", Button.class);
  }

  @Override
  public void unbind() {
    RoomsFragment target = this.target;
    // The first call sets target to null, so any second call to unbind throws here instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyLayout = null;
    target.roomsList = null;
    target.createNewButton = null;
  }
}

/*
 * Binds the fragment's recyclerView field to the recycler_view view when constructed, failing if
 * that view is missing or of another type. unbind clears the field, and a second unbind throws.
 */
package com.philips.lighting.hue2.fragment.settings.remoteaction;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class EditRemoteActionFragment_ViewBinding implements Unbinder {
  private EditRemoteActionFragment target;

  public EditRemoteActionFragment_ViewBinding(EditRemoteActionFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EditRemoteActionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

/*
 * Connects a SceneViewHolder to its layout. The constructor looks up each view by id, checks its
 * type and assigns it to the holder's fields, and it routes edit-button clicks to
 * onSceneEditClick. unbind nulls those fields and removes the listener, and it may run only once.
 */
package com.philips.lighting.hue2.view.scene;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class SceneViewHolder_ViewBinding implements Unbinder {
  private SceneViewHolder target;

  /**
   * Kept separately so that unbind can still remove the click listener after the holder's own
   * field has been cleared.
   */
  private View sceneEditButtonView;

  public SceneViewHolder_ViewBinding(final SceneViewHolder target, View source) {
    this.target = target;

    View view;
    target.sceneCard = Utils.findRequiredViewAsType(source, R.id.scene_card, "field 'sceneCard'", LinearLayout.class);
    target.thumbImageView = Utils.findRequiredViewAsType(source, R.id.scene_thumbnail, "field 'thumbImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.scene_name, "field 'nameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scene_edit_button, "field 'sceneEditButton' and method 'onSceneEditClick'");
    target.sceneEditButton = Utils.castView(view, R.id.scene_edit_button, "field 'sceneEditButton'", FrameLayout.class);
    sceneEditButtonView = view;
    // The debouncing listener ignores a click that follows another too closely, so rapid taps
    // start only one edit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSceneEditClick(v);
      }
    });
    target.sceneEditIcon = Utils.findRequiredViewAsType(source, R.id.scene_edit_icon, "field 'sceneEditIcon'", ImageView.class);
    target.sceneItemContainer = Utils.findRequiredViewAsType(source, R.id.scene_item_container, "field 'sceneItemContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SceneViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sceneCard = null;
    target.thumbImageView = null;
    target.nameTextView = null;
    target.sceneEditButton = null;
    target.sceneEditIcon = null;
    target.sceneItemContainer = null;

    sceneEditButtonView.setOnClickListener(null);
    sceneEditButtonView = null;
  }
}

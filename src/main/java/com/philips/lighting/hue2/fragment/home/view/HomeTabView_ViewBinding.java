/*
 * Looks up the child views of a HomeTabView by id, assigns them to its package-visible fields, and
 * clears them again on unbind.
 */
package com.philips.lighting.hue2.fragment.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.text.FormatTextView;

public class HomeTabView_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private HomeTabView target;

  public HomeTabView_ViewBinding(HomeTabView target, View source) {
    this.target = target;

    // Each lookup is required, so a missing view, or one of another type, makes the constructor
    // fail instead of leaving a null field.
    target.containerTab = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'containerTab'", RelativeLayout.class);
    target.iconTab = Utils.findRequiredViewAsType(source, R.id.tab_icon, "field 'iconTab'", ImageView.class);
    target.textTab = Utils.findRequiredViewAsType(source, R.id.tab_text, "field 'textTab'", FormatTextView.class);
    target.badgeTab = Utils.findRequiredViewAsType(source, R.id.tab_badge, "field 'badgeTab'", FormatTextView.class);
    target.disabledIv = Utils.findRequiredViewAsType(source, R.id.imageview_tab_disabled, "field 'disabledIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeTabView target = this.target;
    // unbind works once: target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerTab = null;
    target.iconTab = null;
    target.textTab = null;
    target.badgeTab = null;
    target.disabledIv = null;
  }
}

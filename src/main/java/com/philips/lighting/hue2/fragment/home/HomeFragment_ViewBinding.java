/*
 * Binds HomeFragment's pager and four tab views from the inflated layout and sets those fields
 * back to null on unbind, so unbind may run only once.
 */
package com.philips.lighting.hue2.fragment.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.home.view.HomeTabView;
import com.philips.lighting.hue2.view.HuePagerView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // any of these views fails at bind time.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'viewPager'", HuePagerView.class);
    // The list order is home, routines, explore, settings, which fixes the indexes HomeFragment
    // relies on.
    target.homeTabViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tab_home, "field 'homeTabViews'", HomeTabView.class), Utils.findRequiredViewAsType(source, R.id.tab_routines, "field 'homeTabViews'", HomeTabView.class), Utils.findRequiredViewAsType(source, R.id.tab_explore, "field 'homeTabViews'", HomeTabView.class), Utils.findRequiredViewAsType(source, R.id.tab_settings, "field 'homeTabViews'", HomeTabView.class));
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.homeTabViews = null;
  }
}

/*
 * Holds the view bindings for RoomFragment. The constructor looks up each required view in the
 * inflated layout, stores it in the fragment's fields, wires the home and more clicks, and reads
 * the short animation time. unbind reverses this once, nulling the fragment's view fields and
 * removing the click listeners.
 */
package com.philips.lighting.hue2.fragment.room;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.view.HuePagerView;
import com.philips.lighting.hue2.view.newcolorpicker.view.ColorPickerButton;

import hue.libraries.uicomponents.RoundedButton;
import hue.libraries.uicomponents.widgets.HueBrightnessSlider;

public class RoomFragment_ViewBinding implements Unbinder {
  private RoomFragment fragment;

  /**
   * Kept so unbind can remove the click listener from this view.
   */
  private View homeButtonView;

  private View moreButtonView;

  /**
   * Each lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * null field.
   */
  public RoomFragment_ViewBinding(final RoomFragment fragment, View source) {
    this.fragment = fragment;

    fragment.sceneGlowBackground = Utils.findRequiredViewAsType(source, R.id.scene_glow, "field 'sceneGlowBackground'", ImageView.class);
    fragment.headerBg = Utils.findRequiredViewAsType(source, R.id.card_bg, "field 'headerBg'", ImageView.class);
    fragment.roomTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'roomTitle'", TextView.class);
    fragment.roomBriPercentage = Utils.findRequiredViewAsType(source, R.id.header_bri_percentage, "field 'roomBriPercentage'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.header_home, "field 'homeButton' and method 'onHomeClick'");
    fragment.homeButton = Utils.castView(view, R.id.header_home, "field 'homeButton'", ImageView.class);
    homeButtonView = view;
    // The debouncing listener drops a click that arrives in quick succession after another, so one
    // tap cannot navigate home twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onHomeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_more, "field 'moreButton' and method 'onMoreClick'");
    fragment.moreButton = Utils.castView(view, R.id.header_more, "field 'moreButton'", ImageView.class);
    moreButtonView = view;
    // Passes the clicked view on, because onMoreClick anchors its popup menu to it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onMoreClick(clickedView);
      }
    });
    fragment.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", HuePagerView.class);
    fragment.roomSwitch = Utils.findRequiredViewAsType(source, R.id.header_switch, "field 'roomSwitch'", SwitchCompat.class);
    fragment.roomSlider = Utils.findRequiredViewAsType(source, R.id.bri_slider, "field 'roomSlider'", HueBrightnessSlider.class);
    fragment.roomSliderOff = Utils.findRequiredViewAsType(source, R.id.bri_slider_off, "field 'roomSliderOff'", ImageView.class);
    fragment.buttonCreateScene = Utils.findRequiredViewAsType(source, R.id.option_create_scene, "field 'buttonCreateScene'", RoundedButton.class);
    // The array order sets the btns indices used by the fragment: lights, scenes, then colour
    // picker. Null entries would be filtered out, but each lookup is already required.
    fragment.btns = Utils.listFilteringNull(new ColorPickerButton[]{
        Utils.findRequiredViewAsType(source, R.id.option_lights, "field 'btns'", ColorPickerButton.class),
        Utils.findRequiredViewAsType(source, R.id.option_scenes, "field 'btns'", ColorPickerButton.class),
        Utils.findRequiredViewAsType(source, R.id.option_picker_color, "field 'btns'", ColorPickerButton.class)});
    Context context = source.getContext();
    // Resolved from the system resources, as the @BindInt on animationDuration declares.
    fragment.animationDuration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
  }

  @Override
  public void unbind() {
    RoomFragment target = fragment;
    // A second unbind throws, because the fragment reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    // Nulling the view fields is what makes the fragment's btns null checks and setLightsOn early
    // return take effect after unbind.
    target.sceneGlowBackground = null;
    target.headerBg = null;
    target.roomTitle = null;
    target.roomBriPercentage = null;
    target.homeButton = null;
    target.moreButton = null;
    target.viewPager = null;
    target.roomSwitch = null;
    target.roomSlider = null;
    target.roomSliderOff = null;
    target.buttonCreateScene = null;
    target.btns = null;

    // Removing the listeners stops the detached views from keeping the fragment reachable.
    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
    moreButtonView.setOnClickListener(null);
    moreButtonView = null;
  }
}

/*
 * Connects DeviceTypeChooseFragment's device-type rows to its selection handlers. Each of the
 * eight rows is looked up by id and gets a debouncing click listener that passes the clicked view
 * to its handler. Only the sync box row is also stored in a fragment field. unbind clears that
 * field and detaches all eight listeners, and it may be called only once.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class DeviceTypeChooseFragment_ViewBinding implements Unbinder {
  private DeviceTypeChooseFragment target;

  /**
   * Each row view is kept in its own field because unbind must remove its listener and the
   * fragment keeps no reference to it.
   */
  private View syncBoxView;

  private View tapView;

  private View dimmerSwitchView;

  private View motionSensorView;

  private View friendsOfHueView;

  private View outdoorMotionSensorView;

  private View smartButtonView;

  private View smartPlugView;

  public DeviceTypeChooseFragment_ViewBinding(final DeviceTypeChooseFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, so the layout must contain all eight rows. The
    // sync box row is required even when the feature flag later hides it.
    view = Utils.findRequiredView(source, R.id.selection_syncbox, "field 'syncBoxItem' and method 'onSyncBoxSelected'");
    // The same view is stored as the fragment's syncBoxItem, which onCreateView shows or hides
    // after binding, and as syncBoxView for unbind.
    target.syncBoxItem = view;
    syncBoxView = view;
    // Each handler receives the clicked view p0, though the handlers shown do not use it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSyncBoxSelected(p0);
      }
    });
    // The tap row's handler builds its own AddHueTapFragment arguments before navigating.
    view = Utils.findRequiredView(source, R.id.selection_tap, "method 'onTapSelection'");
    tapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTapSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selection_dimmerswitch, "method 'onDimmerSwitchSelection'");
    dimmerSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDimmerSwitchSelection(p0);
      }
    });
    // This row leads to the indoor motion sensor search in AddMotionSensorFragment.
    view = Utils.findRequiredView(source, R.id.selection_motionsensor, "method 'onMotionSensorSelected'");
    motionSensorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMotionSensorSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selection_friends_of_hue, "method 'onFriendsOfHueSelected'");
    friendsOfHueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFriendsOfHueSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selection_outdoormotionsensor, "method 'onOutdoorMotionSensorSelected'");
    outdoorMotionSensorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOutdoorMotionSensorSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selection_smart_button, "method 'onSmartButtonSelected'");
    smartButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSmartButtonSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selection_smart_plug, "method 'onSmartPlugSelected'");
    smartPlugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSmartPlugSelected(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceTypeChooseFragment target = this.target;
    // target is nulled below, so a second unbind fails here instead of detaching the listeners
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only syncBoxItem is a fragment field; the other rows exist only as the listener holders
    // below.
    target.syncBoxItem = null;

    // All eight listeners are removed, and each reference is cleared after its listener is
    // detached.
    syncBoxView.setOnClickListener(null);
    syncBoxView = null;
    tapView.setOnClickListener(null);
    tapView = null;
    dimmerSwitchView.setOnClickListener(null);
    dimmerSwitchView = null;
    motionSensorView.setOnClickListener(null);
    motionSensorView = null;
    friendsOfHueView.setOnClickListener(null);
    friendsOfHueView = null;
    outdoorMotionSensorView.setOnClickListener(null);
    outdoorMotionSensorView = null;
    smartButtonView.setOnClickListener(null);
    smartButtonView = null;
    smartPlugView.setOnClickListener(null);
    smartPlugView = null;
  }
}

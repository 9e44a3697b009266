/*
 * Binds the views of a bridge software update layout into a BridgeSoftwareUpdateFragment and wires
 * their clicks back to it. The constructor looks up each view by id, casts it where a typed field
 * needs it and stores it on the target. It attaches debounced click listeners for seven of the
 * views, each calling a no-argument method on the target, and reads three explanation strings from
 * resources. The clickable views are also kept in this object's own fields so unbind can detach
 * their listeners after the target's fields are cleared. unbind may run once; a second call
 * throws.
 */
package com.philips.lighting.hue2.fragment.softwareupdate;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class BridgeSoftwareUpdateFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which nulls it and then treats null as the "already
   * cleared" marker.
   */
  private BridgeSoftwareUpdateFragment target;

  /**
   * Each view* field holds the same View object that is stored on the target, so its listener can
   * still be removed after the target's field is set to null.
   */
  private View viewUpdateBridgeButton;

  private View viewEnableUpdateButton;

  private View viewOkButton;

  private View viewTncText;

  private View viewPrivacyText;

  private View viewTncCheckbox;

  private View viewOnlyBridgeText;

  public BridgeSoftwareUpdateFragment_ViewBinding(final BridgeSoftwareUpdateFragment target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws IllegalStateException, using the quoted
    // description, when the id is missing from source or the view is not of the requested class.
    target.updateBridgeProgressBar = Utils.findRequiredViewAsType(source, R.id.update_bridge_progress_bar, "field 'updateBridgeProgressBar'", ProgressBar.class);
    target.updateBridgeProgressBarWrapper = Utils.findRequiredViewAsType(source, R.id.update_bridge_progress_bar_wrapper, "field 'updateBridgeProgressBarWrapper'", ViewGroup.class);
    // Looked up once as a plain View and then cast, so one lookup serves both the typed field and
    // the click listener; the description names both so a failure message covers both.
    view = Utils.findRequiredView(source, R.id.update_bridge_button, "field 'updateBridgeButton' and method 'onUpdateButtonClicked'");
    target.updateBridgeButton = Utils.castView(view, R.id.update_bridge_button, "field 'updateBridgeButton'", TextView.class);
    viewUpdateBridgeButton = view;
    // The debouncing listener passes a click on to doClick only when no other debounced click is
    // being handled; the clicked view is ignored because the target method takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.enable_update_button, "field 'enableUpdateButton' and method 'onEnableUpdateClicked'");
    target.enableUpdateButton = Utils.castView(view, R.id.enable_update_button, "field 'enableUpdateButton'", TextView.class);
    viewEnableUpdateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnableUpdateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_button, "field 'doneButton' and method 'onDoneButtonClicked'");
    target.doneButton = Utils.castView(view, R.id.ok_button, "field 'doneButton'", TextView.class);
    viewOkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneButtonClicked();
      }
    });
    target.explanationTextView = Utils.findRequiredViewAsType(source, R.id.update_bridge_explanation, "field 'explanationTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tnc_text, "field 'tncTextView' and method 'onTnCClick'");
    target.tncTextView = Utils.castView(view, R.id.tnc_text, "field 'tncTextView'", TextView.class);
    viewTncText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTnCClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_text, "field 'privacyTextView' and method 'onPrivacyClick'");
    target.privacyTextView = Utils.castView(view, R.id.privacy_text, "field 'privacyTextView'", TextView.class);
    viewPrivacyText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tnc_checkbox, "field 'tncCheckBox' and method 'onTnCCheckBoxClicked'");
    target.tncCheckBox = Utils.castView(view, R.id.tnc_checkbox, "field 'tncCheckBox'", CheckBox.class);
    viewTncCheckbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTnCCheckBoxClicked();
      }
    });
    // These views are stored without a cast, so any view type under these ids is accepted.
    target.tncView = Utils.findRequiredView(source, R.id.tnc_layout, "field 'tncView'");
    target.updateProgressInfoView = Utils.findRequiredView(source, R.id.update_progress_info, "field 'updateProgressInfoView'");
    target.updateSuccess = Utils.findRequiredViewAsType(source, R.id.update_success, "field 'updateSuccess'", TextView.class);
    target.updatingText = Utils.findRequiredViewAsType(source, R.id.updating_text, "field 'updatingText'", TextView.class);
    target.updatingView = Utils.findRequiredView(source, R.id.updating, "field 'updatingView'");
    view = Utils.findRequiredView(source, R.id.only_bridge_text, "field 'onlyBridgeTextView' and method 'onOnlyBridgeUpdate'");
    target.onlyBridgeTextView = Utils.castView(view, R.id.only_bridge_text, "field 'onlyBridgeTextView'", TextView.class);
    viewOnlyBridgeText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOnlyBridgeUpdate();
      }
    });

    // The strings are read once from the source view's context at bind time, and the fields keep
    // those values until the fragment is bound again.
    Resources resources = source.getContext().getResources();
    target.portalFlagExplanation = resources.getString(R.string.Onboarding_PortalFlagMessage);
    target.bridgeUpdateAvailableFlagFalseExplanation = resources.getString(R.string.SoftwareUpdate_UpdateAvailableFlagFalse);
    target.bridgeUpdateAvailableFlagTrueExplanation = resources.getString(R.string.SoftwareUpdate_UpdateAvailableFlagTrue);
  }

  @Override
  public void unbind() {
    // Copied to a local because this.target is nulled before the target's fields are cleared.
    BridgeSoftwareUpdateFragment target = this.target;
    // A second unbind finds target already null and fails here, before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from referencing the view hierarchy after unbind.
    target.updateBridgeProgressBar = null;
    target.updateBridgeProgressBarWrapper = null;
    target.updateBridgeButton = null;
    target.enableUpdateButton = null;
    target.doneButton = null;
    target.explanationTextView = null;
    target.tncTextView = null;
    target.privacyTextView = null;
    target.tncCheckBox = null;
    target.tncView = null;
    target.updateProgressInfoView = null;
    target.updateSuccess = null;
    target.updatingText = null;
    target.updatingView = null;
    target.onlyBridgeTextView = null;

    // The listeners are cleared through this object's own view references, because the matching
    // target fields were already nulled above.
    viewUpdateBridgeButton.setOnClickListener(null);
    viewUpdateBridgeButton = null;
    viewEnableUpdateButton.setOnClickListener(null);
    viewEnableUpdateButton = null;
    viewOkButton.setOnClickListener(null);
    viewOkButton = null;
    viewTncText.setOnClickListener(null);
    viewTncText = null;
    viewPrivacyText.setOnClickListener(null);
    viewPrivacyText = null;
    viewTncCheckbox.setOnClickListener(null);
    viewTncCheckbox = null;
    viewOnlyBridgeText.setOnClickListener(null);
    viewOnlyBridgeText = null;
  }
}

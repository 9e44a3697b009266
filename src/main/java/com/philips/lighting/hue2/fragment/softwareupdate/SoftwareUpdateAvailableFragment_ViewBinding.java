/*
 * Binds the update-available layout into a SoftwareUpdateAvailableFragment. The constructor stores
 * the four state groups, the explanation, progress and status views, and five buttons on the
 * target. Each button gets a debounced click listener that calls the matching handler on the
 * target. The buttons are also kept in this object's own fields so unbind can detach their
 * listeners after the target's fields are nulled, and unbind may run only once.
 */
package com.philips.lighting.hue2.fragment.softwareupdate;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.text.FormatTextView;

public class SoftwareUpdateAvailableFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards makes a repeated unbind throw.
   */
  private SoftwareUpdateAvailableFragment target;

  /**
   * Same View as target.gotoUpdateButton, kept here so its listener can be removed after the
   * target field is nulled.
   */
  private View viewGoToUpdateButton;

  private View viewUpdateBridgeButton;

  private View viewOkButton;

  private View viewReminderButton;

  private View viewPostponeButton;

  public SoftwareUpdateAvailableFragment_ViewBinding(
      final SoftwareUpdateAvailableFragment target, View source) {
    this.target = target;

    View view;
    // The four group views are stored uncast; showUpdateState only changes their visibility.
    target.nonMandatoryGroup = Utils.findRequiredView(source, R.id.non_mandatory, "field 'nonMandatoryGroup'");
    target.mandatoryGroup = Utils.findRequiredView(source, R.id.mandatory, "field 'mandatoryGroup'");
    target.updateProgressGroup = Utils.findRequiredView(source, R.id.group_update_in_progress, "field 'updateProgressGroup'");
    target.updateSuccesfulGroup = Utils.findRequiredView(source, R.id.update_successful, "field 'updateSuccesfulGroup'");
    // Must be a FormatTextView, because the fragment calls setFormattedText on it.
    target.updateExplanationText = Utils.findRequiredViewAsType(source, R.id.update_explanation, "field 'updateExplanationText'", FormatTextView.class);
    target.updateProgressBar = Utils.findRequiredViewAsType(source, R.id.update_bridge_progress_bar, "field 'updateProgressBar'", ProgressBar.class);
    target.updatingText = Utils.findRequiredViewAsType(source, R.id.updating_text, "field 'updatingText'", TextView.class);
    target.updateSuccessText = Utils.findRequiredViewAsType(source, R.id.update_success, "field 'updateSuccessText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_to_update_button, "field 'gotoUpdateButton' and method 'onGoToUpdateButtonClicked'");
    target.gotoUpdateButton = Utils.castView(view, R.id.go_to_update_button, "field 'gotoUpdateButton'", TextView.class);
    viewGoToUpdateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoToUpdateButtonClicked();
      }
    });
    // Stored as updateButton, which the fragment enables or disables by connection state; its
    // clicks start the update.
    view = Utils.findRequiredView(source, R.id.update_bridge_button, "field 'updateButton' and method 'onUpdateButtonClicked'");
    target.updateButton = Utils.castView(view, R.id.update_bridge_button, "field 'updateButton'", TextView.class);
    viewUpdateBridgeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateButtonClicked();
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
    view = Utils.findRequiredView(source, R.id.reminder_button, "field 'reminderButton' and method 'onReminderButtonClicked'");
    target.reminderButton = Utils.castView(view, R.id.reminder_button, "field 'reminderButton'", TextView.class);
    viewReminderButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReminderButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.postpone_button, "field 'postPoneButton' and method 'onPostponeButtonClicked'");
    target.postPoneButton = Utils.castView(view, R.id.postpone_button, "field 'postPoneButton'", TextView.class);
    viewPostponeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPostponeButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is nulled, so the target's fields can still be cleared.
    SoftwareUpdateAvailableFragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nonMandatoryGroup = null;
    target.mandatoryGroup = null;
    target.updateProgressGroup = null;
    target.updateSuccesfulGroup = null;
    target.updateExplanationText = null;
    target.updateProgressBar = null;
    target.updatingText = null;
    target.updateSuccessText = null;
    target.gotoUpdateButton = null;
    target.updateButton = null;
    target.doneButton = null;
    target.reminderButton = null;
    target.postPoneButton = null;

    // Listeners are detached through this object's own references, because the target's button
    // fields are already null.
    viewGoToUpdateButton.setOnClickListener(null);
    viewGoToUpdateButton = null;
    viewUpdateBridgeButton.setOnClickListener(null);
    viewUpdateBridgeButton = null;
    viewOkButton.setOnClickListener(null);
    viewOkButton = null;
    viewReminderButton.setOnClickListener(null);
    viewReminderButton = null;
    viewPostponeButton.setOnClickListener(null);
    viewPostponeButton = null;
  }
}

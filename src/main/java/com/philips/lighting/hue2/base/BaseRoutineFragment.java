package com.philips.lighting.hue2.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.base.routine.RoutineEditView;
import com.philips.lighting.hue2.dialog.ConfirmDialog;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.BaseFragment;

import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import timber.log.Timber;

/**
 * A screen that edits something and saves it with the toolbar's save button: the button works
 * once something was changed, while every check holds and no save is running.
 *
 * <p>A screen may instead keep its settings here (setSettings; a change after the first ones marks
 * it modified) and save them in save(): its checks (addValidator) keep Save disabled or, with a
 * message, show it on Save instead of saving; back with unsaved settings asks first whether to
 * drop them; the settings (when serializable) are kept across the screen's re-creation.
 */
public abstract class BaseRoutineFragment extends BaseFragment {
    private static final String KEY_SETTINGS = "ROUTINE_SETTINGS";

    private final List<BooleanSupplier> checks = new ArrayList<>();
    private final List<Runnable> afterChecks = new ArrayList<>();
    private boolean changed;
    private boolean valid = true;
    private boolean saving;

    private final List<Pair<Callable<Boolean>, Runnable>> validators = new ArrayList<>();
    private Object settings;
    private boolean modified;
    private boolean busy;

    /** The title the toolbar shows; null: the screen's title resource. */
    protected String getScreenTitle() {
        return null;
    }

    /** Saves what was edited; by default the settings, through save(). */
    protected void saveRoom() {
        modified = false;
        changed = false;
        save();
    }

    /** Saves the settings; called by the save button once every check passed. */
    protected void save() {
    }

    @Override
    protected String getTitle2DToolbar() {
        String title = getScreenTitle();
        return title != null ? title : super.getTitle2DToolbar();
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_save;
    }

    @Override
    public void updateMenu() {
        super.updateMenu();
        updateSaveButton();
    }

    /** The activity made its menu anew: the save button goes back in. */
    @Override
    public void onOptionsMenuCreated() {
        updateMenu();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.save) {
            return super.onMenuItemClick(menuItem);
        }
        if (!validate() || saving || busy) {
            return true;
        }
        for (Pair<Callable<Boolean>, Runnable> validator : validators) {
            if (!passes(validator.first)) {
                if (validator.second != null) {
                    validator.second.run();
                }
                return true;
            }
        }
        saveRoom();
        return true;
    }

    /** A check that validate() runs; afterwards the screen shows its outcome. */
    protected void addValidation(BooleanSupplier check, Runnable afterCheck) {
        checks.add(check);
        afterChecks.add(afterCheck);
    }

    /** Runs every check; true when all hold. */
    protected boolean validate() {
        boolean allHold = true;
        for (int i = 0; i < checks.size(); i++) {
            allHold &= checks.get(i).getAsBoolean();
            afterChecks.get(i).run();
        }
        valid = allHold;
        updateSaveButton();
        return allHold;
    }

    protected void markAsChanged() {
        changed = true;
        updateSaveButton();
    }

    /** What the screen chose for the user at its start counts as a change, so it can be saved as it is. */
    protected void onInitialSelection() {
        markAsChanged();
    }

    protected void updateSaveButton() {
        if (activity != null) {
            setMenuItemEnabled(R.id.save, (changed || modified) && valid && !saving && !busy && checksPass());
        }
    }

    protected void refreshToolbar() {
        updateToolbar2();
    }

    protected void startSaving() {
        saving = true;
        activity.setContentOverlay(true);
        updateSaveButton();
    }

    /** The save ended; saved, nothing is left to save. */
    protected void finishSaving(boolean saved) {
        saving = false;
        activity.setContentOverlay(false);
        if (saved) {
            changed = false;
        }
        updateSaveButton();
    }

    /** A check of the settings; a failing one with a message shows it on Save, one without keeps Save disabled. */
    protected void addValidator(Callable<Boolean> check, Runnable onFail) {
        validators.add(new Pair<>(check, onFail));
    }

    protected Object getSettings() {
        return settings;
    }

    /** The settings to edit; a change after the first ones marks the screen modified. */
    protected void setSettings(Object newSettings) {
        if (settings != null) {
            modified = true;
        }
        settings = newSettings;
        if (this instanceof RoutineEditView) {
            ((RoutineEditView) this).displaySettings(newSettings);
        }
        refreshSaveButton();
    }

    /** The settings kept when the screen was destroyed; null on its first creation. */
    protected Object readSettings(Bundle savedInstanceState) {
        return savedInstanceState == null ? null : savedInstanceState.getSerializable(KEY_SETTINGS);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (settings instanceof Serializable) {
            outState.putSerializable(KEY_SETTINGS, (Serializable) settings);
        }
    }

    /** Something was edited that back would drop. */
    protected void markModified() {
        modified = true;
        refreshSaveButton();
    }

    protected void setBusy(boolean busy) {
        this.busy = busy;
        if (busy) {
            showLoadingOverlay();
        } else {
            hideLoadingOverlay();
        }
        refreshSaveButton();
    }

    /** Work on the accessory (a save, a deletion) started. */
    protected void onSensorDeleted() {
        setBusy(true);
    }

    /** Shown or hidden as its accessory is there or gone. */
    protected void onVisibilityChanged(boolean visible) {
        setBusy(!visible);
    }

    /** Before a save: the keyboard goes away. */
    protected void onPrepareUi() {
        dismissKeyboard();
    }

    protected void refreshSaveButton() {
        updateSaveButton();
    }

    private boolean checksPass() {
        for (Pair<Callable<Boolean>, Runnable> validator : validators) {
            if (validator.second == null && !passes(validator.first)) {
                return false;
            }
        }
        return true;
    }

    private static boolean passes(Callable<Boolean> check) {
        try {
            return Boolean.TRUE.equals(check.call());
        } catch (Exception e) {
            Timber.w(e, "A check of the settings failed");
            return false;
        }
    }

    @Override
    public boolean onBackPressed() {
        return handleBackPressed();
    }

    /** False (the screen stays) while the user is asked whether to drop unsaved settings. */
    public boolean handleBackPressed() {
        if (!modified || busy) {
            return super.onBackPressed();
        }
        ConfirmDialog confirm = new ConfirmDialog(R.string.Popup_DiscardChangesTitle, R.string.Popup_DiscardChangesText)
                .setPositiveButtonText(R.string.Button_Discard)
                .setOnConfirm(() -> {
                    modified = false;
                    onBack();
                });
        DialogManager.getInstance().show(getContext(), confirm);
        return false;
    }

    /** Leaves the screen once unsaved settings were dropped. */
    public void onBack() {
        getNavigator().goBack();
    }

    /** Runs the work while the bridge is connected; otherwise says that it is not. */
    protected void runIfConnected(Runnable work) {
        if (isConnected()) {
            work.run();
        } else {
            showNotification(new NotifBarMessageBuilder().build(ErrorMessage.NO_CONNECTION, getResources()));
        }
    }

    /** Asks to confirm a deletion; the work runs once confirmed. */
    protected void showDeleteConfirmation(Runnable onConfirm) {
        DialogManager.getInstance().show(getContext(), new ConfirmDialog(R.string.Popup_DeleteAccessoryTitle,
                R.string.Popup_DeleteAccessoryText).setPositiveButtonText(R.string.Button_Delete)
                .setRedButtonStyle(true).setOnConfirm(onConfirm));
    }

    /** The delete row's look: usable while the bridge is connected. */
    protected int getDeleteItemStyle() {
        return isConnected() ? R.style.TextStyle_Warning : R.style.TextStyle_Explanation;
    }

    protected void dismissKeyboard() {
        if (getView() != null) {
            InputMethodManager keyboard = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }
}

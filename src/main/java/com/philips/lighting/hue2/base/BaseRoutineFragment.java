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

import timber.log.Timber;

/**
 * A screen that edits settings and saves them with the Save action of its toolbar. The action is
 * enabled once something changed, while the screen is not busy and its checks without a message
 * pass; on Save each check runs first, and a failing one shows its message instead of saving.
 * Back with unsaved changes asks first whether to drop them. The settings (when serializable) are
 * kept across the screen's re-creation.
 */
public abstract class BaseRoutineFragment extends BaseFragment {
    private static final String KEY_SETTINGS = "ROUTINE_SETTINGS";

    private final List<Pair<Callable<Boolean>, Runnable>> validators = new ArrayList<>();
    private Object settings;
    private boolean modified;
    private boolean busy;

    /** Saves the settings; called by the Save action once every check passed. */
    protected abstract void save();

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
        if (activity != null) {
            setMenuItemEnabled(R.id.save, modified && !busy && checksPass());
        }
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
    protected int getMenuResId() {
        return R.menu.menu_save;
    }

    @Override
    public void populateMenu(android.view.Menu menu) {
        super.populateMenu(menu);
        refreshSaveButton();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.save) {
            return super.onMenuItemClick(menuItem);
        }
        for (Pair<Callable<Boolean>, Runnable> validator : validators) {
            if (!passes(validator.first)) {
                if (validator.second != null) {
                    validator.second.run();
                }
                return true;
            }
        }
        modified = false;
        save();
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return handleBackPressed();
    }

    /** False (the screen stays) while the user is asked whether to drop unsaved changes. */
    public boolean handleBackPressed() {
        if (!modified || busy) {
            return true;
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

    /** Leaves the screen once unsaved changes were dropped. */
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

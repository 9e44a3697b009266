package com.philips.lighting.hue2.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.base.routine.RoutineEditView;
import com.philips.lighting.hue2.dialog.ConfirmDialog;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.ClosableBaseFragment;
import com.philips.lighting.hue2.model.connection.ConnectionState;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import hue.libraries.uicomponents.notifbar.MessageData;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

/**
 * A routine's editor: the close icon and the save item of the toolbar, the routine's title, and
 * its inputs, which are locked while a save or a deletion runs and while the bridge is away.
 * An editor that checks its input (addValidation, as the room editor does) saves through
 * saveRoom, once something was changed and while every check holds. A screen saves in the one of
 * saveRoom, onSaveClicked and onSaveClick that its version names; one with an exit action (the
 * entertainment area's editor) is left through it by its close icon.
 *
 * <p>A screen may instead keep its settings here (setSettings; a change after the first ones marks
 * it modified) and save them in save(): its checks (addValidator) are save conditions; back with
 * unsaved settings asks first whether to drop them; the settings (when serializable) are kept
 * across the screen's re-creation.
 */
public abstract class BaseRoutineFragment extends ClosableBaseFragment {
    private final List<Runnable> uiReadyActions = new ArrayList<>();
    private Runnable closeAction;
    private boolean inputEnabled = true;
    private final List<BooleanSupplier> checks = new ArrayList<>();
    private final List<Runnable> afterChecks = new ArrayList<>();
    private final List<Callable<Boolean>> saveConditions = new ArrayList<>();
    private boolean changed;
    private boolean tracksChanges;
    private boolean valid = true;
    private boolean saving;
    private static final String KEY_SETTINGS = "ROUTINE_SETTINGS";
    private Object settings;
    private boolean modified;
    private boolean busy;

    /** The save item was tapped (and the bridge is there). */
    protected void onSave() {
        if (validate() && !saving && !busy) {
            saveRoom();
        }
    }

    /** Saves what was edited, for an editor that checks its input; the settings through save(). */
    protected void saveRoom() {
        modified = false;
        onSaveClicked();
        onSaveClick();
        save();
    }

    /** Saves the settings kept here. */
    protected void save() {
    }

    /** The save button was clicked while the screen could be saved. */
    protected void onSaveClicked() {
    }

    /** The save button was clicked while the screen could be saved. */
    protected void onSaveClick() {
    }

    /** How the screen is left without saving; null: as any screen. */
    protected Runnable getExitAction() {
        return null;
    }

    /** Whether what is edited has lights. */
    protected boolean hasLights() {
        return false;
    }

    /** Saving is allowed only while the condition holds; a save refused runs onRefused. */
    protected void setSaveCondition(BooleanSupplier condition, Runnable onRefused) {
        addSaveCondition(condition::getAsBoolean, onRefused);
        updateSaveButton();
    }

    /** Whether there are changes to save. */
    protected boolean hasChanges() {
        return changed;
    }

    /**
     * There are changes to save (or none): after a save or while busy, the inputs are unlocked
     * (or locked) with it.
     */
    protected void setSaveEnabled(boolean enabled) {
        tracksChanges = true;
        changed = enabled;
        showProgress(enabled);
    }

    protected void refreshSaveButton() {
        updateSaveButton();
    }

    protected void initToolbar() {
        updateToolbar();
    }

    protected void showProgress() {
        showLoadingOverlay();
    }

    /** A message on the screen's notification bar. */
    protected void showBanner(MessageData message) {
        showNotificationBar(message);
    }

    @Override
    public void onPause() {
        hideLoadingOverlay();
        super.onPause();
    }

    /** What the close icon does: the exit action, if the screen has one; null: the close icon goes back. */
    protected View.OnClickListener getCloseClickListener() {
        Runnable exit = getExitAction();
        return exit == null ? null : view -> exit.run();
    }

    @Override
    protected View.OnClickListener getNavigationClickListener() {
        View.OnClickListener close = getCloseClickListener();
        return close != null ? close : super.getNavigationClickListener();
    }

    /** The connection as the screen sees it: connected to its bridge over the local network or not. */
    protected ConnectionState getConnectionState() {
        return toConnectionState(getBridgeConnectionState());
    }

    private static ConnectionState toConnectionState(ConnectionState2 state) {
        return state == ConnectionState2.CONNECTED_LOCALLY || state == ConnectionState2.CONNECTED_BOTH
                ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
    }

    @Override
    protected void executePendingAction(ConnectionState2 connectionState) {
        super.executePendingAction(connectionState);
        onConnectionStateChanged(toConnectionState(connectionState));
    }

    protected void onConnectionStateChanged(ConnectionState connectionState) {
        updateSaveButton();
    }

    /** The screen can be saved while the condition holds (with the others set). */
    protected void setSaveEnabledCondition(Callable<Boolean> condition) {
        addSaveCondition(condition);
        updateSaveButton();
    }

    /** A check that validate() runs; afterwards the screen shows its outcome. */
    protected void addValidation(BooleanSupplier check, Runnable afterCheck) {
        tracksChanges = true;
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

    protected void refreshToolbar() {
        updateToolbar();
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

    @Override
    protected final void onSaved() {
        hideKeyboard();
        onSave();
    }

    /** What the close icon does instead of going back (it may ask first). */
    public void setCloseAction(Runnable closeAction) {
        this.closeAction = closeAction;
    }

    @Override
    public boolean shouldHandleBackPress() {
        return closeAction == null;
    }

    @Override
    public void navigateBack() {
        if (closeAction != null) {
            closeAction.run();
        } else {
            super.navigateBack();
        }
    }

    /** Leaves the editor without asking. */
    public void closeEditor() {
        hideKeyboard();
        getNavigator().goBack();
    }

    /** Nothing can be changed while the bridge is not connected. */
    protected boolean isReadOnly() {
        return !isConnected();
    }

    /** Enables or disables the editor's views and its save item. */
    protected void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
        if (getView() != null) {
            setEnabled(getView(), enabled);
        }
        updateSaveButton();
    }

    @Override
    protected boolean isSaveEnabled() {
        return inputEnabled && valid && !saving && !busy && (!tracksChanges || changed || modified) && super.isSaveEnabled();
    }

    /** The save item follows whether the routine can be saved now. */
    protected void updateSaveButton() {
        setMenuItemEnabled(R.id.save, isSaveEnabled());
    }

    /** The toolbar follows the routine's changes: its title and whether it can be saved. */
    protected void updateUi() {
        updateToolbar();
        updateSaveButton();
    }

    /** The activity made its menu again: the save item goes back in, enabled as it can be. */
    @Override
    public void onOptionsMenuCreated() {
        Toolbar toolbar = activity.getToolbar();
        if (toolbar != null && toolbar.getMenu().findItem(R.id.save) == null) {
            toolbar.inflateMenu(getMenuResId());
            populateMenu(toolbar.getMenu());
        }
        updateSaveButton();
    }

    /** A save or a deletion starts: the loading overlay shows and the inputs are locked. */
    protected void performAction() {
        showLoadingOverlay();
        setInputEnabled(false);
    }

    /**
     * A save or a deletion has ended: the overlay goes; unlocked, the user may go on (it failed),
     * else the inputs stay locked while the editor leaves.
     */
    protected void showProgress(boolean unlocked) {
        hideLoadingOverlay();
        setInputEnabled(unlocked);
    }

    protected void hideKeyboard() {
        View view = getView();
        if (view != null) {
            InputMethodManager keyboard = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Runs the action once the editor's views exist (at once when they do). */
    protected void runOnUiReady(Runnable action) {
        if (getView() != null) {
            action.run();
        } else {
            uiReadyActions.add(action);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (Runnable action : uiReadyActions) {
            action.run();
        }
        uiReadyActions.clear();
    }

    /** The screen saves only while the check holds (what it needs besides the bridge). */
    protected void setAvailabilityCheck(java.util.concurrent.Callable<Boolean> check) {
        addSaveCondition(check);
    }

    /** The bridge's remote services are on and connected, so the routine also works away from home. */
    protected boolean isRemoteConnectionAvailable() {
        com.philips.lighting.hue.sdk.wrapper.domain.BridgePortalConfiguration portal =
                getBridge() == null ? null : getBridge().getBridgeConfiguration().getPortalConfiguration();
        return portal != null && Boolean.TRUE.equals(portal.getPortalServices())
                && portal.getPortalConnection() == com.philips.lighting.hue.sdk.wrapper.domain.clip.PortalConnectionState.CONNECTED;
    }

    /** What the screen shows differs from what the bridge has. */
    protected void onChangesMade() {
        markUnsavedChanges();
        updateSaveButton();
    }

    /** What the screen shows is what the bridge has again. */
    protected void onChangesReverted() {
        clearUnsaved();
        updateSaveButton();
    }

    protected void onSaveStarted() {
        performAction();
    }

    /** The toolbar's title; empty shows none. */
    protected String getTitleText() {
        return getString(getTitleResId());
    }

    protected String getScreenTitle() {
        return getTitleText();
    }

    @Override
    protected String getTitle2DToolbar() {
        String title = getScreenTitle();
        return title.isEmpty() ? " " : title;
    }

    /** A check of the settings; a failing one keeps Save disabled, or on Save runs onFail. */
    protected void addValidator(Callable<Boolean> check, Runnable onFail) {
        tracksChanges = true;
        addSaveCondition(check, onFail);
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

    protected void dismissKeyboard() {
        hideKeyboard();
    }

    private static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabled(group.getChildAt(i), enabled);
            }
        }
    }
}

package com.philips.lighting.hue2.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.ClosableBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A routine's editor: the close icon and the save item of the toolbar, the routine's title, and
 * its inputs, which are locked while a save or a deletion runs and while the bridge is away.
 */
public abstract class BaseRoutineFragment extends ClosableBaseFragment {
    private final List<Runnable> uiReadyActions = new ArrayList<>();
    private Runnable closeAction;
    private boolean inputEnabled = true;

    /** The save item was tapped (and the bridge is there). */
    protected abstract void onSave();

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
        return inputEnabled && super.isSaveEnabled();
    }

    /** The save item follows whether the routine can be saved now. */
    protected void updateSaveButton() {
        setMenuItemEnabled(R.id.save, isSaveEnabled());
    }

    /** The toolbar follows the routine's changes: its title and whether it can be saved. */
    protected void updateUi() {
        updateToolbar2();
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

    /** A save has ended: enabled, the user may save again; else the inputs stay locked. */
    protected void setSaveEnabled(boolean enabled) {
        showProgress(enabled);
    }

    /** The toolbar's title; empty shows none. */
    protected String getTitleText() {
        return getString(getTitleResId());
    }

    @Override
    protected String getTitle2DToolbar() {
        String title = getTitleText();
        return title.isEmpty() ? " " : title;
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

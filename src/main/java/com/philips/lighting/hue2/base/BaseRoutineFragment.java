package com.philips.lighting.hue2.base;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.model.connection.ConnectionState;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import java.util.function.BooleanSupplier;

/**
 * A screen that edits something and saves it with the toolbar's save button: the button is
 * enabled while there are changes, and a save is refused (with the screen's own answer) while
 * the screen's save condition does not hold. The navigation icon leaves through the screen's exit
 * action.
 */
public abstract class BaseRoutineFragment extends BaseFragment {
    private boolean saveEnabled;
    private BooleanSupplier saveCondition = () -> true;
    private Runnable onSaveRefused = () -> { };

    /** Saves what was changed. */
    protected abstract void onSaveClick();

    /** How the screen is left without saving. */
    protected abstract Runnable getExitAction();

    /** Whether what is edited has lights. */
    protected abstract boolean hasLights();

    /** Saving is allowed only while the condition holds; a save refused runs onRefused. */
    protected void setSaveCondition(BooleanSupplier condition, Runnable onRefused) {
        this.saveCondition = condition;
        this.onSaveRefused = onRefused;
    }

    /** Whether there are changes to save. */
    protected boolean hasChanges() {
        return saveEnabled;
    }

    protected void setSaveEnabled(boolean enabled) {
        saveEnabled = enabled;
        refreshSaveButton();
    }

    protected void refreshSaveButton() {
        setMenuItemEnabled(R.id.save, hasChanges());
    }

    protected void initToolbar() {
        updateToolbar2();
    }

    protected void showProgress() {
        showLoadingOverlay();
    }

    /** A message on the screen's notification bar. */
    protected void showBanner(hue.libraries.uicomponents.notifbar.MessageData message) {
        showNotificationBar(message);
    }

    @Override
    public void onPause() {
        hideLoadingOverlay();
        super.onPause();
    }

    protected View.OnClickListener getCloseClickListener() {
        return view -> getExitAction().run();
    }

    @Override
    protected View.OnClickListener getNavigationClickListener() {
        return getCloseClickListener();
    }

    /** Back leaves through the exit action. */
    @Override
    public boolean onBackPressed() {
        getExitAction().run();
        return true;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_save;
    }

    /** The activity made its menu again: the save button is put back in it. */
    @Override
    public void onOptionsMenuCreated() {
        updateMenu();
    }

    @Override
    public void populateMenu(Menu menu) {
        super.populateMenu(menu);
        MenuItem save = menu.findItem(R.id.save);
        if (save != null) {
            save.setEnabled(hasChanges());
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.save) {
            return super.onMenuItemClick(menuItem);
        }
        if (saveCondition.getAsBoolean()) {
            onSaveClick();
        } else {
            onSaveRefused.run();
        }
        return true;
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
        onConnectionStateChanged(toConnectionState(connectionState));
    }

    protected void onConnectionStateChanged(ConnectionState connectionState) {
        refreshSaveButton();
    }
}

package com.philips.lighting.hue2.fragment.routines.personal;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import java.util.ArrayList;
import java.util.List;

/**
 * A routine's editor that may need the device's location (a start at sunset or sunrise): its
 * title, its save item, the progress of a save and the bridge's rooms.
 */
public abstract class EditRoutineBaseFragment extends LocationAwareFragment {
    private boolean saveEnabled = true;
    private Runnable onLocationUpdated;

    public EditRoutineBaseFragment() {
        addSaveCondition(() -> saveEnabled);
    }

    /** The save item was tapped and every condition of saving holds. */
    protected abstract void onSavePressed();

    @Override
    protected final void onSaved() {
        onSavePressed();
    }

    protected void setSaveEnabled(boolean enabled) {
        saveEnabled = enabled;
        refreshSaveState();
    }

    /** Run whenever the bridge's location may have changed (after the device's location was stored on it). */
    protected void setOnLocationUpdated(Runnable onLocationUpdated) {
        this.onLocationUpdated = onLocationUpdated;
    }

    @Override
    public void refreshSaveState() {
        super.refreshSaveState();
        if (onLocationUpdated != null) {
            onLocationUpdated.run();
        }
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

    /** The activity made its menu again: the save item goes back in. */
    @Override
    public void onOptionsMenuCreated() {
        updateMenu();
    }

    protected void refreshHeader() {
        updateToolbar();
    }

    protected void showProgress() {
        showLoadingOverlay();
    }

    public void hideProgress() {
        hideLoadingOverlay();
    }

    /** The bridge's groups: rooms and zones. */
    protected List<Group> getGroupData() {
        return getBridge() == null ? new ArrayList<>() : getBridge().getBridgeState().getGroups();
    }

    /** Whether the bridge knows where it is, and storing the device's location on it. */
    protected LocationRequester getLocationData() {
        return new LocationRequester(getBridge());
    }

    @Override
    protected void executePendingAction(ConnectionState2 currentConnectionState) {
        super.executePendingAction(currentConnectionState);
        onConnectionStateChanged(currentConnectionState);
    }

    protected void onConnectionStateChanged(ConnectionState2 state) {
    }
}

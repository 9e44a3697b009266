/*
 * Backs the restore-defaults screen. start preselects the rooms that the accessory's resource
 * links name, capped at the accessory's room limit. The room selector then reads and changes that
 * selection through the RoomSelectionListener methods. restore hands a copy of the selection to a
 * RestoreRoomsUseCase, and performClean runs a CleanAccessoryUseCase, both made by the factory.
 * Each sets the view busy, then closes it on success or shows a save-failed notice.
 */
package com.philips.lighting.hue2.fragment.settings.restoredefaults;

import com.google.common.primitives.Ints;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.AccessoryType;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.SensorKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.settings.RoomSelectionListener;
import com.philips.lighting.hue2.fragment.settings.RoomSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Restores an accessory's defaults in the rooms chosen (first those it works in now: the rooms its
 * set-up links name), or cleans its behaviour away once that is confirmed. A switch works in one
 * room (choosing another replaces it), a motion sensor in up to three.
 */
public class RestoreAccessoryDefaultsPresenter implements RoomSelectionListener {
    /** Makes the work the screen starts. */
    public interface Factory {
        /**
         * roomIds is the selection as it stood when restore was called. The listener's result
         * decides whether the view closes.
         */
        RestoreRoomsUseCase createRestoreUseCase(List<Integer> roomIds, RestoreRoomsUseCase.Listener listener);

        CleanAccessoryUseCase createCleanUseCase(CleanAccessoryUseCase.CleanCallback listener);
    }

    /**
     * Room limit for motion sensors; every other accessory type gets one room.
     */
    private static final int MOTION_SENSOR_ROOMS = 3;

    private final RestoreAccessoryDefaultsView view;
    private final Sensor sensor;
    private final Factory factory;
    /**
     * Ordered chosen room ids, kept free of duplicates by onRoomSelected. Both the selector
     * callbacks and restore share this list.
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * Stays null until set. While it is null, rooms are never shown, though the selection still
     * changes.
     */
    private RoomSelector roomSelector;

    public RestoreAccessoryDefaultsPresenter(RestoreAccessoryDefaultsView view, Sensor sensor, Factory factory) {
        this.view = view;
        this.sensor = sensor;
        this.factory = factory;
    }

    public void setRoomSelector(RoomSelector roomSelector) {
        this.roomSelector = roomSelector;
    }

    /** Shows the rooms, those the accessory works in now chosen. */
    public void start() {
        // Clearing first lets start run again without stacking old ids. The cap keeps the earliest
        // ids in link order, so links naming rooms 4, 2 and 9 on a switch select only 4.
        selected.clear();
        for (Integer roomId : currentRooms()) {
            if (selected.size() < maxRooms()) {
                selected.add(roomId);
            }
        }
        showRooms();
    }

    public boolean canRestore() {
        return !selected.isEmpty();
    }

    public void restore() {
        // An empty selection sends nothing and leaves the view as it is.
        if (!canRestore()) {
            return;
        }
        view.setBusy(true);
        // A copy is passed so later selector clicks do not change the rooms being restored.
        factory.createRestoreUseCase(new ArrayList<>(selected), success -> {
            view.setBusy(false);
            if (success) {
                view.close();
            } else {
                view.showNotification(ErrorMessage.SAVE_FAILED);
            }
        }).run();
    }

    public void onCleanClicked() {
        // Cleaning starts only from performClean, after the view's confirmation.
        view.showCleanConfirmation();
    }

    public void performClean() {
        view.setBusy(true);
        // The error list is not shown; every failure gives the same save-failed notice.
        factory.createCleanUseCase((success, errors) -> {
            view.setBusy(false);
            if (success) {
                view.close();
            } else {
                view.showNotification(ErrorMessage.SAVE_FAILED);
            }
        }).run();
    }

    private boolean isMotionSensor() {
        // Only the indoor and outdoor motion sensor types count. Every other type is limited to
        // one room.
        AccessoryType type = SensorKt.getAccessoryType(sensor);
        return type == AccessoryType.IndoorMotionSensor || type == AccessoryType.OutdoorMotionSensor;
    }

    private int maxRooms() {
        return isMotionSensor() ? MOTION_SENSOR_ROOMS : 1;
    }

    /** The rooms named by the links that hold the accessory (any of its parts). */
    private List<Integer> currentRooms() {
        Bridge bridge = sensor.getBridge();
        if (bridge == null) {
            return Collections.emptyList();
        }
        Set<String> parts = new HashSet<>();
        // This is the same part set the cleaning uses: the sub-devices' ids, or the sensor's own
        // id when it has none.
        for (Device part : sensor.getDevices().isEmpty() ? Collections.<Device>singletonList(sensor) : sensor.getDevices()) {
            parts.add(part.getIdentifier());
        }
        // The linked set drops rooms named by several links while keeping the order first seen.
        Set<Integer> rooms = new java.util.LinkedHashSet<>();
        for (ResourceLink link : bridge.getBridgeState().getResourceLinks()) {
            // Every entry is scanned; only whether any entry names a part matters.
            boolean holdsSensor = false;
            for (ResourceLink.Link linked : link.getLinks()) {
                if (linked.isOfType(DomainType.SENSOR) && parts.contains(linked.getIdentifier())) {
                    holdsSensor = true;
                }
            }
            if (!holdsSensor) {
                continue;
            }
            // A second pass over the same link collects its group entries as room ids.
            for (ResourceLink.Link linked : link.getLinks()) {
                if (linked.isOfType(DomainType.GROUP)) {
                    try {
                        // A non-numeric group identifier is skipped instead of ending the scan.
                        rooms.add(Integer.parseInt(linked.getIdentifier()));
                    } catch (NumberFormatException ignored) {
                        // Not a group the app knows.
                    }
                }
            }
        }
        return new ArrayList<>(rooms);
    }

    private void showRooms() {
        if (roomSelector != null) {
            view.showRooms(roomSelector.buildItems());
        }
    }

    @Override
    public int[] getSelectedRoomIds() {
        // The array follows selection order.
        return Ints.toArray(selected);
    }

    @Override
    public int getSelectedCount() {
        return selected.size();
    }

    @Override
    public int getSelectLimit() {
        // A switch's room is replaced by the next one chosen; see onRoomSelected.
        return isMotionSensor() ? MOTION_SENSOR_ROOMS : -1;
    }

    @Override
    public void onRoomSelected(int roomId) {
        // For a switch the new pick replaces the old one, so 4 then 7 leaves [7]. For a motion
        // sensor the pick is added, and the limit of three is reported through getSelectLimit.
        if (!isMotionSensor()) {
            selected.clear();
        }
        // Picking an already chosen room changes nothing.
        if (!selected.contains(roomId)) {
            selected.add(roomId);
        }
        showRooms();
    }

    @Override
    public void onRoomDeselected(int roomId) {
        // The id is boxed so remove drops that room id rather than the element at that index.
        selected.remove(Integer.valueOf(roomId));
        showRooms();
    }

    @Override
    public void clearSelectionAndGoBack() {
        // Restore stays disabled until a room is chosen again.
        selected.clear();
        showRooms();
    }
}

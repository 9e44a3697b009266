package com.philips.lighting.hue2.fragment.routines.wakeup;

import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.dialog.DialogRequest;
import com.philips.lighting.hue2.error.ErrorMessage;

/**
 * The wake-up editor as its presenter drives it.
 */
public interface WakeUpRoutineView {
    boolean is24HourFormat();

    void closeScreen();

    String getRoutineName();

    void lockEditing(boolean locked);

    /** The choice of the rooms (what-to-control screen). */
    void openActionPicker();

    void setRoutineName(String name);

    /** Where the bridge's routines are managed. */
    void openSchedules();

    /** The light selection shown (0: whole rooms, 1: the lights picked). */
    void selectOption(int groupSetting);

    void updateTitle();

    void cancel();

    void updateMenu();

    void refreshItems();

    void updateSaveState();

    void goBack();

    void onSaveCompleted(boolean success, ErrorMessage errorType);

    /** A device (a switch) starts the wake-up: the user is asked; the callback gets whether to go on. */
    void handleDevice(Device device, ResultCallback<Boolean> resultCallback);

    void showDialog(DialogRequest dialog);
}

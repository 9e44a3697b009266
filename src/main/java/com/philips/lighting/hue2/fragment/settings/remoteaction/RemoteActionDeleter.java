package com.philips.lighting.hue2.fragment.settings.remoteaction;

import androidx.core.util.Consumer;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.v.RemoteAction;
import com.philips.lighting.hue2.dialog.ConfirmDialog;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.widget.BaseHueAppWidgetProvider;

/**
 * Deletes a widget's action once the user confirmed it; the widgets are drawn again.
 */
public class RemoteActionDeleter {
    private final MainActivity activity;

    public RemoteActionDeleter(MainActivity activity) {
        this.activity = activity;
    }

    /** Tells true once the action is gone; nothing when the user kept it. */
    public void deleteRemoteAction(RemoteAction remoteAction, Consumer<Boolean> deleted) {
        DialogManager.getInstance().show(activity, new ConfirmDialog(R.string.Popup_DeleteWidgetTitle, R.string.Popup_DeleteWidgetText)
                .setPositiveButtonText(R.string.Button_Delete)
                .setRedButtonStyle(true)
                .setOnConfirm(() -> {
                    new RemoteActionRepository(activity).delete(remoteAction);
                    BaseHueAppWidgetProvider.updateAllWidgets(activity);
                    deleted.accept(true);
                }));
    }
}

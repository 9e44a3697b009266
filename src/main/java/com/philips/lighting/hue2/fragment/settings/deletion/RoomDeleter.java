/*
 * Looks up the room first. If it exists, shows a confirm dialog whose two lambdas drive the rest.
 * On confirm, the deletion is tracked and sent, and its result is posted to the main thread. The
 * onConfirmed and onCancelled hooks run before anything else in their branch.
 */
package com.philips.lighting.hue2.fragment.settings.deletion;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.AnalyticsEvent;
import com.philips.lighting.hue2.analytics.DeletionType;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.repository.RoomRepository;

import hue.features.roomzone.dialog.DeleteDialog;

import kotlin.Unit;

/**
 * Deletes a room of the connected bridge once the user confirms it (the room/zone flow's dialog
 * and repository). A subclass hears whether the user confirmed or cancelled; the callback, on the
 * main thread, whether the room is gone.
 */
public class RoomDeleter {
    private final DeletionType deletionType;
    private final RoomRepository repository;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RoomDeleter(DeletionType deletionType, RoomRepository repository) {
        this.deletionType = deletionType;
        this.repository = repository;
    }

    public void onConfirmed() {
    }

    public void onCancelled() {
    }

    /**
     * A missing group calls onCancelled and returns false at once, without a dialog. When the user
     * cancels the dialog, the callback isn't called; only onCancelled reports it.
     */
    public void start(Fragment fragment, final int roomId, final ResultCallback<Boolean> callback) {
        Group group = repository.getGroup(roomId);
        if (group == null) {
            onCancelled();
            callback.onResult(false);
            return;
        }
        DeleteDialog.INSTANCE.show(fragment.requireContext(), fragment.getString(R.string.EditRoom_DeleteRoom, group.getName()), () -> {
            onConfirmed();
            // The event name ends with the deletion type's label.
            Analytics.track(new AnalyticsEvent("room_deleted/" + deletionType.getLabel()));
            // The callback gets true only for ReturnCode.SUCCESS.
            repository.deleteGroup(roomId, (bridge, returnCode, responses, errors) ->
                    mainHandler.post(() -> callback.onResult(returnCode == ReturnCode.SUCCESS)));
            return Unit.INSTANCE;
        }, () -> {
            onCancelled();
            return Unit.INSTANCE;
        });
    }
}

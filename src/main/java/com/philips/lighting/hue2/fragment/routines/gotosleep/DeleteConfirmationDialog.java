/*
 * Shows a red-styled confirm dialog for deleting a routine and, on confirm, sends DELETE requests
 * on a background thread for each schedule, scene, rule and sensor the resource link points to,
 * then for the link itself. Cancel goes straight to the callback. On confirm, onDeleteStarted
 * comes first; once every request has returned, onConfirmed and then onDeleteFinished get the same
 * success flag on the main thread.
 */
package com.philips.lighting.hue2.fragment.routines.gotosleep;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.DeletionType;
import com.philips.lighting.hue2.dialog.ConfirmDialog;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineSettingsStore;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import platform.hue.core.tasks.BackgroundRunner;

/**
 * Asks to delete a routine held by a resource link and, once confirmed, deletes the link's
 * schedules, scenes, rules and sensors and the link itself (its rooms stay). The callback hears
 * on the main thread.
 */
public class DeleteConfirmationDialog {
    private final MainActivity activity;
    private final Callback callback;

    public DeleteConfirmationDialog(MainActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** The deletion type says how the user asked (swipe or button); both delete alike. */
    public void show(String resourceLinkId, int titleRes, int messageRes, DeletionType deletionType) {
        DialogManager.getInstance().show(activity, new ConfirmDialog(titleRes, messageRes)
                .setPositiveButtonText(R.string.Button_Delete)
                .setRedButtonStyle(true)
                .setOnConfirm(() -> delete(resourceLinkId))
                .setOnCancel(callback::onCancelled));
    }

    private void delete(String resourceLinkId) {
        callback.onDeleteStarted();
        final Bridge bridge = activity.getBridge();
        // The link is read from the bridge's cached state on the calling thread, before the
        // background work begins.
        final ResourceLink link = bridge.getBridgeState().getResourceLink(resourceLinkId);
        final List<String> paths = new ArrayList<>();
        if (link != null) {
            for (ResourceLink.Link linked : link.getLinks()) {
                // Each linked resource maps to its REST collection, e.g. a schedule with id 5
                // becomes "/schedules/5"; any other type gets no path.
                String resource = linked.isOfType(DomainType.SCHEDULE) ? "schedules" : linked.isOfType(DomainType.SCENE) ? "scenes"
                        : linked.isOfType(DomainType.RULE) ? "rules" : linked.isOfType(DomainType.SENSOR) ? "sensors" : null;
                if (resource != null) {
                    paths.add("/" + resource + "/" + linked.getIdentifier());
                }
            }
            // The link's own path is added last, after everything it points to.
            paths.add("/resourcelinks/" + resourceLinkId);
        }
        final BackgroundRunner runner = new BackgroundRunner();
        runner.run(() -> {
            // An unknown link starts at false, so with no paths the result is a failure rather
            // than a vacuous success.
            boolean deleted = link != null;
            RoutineSettingsStore store = new RoutineSettingsStore();
            for (String path : paths) {
                // &= evaluates the send every time, so each path is still requested after an
                // earlier one fails; the flag only says whether all of them succeeded.
                deleted &= store.send(bridge, "DELETE", path, null).isSuccess();
            }
            final boolean success = deleted;
            runner.runOnMain(() -> {
                callback.onConfirmed(success);
                callback.onDeleteFinished(success);
                return Unit.INSTANCE;
            });
        });
    }

    /** Hears of the user's answer and of the deletion. */
    public interface Callback {
        default void onConfirmed(boolean success) {
        }

        default void onCancelled() {
        }

        default void onDeleteStarted() {
        }

        default void onDeleteFinished(boolean deleted) {
        }
    }
}

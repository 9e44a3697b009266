/*
 * Saves an edited room through the repository and reports back through one Callback. save
 * announces the click, then works out the room id in the repository's callback, taking it from the
 * creation response for a new room. For a new room with lights, it may chain a second repository
 * call that creates a full-brightness scene before reporting. Every report is posted to the main
 * looper and dropped if the callback is null or the owner is below CREATED by then.
 */
package com.philips.lighting.hue2.fragment.settings.room;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipResponse;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.repository.RoomRepository;
import com.philips.lighting.hue2.common.rooms.Room;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves a room as the settings' room editor changed it, through the room/zone flow's repository: a
 * new room is made, with a default scene of its lights when asked; an existing one takes its name,
 * class and lights. The callback hears it on the main thread while its screen lives.
 */
public class RoomEditor {
    /**
     * Used only for the default scene's name.
     */
    private final Resources resources;
    private final RoomRepository repository;
    /**
     * Read when a notice is delivered, not when save starts, so a callback swapped or cleared
     * mid-save is the one told, or none is.
     */
    private Callback callback;

    public RoomEditor(Resources resources, RoomRepository repository) {
        this.resources = resources;
        this.repository = repository;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void save(final Room room, final boolean withDefaultScenes, Context context, final LifecycleOwner owner) {
        final Handler main = new Handler(context.getMainLooper());
        // A negative identifier marks a room not yet on the bridge.
        final boolean isNew = room.getIdentifier() < 0;
        notify(main, owner, callback -> callback.onSaveClicked());
        repository.save(room, (bridge, returnCode, responses, errors) -> {
            // A new room with no "id" response gets -1, which the next check reports as a failed
            // save.
            int roomId = isNew ? createdId(responses) : room.getIdentifier();
            // Either a failed return code or a missing id is reported as nothing saved.
            if (returnCode != ReturnCode.SUCCESS || roomId < 0) {
                notify(main, owner, callback -> callback.onSaveCompleted(false, errors));
            } else if (isNew && withDefaultScenes && !room.getLights().isEmpty()) {
                List<String> lightIds = new ArrayList<>();
                for (LightPoint light : room.getLights()) {
                    lightIds.add(light.getIdentifier());
                }
                // The scene is named with the Bright string and turns every room light on at
                // brightness 254.
                repository.createScene(Integer.toString(roomId), resources.getString(R.string.Scene_Bright), lightIds,
                        JsonNodeFactory.instance.objectNode().put("on", true).put("bri", 254),
                        (sceneBridge, sceneCode, sceneResponses, sceneErrors) -> notify(main, owner, callback -> {
                            // A failed scene still counts as a saved room. The callback hears a
                            // partial success, then onRoomSaved with the new id.
                            if (sceneCode != ReturnCode.SUCCESS) {
                                callback.onSaveCompleted(true, sceneErrors);
                            }
                            callback.onRoomSaved(roomId);
                        }));
            } else {
                notify(main, owner, callback -> callback.onRoomSaved(roomId));
            }
        });
    }

    private static int createdId(List<ClipResponse> responses) {
        for (ClipResponse response : responses) {
            // Takes the first response whose address is exactly "id" and parses its string value
            // as an int.
            if ("id".equals(response.getAddress())) {
                return Integer.parseInt(response.getStringValue());
            }
        }
        return -1;
    }

    private void notify(Handler main, LifecycleOwner owner, Notice notice) {
        main.post(() -> {
            Callback current = callback;
            // The state is checked when the post runs, so a screen destroyed before then is not
            // told.
            if (current != null && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                notice.tell(current);
            }
        });
    }

    private interface Notice {
        void tell(Callback callback);
    }

    /** Hears how saving a room goes. */
    public interface Callback {
        void onSaveClicked();

        void onRoomSaved(int roomId);

        /** Saving ended with errors; whether anything was saved. */
        void onSaveCompleted(boolean wasAnySaved, List<HueError> errors);
    }
}

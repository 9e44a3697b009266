/*
 * Builds the body of a POST to /scenes for the chosen room, with a name picked by freeName, and
 * sends it over the bridge's local connection. The new scene's id is read from the first response.
 * The bridge's callback passes the outcome to the main thread through a Handler, where the
 * lifecycle is checked before any UI is touched. mainActivityOf unwraps the view's context to
 * reach the activity's navigation helper.
 */
package com.philips.lighting.hue2.presenter;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.snackbar.Snackbar;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.core.rooms.RoomDetails;
import com.philips.lighting.hue2.fragment.home.HomeRoomHelper;

import java.util.Set;

import timber.log.Timber;

/**
 * Makes a new scene in the picked room from the states its lights have now, under the first free
 * name "Scene N" of that room, then shows the room's scenes with the new one recalled.
 */
public class CreateScenePresenter {
    private final Resources resources;
    private final Bridge bridge;
    private final HomeRoomHelper roomHelper;
    /**
     * Runs the result on the main looper, whatever thread the bridge's callback arrives on.
     */
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public CreateScenePresenter(Resources resources, Bridge bridge, HomeRoomHelper roomHelper) {
        this.resources = resources;
        this.bridge = bridge;
        this.roomHelper = roomHelper;
    }

    /**
     * The outcome shows only while the screen is started: the room's scenes, or a note on the
     * main view when the bridge did not take the scene.
     */
    public void onRoomSelected(RoomDetails room, final View mainView, final Lifecycle lifecycle) {
        final int roomId = room.getIdentifier();
        // The group id is sent as text, so room 4 becomes "4". recycle is false.
        ObjectNode body = JsonMapperProvider.getJsonMapper().createObjectNode()
                .put("name", freeName(roomHelper.getSceneNames(bridge, roomId)))
                .put("type", "GroupScene")
                .put("group", String.valueOf(roomId))
                .put("recycle", false);
        bridge.sendChange("POST", "/scenes", body, BridgeConnectionType.LOCAL, (b, returnCode, responses, errors) -> {
            // Success needs both no errors and at least one response, and the first response's
            // string value is taken as the scene id. Any error makes the id null, even when there
            // are responses.
            final String sceneId = errors.isEmpty() && !responses.isEmpty() ? responses.get(0).getStringValue() : null;
            if (sceneId == null) {
                Timber.w("Scene not created in room %d: %s", roomId, errors);
            }
            mainThread.post(() -> {
                // When the screen is below STARTED, for example stopped after the user left, the
                // outcome is dropped and not shown later.
                if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    return;
                }
                if (sceneId == null) {
                    Snackbar.make(mainView, R.string.CreateScene_Failed, Snackbar.LENGTH_LONG).show();
                } else {
                    mainActivityOf(mainView.getContext()).getNavigationHelper().showScene(roomId, sceneId);
                }
            });
        });
    }

    private String freeName(Set<String> taken) {
        // Counts up from 1 until the formatted name is not among the room's scene names. With the
        // names for 1 and 2 taken, it returns the name for 3.
        int number = 1;
        while (taken.contains(resources.getString(R.string.CreateScene_DefaultName, number))) {
            number++;
        }
        return resources.getString(R.string.CreateScene_DefaultName, number);
    }

    private static MainActivity mainActivityOf(Context context) {
        // The view must sit in a MainActivity; each pass peels one ContextWrapper layer until it
        // reaches the activity.
        while (!(context instanceof MainActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (MainActivity) context;
    }
}

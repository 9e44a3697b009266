/*
 * Drives the light placement screen: it turns the screen's scrolling off during a drag, turns it
 * back on and refreshes the done button afterwards, and saves the placement in startTest.
 * EntertainmentSetupState, read at that moment, decides the save: with a group it updates that
 * group's id, without one it creates a group named and classed by the screen. Bridge replies are
 * posted to the main thread; the listener hears only of a success, while the screen hears of every
 * result.
 */
package com.philips.lighting.hue2.fragment.entertainment.placement;

import android.os.Handler;
import android.os.Looper;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipResponse;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode;
import com.philips.lighting.hue2.bridge.helpers.LightHelper;
import com.philips.lighting.hue2.common.groups.GroupManager;
import com.philips.lighting.hue2.fragment.entertainment.EntertainmentSetupState;
import com.philips.lighting.hue2.fragment.entertainment.LightsTestingFragment;
import com.philips.lighting.hue2.fragment.entertainment.view.DragGestureDetector;
import com.philips.lighting.hue2.fragment.entertainment.view.LightPlacementView;
import com.philips.lighting.hue2.fragment.entertainment.view.LightsPlacementScreen;

import java.util.List;

/**
 * Places the lights of an entertainment area and saves the area on the bridge: a new area is
 * created (POST /groups), an existing one gets its lights and locations (PUT /groups/&lt;id&gt;).
 */
public class LightsPlacementPresenter implements DragGestureDetector.DraggingListener {
    private final LightsPlacementScreen screen;
    private final GroupManager groupManager;
    private final EntertainmentSetupState setupInfo;
    private final List<String> selectedLights;
    private final Bridge bridge;
    /**
     * Results are posted through this handler, so the listener and the screen are called on the
     * main thread whatever thread the bridge callback runs on.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public LightsPlacementPresenter(LightsPlacementScreen screen, GroupManager groupManager, EntertainmentSetupState setupInfo,
            List<String> selectedLights, Bridge bridge) {
        this.screen = screen;
        this.groupManager = groupManager;
        this.setupInfo = setupInfo;
        this.selectedLights = selectedLights;
        this.bridge = bridge;
    }

    public EntertainmentSetupState getSetupInfo() {
        return setupInfo;
    }

    /** The picked lights that the bridge has. */
    public List<LightPoint> getLights() {
        return LightHelper.getLights(selectedLights, bridge);
    }

    public void start() {
        screen.setScrollEnabled(true);
    }

    /** There are lights to place. */
    public boolean isReady() {
        // Reads the screen's placement views now, so this stays false until those views exist.
        return !screen.getPlacementViews().isEmpty();
    }

    /** The name, or the name followed by the first number that no group of the bridge has yet. */
    public String getUniqueName(String name) {
        // The suffix always goes on the original name; e.g. with "TV" and "TV 2" taken, "TV"
        // becomes "TV 2", which is taken, then "TV 3", which is returned.
        String unique = name;
        for (int number = 2; hasGroupNamed(unique); number++) {
            unique = name + " " + number;
        }
        return unique;
    }

    private boolean hasGroupNamed(String name) {
        // Names are compared exactly, so names that differ only in case count as different.
        for (Group group : bridge.getBridgeState().getGroups()) {
            if (group.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDragStarted(LightPlacementView view) {
        // Scrolling is off while a light is dragged and back on in onDragEnded.
        screen.setScrollEnabled(false);
    }

    @Override
    public void onDragEnded(LightPlacementView view) {
        screen.setScrollEnabled(true);
        // The done button is re-evaluated after each drag, once the light has its new position.
        screen.updateDoneButtonState();
    }

    public void onDone(LightsPlacementScreen screen) {
        // Both handlers act on the screen passed in: onDone starts the test and onBack ends it
        // with false.
        screen.onTestStarted();
    }

    public void onBack(LightsPlacementScreen screen) {
        screen.onTestingFinished(false);
    }

    /** Saves the area with the lights where they stand; the listener hears where they were placed. */
    public void startTest(LightsTestingFragment.PlacementListener listener) {
        // The locations are read once, and this same list goes to the bridge and to the listener,
        // so a later drag does not change what is reported.
        List<GroupLightLocation> locations = screen.getLightLocations();
        // The shared setup state decides between update and create when this runs, so setGroup or
        // setName must have been called before the test starts.
        if (setupInfo.hasGroup()) {
            String groupId = setupInfo.getGroup().getIdentifier();
            groupManager.updateEntertainmentGroup(groupId, locations, (b, code, responses, errors) ->
                    main.post(() -> completed(listener, locations, groupId, code, errors)));
        } else {
            groupManager.createEntertainmentGroup(screen.getSetupName(), screen.getGroupClass(), locations,
                    (b, code, responses, errors) -> main.post(() -> completed(listener, locations, createdId(responses), code, errors)));
        }
    }

    private void completed(LightsTestingFragment.PlacementListener listener, List<GroupLightLocation> locations, String groupId,
            ReturnCode code, List<HueError> errors) {
        // On failure the listener is not called, but the screen still gets the code and the
        // errors.
        if (code == ReturnCode.SUCCESS) {
            // A saved area is reported with an automatic proxy light.
            listener.onLightsPlaced(locations, ProxyMode.AUTO, groupId);
        }
        screen.onSetupCompleted(groupId, code, errors);
    }

    private static String createdId(List<ClipResponse> responses) {
        for (ClipResponse response : responses) {
            // The first reply whose address is exactly "id" gives the new group's id.
            if (response.getAddress().equals("id")) {
                return response.getStringValue();
            }
        }
        return null;
    }

    /** Told when the area was saved (or not). */
    public interface Callback {
        /**
         * groupId is null when the id of a newly created group was not found in the replies.
         */
        void onSetupCompleted(String groupId, ReturnCode result, List<HueError> errorList);
    }
}

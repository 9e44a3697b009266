/*
 * Writes an edited go-to-sleep routine over its existing scene, schedule and resource link,
 * reusing RoutineCreator's bodies. update() looks the three up in the bridge's cached state. A
 * background thread then sends PUTs in order: the scene's light list, one light state per light,
 * the schedule and the link, each only if the step before succeeded. The listener hears
 * onUpdateRoutine first, then, on the main thread, the errors of the last request sent.
 */
package com.philips.lighting.hue2.fragment.routines.gotosleep;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.SDKError;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineSettingsStore;
import com.philips.lighting.hue2.helpers.time.TimeHelper;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import platform.hue.core.tasks.BackgroundRunner;

/**
 * Saves the changes of a go-to-sleep routine on the bridge: its end scene takes the rooms' lights
 * (all off), its schedule the time, days, fade and name, its resource link the name and rooms.
 */
public class RoutineUpdater {
    private final MainActivity activity;
    private final GoToSleepSettings routine;
    private final String resourceLinkId;
    private final UpdateListener listener;
    private final Bridge bridge;

    public RoutineUpdater(MainActivity activity, GoToSleepSettings routine, String resourceLinkId, UpdateListener listener,
            TimeHelper timeHelper, Bridge bridge) {
        this.activity = activity;
        this.routine = routine;
        this.resourceLinkId = resourceLinkId;
        this.listener = listener;
        this.bridge = bridge;
    }

    public void update() {
        listener.onUpdateRoutine();
        final ResourceLink link = bridge.getBridgeState().getResourceLink(resourceLinkId);
        final Schedule schedule = link == null ? null : new FadeTimeOptions().getSchedule(link, bridge);
        final Scene scene = link == null ? null
                : FadeTimeOptions.getEndScene(link, bridge, activity.getString(R.string.go_to_sleep_end_scene_name));
        final BackgroundRunner runner = new BackgroundRunner();
        runner.run(() -> {
            // A missing link, schedule or end scene sends nothing and reports one SDK error naming
            // the link id.
            List<HueError> errors = schedule == null || scene == null
                    ? Collections.<HueError>singletonList(new SDKError(ReturnCode.ERROR, "No go-to-sleep routine " + resourceLinkId))
                    : save(link, schedule, scene);
            runner.runOnMain(() -> {
                listener.onUpdateResult(!errors.isEmpty(), errors);
                return Unit.INSTANCE;
            });
        });
    }

    private List<HueError> save(ResourceLink link, Schedule schedule, Scene scene) {
        // Points the routine at the existing scene, so the schedule body built below recalls that
        // scene rather than a new one.
        routine.setSceneId(scene.getIdentifier());
        RoutineSettingsStore store = new RoutineSettingsStore();
        // Building with the scene's current name keeps that name; only the lights and light states
        // are taken from this body.
        ObjectNode endScene = RoutineCreator.endScene(scene.getName(), routine);
        RoutineSettingsStore.Result result = store.send(bridge, "PUT", "/scenes/" + scene.getIdentifier(),
                JsonMapperProvider.getJsonMapper().createObjectNode().set("lights", endScene.get("lights")));
        for (String lightId : RoutineCreator.lightIds(routine)) {
            // After a failure the loop keeps going but sends nothing more, so result keeps that
            // failure.
            if (result.isSuccess()) {
                result = store.send(bridge, "PUT", "/scenes/" + scene.getIdentifier() + "/lightstates/" + lightId,
                        (ObjectNode) endScene.get("lightstates").get(lightId));
            }
        }
        if (result.isSuccess()) {
            ObjectNode changes = RoutineCreator.schedule(bridge, routine);
            // Dropping status leaves the routine's on or off state as the bridge has it, while the
            // time, days, name and fade in the command are rewritten.
            changes.remove("status");
            changes.remove("recycle");
            result = store.send(bridge, "PUT", "/schedules/" + schedule.getIdentifier(), changes);
        }
        if (result.isSuccess()) {
            ObjectNode changes = RoutineCreator.link(routine, schedule.getIdentifier());
            // The link keeps its description; its name and its whole links list, rooms included,
            // are replaced.
            changes.remove("description");
            result = store.send(bridge, "PUT", "/resourcelinks/" + link.getIdentifier(), changes);
        }
        return result.getErrors();
    }

    /** Told when the update starts and how it ended. */
    public interface UpdateListener {
        void onUpdateRoutine();

        void onUpdateResult(boolean failed, List<HueError> errors);
    }
}

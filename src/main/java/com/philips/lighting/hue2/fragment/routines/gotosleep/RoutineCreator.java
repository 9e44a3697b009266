/*
 * Creates a go-to-sleep routine on the bridge with three POSTs run in order on a background
 * thread: the end scene, then the schedule that names the scene's new id, then the resource link
 * that names the schedule's new id. Each step runs only if the one before succeeded. The listener
 * hears onSaveRoutine first, then, on the main thread, the errors of the last request sent.
 */
package com.philips.lighting.hue2.fragment.routines.gotosleep;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.RecurringTimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePatternTime;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineSettingsStore;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import platform.hue.core.tasks.BackgroundRunner;

/**
 * Saves a new go-to-sleep routine on the bridge: its end scene (the rooms' lights off), the
 * schedule that recalls the scene at the routine's time with the fade as transition, and the
 * resource link that holds them and the rooms together.
 */
public final class RoutineCreator {
    /**
     * Class id stored on the link; FadeTimeOptions picks out go-to-sleep links by it.
     */
    static final int GO_TO_SLEEP_CLASS_ID = 10030;

    private RoutineCreator() {
    }

    public static void create(MainActivity activity, GoToSleepSettings routine, SaveListener listener) {
        listener.onSaveRoutine();
        final Bridge bridge = activity.getBridge();
        // The scene body, with the lights of the chosen rooms, is built on the calling thread
        // before the background work starts.
        final ObjectNode scene = endScene(activity.getString(R.string.go_to_sleep_end_scene_name), routine);
        final BackgroundRunner runner = new BackgroundRunner();
        runner.run(() -> {
            RoutineSettingsStore store = new RoutineSettingsStore();
            RoutineSettingsStore.Result result = store.send(bridge, "POST", "/scenes", scene);
            if (result.isSuccess()) {
                // schedule() reads the scene id from the routine, so the id has to be stored
                // before the schedule body is built.
                routine.setSceneId(result.getCreatedId());
                result = store.send(bridge, "POST", "/schedules", schedule(bridge, routine));
            }
            if (result.isSuccess()) {
                // Here result is the schedule POST's result, so getCreatedId() gives the
                // schedule's id for the link.
                result = store.send(bridge, "POST", "/resourcelinks", link(routine, result.getCreatedId())
                        .put("type", "Link").put("classid", GO_TO_SLEEP_CLASS_ID).put("recycle", false));
            }
            final List<HueError> errors = result.getErrors();
            runner.runOnMain(() -> {
                // failed is true exactly when the last response held errors; after a failed step
                // the later steps are skipped and that step's errors are reported.
                listener.onSaveResult(!errors.isEmpty(), errors);
                return Unit.INSTANCE;
            });
        });
    }

    /** All the routine's lights off, the transition left to the schedule. */
    static ObjectNode endScene(String name, GoToSleepSettings routine) {
        ObjectNode scene = JsonMapperProvider.getJsonMapper().createObjectNode()
                .put("name", name).put("type", "LightScene").put("recycle", true);
        ArrayNode lights = scene.putArray("lights");
        ObjectNode lightStates = scene.putObject("lightstates");
        for (String lightId : lightIds(routine)) {
            lights.add(lightId);
            // Every light goes into both the lights list and the light states, each set to off;
            // e.g. light "4" gives "4": {"on": false}. With no lights, both stay empty.
            lightStates.putObject(lightId).put("on", false);
        }
        return scene;
    }

    static List<String> lightIds(GoToSleepSettings routine) {
        List<String> ids = new ArrayList<>();
        for (LightPoint light : routine.getLightPoints()) {
            ids.add(light.getIdentifier());
        }
        return ids;
    }

    /** The schedule: at the time on the days, all lights recall the end scene over the fade. */
    static ObjectNode schedule(Bridge bridge, GoToSleepSettings routine) {
        ObjectNode schedule = JsonMapperProvider.getJsonMapper().createObjectNode()
                .put("name", routine.getName()).put("description", "Go to sleep")
                .put("localtime", new RecurringTimePattern(routine.getRecurrence(),
                        new TimePatternTime(routine.getStartHour(), routine.getStartMinute())).toString())
                .put("status", "enabled").put("recycle", true);
        // Group 0 is all of the bridge's lights, so the scene is recalled through it;
        // transitiontime is in tenths of a second, so a 1800-second fade gives 18000.
        schedule.putObject("command").put("address", RoutineSettingsStore.commandAddress(bridge, "/groups/0/action"))
                .put("method", "PUT")
                .putObject("body").put("scene", routine.getSceneId()).put("transitiontime", routine.getFadeDuration() * 10);
        return schedule;
    }

    /** The link: the routine's name, its schedule, its end scene and its rooms. */
    static ObjectNode link(GoToSleepSettings routine, String scheduleId) {
        ObjectNode link = JsonMapperProvider.getJsonMapper().createObjectNode()
                .put("name", routine.getName()).put("description", "Go to sleep");
        ArrayNode links = link.putArray("links");
        // The schedule path comes first and the scene path second, then each room id as a group
        // path, so the whole home, id 0, becomes "/groups/0".
        links.add("/schedules/" + scheduleId).add("/scenes/" + routine.getSceneId());
        for (Integer roomId : routine.getRoomIds()) {
            links.add("/groups/" + roomId);
        }
        return link;
    }

    /** Told when the save starts and how it ended. */
    public interface SaveListener {
        void onSaveRoutine();

        void onSaveResult(boolean failed, List<HueError> errors);
    }
}

package com.philips.lighting.hue2.fragment.routines.gotosleep;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightType;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fade of a go-to-sleep routine and where the routine stands on the bridge: a resource link
 * of the go-to-sleep class that links the routine's schedule, its end scene (all its lights off)
 * and its rooms. The schedule recalls the end scene, with the fade as the transition.
 */
public class FadeTimeOptions {
    /** The fade minutes offered. */
    public static final int[] durations = new int[] { 10, 20, 30, 45, 60 };

    static final int DEFAULT_FADE_SECONDS = 30 * 60;

    /** The bridge's go-to-sleep routines whose schedule and end scene are there. */
    public List<ResourceLink> getScheduleLinks(Bridge bridge, Resources resources) {
        String endSceneName = resources.getString(R.string.go_to_sleep_end_scene_name);
        List<ResourceLink> links = new ArrayList<>();
        for (ResourceLink link : bridge.getBridgeState().getResourceLinks()) {
            if (link.getClassId() == RoutineCreator.GO_TO_SLEEP_CLASS_ID && getSchedule(link, bridge) != null
                    && getEndScene(link, bridge, endSceneName) != null) {
                links.add(link);
            }
        }
        return links;
    }

    /** The routine's schedule, or null. */
    public Schedule getSchedule(ResourceLink link, Bridge bridge) {
        for (ResourceLink.Link linked : link.getLinks()) {
            if (linked.isOfType(DomainType.SCHEDULE)) {
                for (Schedule schedule : bridge.getBridgeState().getSchedules()) {
                    if (schedule.getIdentifier().equals(linked.getIdentifier())) {
                        return schedule;
                    }
                }
            }
        }
        return null;
    }

    /** The routine's scene of that name, or null. */
    static Scene getEndScene(ResourceLink link, Bridge bridge, String sceneName) {
        for (ResourceLink.Link linked : link.getLinks()) {
            Scene scene = linked.isOfType(DomainType.SCENE) ? bridge.getBridgeState().getScene(linked.getIdentifier()) : null;
            if (scene != null && scene.getName().equals(sceneName)) {
                return scene;
            }
        }
        return null;
    }

    /** The seconds the routine fades: the transition its schedule gives when it recalls the end scene. */
    public static int getFadeSeconds(ResourceLink link, Bridge bridge, String sceneName) {
        Schedule schedule = new FadeTimeOptions().getSchedule(link, bridge);
        Scene scene = getEndScene(link, bridge, sceneName);
        if (schedule == null || scene == null
                || !scene.getIdentifier().equals(schedule.getCommand().path("body").path("scene").asText())) {
            return DEFAULT_FADE_SECONDS;
        }
        return schedule.getCommand().path("body").path("transitiontime").asInt(DEFAULT_FADE_SECONDS * 10) / 10;
    }

    /** The seconds these lights fade in the minutes given: none when none of them can dim. */
    public static int getFadeSeconds(List<LightPoint> lights, Resources resources, int fadeMinutes) {
        for (LightPoint light : lights) {
            if (light.getLightType() != LightType.ON_OFF) {
                return fadeMinutes * 60;
            }
        }
        return 0;
    }
}

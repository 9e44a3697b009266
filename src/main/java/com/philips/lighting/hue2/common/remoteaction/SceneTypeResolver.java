/*
 * Classifies an action's rooms in one pass over their RoomStates. It tracks whether all use a
 * default scene, whether those are all off or last state, and whether they share one default type.
 * It then picks a SceneType and, through iconOf, an icon. Mixed results get Unknown.
 */
package com.philips.lighting.hue2.common.remoteaction;

import android.util.Pair;

import com.philips.lighting.hue2.common.roomstate.RoomState;
import com.philips.lighting.hue2.common.scene.SceneDefaultType;

import java.util.Collection;

/**
 * Tells what kind of scenes an action sets in its rooms, with the default scene they share (the
 * icon such an action gets: its default scene's).
 */
public final class SceneTypeResolver {
    private SceneTypeResolver() {
    }

    public static Pair<SceneType, IconType> resolve(Collection<RoomState> states) {
        if (states.isEmpty()) {
            return new Pair<>(SceneType.None, IconType.Unknown);
        }
        // The last default type seen; null until the first default room.
        Integer sharedType = null;
        boolean allDefault = true;
        boolean allOffOrLast = true;
        boolean same = true;
        for (RoomState state : states) {
            if (!state.isDefaultScene()) {
                allDefault = false;
                // One room without a default scene makes the result Mixed. Its state is skipped
                // for the other flags.
                continue;
            }
            int type = state.getDefaultType();
            if (type != SceneDefaultType.SceneDefaultTypeLightsOff.getValue()
                    && type != SceneDefaultType.SceneDefaultTypeLastState.getValue()) {
                allOffOrLast = false;
            }
            // sharedType is unboxed here, so the values are compared, not Integer references.
            if (sharedType != null && sharedType != type) {
                same = false;
            }
            sharedType = type;
        }
        if (!allDefault) {
            return new Pair<>(SceneType.Mixed, IconType.Unknown);
        }
        // sharedType is not null here: the list is not empty and every room is default.
        IconType icon = iconOf(SceneDefaultType.fromValue(sharedType));
        if (states.size() == 1) {
            return new Pair<>(SceneType.OneDefaultScene, icon);
        }
        // For example, two rooms both set to Relax give MultipleSameDefaultScenes with the Relax
        // icon.
        if (same) {
            return new Pair<>(SceneType.MultipleSameDefaultScenes, icon);
        }
        // One room Lights off and one Last state: same is false and allOffOrLast is true, giving
        // the Off icon. Relax plus Reading gives Mixed.
        return allOffOrLast ? new Pair<>(SceneType.MultipleOnOffAndLastStateScenes, IconType.Off)
                : new Pair<>(SceneType.Mixed, IconType.Unknown);
    }

    /** The icon of a default scene. */
    public static IconType iconOf(SceneDefaultType type) {
        // Several default types share an icon: Nightlight shows as Relax, and Bright as
        // Concentrate.
        switch (type) {
            case SceneDefaultTypeRelax:
            case SceneDefaultTypeNightlight:
                return IconType.Relax;
            case SceneDefaultTypeReading:
                return IconType.Reading;
            case SceneDefaultTypeConcentrate:
            case SceneDefaultTypeBright:
                return IconType.Concentrate;
            case SceneDefaultTypeEnergize:
                return IconType.Energize;
            case SceneDefaultTypeLightsOff:
            case SceneDefaultTypeLastState:
                return IconType.Off;
            default:
                return IconType.Unknown;
        }
    }
}

/*
 * Looks up scenes on a Bridge. The two group queries read the bridge state's scene list, keep the
 * scenes that SceneGroupFilter.matches accepts for the group, and wrap each kept scene in a
 * SceneRecord. They differ only in the boolean they pass to matches. getScene fetches a single
 * scene by id and wraps it in the same way.
 */
package com.philips.lighting.hue.sdk.wrapper.device.bridge;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeState;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;
import com.philips.lighting.hue2.common.scene.SceneRecord;
import com.philips.lighting.hue2.common.scene.SceneGroupFilter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class BridgeScenesKt {
    /**
     * The result follows the order of the bridge state's scenes. groupId is parsed inside the
     * loop, once per scene. A non-numeric id therefore throws NumberFormatException only when at
     * least one scene exists; an empty scene list returns an empty list without parsing.
     */
    public static final List<SceneRecord> getScenesForGroup(Bridge bridge, String groupId) {
        Intrinsics.checkParameterIsNotNull(bridge, "$this$getScenesForGroup");
        Intrinsics.checkParameterIsNotNull(groupId, "groupId");
        SceneGroupFilter sceneGroupFilter = new SceneGroupFilter();
        BridgeState bridgeState = bridge.getBridgeState();
        Intrinsics.checkExpressionValueIsNotNull(bridgeState, "bridgeState");
        Iterable $receiver$iv = bridgeState.getScenes();
        Intrinsics.checkExpressionValueIsNotNull($receiver$iv, "bridgeState.scenes");
        Collection destination$iv$iv = new ArrayList();
        for (Object element$iv$iv : $receiver$iv) {
            Scene it = (Scene) element$iv$iv;
            // Integer.valueOf throws NumberFormatException for text such as "abc", so a bad group
            // id fails on the first scene.
            Integer valueOf = Integer.valueOf(groupId);
            Intrinsics.checkExpressionValueIsNotNull(valueOf, "Integer.valueOf(groupId)");
            if (sceneGroupFilter.matches(it, false, valueOf.intValue())) {
                destination$iv$iv.add(element$iv$iv);
            }
        }
        Iterable $receiver$iv2 = (List) destination$iv$iv;
        // The output list is presized to the number of scenes that passed the filter.
        Collection destination$iv$iv2 = new ArrayList(CollectionsKt.collectionSizeOrDefault($receiver$iv2, 10));
        for (Scene it2 : (Iterable<Scene>) $receiver$iv2) {
            Intrinsics.checkExpressionValueIsNotNull(it2, "it");
            // Each matched scene becomes exactly one record, so the output has the same length and
            // order as the filtered list.
            SceneRecord item$iv$iv = new SceneRecord(it2, null, 2, null);
            destination$iv$iv2.add(item$iv$iv);
        }
        return (List) destination$iv$iv2;
    }

    /**
     * Same steps as getScenesForGroup, but passes true to matches, so it can accept scenes that
     * the other query rejects.
     */
    public static final List<SceneRecord> getAllScenesForGroup(Bridge bridge, String groupId) {
        Intrinsics.checkParameterIsNotNull(bridge, "$this$getAllScenesForGroup");
        Intrinsics.checkParameterIsNotNull(groupId, "groupId");
        SceneGroupFilter sceneGroupFilter = new SceneGroupFilter();
        BridgeState bridgeState = bridge.getBridgeState();
        Intrinsics.checkExpressionValueIsNotNull(bridgeState, "bridgeState");
        Iterable $receiver$iv = bridgeState.getScenes();
        Intrinsics.checkExpressionValueIsNotNull($receiver$iv, "bridgeState.scenes");
        Collection destination$iv$iv = new ArrayList();
        for (Object element$iv$iv : $receiver$iv) {
            Scene it = (Scene) element$iv$iv;
            Integer valueOf = Integer.valueOf(groupId);
            Intrinsics.checkExpressionValueIsNotNull(valueOf, "Integer.valueOf(groupId)");
            if (sceneGroupFilter.matches(it, true, valueOf.intValue())) {
                destination$iv$iv.add(element$iv$iv);
            }
        }
        Iterable $receiver$iv2 = (List) destination$iv$iv;
        Collection destination$iv$iv2 = new ArrayList(CollectionsKt.collectionSizeOrDefault($receiver$iv2, 10));
        for (Scene it2 : (Iterable<Scene>) $receiver$iv2) {
            Intrinsics.checkExpressionValueIsNotNull(it2, "it");
            SceneRecord item$iv$iv = new SceneRecord(it2, null, 2, null);
            destination$iv$iv2.add(item$iv$iv);
        }
        return (List) destination$iv$iv2;
    }

    public static final SceneRecord getScene(Bridge bridge, String sceneId) {
        Intrinsics.checkParameterIsNotNull(bridge, "$this$getScene");
        Intrinsics.checkParameterIsNotNull(sceneId, "sceneId");
        Scene scene = bridge.getBridgeState().getScene(sceneId);
        // If the bridge state has no scene with this id, this check throws IllegalStateException
        // instead of returning a record that wraps null.
        Intrinsics.checkExpressionValueIsNotNull(scene, "bridgeState.getScene(sceneId)");
        return new SceneRecord(scene, null, 2, null);
    }
}

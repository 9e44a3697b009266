/*
 * Collects the bridge addresses to delete, sends a DELETE for each over the local connection, and
 * counts the replies. The first group is the affected routines and switch rules whose resolved
 * group is one of affectedGroups. Then come the related scenes, and last the target scene or
 * group. The callback runs once, when the reply to the last request arrives.
 */
package com.philips.lighting.hue2.business.delete;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;
import com.philips.lighting.hue2.common.callback.BooleanConsumer;
import com.philips.lighting.hue2.common.resolver.GroupResolver;
import com.philips.lighting.hue2.ui.affected.AffectedItem;
import com.philips.lighting.hue2.ui.affected.AffectedResourcesBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Deletes a room or zone with its scenes, or one scene, from the bridge, and with it the routines
 * and switches' rules of the affected groups that act on what goes. The callback gets whether the
 * bridge took every deletion.
 */
public final class GroupDeleteOperation {
    public enum Action { ON_DELETE_ROOM, ON_DELETE_SCENE }

    private final BridgeWrapper bridgeWrapper;
    private final Group group;
    private final Scene scene;
    private final List<Group> affectedGroups;
    private final List<Scene> relatedScenes;
    private final Action action;
    private final BooleanConsumer callback;

    public GroupDeleteOperation(BridgeWrapper bridgeWrapper, Context context, Group group, Scene scene,
            List<Group> affectedGroups, List<Scene> relatedScenes, Action action, BooleanConsumer callback) {
        this.bridgeWrapper = bridgeWrapper;
        this.group = group;
        this.scene = scene;
        this.affectedGroups = affectedGroups;
        this.relatedScenes = relatedScenes;
        this.action = action;
        this.callback = callback;
    }

    public void execute() {
        Bridge bridge = bridgeWrapper.getBridge();
        List<String> addresses = new ArrayList<>();
        GroupResolver resolver = new GroupResolver();
        // The scene is passed only when a scene is deleted, so a room deletion looks up what the
        // whole group affects. Scene items are skipped here: the only scenes deleted are
        // relatedScenes and the target.
        for (AffectedItem item : AffectedResourcesBuilder.find(bridge, group, action == Action.ON_DELETE_SCENE ? scene : null)) {
            if (item.getKind() != AffectedItem.Kind.SCENE && isAffected(resolver.apply(item))) {
                addresses.add(item.getAddress());
            }
        }
        for (Scene related : relatedScenes) {
            addresses.add("/scenes/" + related.getIdentifier());
        }
        // The target is added last, so it is sent after everything that refers to it.
        if (action == Action.ON_DELETE_SCENE) {
            addresses.add("/scenes/" + scene.getIdentifier());
        } else {
            addresses.add("/groups/" + group.getIdentifier());
        }
        // This is never zero, because the target is always added. For example, two rules plus one
        // related scene plus the group gives 4, and the callback fires on the fourth reply.
        AtomicInteger left = new AtomicInteger(addresses.size());
        // This stays true only if no reply carries errors. A single failed deletion makes the
        // result false.
        AtomicBoolean allTaken = new AtomicBoolean(true);
        for (String address : addresses) {
            // The connection sends them one after the other, in this order.
            bridge.sendChange("DELETE", address, null, BridgeConnectionType.LOCAL, (b, returnCode, responses, errors) -> {
                if (!errors.isEmpty()) {
                    allTaken.set(false);
                }
                if (left.decrementAndGet() == 0) {
                    callback.consume(allTaken.get());
                }
            });
        }
    }

    private boolean isAffected(Group resolved) {
        for (Group affected : affectedGroups) {
            // Two groups match if they are the same reference (two nulls included) or both are
            // non-null with equal identifiers.
            if (affected == resolved || affected != null && resolved != null && affected.getIdentifier().equals(resolved.getIdentifier())) {
                return true;
            }
        }
        return false;
    }
}

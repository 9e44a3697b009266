/*
 * Maps each routine action, in order, to one PUT on the action of the group its identifier names,
 * with a body taken from the preset kind of the action's state.
 */
package com.philips.lighting.hue2.logic.routine.actions;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;
import com.philips.lighting.hue2.model.RoutineAction;

import core.routine.scene.preset.SceneKind;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a routine's actions into the actions of a rule: each room's group takes its state.
 */
public class RoutineActions {

    public List<ClipAction> toClipActions(List<RoutineAction> actions) {
        List<ClipAction> clipActions = new ArrayList<>();
        for (RoutineAction action : actions) {
            ObjectNode clipAction = JsonMapperProvider.getJsonMapper().createObjectNode()
                    .put("address", "/groups/" + action.getIdentifier().getLight() + "/action").put("method", "PUT");
            clipAction.set("body", SceneKind.fromId(action.getState().getPresetId()).toAction());
            clipActions.add(new ClipAction(clipAction));
        }
        return clipActions;
    }
}

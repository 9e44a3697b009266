package com.philips.lighting.hue2.common.rule.sensor.presence.action;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.Serializable;

/**
 * What a motion sensor's rule does to a room's lights: the body of its group action.
 */
public interface SceneAction extends Serializable {
    ObjectNode toActionBody();
}

package com.philips.lighting.hue2.common.rules.switches;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.AccessoryType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.SDKError;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipCondition;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipResponse;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The rules of a switch's buttons on the bridge: a rule per button press (a condition on the
 * switch's "buttonevent" and one on its "lastupdated"), whose actions set groups, and the resource
 * link (class 10010) that keeps the switch's rules together. Changes are sent and waited for, so
 * they are made off the main thread.
 */
public final class SwitchRules {
    /** The class of the resource link of a switch's set-up. */
    public static final int SWITCH_LINK_CLASS = 10010;
    private static final long TIMEOUT_SECONDS = 10;

    private SwitchRules() {
    }

    /** The button events of the switch's buttons (a short press each), first button first. */
    public static int[] buttonEvents(AccessoryType type) {
        switch (type) {
            case Tap:
                return new int[]{34, 16, 17, 18};
            case SmartButton:
                return new int[]{1002};
            default:
                return new int[]{1002, 2002, 3002, 4002};
        }
    }

    /** The rules whose first condition watches the sensor's button events. */
    public static List<Rule> rulesOf(Bridge bridge, String sensorId) {
        List<Rule> rules = new ArrayList<>();
        for (Rule rule : bridge.getBridgeState().getRules()) {
            if (buttonEventOf(rule, sensorId) != null) {
                rules.add(rule);
            }
        }
        return rules;
    }

    /** The button event the rule answers for the sensor; null for a rule of something else. */
    public static Integer buttonEventOf(Rule rule, String sensorId) {
        for (ClipCondition condition : rule.getConditions()) {
            if (condition.getAddress().equals("/sensors/" + sensorId + "/state/buttonevent") && condition.getValue() != null) {
                return Integer.valueOf(condition.getValue());
            }
        }
        return null;
    }

    /** The group an action of a rule sets ("/groups/<id>/action"); null for another address. */
    public static String groupOf(String address) {
        String[] parts = address.split("/");
        return parts.length == 4 && parts[1].equals("groups") && parts[3].equals("action") ? parts[2] : null;
    }

    /** A rule for a press of the button: the actions' bodies set the groups they are given for. */
    public static ObjectNode rule(String name, String sensorId, int buttonEvent, List<String> groupIds, List<ObjectNode> bodies) {
        ObjectNode rule = JsonNodeFactory.instance.objectNode().put("name", name).put("status", "enabled");
        ArrayNode conditions = rule.putArray("conditions");
        conditions.addObject().put("address", "/sensors/" + sensorId + "/state/buttonevent").put("operator", "eq")
                .put("value", Integer.toString(buttonEvent));
        conditions.addObject().put("address", "/sensors/" + sensorId + "/state/lastupdated").put("operator", "dx");
        rule.set("actions", actions(groupIds, bodies));
        return rule;
    }

    public static ArrayNode actions(List<String> groupIds, List<ObjectNode> bodies) {
        ArrayNode actions = JsonNodeFactory.instance.arrayNode();
        for (int i = 0; i < groupIds.size(); i++) {
            actions.addObject().put("address", "/groups/" + groupIds.get(i) + "/action").put("method", "PUT")
                    .set("body", bodies.get(i));
        }
        return actions;
    }

    /** The resource link of the switch's set-up, made by this app; null if none. */
    public static ResourceLink linkOf(Bridge bridge, String sensorId) {
        for (ResourceLink link : bridge.getBridgeState().getResourceLinks()) {
            if (link.getClassId() != SWITCH_LINK_CLASS) {
                continue;
            }
            for (ResourceLink.Link linked : link.getLinks()) {
                if (linked.isOfType(com.philips.lighting.hue.sdk.wrapper.domain.DomainType.SENSOR) && linked.getIdentifier().equals(sensorId)) {
                    return link;
                }
            }
        }
        return null;
    }

    /** Creates a resource (POST) and waits for it; its new identifier, null when refused. */
    public static String create(Bridge bridge, String resource, ObjectNode body, List<HueError> errors) {
        List<ClipResponse> responses = send(bridge, "POST", "/" + resource, body, errors);
        for (ClipResponse response : responses) {
            if (response.getAddress().equals("id")) {
                return response.getStringValue();
            }
        }
        return null;
    }

    /** Sends a change and waits for the bridge's answer; its errors go to the list. */
    public static List<ClipResponse> send(Bridge bridge, String method, String path, ObjectNode body, List<HueError> errors) {
        CountDownLatch answered = new CountDownLatch(1);
        List<ClipResponse> responses = Collections.synchronizedList(new ArrayList<ClipResponse>());
        List<HueError> found = Collections.synchronizedList(new ArrayList<HueError>());
        bridge.sendChange(method, path, body, BridgeConnectionType.LOCAL_REMOTE, (b, returnCode, clipResponses, hueErrors) -> {
            responses.addAll(clipResponses);
            found.addAll(hueErrors);
            answered.countDown();
        });
        try {
            if (!answered.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                found.add(new SDKError(ReturnCode.NOT_CONNECTED, "No answer to " + method + " " + path));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            found.add(new SDKError(ReturnCode.NOT_CONNECTED, "Interrupted: " + method + " " + path));
        }
        errors.addAll(found);
        return responses;
    }
}

/*
 * Wraps one bridge rule, read once from its JSON: name, status, conditions and actions are all
 * taken in the constructor. The status field is final, so updateStatus only sends a PUT with the
 * new status to /rules/<id> through the bridge; this object keeps the old status, and the change
 * shows only in a Rule built from later JSON.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.resource;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainObject;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipCondition;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule of the bridge (/rules/&lt;id&gt;): actions run when all its conditions hold.
 */
public class Rule extends DomainObject {
    private final ScheduleStatus status;
    private final List<ClipCondition> conditions = new ArrayList<ClipCondition>();
    private final List<ClipAction> actions = new ArrayList<ClipAction>();

    public Rule(Bridge bridge, String identifier, JsonNode rule) {
        super(bridge, identifier, rule.path("name").asText());
        // A missing or unrecognised "status" reads as "" or other text, which fromValue turns into
        // DISABLED.
        status = ScheduleStatus.fromValue(rule.path("status").asText());
        // path() on a missing field yields a node with no elements, so a rule without conditions
        // or actions gets empty lists rather than a failure.
        for (JsonNode condition : rule.path("conditions")) {
            conditions.add(new ClipCondition(condition));
        }
        for (JsonNode action : rule.path("actions")) {
            actions.add(new ClipAction(action));
        }
    }

    @Override
    public DomainType getType() {
        return DomainType.RULE;
    }

    public ScheduleStatus getStatus() {
        return status;
    }

    /**
     * Returns the live list, so changes a caller makes to it show in this rule.
     */
    public List<ClipCondition> getConditions() {
        return conditions;
    }

    public List<ClipAction> getActions() {
        return actions;
    }

    public void updateStatus(ScheduleStatus newStatus, BridgeConnectionType connectionType,
            BridgeResponseCallback callback) {
        // The body is just {"status":"enabled"} or {"status":"disabled"}; other rule fields are
        // left to the bridge.
        getBridge().sendChange("PUT", "/rules/" + getIdentifier(),
                JsonMapperProvider.getJsonMapper().createObjectNode().put("status", newStatus.getValue()),
                connectionType, callback);
    }
}

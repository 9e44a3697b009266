/*
 * Wraps one bridge schedule, read once from its JSON: the "localtime" text is parsed into a
 * TimePattern, and the "command" node is kept as it came. As with Rule, updateStatus only sends a
 * PUT of the status to /schedules/<id>; the final status here is not changed.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.resource;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainObject;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePattern;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

/**
 * A schedule of the bridge (/schedules/&lt;id&gt;): a command run at a local time.
 */
public class Schedule extends DomainObject {
    private final TimePattern localTime;
    private final ScheduleStatus status;
    private final JsonNode command;
    private final String startTime;

    public Schedule(Bridge bridge, String identifier, JsonNode schedule) {
        super(bridge, identifier, schedule.path("name").asText());
        // asText(null) gives null when "localtime" is missing, and fromString returns null for
        // null or any unrecognised form, so getLocalTime may return null.
        localTime = TimePattern.fromString(schedule.path("localtime").asText(null));
        status = ScheduleStatus.fromValue(schedule.path("status").asText());
        // path() keeps a missing-node object rather than null when there is no "command".
        command = schedule.path("command");
        startTime = schedule.path("starttime").asText(null);
    }

    @Override
    public DomainType getType() {
        return DomainType.SCHEDULE;
    }

    public TimePattern getLocalTime() {
        return localTime;
    }

    public ScheduleStatus getStatus() {
        return status;
    }

    public boolean isEnabled() {
        // Any status other than exactly "enabled" was turned into DISABLED, so an unknown status
        // counts as not enabled.
        return status == ScheduleStatus.ENABLED;
    }

    public JsonNode getCommand() {
        return command;
    }

    /** When a timer was last started, in the bridge's UTC ("yyyy-MM-ddTHH:mm:ss"); null if never. */
    public String getStartTime() {
        return startTime;
    }

    public void updateStatus(ScheduleStatus newStatus, BridgeConnectionType connectionType,
            BridgeResponseCallback callback) {
        getBridge().sendChange("PUT", "/schedules/" + getIdentifier(),
                JsonMapperProvider.getJsonMapper().createObjectNode().put("status", newStatus.getValue()),
                connectionType, callback);
    }
}

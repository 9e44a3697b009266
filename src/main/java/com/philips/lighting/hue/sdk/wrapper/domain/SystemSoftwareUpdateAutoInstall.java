/*
 * Holds the auto-install switch and its update time, reading them from and writing them to the
 * "autoinstall" JSON object; a null field means absent when read and not sent when written.
 */
package com.philips.lighting.hue.sdk.wrapper.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimeOfDayPattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePattern;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

/**
 * "autoinstall" of "swupdate2": whether the bridge installs updates itself, and when.
 */
public class SystemSoftwareUpdateAutoInstall {
    private Boolean on;
    private TimeOfDayPattern updateTime;

    public SystemSoftwareUpdateAutoInstall() {
    }

    public SystemSoftwareUpdateAutoInstall(Boolean on, TimeOfDayPattern updateTime) {
        this.on = on;
        this.updateTime = updateTime;
    }

    static SystemSoftwareUpdateAutoInstall fromJson(JsonNode autoInstall) {
        // asText(null) yields null for a missing "updatetime"; only a TimeOfDayPattern result is
        // kept, and any other pattern kind becomes null.
        TimePattern time = TimePattern.fromString(autoInstall.path("updatetime").asText(null));
        // has("on") keeps a missing flag apart from false, so an absent "on" reads as null rather
        // than false.
        return new SystemSoftwareUpdateAutoInstall(autoInstall.has("on") ? autoInstall.get("on").asBoolean() : null,
                time instanceof TimeOfDayPattern ? (TimeOfDayPattern) time : null);
    }

    /**
     * Writes only non-null fields, so an instance from the no-argument constructor becomes an
     * empty object; the time goes out through the pattern's toString.
     */
    ObjectNode toJson() {
        ObjectNode node = JsonMapperProvider.getJsonMapper().createObjectNode();
        if (on != null) {
            node.put("on", on);
        }
        if (updateTime != null) {
            node.put("updatetime", updateTime.toString());
        }
        return node;
    }

    public Boolean getOn() {
        return on;
    }

    public TimeOfDayPattern getUpdateTime() {
        return updateTime;
    }
}

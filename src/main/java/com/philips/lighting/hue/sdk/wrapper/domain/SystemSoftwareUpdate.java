/*
 * Reads the "swupdate2" object of a bridge config into typed fields and builds the body of a
 * change to it. fromConfig picks the update mechanism: a config without "swupdate2" yields V1 with
 * an empty auto-install, otherwise V2 with state, bridge update, check flag, auto-install and last
 * change parsed. toJson sends back only the writable parts that are non-null, so a new instance
 * with only setInstall(true) produces {"install":true}.
 */
package com.philips.lighting.hue.sdk.wrapper.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceSoftwareUpdate;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The bridge's "swupdate2": the update state of the system and of the bridge itself, and the
 * automatic install setting. Built to send a change, the auto install and the requests to check
 * for updates and to install them are sent, when set.
 */
public class SystemSoftwareUpdate {
    /**
     * updateState, bridgeSoftwareUpdate and lastChange are only filled by fromConfig and stay null
     * for a V1 bridge.
     */
    private SystemSoftwareUpdateState updateState;
    private DeviceSoftwareUpdate bridgeSoftwareUpdate;
    /**
     * checkForUpdate and install are boxed so that null can mean "not sent"; toJson writes each
     * only when it is non-null.
     */
    private Boolean checkForUpdate;
    private Boolean install;
    private SystemSoftwareUpdateAutoInstall autoInstall;
    private Date lastChange;
    private SystemSoftwareUpdateVersion version;

    public SystemSoftwareUpdate() {
    }

    static SystemSoftwareUpdate fromConfig(JsonNode config) {
        SystemSoftwareUpdate update = new SystemSoftwareUpdate();
        JsonNode swupdate2 = config.get("swupdate2");
        // Without "swupdate2" only version and autoInstall are set; the empty auto-install keeps
        // getAutoInstall non-null, and its toJson writes an empty object because both its fields
        // are null.
        if (swupdate2 == null) {
            update.version = SystemSoftwareUpdateVersion.V1;
            update.autoInstall = new SystemSoftwareUpdateAutoInstall();
            return update;
        }
        update.version = SystemSoftwareUpdateVersion.V2;
        update.updateState = SystemSoftwareUpdateState.fromValue(swupdate2.path("state").asText());
        update.bridgeSoftwareUpdate = swupdate2.has("bridge") ? new DeviceSoftwareUpdate(swupdate2.get("bridge")) : null;
        // asBoolean on a missing node gives false, so a V2 read always leaves checkForUpdate
        // non-null, and toJson will send it back.
        update.checkForUpdate = swupdate2.path("checkforupdate").asBoolean();
        // path() gives a missing node when "autoinstall" is absent, so fromJson still runs and its
        // "on" stays null.
        update.autoInstall = SystemSoftwareUpdateAutoInstall.fromJson(swupdate2.path("autoinstall"));
        // The timestamp has no zone, so it is read as UTC; a new SimpleDateFormat is made on each
        // call because that class is not thread-safe to share.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // hasNonNull skips both an absent and a JSON-null "lastchange"; text the pattern
            // cannot parse ends in the catch, which also leaves lastChange null.
            update.lastChange = swupdate2.hasNonNull("lastchange") ? format.parse(swupdate2.get("lastchange").asText()) : null;
        } catch (ParseException e) {
            update.lastChange = null;
        }
        return update;
    }

    public SystemSoftwareUpdateState getUpdateState() {
        return updateState;
    }

    public DeviceSoftwareUpdate getBridgeSoftwareUpdate() {
        return bridgeSoftwareUpdate;
    }

    public Boolean getCheckForUpdate() {
        return checkForUpdate;
    }

    public void setCheckForUpdate(Boolean checkForUpdate) {
        this.checkForUpdate = checkForUpdate;
    }

    /** Asks the bridge to install the updates that are ready. */
    public void setInstall(Boolean install) {
        this.install = install;
    }

    /**
     * Builds the change body; after a V2 read, autoinstall and checkforupdate are both non-null,
     * so they are sent again alongside any install request.
     */
    ObjectNode toJson() {
        ObjectNode node = JsonMapperProvider.getJsonMapper().createObjectNode();
        if (autoInstall != null) {
            node.set("autoinstall", autoInstall.toJson());
        }
        if (checkForUpdate != null) {
            node.put("checkforupdate", checkForUpdate);
        }
        if (install != null) {
            node.put("install", install);
        }
        return node;
    }

    public SystemSoftwareUpdateAutoInstall getAutoInstall() {
        return autoInstall;
    }

    public void setAutoInstall(SystemSoftwareUpdateAutoInstall autoInstall) {
        this.autoInstall = autoInstall;
    }

    public Date getLastChange() {
        return lastChange;
    }

    public SystemSoftwareUpdateVersion getVersion() {
        return version;
    }
}

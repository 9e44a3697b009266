/*
 * Carries a light's state in boxed fields, where null means absent. fromJson fills a field only
 * when its key is present, and toJson writes back only the writable ones: on, bri, xy, ct and
 * alert. colormode, reachable and mode are read but never sent, while alert is sent but never
 * read.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.device.light;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.SDKSerializable;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.Alert;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ColorMode;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.DoublePair;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.LightMode;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

/**
 * A light's "state", or a group's "action". Read from the bridge, every field the bridge sent is
 * set; built to send a change, only the fields set are sent.
 */
public class LightState extends SDKSerializable {
    private Boolean on;
    private Integer brightness;
    private DoublePair xy;
    private Integer ct;
    private Alert alert;
    private ColorMode colormode;
    private Boolean reachable;
    private LightMode lightMode;

    public LightState() {
    }

    public static LightState fromJson(JsonNode node) {
        LightState state = new LightState();
        if (node.has("on")) {
            state.on = node.get("on").asBoolean();
        }
        if (node.has("bri")) {
            // asInt on a non-numeric value gives 0 rather than failing.
            state.brightness = node.get("bri").asInt();
        }
        if (node.has("xy")) {
            // path(0) and path(1) give missing nodes for a short array, and asDouble reads those
            // as 0.0, so [0.3] becomes (0.3, 0.0).
            state.xy = new DoublePair(node.get("xy").path(0).asDouble(), node.get("xy").path(1).asDouble());
        }
        if (node.has("ct")) {
            state.ct = node.get("ct").asInt();
        }
        if (node.has("colormode")) {
            // An unrecognised colormode becomes NO_VALUE; colormode is null only when the key is
            // absent.
            state.colormode = ColorMode.fromValue(node.get("colormode").asText());
        }
        if (node.has("reachable")) {
            state.reachable = node.get("reachable").asBoolean();
        }
        if (node.has("mode")) {
            // Any mode text other than "streaming" reads as HOMEAUTOMATION.
            state.lightMode = LightMode.fromValue(node.get("mode").asText());
        }
        return state;
    }

    /**
     * The body of a state or action change: the fields that are set.
     */
    public ObjectNode toJson() {
        // A state built with the no-argument constructor and nothing set gives {}; one from
        // fromJson re-sends whichever of on, bri, xy and ct it read.
        ObjectNode node = JsonMapperProvider.getJsonMapper().createObjectNode();
        if (on != null) {
            node.put("on", on);
        }
        if (brightness != null) {
            node.put("bri", brightness);
        }
        if (xy != null) {
            // Written as a two-element array in value1, value2 order, e.g. (0.3, 0.4) gives
            // [0.3,0.4].
            node.putArray("xy").add(xy.getValue1()).add(xy.getValue2());
        }
        if (ct != null) {
            node.put("ct", ct);
        }
        if (alert != null) {
            node.put("alert", alert.getValue());
        }
        return node;
    }

    /**
     * Returns the boxed value, null when not read or not set, so unboxing it in a condition can
     * throw.
     */
    public Boolean isOn() {
        return on;
    }

    public void setOn(Boolean on) {
        this.on = on;
    }

    public Integer getBrightness() {
        return brightness;
    }

    public void setBrightness(Integer brightness) {
        this.brightness = brightness;
    }

    public DoublePair getXy() {
        return xy;
    }

    public void setXy(DoublePair xy) {
        this.xy = xy;
    }

    public Integer getCt() {
        return ct;
    }

    public void setCt(Integer ct) {
        this.ct = ct;
    }

    /**
     * alert has no getter; it only travels from setAlert into toJson.
     */
    public void setAlert(Alert alert) {
        this.alert = alert;
    }

    public ColorMode getColormode() {
        return colormode;
    }

    public Boolean isReachable() {
        return reachable;
    }

    public LightMode getLightMode() {
        return lightMode;
    }
}

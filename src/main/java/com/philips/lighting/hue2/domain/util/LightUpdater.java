package com.philips.lighting.hue2.domain.util;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.LightArchetype;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;

import java.util.Locale;

/** Changes a light's attributes on its bridge. */
public class LightUpdater {
    /** Gives the light a new name (PUT /lights/&lt;id&gt;); the callback may be null. */
    public void rename(LightPoint light, String name, BridgeResponseCallback callback) {
        light.getBridge().sendChange("PUT", "/lights/" + light.getIdentifier(),
                JsonNodeFactory.instance.objectNode().put("name", name), BridgeConnectionType.LOCAL, callback);
    }

    /** Gives the light another archetype, its icon (PUT /lights/&lt;id&gt; config); the callback may be null. */
    public void setArchetype(LightPoint light, LightArchetype archetype, BridgeResponseCallback callback) {
        String value = archetype.name().replace("_", "").toLowerCase(Locale.ROOT);
        light.getBridge().sendChange("PUT", "/lights/" + light.getIdentifier(),
                JsonNodeFactory.instance.objectNode().set("config", JsonNodeFactory.instance.objectNode().put("archetype", value)),
                BridgeConnectionType.LOCAL, callback);
    }
}

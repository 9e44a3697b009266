package com.philips.lighting.hue.sdk.wrapper.domain.device.light;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.LightArchetype;
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceConfiguration;

/**
 * A light's descriptive fields, with its archetype and, for a part of a luminaire, the
 * luminaire's unique id.
 */
public class LightConfiguration extends DeviceConfiguration {
    private final LightArchetype archetype;
    private final String luminaireUniqueId;
    private final JsonNode startup;

    public LightConfiguration(JsonNode light) {
        super(light);
        archetype = LightArchetype.fromValue(light.path("config").path("archetype").asText());
        luminaireUniqueId = text(light, "luminaireuniqueid");
        startup = light.path("config").get("startup");
    }

    /**
     * What the light does when its power comes on ("startup": mode, configured, customsettings);
     * null for a light that cannot be set up so.
     */
    public JsonNode getStartup() {
        return startup;
    }

    public LightArchetype getArchetype() {
        return archetype;
    }

    public String getLuminaireUniqueId() {
        return luminaireUniqueId;
    }

    public String getModelId() {
        return getModelIdentifier();
    }
}

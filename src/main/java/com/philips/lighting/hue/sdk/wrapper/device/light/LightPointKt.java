/*
 * Derives display data for a light point: its archetype with an UNKNOWN fallback, the icon and
 * description resources for that archetype, a friendly type name, and a list of light identifiers.
 * For a light source, the friendly name comes from the model of the multi-source luminaire it
 * belongs to, found through the bridge state, plus an up or down position. Other light points use
 * the friendly name from their device info.
 */
package com.philips.lighting.hue.sdk.wrapper.device.light;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.LightArchetype;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightSource;
import com.philips.lighting.hue.sdk.wrapper.knowledgebase.DeviceInfo;
import com.philips.lighting.hue2.data.bridge.LightPointResolver;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class LightPointKt {

    private static final String ENTITY_IDENTIFIER = "HEL";
    private static final String BEYOND_IDENTIFIER = "HBL";
    private static final String IMPULSE_IDENTIFIER = "HIL";
    private static final String PHOENIX_IDENTIFIER = "HML";
    private static final String PHOENIX_CEILING = "HML002";
    private static final String PHOENIX_PENDANT = "HML003";
    private static final String PHOENIX1 = "HML004";
    private static final String PHOENIX2 = "HML005";
    private static final String PHOENIX_SPOT = "HML006";

    /**
     * Yields UNKNOWN when the point has no light configuration or the configuration has no
     * archetype, so getIcon and getIconDescription never pass null into the switches.
     */
    public static final LightArchetype getArchetype(LightPoint $this$archetype) {
        LightConfiguration lightConfiguration = $this$archetype.getLightConfiguration();
        LightArchetype archetype;
        return (archetype = lightConfiguration != null ? lightConfiguration.getArchetype() : null) != null ? archetype : LightArchetype.UNKNOWN;
    }

    public static final int getIcon(LightPoint $this$getIcon) {
        return LightArcheTypeKt.getIcon(getArchetype($this$getIcon));
    }

    public static final int getIconDescription(LightPoint $this$getIconDescription) {
        return LightArcheTypeKt.getIconDescription(getArchetype($this$getIconDescription));
    }

    /**
     * Uses the luminaire-based name for LightSource instances and the device-info name for every
     * other light point.
     */
    public static final String getTypeFriendlyName(LightPoint $this$typeFriendlyName) {
        String friendlyName;
        if ($this$typeFriendlyName instanceof LightSource) {
            friendlyName = getLightSourceFriendlyName((LightSource) $this$typeFriendlyName);
        } else {
            friendlyName = getTypeFriendlyNameFromLightPoint($this$typeFriendlyName);
        }

        return friendlyName;
    }

    /**
     * Maps each light point to its identifier in list order and returns the identifiers as a new
     * list.
     */
    public static final List<String> toLightIds(List<? extends LightPoint> $this$toLightIds) {
        Collection lightIds = new ArrayList(CollectionsKt.collectionSizeOrDefault($this$toLightIds, 10));
        Iterator iterator = $this$toLightIds.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            lightIds.add(((LightPoint) item).getIdentifier());
        }

        return CollectionsKt.toList((Collection) lightIds);
    }

    /**
     * Returns an empty string rather than null when the point has no device info or the info has
     * no friendly name.
     */
    private static final String getTypeFriendlyNameFromLightPoint(LightPoint $this$getTypeFriendlyNameFromLightPoint) {
        DeviceInfo lightInfo = $this$getTypeFriendlyNameFromLightPoint.getLightInfo();
        String friendlyName;
        return (friendlyName = lightInfo != null ? lightInfo.getFriendlyName() : null) != null ? friendlyName : "";
    }

    /**
     * Requires the source to have a light configuration, and a bridge whose state holds the
     * luminaire named by its luminaire unique id, because each of these is dereferenced directly.
     * The prefix of the parent luminaire's model id picks the product family. A luminaire unique
     * id ending in 01 selects the up variant, and any other ending selects the down variant.
     */
    private static final String getLightSourceFriendlyName(LightSource $this$getLightSourceFriendlyName) {
        LightConfiguration lightConfiguration = $this$getLightSourceFriendlyName.getLightConfiguration();
        String luminaireUniqueId = lightConfiguration.getLuminaireUniqueId();
        Bridge bridge = $this$getLightSourceFriendlyName.getBridge();
        LightPoint multiSourceLuminaire = bridge.getBridgeState().getMultiSourceLuminaire(LightPointResolver.toUniqueId(luminaireUniqueId));
        lightConfiguration = multiSourceLuminaire.getLightConfiguration();
        String modelId = lightConfiguration.getModelId();
        String friendlyName;
        if (StringsKt.startsWith(modelId, "HBL", false)) {
            friendlyName = StringsKt.endsWith(luminaireUniqueId, "01", false) ? "Hue beyond up" : "Hue beyond down";
        } else if (StringsKt.startsWith(modelId, "HIL", false)) {
            friendlyName = StringsKt.endsWith(luminaireUniqueId, "01", false) ? "Hue impulse up" : "Hue impulse down";
        } else if (StringsKt.startsWith(modelId, "HEL", false)) {
            friendlyName = StringsKt.endsWith(luminaireUniqueId, "01", false) ? "Hue entity up" : "Hue entity down";
        } else if (StringsKt.startsWith(modelId, "HML", false)) {
            // These checks do not affect the result
            StringsKt.startsWith(modelId, "HML004", true);
            StringsKt.startsWith(modelId, "HML005", true);
            StringsKt.startsWith(modelId, "HML006", true);
            // For this family, the up name needs both the 01 ending and a model id starting with
            // HML002 or HML003, ignoring case. For example, HML004 with an id ending in 01 still
            // yields the down name.
            friendlyName = (!StringsKt.endsWith(luminaireUniqueId, "01", false) || !StringsKt.startsWith(modelId, "HML002", true)) && (!StringsKt.endsWith(luminaireUniqueId, "01", false) || !StringsKt.startsWith(modelId, "HML003", true)) ? "Hue pheonix down" : "Hue pheonix up";
        } else {
            // Model ids that match none of the four prefixes, which are compared case-sensitively,
            // get a generic name.
            friendlyName = "Unknown light";
        }

        return friendlyName;
    }
}

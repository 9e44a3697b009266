package com.philips.lighting.hue2.util;

import com.google.common.base.Predicate;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;

import java.util.Collection;

/**
 * Tests on lights.
 */
public final class LightPredicates {
    private LightPredicates() {
    }

    /** Lights whose unique identifier is among these; exclude turns it round. */
    public static Predicate<LightPoint> withIdentifiers(final Collection<String> uniqueIdentifiers, final boolean exclude) {
        return light -> light != null
                && uniqueIdentifiers.contains(light.getLightConfiguration().getUniqueIdentifier()) != exclude;
    }
}

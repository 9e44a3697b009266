package com.philips.lighting.hue2.domain.util;

/** Ids of multi-source luminaires in the bridge state. */
public final class LuminaireIds {
    private LuminaireIds() {
    }

    /**
     * The identifier of the luminaire that a light source names: the bridge state keeps a
     * luminaire under its unique id ("luminaireuniqueid" of its sources); null stays null.
     */
    public static String toIdentifier(String luminaireUniqueId) {
        return luminaireUniqueId == null ? null : luminaireUniqueId.trim();
    }
}

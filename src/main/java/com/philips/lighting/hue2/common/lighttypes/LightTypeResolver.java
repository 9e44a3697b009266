/*
 * Maps a light type (fixture) code to its drawable by its offset from FIRST.
 */
package com.philips.lighting.hue2.common.lighttypes;

import com.philips.lighting.hue2.R;

/** The picture of a light type (fixture) code. */
public final class LightTypeResolver {
    /**
     * Codes run from FIRST up, one per picture, so valid codes are 1 to 8. LightTypeLists builds
     * its codes from FIRST and the array length.
     */
    static final int FIRST = 1;
    static final int[] PICTURES = {
            R.drawable.archetypes_ceiling_round, R.drawable.archetypes_ceiling_square, R.drawable.archetypes_desk_lamp,
            R.drawable.archetypes_floor_shade, R.drawable.archetypes_pendant_round, R.drawable.archetypes_table_shade,
            R.drawable.archetypes_wall_shade, R.drawable.archetypes_single_spot
    };

    private LightTypeResolver() {
    }

    public static int resolve(int type) {
        // Type 1 gives index 0, the round ceiling light. A code outside 1 to 8 throws
        // ArrayIndexOutOfBoundsException.
        return PICTURES[type - FIRST];
    }
}

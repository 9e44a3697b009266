/*
 * Maps a bulb type code to its drawable by its offset from FIRST.
 */
package com.philips.lighting.hue2.common.lighttypes;

import com.philips.lighting.hue2.R;

/** The picture of a bulb type code. */
public final class BulbTypeResolver {
    static final int FIRST = 101;
    static final int[] PICTURES = {
            R.drawable.bulbs_classic, R.drawable.bulbs_candle, R.drawable.bulbs_filament,
            R.drawable.bulbs_flood, R.drawable.bulbs_spot, R.drawable.bulbs_sultan
    };

    private BulbTypeResolver() {
    }

    public static int resolve(int type) {
        // Type 101 gives index 0, the classic bulb, and 106 gives the sultan bulb. A code outside
        // 101 to 106 throws ArrayIndexOutOfBoundsException.
        return PICTURES[type - FIRST];
    }
}

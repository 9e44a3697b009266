/*
 * Pairs each icon with its drawable and its name string. Unknown holds 0 for both, meaning no
 * picture and no label. fromName turns a stored constant name back into the icon.
 */
package com.philips.lighting.hue2.common.remoteaction;

import com.philips.lighting.hue2.R;

/**
 * The icon a widget's action shows; Unknown: none.
 */
public enum IconType {
    Unknown(0, 0),
    Relax(R.drawable.relax, R.string.Icon_Relax),
    Reading(R.drawable.reading, R.string.Icon_Reading),
    Concentrate(R.drawable.concentrate, R.string.Icon_Concentrate),
    Energize(R.drawable.energize, R.string.Icon_Energize),
    Off(R.drawable.defaults_off, R.string.Icon_Off);

    public final int drawableRes;
    public final int nameRes;

    IconType(int drawableRes, int nameRes) {
        this.drawableRes = drawableRes;
        this.nameRes = nameRes;
    }

    /** The icon of that name; Unknown for none. */
    public static IconType fromName(String name) {
        // Matches the exact, case-sensitive constant name, as "Relax". Null or any other string
        // gives Unknown.
        for (IconType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return Unknown;
    }
}

package com.philips.lighting.hue2.fragment.settings.items;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * A settings row that shows a time of day under its title, on the 12-hour clock with its AM/PM
 * label or on the 24-hour clock.
 */
public class TimeSettingItem extends SettingsItemImpl {
    private final int hourOfDay;
    private final int minute;
    private final boolean amPm;

    public TimeSettingItem(int titleRes, int hourOfDay, int minute, boolean amPm) {
        this.hourOfDay = hourOfDay;
        this.minute = minute;
        this.amPm = amPm;
        setTitle(titleRes);
        setSubtitle(amPm ? String.format(Locale.ROOT, "%d:%02d %s", getHour() == 0 ? 12 : getHour(), minute, getAmPmLabel())
                : String.format(Locale.ROOT, "%02d:%02d", hourOfDay, minute));
    }

    public boolean usesAmPm() {
        return amPm;
    }

    /** The hour on the row's clock: 0 to 11 with its AM/PM label, else 0 to 23. */
    public int getHour() {
        return amPm ? hourOfDay % 12 : hourOfDay;
    }

    public int getMinute() {
        return minute;
    }

    public String getAmPmLabel() {
        return DateFormatSymbols.getInstance(Locale.ENGLISH).getAmPmStrings()[hourOfDay < 12 ? 0 : 1];
    }
}

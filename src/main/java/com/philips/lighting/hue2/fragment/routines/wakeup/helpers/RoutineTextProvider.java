/*
 * Builds the display strings for a routine's rows from string resources; day formatting goes to
 * ScheduleTextFormatter and the what-to-control text to WhatToControlFormatter.
 */
package com.philips.lighting.hue2.fragment.routines.wakeup.helpers;

import android.content.res.Resources;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.scene.ScheduleTextFormatter;
import com.philips.lighting.hue2.fragment.routines.WhatToControlFormatter;

import hue.libraries.hueaction.WhatToControl;

/**
 * The texts of a routine's rows: its days, its fade, what it controls and how many lights.
 */
public class RoutineTextProvider {
    private final Resources resources;
    private final ScheduleTextFormatter formatter;

    public RoutineTextProvider(Resources resources, ScheduleTextFormatter formatter) {
        this.resources = resources;
        this.formatter = formatter;
    }

    public String getDaysText(int weekdays) {
        // A day mask of 0 shows the no-days text, and any other mask goes to the formatter.
        return weekdays == 0 ? resources.getString(R.string.Routines_NoDays) : formatter.formatDays(resources, weekdays);
    }

    public String getFadeText(int minutes) {
        // The number comes first, then a space and the minutes word, so 30 gives "30 " followed by
        // the resource text.
        return minutes + " " + resources.getString(R.string.TimeStamp_Minutes);
    }

    public String getWhereText(WhatToControl whatToControl) {
        return WhatToControlFormatter.format(whatToControl, resources);
    }

    /**
     * The count is passed as the format argument of the light-count resource string.
     */
    public String getLightsText(int count) {
        return resources.getString(R.string.Routines_LightCount, count);
    }
}

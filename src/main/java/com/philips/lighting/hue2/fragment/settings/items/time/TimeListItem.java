/*
 * A duration row: bind writes the hours and minutes into the subtitle, then lets the base row draw
 * its title and subtitle.
 */
package com.philips.lighting.hue2.fragment.settings.items.time;

import android.view.View;

import com.philips.lighting.hue2.fragment.settings.items.SettingsItemImpl;

import hue.libraries.uicomponents.list.LeftIconTitleSubtitleView;

import java.util.List;
import java.util.Locale;

/**
 * A duration in hours and minutes under its title, "00:10"; a click changes it.
 */
public class TimeListItem extends SettingsItemImpl {
    private final int hours;
    private final int minutes;

    public TimeListItem(int hours, int minutes) {
        this.hours = hours;
        this.minutes = minutes;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        // The subtitle is set before super.bind so that the base draws it; 0 hours and 5 minutes
        // give "00:05", and hours above 99 print in full.
        setSubtitle(String.format(Locale.ROOT, "%02d:%02d", hours, minutes));
        super.bind(view, payloads);
    }
}

package com.philips.lighting.hue2.fragment.settings.items;

import android.view.View;

import hue.libraries.uicomponents.list.LeftIconTitleSubtitleView;

import java.text.DateFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * A time of day, "07:30" or, on a 12-hour clock, "07:30 AM": as the row's title (a routine's time),
 * or under the row's title (the automatic software update's time); a click changes it.
 */
public class TimeSettingItem extends SettingsItemImpl {
    private String hour = "00";
    private String minute = "00";
    private String amPm = "";
    private boolean is24Hour = true;
    private final boolean titled;

    public TimeSettingItem() {
        titled = false;
    }

    /** The time under the title, given as an hour of day (0 to 23). */
    public TimeSettingItem(int titleRes, int hourOfDay, int minute, boolean amPm) {
        titled = true;
        this.is24Hour = !amPm;
        this.amPm = DateFormatSymbols.getInstance(Locale.ENGLISH).getAmPmStrings()[hourOfDay < 12 ? 0 : 1];
        this.hour = String.valueOf(amPm ? hourOfDay % 12 : hourOfDay);
        this.minute = String.format(Locale.ROOT, "%02d", minute);
        setTitle(titleRes);
        setSubtitle(amPm ? String.format(Locale.ROOT, "%d:%02d %s", getHour() == 0 ? 12 : getHour(), minute, this.amPm)
                : String.format(Locale.ROOT, "%02d:%02d", hourOfDay, minute));
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setAmPm(String amPm) {
        this.amPm = amPm;
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public boolean usesAmPm() {
        return !is24Hour;
    }

    /** The hour on the row's clock: 0 to 11 with its AM/PM label, else 0 to 23. */
    public int getHour() {
        return Integer.parseInt(hour);
    }

    public int getMinute() {
        return Integer.parseInt(minute);
    }

    public String getAmPmLabel() {
        return amPm;
    }

    public String getAmPmText() {
        return amPm;
    }

    public android.os.Bundle getData() {
        return extras;
    }

    @Override
    public long getItemId() {
        return titled ? super.getItemId() : getId();
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        if (titled) {
            super.bind(view, payloads);
            return;
        }
        LeftIconTitleSubtitleView row = (LeftIconTitleSubtitleView) view;
        row.setTitle(hour + ":" + minute + (is24Hour ? "" : " " + amPm));
        row.getSubTitleView().setVisibility(View.GONE);
        bindClick(row);
    }
}

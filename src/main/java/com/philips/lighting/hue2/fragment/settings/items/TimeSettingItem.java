package com.philips.lighting.hue2.fragment.settings.items;

import android.view.View;

import hue.libraries.uicomponents.list.LeftIconTitleSubtitleView;

import java.util.List;

/**
 * A time of day, "07:30" or, on a 12-hour clock, "07:30 AM"; a click changes it.
 */
public class TimeSettingItem extends SettingsItemImpl {
    private String hour = "00";
    private String minute = "00";
    private String amPm = "";
    private boolean is24Hour = true;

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

    public int getHour() {
        return Integer.parseInt(hour);
    }

    public int getMinute() {
        return Integer.parseInt(minute);
    }

    /** Whether the time is on a 12-hour clock, with its "AM" or "PM". */
    public boolean usesAmPm() {
        return !is24Hour;
    }

    public String getAmPmText() {
        return amPm;
    }

    public android.os.Bundle getData() {
        return extras;
    }

    @Override
    public long getItemId() {
        return getId();
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        LeftIconTitleSubtitleView row = (LeftIconTitleSubtitleView) view;
        row.setTitle(hour + ":" + minute + (is24Hour ? "" : " " + amPm));
        row.getSubTitleView().setVisibility(View.GONE);
        bindClick(row);
    }
}

package com.philips.lighting.hue2.fragment.routines.wakeup;

import android.app.AlarmManager;
import android.content.Context;

import java.util.Calendar;

/**
 * The time a new wake-up starts at: that of the phone's next alarm clock, when one is set.
 */
public class WakeUpAlarmHelper {

    /** The next alarm's time, or null when the phone has none. */
    public Calendar getNextAlarm(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AlarmManager.AlarmClockInfo next = alarms == null ? null : alarms.getNextAlarmClock();
        if (next == null) {
            return null;
        }
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(next.getTriggerTime());
        return time;
    }
}

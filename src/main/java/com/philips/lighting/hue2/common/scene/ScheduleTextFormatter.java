package com.philips.lighting.hue2.common.scene;

import android.content.res.Resources;
import android.text.TextUtils;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.RecurringTimePattern;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.state.LightState;
import com.philips.lighting.hue2.logic.routine.actions.RoutineActions;

import core.routine.scene.preset.SceneKind;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The texts of a routine's time: a time of day as the user's locale writes it, and the days of
 * the week it runs on (the bridge's weekday bits); the choices that describe what a routine or an
 * accessory does in a room.
 */
public class ScheduleTextFormatter {
    private static final int[] WEEK = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
    private static final int WEEKDAYS = 124;
    private static final int WEEKEND = 3;

    public String formatTime(Resources resources, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        return DateFormat.getTimeInstance(DateFormat.SHORT, locale(resources)).format(time.getTime());
    }

    public String formatDays(Resources resources, int weekdays) {
        switch (weekdays) {
            case RecurringTimePattern.EVERY_DAY:
                return resources.getString(R.string.Routines_EveryDay);
            case WEEKDAYS:
                return resources.getString(R.string.Routines_Weekdays);
            case WEEKEND:
                return resources.getString(R.string.Routines_Weekend);
            default:
                String[] names = new DateFormatSymbols(locale(resources)).getShortWeekdays();
                List<String> days = new ArrayList<>();
                for (int day : WEEK) {
                    if ((weekdays & RecurringTimePattern.bitOf(day)) != 0) {
                        days.add(names[day]);
                    }
                }
                return TextUtils.join(", ", days);
        }
    }

    /** The state a routine brings a group of lights to with this preset. */
    public LightState createState(SceneKind kind, String light, Bridge bridge, RoutineActions actions, Resources resources) {
        return new LightState(kind.id);
    }

    /** What a room recalls by this preset (bright light), not a scene of the bridge. */
    public Scene createScene(SceneKind kind, int roomId, Resources resources) {
        return new Scene(null, resources.getString(kind == SceneKind.Bright ? R.string.PersonalRoutine_Bright : R.string.PersonalRoutine_Off));
    }

    /** The choice that switches the room's lights off. */
    public SceneItem createItem(GroupType roomType, int roomId, Resources resources) {
        return new SceneItem(new com.philips.lighting.hue2.domain.model.scene.Scene(null, resources.getString(R.string.TurnOff),
                roomId, SceneDefaultType.SceneDefaultTypeLightsOff));
    }

    private static Locale locale(Resources resources) {
        return resources.getConfiguration().getLocales().get(0);
    }
}

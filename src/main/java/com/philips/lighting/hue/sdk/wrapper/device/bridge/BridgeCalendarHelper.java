/*
 * Turns a bridge's time configuration into Calendar or Date values.
 * getBridgeCalendar$sdk_wrapper_release checks the bridge's time zone ID and picks the local or
 * UTC time pattern. It then builds a calendar in that zone from the pattern's start date, and
 * falls back to the caller's default whenever the zone is missing or not recognised.
 * getDateFrom$sdk_wrapper_release and utcTime copy the same fields into a Date for a given zone.
 * Both paths turn the pattern's one-based month into Calendar's zero-based month and clear
 * milliseconds.
 */
package com.philips.lighting.hue.sdk.wrapper.device.bridge;

import com.philips.lighting.hue.sdk.wrapper.domain.BridgeTimeConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.AbsoluteTimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePatternDate;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class BridgeCalendarHelper {
    private final Calendar createBridgeCalendar(TimeZone timeZone, TimePatternDate timePatternDate) {
        Calendar bridgeCalendar = Calendar.getInstance(timeZone);
        // 14 = Calendar.MILLISECOND
        bridgeCalendar.set(14, 0);
        // Pattern months are one-based and Calendar months start at 0, so a pattern month of 3
        // becomes 2, which is March.
        bridgeCalendar.set(timePatternDate.getYear(), timePatternDate.getMonth() - 1, timePatternDate.getDay(), timePatternDate.getHour(), timePatternDate.getMinute(), timePatternDate.getSeconds());
        Intrinsics.checkNotNullExpressionValue(bridgeCalendar, "bridgeCalendar");
        return bridgeCalendar;
    }

    /**
     * true selects the bridge's local time pattern and false its UTC pattern.
     */
    private final AbsoluteTimePattern getCorrectTimePattern(boolean isLocal, BridgeTimeConfiguration timeConfiguration) {
        if (isLocal) {
            return timeConfiguration.getLocalTime();
        }
        return timeConfiguration.getUtc();
    }

    public final Calendar getBridgeCalendar$sdk_wrapper_release(BridgeTimeConfiguration timeConfiguration, Calendar defaultValue, boolean isLocal) {
        Calendar bridgeCalendar;
        Intrinsics.checkNotNullParameter(timeConfiguration, "timeConfiguration");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        String timeZone = timeConfiguration.getTimeZone();
        // A configuration without a time zone skips every step and returns defaultValue.
        if (timeZone != null) {
            TimeZone bridgeTimezone = getBridgeTimezone$sdk_wrapper_release(timeZone);
            if (!isValidTimeZone$sdk_wrapper_release(timeZone)) {
                return defaultValue;
            }
            Intrinsics.checkNotNullExpressionValue(bridgeTimezone, "timeZone");
            String id = bridgeTimezone.getID();
            // The resolved zone's ID must equal the given string exactly. TimeZone.getTimeZone
            // falls back to GMT for an ID it does not know, and this check keeps such a fallback
            // from being used.
            if (!Intrinsics.areEqual(id, timeZone)) {
                return defaultValue;
            }
            AbsoluteTimePattern bridgeTimePattern = getCorrectTimePattern(isLocal, timeConfiguration);
            Intrinsics.checkNotNullExpressionValue(bridgeTimePattern, "bridgeTimePattern");
            TimePatternDate startDate = bridgeTimePattern.getStartDate();
            Intrinsics.checkNotNullExpressionValue(startDate, "bridgeTimePattern.startDate");
            bridgeCalendar = createBridgeCalendar(bridgeTimezone, startDate);
            if (bridgeCalendar != null) {
                return bridgeCalendar;
            }
        }
        return defaultValue;
    }

    public TimeZone getBridgeTimezone$sdk_wrapper_release(String bridgeTimeZone) {
        Intrinsics.checkNotNullParameter(bridgeTimeZone, "bridgeTimeZone");
        return TimeZone.getTimeZone(bridgeTimeZone);
    }

    public final Date getDateFrom$sdk_wrapper_release(TimeZone localTimezone, AbsoluteTimePattern bridgeTimePattern) {
        // Either argument being null gives null rather than an exception.
        if (localTimezone == null || bridgeTimePattern == null) {
            return null;
        }
        TimePatternDate timePatternDate = bridgeTimePattern.getStartDate();
        GregorianCalendar calendar = new GregorianCalendar(localTimezone);
        calendar.set(Calendar.MILLISECOND, 0);
        Intrinsics.checkNotNullExpressionValue(timePatternDate, "timePatternDate");
        calendar.set(timePatternDate.getYear(), timePatternDate.getMonth() - 1, timePatternDate.getDay(), timePatternDate.getHour(), timePatternDate.getMinute(), timePatternDate.getSeconds());
        return calendar.getTime();
    }

    /**
     * Null gives false. Otherwise the ID must equal one of the JVM's available IDs exactly, so
     * "Europe/Paris" passes while "europe/paris" does not.
     */
    public boolean isValidTimeZone$sdk_wrapper_release(String timeZoneId) {
        if (timeZoneId == null) {
            return false;
        }
        String[] availableIDs = TimeZone.getAvailableIDs();
        Intrinsics.checkNotNullExpressionValue(availableIDs, "TimeZone.getAvailableIDs()");
        return ArraysKt.contains(availableIDs, timeZoneId);
    }

    public final Date utcTime(BridgeTimeConfiguration timeConfiguration) {
        Intrinsics.checkNotNullParameter(timeConfiguration, "timeConfiguration");
        // Reads the UTC pattern in the UTC zone, so no local offset is applied to its fields.
        return getDateFrom$sdk_wrapper_release(TimeZone.getTimeZone("UTC"), timeConfiguration.getUtc());
    }
}

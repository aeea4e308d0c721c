package com.obbetix.base;

import java.util.TimeZone;

public class DayUtils {
    /**
     * Whole days since the epoch, shifted by the zone's offset at that moment, daylight saving time
     * included. For example, at GMT+8, millis 57600000 gives (57600000 + 28800000) / 86400000 = 1.
     */
    public static long toLocalDay(long millis) {
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getOffset(millis);
        return (millis + (long) offset) / 86400000L;
    }
}

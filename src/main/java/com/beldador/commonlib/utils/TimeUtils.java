/*
 * Defines named date-part layouts and a private helper that formats a date with a SimpleDateFormat
 * in the China locale. The helper uses the enum constant's name as the pattern.
 */
package com.beldador.commonlib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public enum Type {
        ALL,
        YEAR_MONTH_DAY_HOURS_MINS,
        YEAR_MONTH_DAY_HOURS,
        YEAR_MONTH_DAY,
        YEAR_MONTH,
        YEAR,
        MONTH_DAY_HOURS_MINS_SECOND,
        MONTH_DAY_HOURS_MINS,
        MONTH_DAY_HOURS,
        MONTH_DAY,
        MONTH,
        DAY_HOURS_MINS_SECOND,
        DAY_HOURS_MINS,
        DAY_HOURS,
        DAY,
        HOURS_MINS,
        HOURS,
        MINS_SECOND,
        MINS,
        SECOND
    }

    private String formatDate(Type formatType, Date date) {
        // A new formatter is made on each call, so no formatter instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat(formatType.name(), Locale.CHINA);
        return sdf.format(date);
    }
}

/*
 * Formats and parses the server's date strings in the device's time zone and compares calendar
 * days. Every call builds its own SimpleDateFormat, because that class is not safe to share across
 * threads.
 */
package com.teldatia.clinician.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates as the server writes them, in the device's time zone: "yyyy-MM-dd",
 * "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd'T'HH:mm:ss".
 */
public class DateHelper {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME_NO_T = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";

    private static String format(String pattern, Date date) {
        // Locale.US keeps ASCII digits and fixed names whatever the device's language.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String dateString() {
        return dateString(new Date());
    }

    public static String dateString(Date date) {
        return format(DATE, date);
    }

    public static String dateTimeNoTString(Date date) {
        return format(DATE_TIME_NO_T, date);
    }

    public static String dateTimeString(Date date) {
        return format(DATE_TIME, date);
    }

    /**
     * Reads "yyyy-MM-dd" (anything after the date is ignored); null for null or unreadable text.
     */
    public static Date dateFromString(String s) {
        if (s == null || s.length() < 10) {
            return null;
        }
        try {
            // Only the first ten characters, the length of yyyy-MM-dd, are parsed, so a time part
            // never makes parsing fail.
            return new SimpleDateFormat(DATE, Locale.US).parse(s.substring(0, 10));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Whole days by calendar date from "to" to "from"; negative when "from" is in the past of "to".
     */
    public static int daysBetweenNegativeIfInPast(Date from, Date to) {
        // Formatting and re-parsing drops the time of day and leaves local midnight of each day.
        Date fromDay = dateFromString(dateString(from));
        Date toDay = dateFromString(dateString(to));
        // Rounding absorbs daylight-saving days of 23 or 25 hours: 47 hours is 1.96 days, which
        // rounds to 2.
        return (int) Math.round((fromDay.getTime() - toDay.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
    }
}

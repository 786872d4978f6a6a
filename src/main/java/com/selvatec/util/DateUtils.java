/*
 * Builds new Date values from a base date by setting or adding Calendar fields, and formats dates
 * as text. Each helper loads the base into a fresh Calendar in the default time zone, changes one
 * field and reads the Date back, so the base Date is not modified. The array versions chain these
 * steps in order.
 */
package com.selvatec.util;

import android.support.annotation.NonNull;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Calendar is lenient by default, so out-of-range values roll over: day 31 in a 30-day month
     * becomes day 1 of the next month.
     */
    private static Date getChangedDate(int dateField, int value, @NonNull Date baseDate) {
        Calendar callCalender = Calendar.getInstance();
        callCalender.setTime(baseDate);
        callCalender.set(dateField, value);
        return callCalender.getTime();
    }

    // Change multiple dates fields
    public static Date changeDateFields(int[] dateField, int[] values, @NonNull Date baseDate) {
        if (dateField.length != values.length) {
            throw new InvalidParameterException("Fields and values should match");
        }
        // Each field is applied to the result of the step before, so order matters. Empty arrays
        // return baseDate itself.
        Date result = baseDate;
        for (int i = 0; i < dateField.length; i++) {
            result = getChangedDate(dateField[i], values[i], result);
        }
        return result;
    }

    /**
     * Calendar.MONTH counts from 0, so 0 is January and 11 is December.
     */
    public static Date changeMonth(int month, @NonNull Date baseDate) {
        return getChangedDate(Calendar.MONTH, month, baseDate);
    }

    public static Date changeDays(int day, @NonNull Date baseDate) {
        return getChangedDate(Calendar.DAY_OF_MONTH, day, baseDate);
    }

    public static Date changeYear(int year, @NonNull Date baseDate) {
        return getChangedDate(Calendar.YEAR, year, baseDate);
    }


    // Adding and subtracting dates..
    private static Date addDateField(int dateField, int valueToAdd, @NonNull Date baseDate) {
        Calendar callCalender = Calendar.getInstance();
        callCalender.setTime(baseDate);
        // add carries into larger fields and clamps smaller ones: adding one month to the 31st,
        // when the next month has 30 days, gives the 30th.
        callCalender.add(dateField, valueToAdd);
        return callCalender.getTime();
    }

    public static Date addDateFields(int[] dateField, int[] valuesToAdd, @NonNull Date baseDate) {
        if (dateField.length != valuesToAdd.length) {
            throw new InvalidParameterException("Fields and values should match");
        }
        Date result = baseDate;
        for (int i = 0; i < dateField.length; i++) {
            result = addDateField(dateField[i], valuesToAdd[i], result);
        }
        return result;
    }

    public static Date addMonths(int month, @NonNull Date baseDate) {
        return addDateField(Calendar.MONTH, month, baseDate);
    }

    public static Date addDays(int day, @NonNull Date baseDate) {
        return addDateField(Calendar.DAY_OF_MONTH, day, baseDate);
    }

    public static Date addYears(int year, @NonNull Date baseDate) {
        return addDateField(Calendar.YEAR, year, baseDate);
    }


    // Format Dates

    public static String getTimeStampFormat(@NonNull Date dateToFormat) {
        String DATE_FORMAT = "MMM/dd/yyyy";
        // SimpleDateFormat keeps mutable state, so a new one per call avoids sharing it between
        // threads. Locale.ENGLISH keeps the month abbreviations in English whatever the device
        // language is.
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        return formatter.format(dateToFormat);
    }

    public static String getTimeStampFormat(long timeInMills) {
        return getTimeStampFormat(new Date(timeInMills));
    }
}

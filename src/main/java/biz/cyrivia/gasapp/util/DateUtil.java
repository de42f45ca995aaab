/*
 * Formats dates and durations for display. Five shared SimpleDateFormat instances fix UK-locale
 * patterns, and the converters parse with serverFormat before formatting with a chosen display
 * pattern. timeDiffToString steps down orderedTimeUnits until the gap between two millisecond
 * times is at least one unit, then timeToString renders it through plural resources. getEndOfMonth
 * uses stripTimeFromCalendar to reach midnight before stepping back a minute.
 */
package biz.cyrivia.gasapp.util;

import android.content.Context;

import biz.cyrivia.gasapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtil {

    public static final SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
    public static final SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
    public static final SimpleDateFormat displayDateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.UK);
    public static final SimpleDateFormat displayTime = new SimpleDateFormat("HH:mm", Locale.UK);
    public static final SimpleDateFormat displayDateJoined = new SimpleDateFormat("MMM yyyy", Locale.UK);

    /**
     * Must stay ordered from largest to smallest, because timeDiffToString falls back to the next
     * entry when a unit gives 0.
     */
    public static TimeUnit[] orderedTimeUnits = new TimeUnit[] {
            TimeUnit.DAYS,
            TimeUnit.HOURS,
            TimeUnit.MINUTES,
            TimeUnit.SECONDS
    };

    //Returns string of time difference, between the two times given in milliseconds.
    public static String timeDiffToString(Context context, long time1, long time2, TimeUnit desiredTimeUnit) {
        // Ordering the two times makes the result independent of argument order.
        long highest = Math.max(time1, time2);
        long lowest = Math.min(time1, time2);
        long difference = highest - lowest;

        long outTime = 0;
        boolean finished = false;

        while (!finished) {
            // convert truncates, so 90 minutes is 0 in DAYS and then 1 in HOURS, which gives the
            // one-hour plural string.
            outTime = desiredTimeUnit.convert(difference, TimeUnit.MILLISECONDS);
            if (outTime > 0) {
                return timeToString(context, outTime, desiredTimeUnit);
            } else {
                //If the time is 0 for our specified unit, try a smaller one.
                //If we're already testing with the smallest unit, return.
                boolean foundHigherUnit = false;
                for (int i = 0; i < orderedTimeUnits.length; i++) {
                    if (desiredTimeUnit.equals(orderedTimeUnits[i])) {
                        foundHigherUnit = true;
                        if (i + 1 < orderedTimeUnits.length) {
                            desiredTimeUnit = orderedTimeUnits[i + 1];
                        } else {
                            //Can't go any smaller
                            finished = true;
                        }
                        break;
                    }
                }
                // A starting unit absent from orderedTimeUnits, such as MILLISECONDS, ends the
                // loop. A gap under one second also ends it. Both cases return null.
                if (!foundHigherUnit) finished = true;
            }
        }
        return null;
    }

    public static String timeToString(Context context, long time, TimeUnit timeUnit) {
        //Prepare the plural id
        int resId = R.plurals.duration_day;
        if (timeUnit.equals(TimeUnit.HOURS)) resId = R.plurals.duration_hour;
        else if (timeUnit.equals(TimeUnit.MINUTES)) resId = R.plurals.duration_minute;
        else if (timeUnit.equals(TimeUnit.SECONDS)) resId = R.plurals.duration_second;

        // The count both chooses the plural form and fills the format argument.
        return context.getResources().getQuantityString(resId, (int)time, time);
    }

    //Passed in a date in milliseconds which is at the start of a month, return that date's end line.
    public static long getEndOfMonth(long dateInMS) {
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTimeInMillis(dateInMS);
        //Move the date on to next month and strip the time
        dateCal.add(Calendar.MONTH, 1);
        dateCal = stripTimeFromCalendar(dateCal);

        //minus a min
        dateCal.add(Calendar.MINUTE, -1);
        return dateCal.getTimeInMillis();
    }

    /**
     * Changes the given Calendar in place and returns that same instance.
     */
    public static Calendar stripTimeFromCalendar(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * The displayFormat parameter hides the static field of the same name. A parse failure returns
     * an empty string.
     */
    public static String convertServerStringToDisplay(String dateStr, SimpleDateFormat displayFormat) {
        String returnDate = "";
        try {
            Date date = serverFormat.parse(dateStr);
            returnDate = displayFormat.format(date);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return returnDate;
    }

    public static Date getDateFromServerFormatString(String serverFormatDateString) {
        // Falls back to the current moment if the string does not parse.
        Date returnDate = Calendar.getInstance().getTime();
        try {
            returnDate = serverFormat.parse(serverFormatDateString);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return returnDate;
    }

    public static String getDisplayDateFromCalendar(Calendar calendar) {
        return DateUtil.displayFormat.format(calendar.getTime());
    }
}

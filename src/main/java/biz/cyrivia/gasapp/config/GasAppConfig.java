/*
 * Lets screens format and parse dates without sharing any formatter state. Fixed patterns sit
 * here, and patterns that DateUtil or DateHelper already define are copied from them, so the two
 * stay in step. Every getter except the server one pins Locale.UK, so month names come out in
 * English whatever the device language.
 */
package biz.cyrivia.gasapp.config;

import biz.cyrivia.gasapp.helper.DateHelper;
import biz.cyrivia.gasapp.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The app's date formats. Each call returns a new SimpleDateFormat, so a caller may keep it or use
 * it on any thread. Where DateUtil or DateHelper already has the same format, its pattern is used.
 */
public class GasAppConfig {

    /** Dates on screen, e.g. 25/12/2024. */
    public static SimpleDateFormat getUIDateFormatter() {
        // toPattern copies only the pattern text, so any locale or time zone set on
        // DateUtil.displayFormat does not carry over to this new formatter.
        return new SimpleDateFormat(DateUtil.displayFormat.toPattern(), Locale.UK);
    }

    /** Times on screen, e.g. 14:30. */
    public static SimpleDateFormat getUITimeFormatter() {
        return new SimpleDateFormat(DateUtil.displayTime.toPattern(), Locale.UK);
    }

    /** Break Time post and comment times, e.g. 25/12/2024 14:30. */
    public static SimpleDateFormat getBreakTimeTitleFormatter() {
        return new SimpleDateFormat(DateUtil.displayDateTime.toPattern(), Locale.UK);
    }

    /** Knowledge base and fault finder post times, e.g. 25/12/2024 14:30. */
    public static SimpleDateFormat getKnowledgebaseFormatter() {
        // Same pattern as getBreakTimeTitleFormatter; changing one getter does not change the
        // other.
        return new SimpleDateFormat(DateUtil.displayDateTime.toPattern(), Locale.UK);
    }

    /** Review dates, e.g. 25/12/2024. */
    public static SimpleDateFormat getReviewDateFormatter() {
        // Same pattern as getUIDateFormatter.
        return new SimpleDateFormat(DateUtil.displayFormat.toPattern(), Locale.UK);
    }

    /** News room and jobs publish dates, e.g. 25 December 2024. */
    public static SimpleDateFormat getNewsRoomDateFormat() {
        return new SimpleDateFormat("dd MMMM yyyy", Locale.UK);
    }

    /**
     * Month group titles, e.g. December 2024. Lists parse them back to sort the groups, so the
     * year is part of the title.
     */
    public static SimpleDateFormat getMonthFormatter() {
        // With Locale.UK, MMMM is the full English month name, so parsing a title back expects
        // names such as December.
        return new SimpleDateFormat("MMMM yyyy", Locale.UK);
    }

    /** Short month group titles, e.g. Dec 2024; also parsed back to sort the groups. */
    public static SimpleDateFormat getMonthYearFormatter() {
        return new SimpleDateFormat(DateUtil.displayDateJoined.toPattern(), Locale.UK);
    }

    /** The server's form dates (dateCreated), e.g. 2024-12-25 14:30:00, read as DateHelper does. */
    public static SimpleDateFormat getFormsDateFormatter() {
        // This is the only getter that uses the device's default locale instead of Locale.UK.
        return new SimpleDateFormat(DateHelper.serverDateFormat, Locale.getDefault());
    }
}

/*
 * Converts server timestamp strings to epoch milliseconds and returns -1 when parsing fails for
 * any reason, including null input.
 */
package biz.cyrivia.gasapp.helper;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateHelper {

    public static final String serverDateFormat = "yyyy-MM-dd HH:mm:ss";

    public static long parseServerDate(String dateString) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. It
        // reads the string in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat(serverDateFormat, Locale.getDefault());
        long millis = -1;
        try {
            millis = format.parse(dateString).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  millis;
    }
}

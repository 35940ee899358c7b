/*
 * Turns {year, month, day} arrays and the current time into text, and text into a Date. Every call
 * builds its own SimpleDateFormat with Locale.US, so no formatter instance is shared between calls
 * or threads.
 */
package com.alvatro.business.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** {2015, 3, 7} with "-" gives "2015-03-07"; month is 1-based. */
    public static String formatDate(int[] ymd, String sep) {
        // %04d and %02d zero-pad each part, so single-digit months and days always take two
        // characters.
        return String.format(Locale.US, "%04d%s%02d%s%02d", ymd[0], sep, ymd[1], sep, ymd[2]);
    }

    /** Null when the text does not match the pattern. */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}

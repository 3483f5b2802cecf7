/*
 * Static date helpers built on Calendar and SimpleDateFormat that make, compare and convert
 * zero-padded year-month-day strings. formatDateOffset and currentDateStamp build that string
 * field by field, so their output suits parseDateToEpochSeconds and isAfterDate. The helper
 * methods read no shared state between calls.
 */
package app.alerts;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class DateUtils {
    public static final DateUtils EMPTY = null;

    static {
        new ThreadLocal() {
            @Override
            public DateFormat initialValue() {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
        };
        new ThreadLocal() {
            @Override
            public DateFormat initialValue() {
                return new SimpleDateFormat("yyyy-MM-dd");
            }
        };
        new ThreadLocal() {
            @Override
            public DateFormat initialValue() {
                return new SimpleDateFormat("HH:mm");
            }
        };
        Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        new ThreadLocal() {
            @Override
            public DateFormat initialValue() {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm");
            }
        };
    }

    /**
     * Parses the date with the default locale's SimpleDateFormat, which reads it as local
     * midnight, then truncates milliseconds to whole seconds, so 1500 ms becomes 1. Input that
     * fails to parse is logged at info level and yields null instead of throwing.
     */
    public static final Long parseDateToEpochSeconds(String date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        try {
            Date parse = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
            if (parse != null) {
                return Long.valueOf(parse.getTime() / ((long) 1000));
            }
            return null;
        } catch (Exception err) {
            Log.i("StringUtil", String.valueOf(err.getMessage()), null);
            return null;
        }
    }

    /**
     * Moves the current time by amount units of the given Calendar field, then pads the year to
     * four digits and month and day to two; amount -7 with Calendar.DAY_OF_MONTH gives the date a
     * week ago, and day 5 prints as 05.
     */
    public static final String formatDateOffset(int amount, int field) {
        Calendar instance = Calendar.getInstance();
        instance.add(field, amount);
        // MONTH counts from 0, hence the +1.
        String format2 = String.format(Locale.getDefault(), "%04d-", instance.get(Calendar.YEAR));
        Intrinsics.checkExpressionValueIsNotNull(format2, "java.lang.String.format(locale, format, *args)");
        String format3 = String.format(Locale.getDefault(), "%02d-", instance.get(Calendar.MONTH) + 1);
        Intrinsics.checkExpressionValueIsNotNull(format3, "java.lang.String.format(locale, format, *args)");
        String format4 = String.format(Locale.getDefault(), "%02d", instance.get(Calendar.DAY_OF_MONTH));
        Intrinsics.checkExpressionValueIsNotNull(format4, "java.lang.String.format(locale, format, *args)");
        return format2 + format3 + format4;
    }

    /**
     * Builds today's date in the same padded shape as formatDateOffset, with no offset applied.
     */
    public static final String currentDateStamp() {
        Calendar instance = Calendar.getInstance();
        String format2 = String.format(Locale.CHINA, "%04d-", instance.get(Calendar.YEAR));
        Intrinsics.checkExpressionValueIsNotNull(format2, "java.lang.String.format(locale, format, *args)");
        String format3 = String.format(Locale.getDefault(), "%02d-", instance.get(Calendar.MONTH) + 1);
        Intrinsics.checkExpressionValueIsNotNull(format3, "java.lang.String.format(locale, format, *args)");
        String format4 = String.format(Locale.getDefault(), "%02d", instance.get(Calendar.DAY_OF_MONTH));
        Intrinsics.checkExpressionValueIsNotNull(format4, "java.lang.String.format(locale, format, *args)");
        return format2 + format3 + format4;
    }

    /**
     * Compares the strings character by character; for the padded year-month-day form this matches
     * date order, so the result is true only when date1 is strictly later. A null date2 throws
     * NullPointerException.
     */
    public static final boolean isAfterDate(String date1, String date2) {
        Intrinsics.checkParameterIsNotNull(date1, "date1");
        if (date2 != null) {
            return date1.compareTo(date2) > 0;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}

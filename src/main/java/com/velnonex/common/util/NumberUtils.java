package com.velnonex.common.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lenient number parsing and the formatting of amounts, dates, phone numbers and image urls.
 * Parsing never throws: null, blank or non-numeric input reads as 0.
 */
public class NumberUtils {
    /** Span type for {@link #highlight}: colour the text itself. Any other type colours the background. */
    public static final int SPAN_FOREGROUND = 1;

    // ---- parsing ----

    /** The value of a number or of numeric text; 0 for anything else. */
    private static double toDouble(Object value) {
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            return Double.isNaN(number) || Double.isInfinite(number) ? 0 : number;
        }
        if (value == null) {
            return 0;
        }
        String text = value.toString().trim();
        if (text.length() == 0) {
            return 0;
        }
        try {
            double number = Double.parseDouble(text);
            return Double.isNaN(number) || Double.isInfinite(number) ? 0 : number;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float toFloat(String value) {
        return (float) toDouble(value);
    }

    public static Float toFloat(Object value) {
        return (float) toDouble(value);
    }

    /** A fraction is dropped: "12.9" gives 12, and counts sent as decimals, such as "3.0", read as 3. */
    public static int toInteger(Object value) {
        return (int) toDouble(value);
    }

    public static long toLong(String value) {
        return (long) toDouble(value);
    }

    /** A Long for whole values, a Double otherwise, 0L for non-numeric input. */
    public static Number toNumber(Object value) {
        double number = toDouble(value);
        if (number == Math.rint(number) && !Double.isInfinite(number)) {
            return (long) number;
        }
        return number;
    }

    /** True for "true" (any case) and "1". */
    public static boolean isFlagSet(String flag) {
        return "1".equals(flag) || Boolean.parseBoolean(flag);
    }

    // ---- formatting ----

    /** The value rounded half up to the given number of decimals, always showing them all. */
    public static String formatDecimal(double value, int decimals) {
        return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    public static String format(float value, int decimals) {
        return formatDecimal(value, decimals);
    }

    public static String format(Object value, int decimals) {
        return formatDecimal(toDouble(value), decimals);
    }

    /** Two decimals, as shown next to a currency symbol. */
    public static String formatMoney(float value) {
        return formatDecimal(value, 2);
    }

    /** An amount in fen as yuan with two decimals: "20000.0" gives "200.00", null gives "0.00". */
    public static String formatAmount(String fen) {
        return formatDecimal(toDouble(fen) / 100, 2);
    }

    /**
     * Text for display: "" for null, whole numbers without a fraction (3.0 gives "3"), anything
     * else as its text.
     */
    public static String format(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && !Double.isInfinite(number)) {
                return String.valueOf((long) number);
            }
        }
        return value.toString();
    }

    /** The text of a value, "" for null. */
    public static String asText(Object value) {
        return value == null ? "" : value.toString();
    }

    /** The number left-padded with zeros to the width: padZero(3, 2) gives "03". */
    public static String padZero(int value, int width) {
        return String.format(Locale.US, "%0" + width + "d", value);
    }

    /** A millisecond timestamp in the given pattern. */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A timestamp given as a number or as numeric text, in the given pattern. Other text is
     * returned as it is, since it is taken to be formatted already; null gives "".
     */
    public static String formatDate(Object time, String pattern) {
        if (time == null) {
            return "";
        }
        if (time instanceof Number) {
            return formatDate(((Number) time).longValue(), pattern);
        }
        String text = time.toString().trim();
        try {
            return formatDate(Long.parseLong(text), pattern);
        } catch (NumberFormatException e) {
            return text;
        }
    }

    /** Hides the middle four digits of an 11-digit phone number; other text is returned as it is. */
    public static String maskPhone(Object phone) {
        String text = asText(phone);
        if (text.length() == 11) {
            return text.substring(0, 3) + "****" + text.substring(7);
        }
        return text;
    }

    /**
     * Colours the characters from start (inclusive) to end (exclusive). type
     * {@link #SPAN_FOREGROUND} colours the text, any other value the background. A range outside
     * the text leaves it uncoloured.
     */
    public static CharSequence highlight(CharSequence text, int type, int start, int end, int color) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (start >= 0 && end <= text.length() && start < end) {
            Object span = type == SPAN_FOREGROUND ? new ForegroundColorSpan(color) : new BackgroundColorSpan(color);
            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    // ---- image urls ----

    /** Protocol-relative urls ("//host/path") get "https:"; null stays null. */
    public static String formatImageUrl(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    /**
     * Like {@link #formatImageUrl(String)}, and asks Taobao's image CDN for a size x size
     * thumbnail. Other hosts, and urls already asking for a size, are left at full size.
     */
    public static String formatImageUrl(String url, int size) {
        String formatted = formatImageUrl(url);
        if (formatted == null || formatted.length() == 0) {
            return formatted;
        }
        if ((formatted.contains("alicdn.com") || formatted.contains("taobaocdn.com"))
                && !formatted.matches(".*_\\d+x\\d+\\.jpg$")) {
            return formatted + "_" + size + "x" + size + ".jpg";
        }
        return formatted;
    }
}

package com.velnonex.common.util;

/**
 * Text assembly for labels and links; null parts count as empty.
 */
public class MoneyFormat {
    /** The text as it is, or "" for null. */
    public static String convert(String text) {
        return text == null ? "" : text;
    }

    /** The parts joined in order, null parts left out. */
    public static String format(Object... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (part != null) {
                    builder.append(part);
                }
            }
        }
        return builder.toString();
    }

    public static String concat(Object... parts) {
        return format(parts);
    }
}

package com.velnonex.common.util;

/**
 * Text assembly for labels, prices and links; null parts count as empty.
 */
public class MoneyFormat {
    /** The currency sign shown before amounts. */
    public static String currencySymbol() {
        return "¥";
    }

    /** The parts joined in order, null parts left out; one part gives its text, or "" for null. */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        append(builder, parts);
        return builder.toString();
    }

    /**
     * Like {@link #concat(Object...)}, reusing the caller's builder: it is emptied first, so one
     * builder can serve every label of a view holder.
     */
    public static String concat(StringBuilder builder, Object... parts) {
        builder.setLength(0);
        append(builder, parts);
        return builder.toString();
    }

    private static void append(StringBuilder builder, Object[] parts) {
        if (parts == null) {
            return;
        }
        for (Object part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
    }
}

package com.velnonex.common.util;

import java.util.Collection;

/**
 * Emptiness checks that treat null as empty.
 */
public class StringUtil {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}

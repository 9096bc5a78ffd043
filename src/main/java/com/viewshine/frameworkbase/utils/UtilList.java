package com.viewshine.frameworkbase.utils;

import java.util.Collection;

/**
 * Collection checks that treat null as empty.
 */
public class UtilList {
    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isEmpty(Collection<?> list) {
        return !isNotEmpty(list);
    }

    /** The size, 0 for null. */
    public static int getCount(Collection<?> list) {
        return list == null ? 0 : list.size();
    }
}

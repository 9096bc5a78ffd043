package com.viewshine.frameworkbase.utils;

import java.util.Collection;

public class UtilList {
    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    /** Size of the collection, 0 for null. */
    public static int getCount(Collection<?> list) {
        return list == null ? 0 : list.size();
    }
}

package com.viewshine.frameworkbase.utils;

import java.util.Collection;

public class UtilList {
    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}

package com.velnonex.common.util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView helpers.
 */
public class RecyclerUtil {
    /** Stops a fling or smooth scroll where it is. */
    public static void stopScroll(RecyclerView recyclerView) {
        recyclerView.stopScroll();
    }
}

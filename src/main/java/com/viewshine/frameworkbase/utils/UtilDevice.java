/*
 * Reads the display metrics once, in getDevice, and copies the width in pixels and the density
 * into a new object; these fields do not change afterwards.
 */
package com.viewshine.frameworkbase.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's width in pixels and its density.
 */
public class UtilDevice {
    private final int width;
    private final float density;

    private UtilDevice(DisplayMetrics metrics) {
        width = metrics.widthPixels;
        density = metrics.density;
    }

    public static UtilDevice getDevice(Context context) {
        return new UtilDevice(context.getResources().getDisplayMetrics());
    }

    public int getWidth() {
        return width;
    }

    public float getDensity() {
        return density;
    }
}

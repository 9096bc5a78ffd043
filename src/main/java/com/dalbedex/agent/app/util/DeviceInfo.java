/*
 * Static getters that return the Build fields for the device's manufacturer, model and Android
 * release version string.
 */
package com.dalbedex.agent.app.util;

import android.os.Build;

/**
 * The device's maker, model and system version.
 */
public class DeviceInfo {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}

package com.velnonex.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velnonex.common.AppContext;

/**
 * The device's network as the video player sees it.
 */
public class NetworkUtil {
    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** Connected through the mobile network, where video costs the user data. */
    public static boolean isOnMobileData() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** Playback goes ahead on a network that costs nothing; only noted in the log. */
    public static void confirmPlay() {
        Logger.log("NetworkUtil", "confirmPlay: not on mobile data");
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}

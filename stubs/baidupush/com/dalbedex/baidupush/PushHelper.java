package com.dalbedex.baidupush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Baidu push service (an outside service that can't be had here). init records
 * the screen that push messages open; deliver plays the part of a tapped notification: it opens
 * that screen with the message as the bundle extra "msg".
 */
public class PushHelper {
    private static Context context;
    private static Class<?> target;

    public static void init(Activity activity) {
        context = activity.getApplicationContext();
        target = activity.getClass();
    }

    /** Opens the registered screen with the message; false when push was never initialised. */
    public static boolean deliver(Bundle msg) {
        if (target == null) {
            return false;
        }
        context.startActivity(new Intent(context, target).putExtra("msg", msg)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        return true;
    }
}

// Stand-in for the Umeng analytics service, which can't be had here: records each event the app
// reports, with its attributes, so that a run or a test can read them.
package com.dalbedex.umeng;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Analytics {
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String event, String... attributes) {
        events.add(attributes.length == 0 ? event : event + " " + Arrays.toString(attributes));
    }

    public static void onEventWithAttr(Context context, String event, String attribute, String value) {
        onEvent(context, event, attribute, value);
    }

    public static List<String> getEvents() {
        return new ArrayList<>(events);
    }
}

/*
 * Stand-in for the Baidu statistics SDK: accepts the start call and the custom events the app
 * reports; nothing is sent.
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.Map;

public class StatService {

    private StatService() {
    }

    /** Starts statistics for the application; nothing is collected. */
    public static void start(Context context) {
    }

    /** Custom event: id, label, count and attribute map; nothing is sent. */
    public static void onEvent(Context context, String eventId, String label, int count, Map<String, ?> attributes) {
    }
}

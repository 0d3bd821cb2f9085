/*
 * Stand-in for the Umeng analytics SDK: keeps the calls the app makes (page and session tracking,
 * sign-in/sign-off, custom events) and records nothing outside the process; nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    private MobclickAgent() {
    }

    /** Activity duration tracking switch (the app turns it off and tracks pages itself). */
    public static void openActivityDurationTrack(boolean enable) {
    }

    /** Encrypted upload switch; there is no upload here. */
    public static void enableEncrypt(boolean enable) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    /** Marks the signed-in user id for later events. */
    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }

    /** Custom event with its attribute map; nothing is sent. */
    public static void onEvent(Context context, String eventId, Map<String, ?> attributes) {
    }
}

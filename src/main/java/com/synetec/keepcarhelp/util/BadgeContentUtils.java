/*
 * Sends the unread count to the home screen launcher in two ways: the common badge broadcast, and
 * a launcher content provider call. The count is parsed first, and the app's launch activity
 * identifies the icon. Launchers without the content provider make the second call throw, and that
 * error is swallowed.
 */
package com.synetec.keepcarhelp.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 桌面图标角标: shows the unread message count on the app icon, for launchers that support a
 * badge: those taking the BADGE_COUNT_UPDATE broadcast (Samsung, LG, …) and Huawei's. Other
 * launchers ignore it.
 */
public class BadgeContentUtils {

    /** count is the number as text; anything that is not a positive number clears the badge. */
    public static void setBadgeCount(Context context, String count) {
        if (context == null) {
            return;
        }
        // The count is parsed before anything else, so a bad value still clears the badge.
        int number = parseCount(count);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The badge belongs to the launch activity; without one nothing is sent.
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", number);
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
        try {
            Bundle extra = new Bundle();
            extra.putString("package", component.getPackageName());
            extra.putString("class", component.getClassName());
            extra.putInt("badgenumber", number);
            // This call throws on launchers that lack this provider; it runs after the broadcast,
            // so the broadcast is sent in any case.
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception e) {
            // not a Huawei launcher
        }
    }

    static int parseCount(String count) {
        try {
            // Decimals are cut toward zero and negatives become 0: "12.7" gives 12 and "-3" gives
            // 0. A null, empty or non-numeric count lands in the catch and gives 0.
            return Math.max(0, (int) Double.parseDouble(count.trim()));
        } catch (Exception e) {
            return 0;
        }
    }
}

/*
 * Sets one screen's status bar to a colour resource; a null activity or a version before Lollipop
 * leaves the bar untouched.
 */
package com.synetec.keepcarhelp.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色: colours the status bar of a screen. Only Android 5.0 and later can do this; earlier
 * versions keep their bar.
 */
public class StatusBarUtils {

    /** colorResId is a colour resource such as R.color.firstColor. */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Both flags matter: a translucent status bar does not show setStatusBarColor, and without
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not draw the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorResId));
    }
}

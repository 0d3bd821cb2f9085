/*
 * Plays a vibration pattern through the system Vibrator service.
 */
package com.synetec.keepcarhelp.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * 震动提示 (needs the VIBRATE permission).
 */
public class VibratorUtil {

    /**
     * Vibrates by pattern: pause, vibrate, pause, vibrate … in milliseconds, e.g. {200, 200} waits
     * 200 ms and vibrates 200 ms. isRepeat repeats the pattern (from its first vibration) until
     * the vibration is cancelled.
     */
    public static void Vibrate(Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Devices without a vibrator are skipped.
        if (vibrator != null && vibrator.hasVibrator()) {
            // Repeat index 1 restarts at pattern[1]: {0, 500, 300} vibrates 500 ms, pauses 300 ms,
            // then loops from the 500 again; -1 plays once.
            vibrator.vibrate(pattern, isRepeat ? 1 : -1);
        }
    }
}

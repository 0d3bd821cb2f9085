/*
 * Stand-in for the iFlytek speech SDK's entry point: createUtility keeps the app context and the
 * init parameters it was given; no engine is loaded and nothing is sent.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private final Context context;
    private final String params;

    private SpeechUtility(Context context, String params) {
        this.context = context;
        this.params = params;
    }

    /** Creates (or replaces) the process-wide utility for the given "appid=..." parameters. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(context, params);
        return utility;
    }
}

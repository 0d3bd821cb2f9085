/*
 * Stand-in for the JPush push SDK: no connection is made and no push ever arrives. Setting an
 * alias/tags answers as a working service does: the callback gets success code 0 with the alias
 * and tags it was given, delivered later on the main thread.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    private JPushInterface() {
    }

    /**
     * The flag is ignored in this stub; the real SDK switches its debug logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    /** Initialises push for the app; nothing is registered anywhere. */
    public static void init(Context context) {
    }

    /** Answers success (code 0) with the given alias and tags, as a reachable service would. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }
}

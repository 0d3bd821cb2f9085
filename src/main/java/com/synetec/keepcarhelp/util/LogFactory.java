/*
 * Hands out loggers whose lines name the code that called them. Each call to i builds a prefix by
 * walking a fresh stack trace to the first frame outside LogFactory and its nested class. It then
 * appends the message as plain text, or as JSON for objects that are not text.
 */
package com.synetec.keepcarhelp.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * Hands out loggers that write to logcat under the tag "keepcarhelp", prefixed with the class and
 * line that logged. Objects other than strings are written as JSON, so a server reply
 * (ReturnValue) shows its whole content.
 */
public class LogFactory {

    private static final String TAG = "keepcarhelp";

    public static CommonLog createLog() {
        return new CommonLog();
    }

    public static class CommonLog {

        public void i(Object message) {
            Log.i(TAG, caller() + text(message));
        }

        private static String text(Object message) {
            // null is logged as "null", and text is logged unchanged rather than as quoted JSON.
            if (message == null || message instanceof CharSequence) {
                return String.valueOf(message);
            }
            try {
                return JSON.toJSONString(message);
            } catch (RuntimeException e) {
                return String.valueOf(message);
            }
        }

        /** "[Class.method:line] " of the code that called the logger. */
        private static String caller() {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            for (StackTraceElement element : stack) {
                // startsWith also matches the nested class LogFactory$CommonLog, so its frames are
                // skipped along with those of LogFactory.
                if (!element.getClassName().startsWith(LogFactory.class.getName())) {
                    String cls = element.getClassName();
                    // Only the simple class name is kept: a.b.Foo$1 gives Foo$1.
                    return "[" + cls.substring(cls.lastIndexOf('.') + 1) + "." + element.getMethodName()
                            + ":" + element.getLineNumber() + "] ";
                }
            }
            // Reached only when every frame belongs to LogFactory, and then the prefix is empty.
            return "";
        }
    }
}

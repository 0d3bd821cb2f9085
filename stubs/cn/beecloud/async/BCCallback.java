/*
 * Stand-in for the BeeCloud payment SDK's answer callback; called once per request, off the main
 * thread.
 */
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}

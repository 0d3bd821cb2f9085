/*
 * Stand-in for the Baidu location SDK's client, answering as a device with no position fix:
 * start() starts waiting for a fix, and since none ever comes, the registered listeners are not
 * called (a caller that stops after the first fix simply never moves its marker). Nothing is sent.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /**
     * The option is kept, but nothing here acts on it, unlike the real client, which uses it to
     * shape its location requests.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Starts waiting for a fix; the stand-in device has none, so no listener is called. */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}

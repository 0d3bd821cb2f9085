/*
 * Stand-in for the Baidu location SDK's fix listener (see LocationClient: the stand-in device has
 * no fix, so it is never called).
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

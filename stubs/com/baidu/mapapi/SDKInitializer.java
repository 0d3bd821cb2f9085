/*
 * Stand-in for the Baidu map SDK's global settings: keeps the coordinate system the app chooses.
 */
package com.baidu.mapapi;

public class SDKInitializer {

    private static CoordType coordType = CoordType.GCJ02;

    private SDKInitializer() {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}

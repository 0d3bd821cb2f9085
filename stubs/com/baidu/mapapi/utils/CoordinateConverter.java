/*
 * Stand-in for the Baidu map SDK's coordinate converter. The app only converts from COMMON, the
 * national GCJ-02 datum, which is also the coordinate system it sets for the map
 * (SDKInitializer.setCoordType(CoordType.GCJ02)), so the point comes back unshifted.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

    public enum CoordType {
        COMMON
    }

    private CoordType from;
    private LatLng coord;

    public CoordinateConverter from(CoordType from) {
        this.from = from;
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    /** The source point in the map's coordinate system, or null when none was given. */
    public LatLng convert() {
        if (coord == null) {
            return null;
        }
        return new LatLng(coord.latitude, coord.longitude);
    }
}

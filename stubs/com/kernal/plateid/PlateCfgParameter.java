/*
 * Stand-in for the plate recognition SDK's engine settings: which plate kinds to look for, the
 * thresholds, and (as part of a recognition request) the image rotation and search region.
 */
package com.kernal.plateid;

public class PlateCfgParameter {

    // plate kinds and thresholds set when the service connects
    public int armpolice;
    public int armpolice2;
    public int embassy;
    public int individual;
    public int nOCR_Th;
    public int nPlateLocate_Th;
    public int onlylocation;
    public int tworowyellow;
    public int tworowarmy;
    public String szProvince = "";
    public int onlytworowyellow;
    public int tractor;
    public int bIsNight;
    public int newEnergy;
    public int consulate;

    // per frame: rotation (0..3 for 0/90/180/270 degrees) and the region to search, in pixels
    public int bRotate;
    public int left;
    public int top;
    public int right;
    public int bottom;
}

/*
 * Stand-in for the plate recognition SDK's per-request parameters: the image (a file path or raw
 * preview bytes), its size, the region/rotation settings and the developer code (licence key).
 */
package com.kernal.plateid;

public class PlateRecognitionParameter {

    public int width;
    public int height;
    public String devCode;
    public String pic;
    public byte[] picByte;
    public PlateCfgParameter plateIDCfg = new PlateCfgParameter();
}

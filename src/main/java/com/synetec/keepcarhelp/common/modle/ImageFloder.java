/*
 * Describes one picture folder for the picker; the name is derived from the path whenever the path
 * is set.
 */
package com.synetec.keepcarhelp.common.modle;

/**
 * A folder of pictures in the picture picker: its path, its first picture (shown as cover), the
 * number of pictures and its name (the last part of the path).
 */
public class ImageFloder {

    private String dir;
    private String firstImagePath;
    private String name;
    private int count;

    public String getDir() {
        return dir;
    }

    /** Also sets the name to the last part of the path. */
    public void setDir(String dir) {
        this.dir = dir;
        // For example "a/b/Camera" gives "Camera"; a path without '/' gives the whole path, and a
        // path ending in '/' gives an empty name.
        this.name = dir == null ? null : dir.substring(dir.lastIndexOf('/') + 1);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

/*
 * Stand-in for the recognition SDK's camera helper: the preview rotation for the current display
 * rotation, worked out from the screen size.
 */
package com.kernal.passport.sdk.utils;

import android.view.Surface;

public class Utils {

    private Utils() {
    }

    /**
     * Degrees to rotate the camera preview for the given display rotation (Surface.ROTATION_*).
     * width/height are the screen's real size in the current orientation; from them and uiRot the
     * device's natural orientation is told apart: a natural-portrait device (phone, back camera
     * mounted landscape) needs 90/0/270/180 for ROTATION_0/90/180/270, a natural-landscape device
     * (tablet) 0/270/180/90. An unknown uiRot keeps the current rotation.
     */
    public static int setRotation(int width, int height, int uiRot, int rotation) {
        boolean sideways = uiRot == Surface.ROTATION_90 || uiRot == Surface.ROTATION_270;
        boolean portraitNow = height > width;
        boolean naturalPortrait = sideways ? !portraitNow : portraitNow;
        int degrees;
        switch (uiRot) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                return rotation;
        }
        int sensor = naturalPortrait ? 90 : 0;
        return (sensor - degrees + 360) % 360;
    }
}

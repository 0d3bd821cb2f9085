/*
 * Chooses a camera size that matches the screen's shape. The one shared instance keeps no state
 * between calls.
 */
package com.synetec.keepcarhelp.util;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks camera preview and picture sizes that fit the screen.
 */
public class MyCamPara {

    /** Ratios closer than this count as equally good, so the size then decides. */
    private static final double RATIO_STEP = 0.05;

    private static MyCamPara instance;

    public static MyCamPara getInstance() {
        if (instance == null) {
            instance = new MyCamPara();
        }
        return instance;
    }

    /**
     * The size whose aspect ratio is nearest the screen's (long side over short side, as camera
     * sizes are given in landscape) and, among those, whose width is nearest the screen's long
     * side. Returns null for an empty list.
     */
    public Camera.Size getPreviewSize(List<Camera.Size> sizes, int screenHeight, int screenWidth) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        int longSide = Math.max(screenHeight, screenWidth);
        // Both the screen and the sizes are put in landscape order. The short side is kept at
        // least 1 so that a zero dimension cannot divide by zero.
        int shortSide = Math.max(1, Math.min(screenHeight, screenWidth));
        double screenRatio = (double) longSide / shortSide;
        Camera.Size best = null;
        long bestStep = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int w = Math.max(size.width, size.height);
            int h = Math.max(1, Math.min(size.width, size.height));
            // Ratio differences are rounded to steps of 0.05. A 1920 x 1080 screen has ratio
            // 1.778, so 1280 x 720 is step 0 and 1280 x 960 (1.333) is step 9; among the step-0
            // sizes, the one whose width is nearest 1920 wins.
            long step = Math.round(Math.abs((double) w / h - screenRatio) / RATIO_STEP);
            if (best == null || step < bestStep
                    || (step == bestStep && Math.abs(w - longSide) < Math.abs(Math.max(best.width, best.height) - longSide))) {
                best = size;
                bestStep = step;
            }
        }
        return best;
    }
}

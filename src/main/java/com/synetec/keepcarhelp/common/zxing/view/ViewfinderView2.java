/*
 * Gives the scanner overlay a wide, low frame for bar codes, and its own hint text; all drawing is
 * inherited.
 */
package com.synetec.keepcarhelp.common.zxing.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * Scanner overlay for one-dimensional bar codes: the same overlay as ViewfinderView with a wide,
 * low frame (80% of the width, a third of that high).
 */
public class ViewfinderView2 extends ViewfinderView {

    public ViewfinderView2(Context context) {
        this(context, null);
    }

    public ViewfinderView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewfinderView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHint("将条码放入框内，即可自动扫描");
    }

    @Override
    protected Rect computeFrame(int width, int height) {
        // Example: for 1080x1920 the frame is 864 wide and min(288, 1152) = 288 high, with its top
        // left at (108, 816). On short views the height is capped at 60% of the view height.
        int frameWidth = width * 4 / 5;
        int frameHeight = Math.min(frameWidth / 3, height * 3 / 5);
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }
}

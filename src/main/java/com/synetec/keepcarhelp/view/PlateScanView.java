/*
 * Gives ViewfinderView a wide, short scanning frame centred in the view, and sets the hint text
 * shown with it.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.synetec.keepcarhelp.common.zxing.view.ViewfinderView;

/**
 * Overlay for scanning a number plate: the scanner overlay of ViewfinderView with a frame shaped
 * like a plate (85% of the width, about 3.2 times as wide as high).
 */
public class PlateScanView extends ViewfinderView {

    public PlateScanView(Context context) {
        this(context, null);
    }

    public PlateScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlateScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHint("请将车牌放入框内");
    }

    @Override
    protected Rect computeFrame(int width, int height) {
        int frameWidth = width * 85 / 100;
        // The 3.2 ratio holds unless the height is small. In a 1080 x 1920 view the frame is 918 x
        // 286 at (81, 817), but in a 1920 x 400 view its height is capped at 240.
        int frameHeight = Math.min((int) (frameWidth / 3.2f), height * 3 / 5);
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }
}

/*
 * Stand-in for the recognition SDK's plate viewfinder overlay: a plain View drawing the frame the
 * plate is to be held in. length and height give the frame in screen pixels as the scan screen
 * reads them: in portrait (isPortrait) length is the left/right margin and height the frame
 * height; in landscape length is half the side of the centred square.
 */
package com.kernal.passport.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class PlateViewfinderView extends View {

    /** Portrait: the frame's left/right margin; landscape: half the side of the square. */
    public int length;
    /** Portrait: the frame's height. */
    public int height;

    private final boolean isPortrait;
    private final int previewWidth;
    private final int previewHeight;
    private final Paint paint = new Paint();

    public PlateViewfinderView(Context context, boolean isPortrait, int previewWidth, int previewHeight) {
        super(context);
        this.isPortrait = isPortrait;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isPortrait) {
            // frame spans the middle 3/4 of the width, with a plate's width:height of about 3:1
            length = w / 8;
            height = (w - 2 * length) / 3;
        } else {
            length = Math.min(w, h) / 4;
            height = 2 * length;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (length == 0) {
            return;
        }
        if (isPortrait) {
            int top = (h - height) / 2;
            canvas.drawRect(length, top, w - length, top + height, paint);
        } else {
            canvas.drawRect(w / 2 - length, h / 2 - length, w / 2 + length, h / 2 + length, paint);
        }
    }
}

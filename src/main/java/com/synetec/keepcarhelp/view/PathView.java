/*
 * Draws a bitmap and then, over its top-left corner, a copy scaled by FACTOR and clipped to a
 * circle of radius 40 dp, so the circle acts as a round magnifier; setBitmap swaps the image and
 * redraws.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.view.View;

import com.synetec.keepcarhelp.util.CommonUtil;

public class PathView extends View {
    private Bitmap bitmap;
    private final Path mPath = new Path();
    private final Matrix matrix = new Matrix();

    private static final float FACTOR = 1.1f;

    public int radius;

    public PathView(Context context) {
        super(context);
        radius = CommonUtil.dip2px(context, 40f);
        mPath.addCircle(radius, radius, radius, Path.Direction.CW);
        matrix.setScale(FACTOR, FACTOR);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.clipPath(mPath);
            // Shifts by radius times (1 - FACTOR) so the scaled image keeps the circle centre in
            // place; with a radius of 100 px the shift is -10 px, and scaled point (110,110) lands
            // at (100,100).
            canvas.translate(radius - radius * FACTOR, radius - radius * FACTOR);
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

}

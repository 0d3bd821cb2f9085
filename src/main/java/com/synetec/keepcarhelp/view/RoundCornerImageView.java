/*
 * Clips the whole view to a rounded rectangle before letting ImageView draw, so everything
 * ImageView paints in onDraw gets the rounded corners.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is drawn with rounded corners (6dp unless setCornerRadius is called).
 */
public class RoundCornerImageView extends ImageView {

    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    /** Corner radius in pixels. */
    public void setCornerRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no size there is nothing to clip or draw.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        clip.reset();
        rect.set(0, 0, getWidth(), getHeight());
        // The rounded rectangle covers the full view, padding included, so the corners follow the
        // view's edge, not the picture's.
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restoring removes the clip, so drawing done after onDraw is not clipped.
        canvas.restoreToCount(save);
    }
}

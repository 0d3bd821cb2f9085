/*
 * Shows a picture through three matrices: baseMatrix fits the picture into the view, suppMatrix
 * holds the user's zoom and pan, and drawMatrix is their product, which is handed to the
 * ImageView. Gestures change only suppMatrix and then call applyMatrix. applyMatrix moves the
 * picture back inside the view and folds that correction into suppMatrix. A new picture or a new
 * frame rebuilds the fit and clears the zoom. On each event, onTouchEvent decides from the zoom
 * and the picture's edges whether the parent may take the touch.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoomable picture for the full-screen viewer: the picture starts fitted to the view; two fingers
 * zoom (1x to 4x), a double tap switches between 1x and 2x, and a zoomed picture can be dragged.
 * While the picture is zoomed and not at its left or right edge, the ViewPager around it is kept
 * from turning the page.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    /**
     * Starts as identity; its x scale is the zoom that getScale reports and that the limits of 1
     * and MAX_SCALE apply to.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is cut so the zoom lands exactly on a limit. At zoom 3, a factor of
                // 1.5 would give 4.5, so it becomes 4/3 and the zoom ends at 4.
                float factor = detector.getScaleFactor();
                float scale = getScale();
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x the picture already fits, so a drag moves nothing.
                if (getScale() > 1f) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x goes straight back to the fitted picture. At 1x the picture
                // doubles around the tapped point, and applyMatrix then pulls its edges back to
                // the view.
                if (getScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This runs only once the tap is known not to start a double tap, so a double tap
                // does not also click.
                return performClick();
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The view positions the picture itself; other scale types are ignored.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a picture before this class's fields exist.
        if (suppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (suppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // A change of size or position refits the picture and drops the zoom.
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    /** Current zoom relative to the fitted picture. */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void resetMatrix() {
        suppMatrix.reset();
        baseMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a picture or a size, baseMatrix stays identity. With CENTER, a 2000 x 1000
        // picture in a 1000 x 1000 view is scaled by 0.5 to 1000 x 500 and placed 250 px down.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, vw, vh);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the picture on screen (centred when smaller than the view) and shows it. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float vw = getWidth() - getPaddingLeft() - getPaddingRight();
            float vh = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            // A picture narrower than the view is centred: one 800 px wide with left at 50 in a
            // 1000 px view gets dx = 100 - 50 = 50. A wider one only has gaps at its edges closed,
            // so no empty space shows beside it.
            if (rect.width() <= vw) {
                dx = (vw - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            // The correction goes into suppMatrix, so the next gesture starts from the corrected
            // place, and drawMatrix is rebuilt with it.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        } else {
            drawMatrix.reset();
        }
        setImageMatrix(drawMatrix);
    }

    /** True when the zoomed picture can still move in the direction of a finger moving by dx. */
    private boolean canPan(float dx) {
        Drawable d = getDrawable();
        if (d == null || getScale() <= 1f) {
            return false;
        }
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        // A finger moving right (dx > 0) needs picture hidden past the left edge, and moving left
        // needs picture past the right edge. The 1 px margin absorbs float rounding at an edge
        // that applyMatrix has just aligned.
        return dx > 0 ? rect.left < -1 : rect.right > vw + 1;
    }

    private float lastX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (parent != null) {
                    // A zoomed picture keeps the touch from the start; a fitted one lets the
                    // ViewPager take a swipe.
                    parent.requestDisallowInterceptTouchEvent(getScale() > 1f);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                if (parent != null && event.getPointerCount() == 1 && dx != 0) {
                    // This is decided again on each one-finger move: once the picture reaches its
                    // edge in the direction of the swipe, the parent may turn the page.
                    parent.requestDisallowInterceptTouchEvent(canPan(dx));
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (parent != null) {
                    // A second finger means a pinch, which the parent must never take.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        scaleDetector.onTouchEvent(event);
        // During a pinch the gesture detector is not fed, so the fingers' movement is not also
        // taken as a drag.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always true, so the view keeps getting the rest of the gesture; clicks come only through
        // onSingleTapConfirmed.
        return true;
    }
}

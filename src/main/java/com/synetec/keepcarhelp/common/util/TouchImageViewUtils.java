/*
 * An ImageView with two drawing modes: unzoomed it uses the stored fit scale type, and once zoomed
 * it switches to MATRIX and draws with zoomMatrix, which starts from the fitted matrix. The
 * gesture detectors feed zoomBy, onTouchEvent drags the matrix, and every change passes through
 * keepInside before it is applied. scale tracks the zoom factor so zoomBy can clamp it, and
 * resetZoom returns to the fit type when scale drops back to 1 or a new image is set.
 */
package com.synetec.keepcarhelp.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放图片: an ImageView for full-screen picture viewing. Pinch zooms (up to 4 times), a double
 * tap zooms to 2 times at that point or back, and a zoomed picture can be dragged but not past its
 * edges. Unzoomed it is drawn with its own scale type (e.g. FIT_CENTER) and leaves the touches to
 * the parent, so a ViewPager can still page; while zoomed it keeps them.
 */
public class TouchImageViewUtils extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Valid only while the scale type is MATRIX; zoomBy sets it again from the fitted image matrix
     * each time zooming starts.
     */
    private Matrix zoomMatrix;
    /** The scale type used while not zoomed; null means FIT_CENTER. */
    private ScaleType fitType;
    /** Zoom relative to the fitted picture; 1 when not zoomed. */
    private float scale = 1f;
    private float lastX;
    private float lastY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageViewUtils(Context context) {
        super(context);
        init(context);
    }

    public TouchImageViewUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        zoomMatrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each pinch step multiplies the zoom by the detector's factor around the fingers'
                // focal point.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Clicks fire only once the tap is confirmed not to be the start of a double tap.
                return performClick();
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // A MATRIX request does not replace the remembered fit type; any other type is recorded
        // and counts as unzoomed.
        if (scaleType != ScaleType.MATRIX) {
            fitType = scaleType;
            scale = 1f;
        }
        super.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetZoom();
    }

    /** Back to the unzoomed, fitted picture. */
    public void resetZoom() {
        scale = 1f;
        // resetZoom can run from ImageView's constructor, when a src attribute calls
        // setImageDrawable, before init creates zoomMatrix; the null check covers that case.
        if (getScaleType() == ScaleType.MATRIX && zoomMatrix != null) {
            super.setScaleType(fitType == null ? ScaleType.FIT_CENTER : fitType);
        }
    }

    public boolean isZoomed() {
        return scale > 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Drag on from whichever finger stays, without a jump.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                    index = event.getActionIndex();
                }
                // For example, with two fingers down, when finger 0 lifts, finger 1 gives the new
                // start point; a finger that lands becomes the start point.
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging happens only when zoomed, with one finger and no pinch running; the
                // positions are updated either way, so the next drag starts from the current
                // point.
                if (isZoomed() && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside();
                    setImageMatrix(zoomMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        if (getParent() != null) {
            // Unzoomed single-finger moves stay available to the parent for paging; zoomed or
            // multi-finger gestures are kept from it.
            getParent().requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
        }
        // All events are consumed while a picture is set, so the detectors receive the full
        // gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (getScaleType() != ScaleType.MATRIX) {
            // Start from the matrix the fitted scale type draws with.
            zoomMatrix.set(getImageMatrix());
            super.setScaleType(ScaleType.MATRIX);
        }
        // The zoom is clamped to 1..4 and the applied factor is recomputed from it: at scale 3, a
        // factor of 2 gives target 4 and an applied factor of 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        keepInside();
        setImageMatrix(zoomMatrix);
        // Reaching 1 drops the matrix and returns to the fit type, so pinching back to full size
        // ends zoom mode.
        if (scale <= 1f) {
            resetZoom();
        }
    }

    /** Centres the picture where it is smaller than the view and keeps its edges outside the view elsewhere. */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The drawable's own bounds, mapped through zoomMatrix, give its rectangle on screen.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        zoomMatrix.mapRect(rect);
        float dx = shift(rect.left, rect.right, getWidth());
        float dy = shift(rect.top, rect.bottom, getHeight());
        zoomMatrix.postTranslate(dx, dy);
    }

    private static float shift(float start, float end, int size) {
        float length = end - start;
        // A picture shorter than the view is centred; for example, length 200 in a 300 view
        // starting at 10 moves by 50-10 = 40.
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        // A picture longer than the view has any gap at its start or end closed; e.g. start 50
        // moves by -50, while start -200 and end 250 in a 300 view move by 50.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}

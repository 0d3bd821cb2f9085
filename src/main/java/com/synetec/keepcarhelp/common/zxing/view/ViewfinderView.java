/*
 * Draws the camera scanner's overlay on every frame: a dimmed mask around a scan frame, green
 * corner marks, a scan line that steps down the frame, and the points the decoder reports. The
 * frame comes from computeFrame, so subclasses change only its shape. Decoder threads add points
 * through addPossibleResultPoint while onDraw swaps the list out on each frame. Both sides lock
 * the list object itself. onDraw schedules its own next redraw, which keeps the animation running.
 */
package com.synetec.keepcarhelp.common.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Scanner overlay laid over the camera preview: it darkens everything outside the scan frame,
 * draws the frame's corners, a moving scan line and the possible result points the decoder
 * reports (addPossibleResultPoint), plus a short hint under the frame.
 */
public class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 30L;
    private static final int MAX_RESULT_POINTS = 20;
    private static final int POINT_SIZE = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor = Color.parseColor("#60000000");
    private final int frameColor = Color.parseColor("#22ce6b");
    private final int pointColor = Color.parseColor("#c0ffbd21");
    private final float density;
    /**
     * Collects the points reported since the last draw; onDraw replaces it with a fresh list each
     * time it finds points.
     */
    private List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>(5);
    /**
     * The batch drawn on the previous frame, drawn once more faded; null when that frame had none.
     */
    private List<ResultPoint> lastPossibleResultPoints;
    /**
     * Pixels from the frame top to the scan line; it grows on every draw.
     */
    private int lineOffset;
    private String hint = "将二维码/条码放入框内，即可自动扫描";

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** The text shown under the frame. */
    public void setHint(String hint) {
        this.hint = hint;
        invalidate();
    }

    /**
     * The scan frame for a view of the given size: here a centred square of 60% of the shorter
     * side. Subclasses give other shapes.
     */
    protected Rect computeFrame(int width, int height) {
        // Example: for 1080x1920 the size is 648, so the frame runs from (216, 636) to (864,
        // 1284).
        int size = Math.min(width, height) * 3 / 5;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }

    /** Where the scan frame is now, in this view's coordinates. */
    public Rect getFramingRect() {
        return computeFrame(getWidth(), getHeight());
    }

    /** A point the decoder found in the frame; it is shown until the next two redraws. */
    public void addPossibleResultPoint(ResultPoint point) {
        // The list is read once, so the add and the trim work on the same list even if onDraw
        // swaps the field meanwhile.
        List<ResultPoint> points = possibleResultPoints;
        synchronized (points) {
            points.add(point);
            int size = points.size();
            // Past 20 points only the newest 10 are kept. With 21 points, subList(0, 11) is
            // cleared and 10 remain.
            if (size > MAX_RESULT_POINTS) {
                points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
            }
        }
    }

    /** Redraws the overlay, for example after a scan was restarted. */
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Before layout there is nothing to draw; returning here also skips the delayed redraw, so
        // the loop restarts only on the next invalidate.
        if (width == 0 || height == 0) {
            return;
        }
        // The frame is recomputed on every draw, so it follows any size change of the view.
        Rect frame = getFramingRect();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // Four bands cover the view around the frame: above, left, right and below. The side bands
        // reach one pixel past the frame bottom, where the lower band starts.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // Corners.
        paint.setColor(frameColor);
        // Corner marks are 18 dp long and 3 dp thick; at density 3 that is 54 by 9 pixels.
        int len = (int) (18 * density);
        int thick = (int) (3 * density);
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - len, frame.right, frame.bottom, paint);

        // Scan line, moving down the frame and starting again at the top.
        lineOffset += (int) (3 * density);
        if (lineOffset >= frame.height()) {
            lineOffset = 0;
        }
        int lineY = frame.top + lineOffset;
        // The line is inset by the corner thickness and is at least 1 px high, even on low-density
        // screens.
        canvas.drawRect(frame.left + thick, lineY, frame.right - thick, lineY + Math.max(1, (int) (2 * density)), paint);

        // Possible result points: the new ones bright, the previous batch faded.
        List<ResultPoint> current = possibleResultPoints;
        List<ResultPoint> last = lastPossibleResultPoints;
        if (current.isEmpty()) {
            lastPossibleResultPoints = null;
        } else {
            // New points from now on go to a fresh list; the drawn list becomes the faded batch
            // for the next frame.
            possibleResultPoints = new ArrayList<ResultPoint>(5);
            lastPossibleResultPoints = current;
            paint.setColor(pointColor);
            synchronized (current) {
                for (ResultPoint point : current) {
                    // The radius is half of POINT_SIZE dp; at density 3 that is 9 px. The faded
                    // batch is drawn at half that radius.
                    drawPoint(canvas, frame, point, POINT_SIZE * density / 2);
                }
            }
        }
        if (last != null) {
            // The alpha is applied to the point colour already set, and full opacity is restored
            // afterwards for the hint.
            paint.setAlpha(0x50);
            synchronized (last) {
                for (ResultPoint point : last) {
                    drawPoint(canvas, frame, point, POINT_SIZE * density / 4);
                }
            }
            paint.setAlpha(0xff);
        }

        if (hint != null && hint.length() > 0) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(14 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(hint, width / 2f, frame.bottom + 30 * density, paint);
        }

        // Only the frame's area is invalidated for the next frame, 30 ms later.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /** Points are given in the frame's own coordinates; those outside it are not drawn. */
    private void drawPoint(Canvas canvas, Rect frame, ResultPoint point, float radius) {
        float x = frame.left + point.getX();
        float y = frame.top + point.getY();
        if (x <= frame.right && y <= frame.bottom) {
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}

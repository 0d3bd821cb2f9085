/*
 * Measures itself for 18dp stars but draws at whatever size layout gives it. starSize fits five
 * stars and four half-star gaps into the inner width and height. onDraw paints every star grey,
 * then paints the filled part clipped to the score. A touch turns the finger's position into a
 * whole score through setStar.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars showing a score from 0 to 5; part of a star is filled for a fraction, so 3.5
 * shows three and a half stars. When clickable, touching a star sets the score to it.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;
    private float star;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        emptyPaint.setColor(Color.parseColor("#dddddd"));
        fillPaint.setColor(Color.parseColor("#ffb400"));
        setClickable(true);
    }

    /** Sets the score, kept between 0 and 5. */
    public void setStar(float star) {
        // Math.min and Math.max pass NaN through, so NaN is turned into 0 first.
        if (Float.isNaN(star)) {
            star = 0;
        }
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public float getStar() {
        return star;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        // The width is five stars plus four gaps of half a star: at density 2 a star is 36 px, and
        // the width asked for is 180 + 4 * 18 = 252 px plus padding.
        int w = resolveSize(size * STAR_COUNT + size / 2 * (STAR_COUNT - 1) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    private float starSize() {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The row is 5 * 1.5 - 0.5 = 7 star widths long, so a star is the inner width divided by
        // 7, or the inner height if that is smaller.
        float w = (getWidth() - getPaddingLeft() - getPaddingRight()) / (STAR_COUNT * 1.5f - 0.5f);
        return Math.max(0, Math.min(h, w));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        if (size <= 0) {
            return;
        }
        float gap = size / 2;
        // Stars are centred vertically when the inner height is larger than a star.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            buildStar(left, top, size);
            canvas.drawPath(starPath, emptyPaint);
            // The fill for star i comes from the score: 3.5 gives 1 for stars 0 to 2, 0.5 for star
            // 3 and 0 for star 4, so star 3 is clipped to its left half.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                int save = canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(starPath, fillPaint);
                canvas.restoreToCount(save);
            }
        }
    }

    /** Five-pointed star inside the square at (left, top) with the given side. */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        // The path has ten points, 36 degrees apart, alternating between the outer radius and 0.4
        // of it, starting straight up at -90 degrees.
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        float size = starSize();
        if (size > 0 && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
            float x = event.getX() - getPaddingLeft();
            // Each star with its following gap spans 1.5 star widths. At 36 px per star, x = 60
            // gives (int) (60 / 54) = 1, so the score is 2. A touch sets whole stars only; a point
            // just left of the row still gives 1, and one past the end is clamped to 5.
            setStar((int) (x / (size * 1.5f)) + 1);
        }
        // The event is taken so that MOVE events keep arriving after DOWN.
        return true;
    }
}

/*
 * Draws a pill-shaped switch whose colour and thumb side follow the checked flag. Because the view
 * is clickable, View's own touch handling sends taps to the click listener, and only setChecked
 * changes the flag.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two-state switch drawn as a rounded track with a round thumb (left off, right on). A tap only
 * reaches the click listener: the screen decides the new state and calls setChecked.
 */
public class SwitchButton extends View {

    private boolean checked;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbPaint.setColor(Color.WHITE);
        // Clickable, so View's own touch handling turns a tap into performClick.
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Redraws only when the state really changes; no listener is told.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Wants 48dp by 26dp plus padding, e.g. 96x52 px at density 2; resolveSize lets an exact
        // size or a smaller limit from the parent win.
        int w = resolveSize((int) (48 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (26 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Padding larger than the view leaves nothing to draw.
        if (height <= 0 || right <= left) {
            return;
        }
        rect.set(left, top, right, bottom);
        trackPaint.setColor(checked ? Color.parseColor("#4cd964") : Color.parseColor("#dddddd"));
        canvas.drawRoundRect(rect, height / 2, height / 2, trackPaint);
        // A corner radius of height/2 rounds the ends; the thumb's radius is 5/12 of the height,
        // centred height/2 from one end. At 52 px high that is a 26 px corner and a thumb of 26 -
        // 4.33 ≈ 21.7 px, leaving a 4.3 px ring of track.
        float radius = height / 2 - height / 12;
        float cx = checked ? right - height / 2 : left + height / 2;
        canvas.drawCircle(cx, top + height / 2, radius, thumbPaint);
    }
}

/*
 * Draws a thin grey line along the bottom edge and puts a drawn clear button in the right compound
 * drawable slot. Whether the button shows is decided in one place, updateClearIcon, from the
 * hasFocus field, isEnabled and whether there is text. Focus changes, text changes, setEnabled and
 * setHasFocus all call it. onTouchEvent treats a lift inside the button's area as a clear.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Input field with a thin line under it and a clear button (a grey round "x") at its right end.
 * The button shows while the field has focus, holds text and is enabled; tapping it empties the
 * field. Screens that take over the focus listener report the focus through setHasFocus.
 */
public class LineEditText extends EditText {

    private final Paint linePaint = new Paint();
    private final Drawable clearDrawable;
    /**
     * Last known focus, from onFocusChanged or from setHasFocus.
     */
    private boolean hasFocus;

    public LineEditText(Context context) {
        this(context, null);
    }

    public LineEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform's EditText look; 0 would drop it.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#dddddd"));
        // At least 1 px, so the line stays visible on low densities.
        linePaint.setStrokeWidth(Math.max(1, density));
        // 18 dp, which is 54 px at a density of 3.
        clearDrawable = new ClearDrawable((int) (18 * density));
        setClearIconVisible(false);
    }

    /** Focus as the screen's own focus listener saw it; updates the clear button. */
    public void setHasFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;
        updateClearIcon();
    }

    /** Shows (when there is text) or hides the clear button. */
    public void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Even when asked to show, the button stays hidden on an empty field.
        boolean show = visible && getText() != null && getText().length() > 0;
        Drawable right = show ? clearDrawable : null;
        // Drawables come as left, top, right, bottom. They are reset only when the right one
        // changes, not on every keystroke.
        if (d[2] != right) {
            setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], right, d[3]);
        }
    }

    private void updateClearIcon() {
        // The super constructor can set text and call onTextChanged before clearDrawable is
        // assigned, and at that point the field still reads null.
        if (clearDrawable != null) {
            setClearIconVisible(hasFocus && isEnabled());
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hasFocus = focused;
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lift while the button is shown can clear the field.
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()
                && getCompoundDrawables()[2] == clearDrawable) {
            // The button area runs from the start of the total right padding to the plain right
            // padding. Width 600, paddingRight 20 and a 54 px button with no drawable padding give
            // 526..580.
            int start = getWidth() - getTotalPaddingRight();
            if (event.getX() >= start && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
                // Returning here skips EditText's own handling of this touch.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Raised by half the stroke so the whole line lies inside the view: height 100 with a 3 px
        // stroke draws at y 98.5.
        float y = getHeight() - linePaint.getStrokeWidth() / 2;
        // The canvas is shifted by the text's horizontal scroll, so adding getScrollX keeps the
        // line under the visible field.
        canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, linePaint);
    }

    /** Grey circle with a white cross. */
    private static class ClearDrawable extends Drawable {
        private final int size;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClearDrawable(int size) {
            this.size = size;
            // The stroke is a ninth of the size and at least 2 px: 54 px gives 6 px.
            paint.setStrokeWidth(Math.max(2, size / 9f));
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            float r = Math.min(b.width(), b.height()) / 2f;
            paint.setColor(Color.parseColor("#bbbbbb"));
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            // The cross arms reach 45% of the radius from the centre, so they stay inside the
            // circle.
            float a = r * 0.45f;
            canvas.drawLine(cx - a, cy - a, cx + a, cy + a, paint);
            canvas.drawLine(cx - a, cy + a, cx + a, cy - a, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent, since the corners around the circle stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}

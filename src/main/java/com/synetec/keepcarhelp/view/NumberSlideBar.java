package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Index bar with "#" (rows that do not start with a letter) and A to Z. While the finger is on it
 * the letter under the finger is reported with isTouched true; lifting the finger reports the
 * last letter again with isTouched false, so the screen can hide its floating letter.
 */
public class NumberSlideBar extends View {

    public static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnTouchLetterChangeListenner {
        void onTouchLetterChange(boolean isTouched, String letter);
    }

    private OnTouchLetterChangeListenner listener;
    private int choose = -1;
    private boolean touched;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberSlideBar(Context context) {
        this(context, null);
    }

    public NumberSlideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberSlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listener) {
        this.listener = listener;
    }

    /** Index of the letter at height y, kept inside the list. */
    int letterIndexAt(float y) {
        int height = getHeight();
        if (height <= 0) {
            return -1;
        }
        int index = (int) (y / height * LETTERS.length);
        return Math.max(0, Math.min(LETTERS.length - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        float single = height / (float) LETTERS.length;
        paint.setTextSize(Math.min(single * 0.8f, width * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(touched && i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            float y = single * i + single / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = letterIndexAt(event.getY());
        if (index < 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touched = true;
                setBackgroundColor(Color.parseColor("#22000000"));
                choose = index;
                report(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (index != choose) {
                    choose = index;
                    report(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = false;
                setBackgroundColor(Color.TRANSPARENT);
                report(false);
                break;
        }
        invalidate();
        return true;
    }

    private void report(boolean isTouched) {
        if (listener != null && choose >= 0) {
            listener.onTouchLetterChange(isTouched, LETTERS[choose]);
        }
    }
}

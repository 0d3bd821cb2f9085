/*
 * Reuses SideBar's slots, drawing and letterIndexAt with its own label order, but replaces the
 * touch handling. Instead of SideBar's listener and floating TextView, it reports to its own
 * listener with a flag telling whether the finger is still down. The inherited choose field holds
 * the touched index and also selects the label that SideBar draws highlighted.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Arrays;

/**
 * Index bar with "#" (rows that do not start with a letter) and A to Z. While the finger is on it
 * the letter under the finger is reported with isTouched true; lifting the finger reports the
 * last letter again with isTouched false, so the screen can hide its floating letter.
 */
public class NumberSlideBar extends SideBar {

    public static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnTouchLetterChangeListenner {
        void onTouchLetterChange(boolean isTouched, String letter);
    }

    private OnTouchLetterChangeListenner listener;

    public NumberSlideBar(Context context) {
        this(context, null);
    }

    public NumberSlideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberSlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The labels are replaced by LETTERS, so an index from letterIndexAt is also an index into
        // LETTERS, which report uses.
        labels.clear();
        labels.addAll(Arrays.asList(LETTERS));
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = letterIndexAt(event.getY());
        // With no height or no labels the event is taken but nothing changes.
        if (index < 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(Color.parseColor("#22000000"));
                choose = index;
                report(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move within the same letter sends nothing; only a change of letter is
                // reported.
                if (index != choose) {
                    choose = index;
                    report(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                // This is reported before choose is cleared, because report needs a valid index to
                // name the letter.
                report(false);
                choose = -1;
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

package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Index bar for the car-model list. Its labels are set by the screen (setA_Z): first letters at
 * the brand level, whole group names deeper down. Touching or sliding reports the label under the
 * finger.
 */
public class CarTypeSideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private final List<String> labels = new ArrayList<String>();
    private OnTouchingLetterChangedListener listener;
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CarTypeSideBar(Context context) {
        this(context, null);
    }

    public CarTypeSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarTypeSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /** Replaces the labels shown, top to bottom. */
    public void setA_Z(List<String> a_z) {
        labels.clear();
        if (a_z != null) {
            labels.addAll(a_z);
        }
        choose = -1;
        invalidate();
    }

    /** Index of the label at height y, kept inside the list; -1 when there is none. */
    int labelIndexAt(float y) {
        int height = getHeight();
        if (height <= 0 || labels.isEmpty()) {
            return -1;
        }
        int index = (int) (y / height * labels.size());
        return Math.max(0, Math.min(labels.size() - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (labels.isEmpty()) {
            return;
        }
        int width = getWidth();
        float single = getHeight() / (float) labels.size();
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(Math.min(single * 0.7f, 14 * density));
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            // A long group name is cut to what fits the bar's width.
            int count = paint.breakText(label, true, width, null);
            float y = single * i + single / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(label, 0, count, width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = labelIndexAt(event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                break;
            default:
                setBackgroundColor(Color.parseColor("#22000000"));
                if (index >= 0 && index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(labels.get(index));
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }
}

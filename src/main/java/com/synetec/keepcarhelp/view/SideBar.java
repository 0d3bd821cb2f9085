/*
 * Divides its height into equal slots, one per entry of labels, and maps a touch's y to a slot
 * through letterIndexAt. onDraw highlights the slot in choose. onTouchEvent sets choose, tells the
 * listener and fills the floating TextView only when the slot under the finger changes. Lifting
 * the finger clears choose and hides the TextView. Subclasses may replace labels and reuse
 * letterIndexAt and choose.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Letter index bar (A to Z, then #) for a contact list. Touching or sliding over it reports the
 * letter under the finger and shows that letter in the floating TextView given to setTextView.
 * CarTypeSideBar and NumberSlideBar draw their own labels through the same bar.
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Subclasses may replace the entries; drawing and touch handling read the list each time.
     */
    protected final List<String> labels = new ArrayList<String>(Arrays.asList(LETTERS));
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * The slot being touched, or -1 when none; onDraw draws it highlighted.
     */
    protected int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /** The view that shows the touched letter in large while the finger is on the bar. */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    /** Index of the label at height y, kept inside the list; -1 when there is none. */
    int letterIndexAt(float y) {
        int height = getHeight();
        if (height <= 0 || labels.isEmpty()) {
            return -1;
        }
        // With 27 labels in a 540 px bar, y = 100 gives (int) (100 / 540 * 27) = 5, the sixth
        // label. A finger above or below the bar is clamped to the first or last label.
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
        // Each label gets an equal slot; the text is 0.8 of a slot high but never above 14dp.
        float single = getHeight() / (float) labels.size();
        paint.setTextSize(Math.min(single * 0.8f, 14 * getResources().getDisplayMetrics().density));
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // A long label is cut to what fits the bar's width.
            int count = paint.breakText(label, true, width, null);
            // The baseline is moved by half of descent plus ascent to centre the label vertically
            // in slot i.
            float y = single * i + single / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(label, 0, count, width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = letterIndexAt(event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            // DOWN, MOVE and any other action show the pressed background. The letter is reported
            // only when it differs from the last one, so sliding within a slot sends nothing more.
            default:
                setBackgroundColor(Color.parseColor("#22000000"));
                if (index >= 0 && index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(labels.get(index));
                    }
                    if (textDialog != null) {
                        textDialog.setText(labels.get(index));
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Always taking the event keeps MOVE and UP arriving after DOWN.
        return true;
    }
}

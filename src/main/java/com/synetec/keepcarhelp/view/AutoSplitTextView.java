/*
 * Lets long text without spaces wrap at any character. setText keeps the caller's text in rawText.
 * After each normal measure, onMeasure runs split over rawText at the measured width, sets the
 * result as the shown text and measures again so the height fits the added lines. The splitting
 * flag marks that inner setText call, so the broken copy never replaces rawText and every later
 * re-split starts from the unbroken text.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for long unbroken text such as a URL or a code: lines break at any character once the
 * line is full, instead of only at spaces, so the text fills each line.
 */
public class AutoSplitTextView extends TextView {

    /** The text as the caller set it, before any line breaks were added. */
    private CharSequence rawText;
    /**
     * True only while onMeasure sets the broken text, so setText leaves rawText alone.
     */
    private boolean splitting;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!splitting) {
            rawText = text == null ? "" : text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int available = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before layout the width is zero or negative, so there is nothing to split yet.
        if (available <= 0 || rawText == null || rawText.length() == 0) {
            return;
        }
        String split = split(rawText.toString(), getPaint(), available);
        // The text is set only when it changed: setText asks for a new layout, and the next
        // measure then yields the same string and stops here.
        if (!split.equals(getText().toString())) {
            splitting = true;
            setText(split);
            splitting = false;
            // Measures again so the height counts the line breaks just added.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Puts a line break before each character that would no longer fit on the current line. */
    static String split(String text, Paint paint, float available) {
        StringBuilder out = new StringBuilder();
        // Carriage returns are dropped, and the limit -1 keeps trailing empty lines, so "a\n"
        // stays two lines and its final break survives.
        String[] lines = text.replace("\r", "").split("\n", -1);
        for (int l = 0; l < lines.length; l++) {
            String line = lines[l];
            float width = 0;
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                float w = paint.measureText(String.valueOf(c));
                // With every character 30 px wide and 100 px available, "abcd" becomes "abc\nd".
                // The width > 0 test lets a character wider than the line sit alone on its line
                // instead of getting an empty line before it.
                if (width + w > available && width > 0) {
                    out.append('\n');
                    width = 0;
                }
                out.append(c);
                width += w;
            }
            if (l < lines.length - 1) {
                out.append('\n');
            }
        }
        return out.toString();
    }
}

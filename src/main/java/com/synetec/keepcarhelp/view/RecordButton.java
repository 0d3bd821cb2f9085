/*
 * Drives a RecordStrategy from the touch stream. DOWN starts recording, and a move far enough
 * above the button flags a cancel and changes the text. UP or CANCEL ends the recording and either
 * keeps or deletes the file. The recording flag becomes true only after ready and start both
 * succeed, so finishRecording leaves the recorder alone when starting failed.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.synetec.keepcarhelp.interface_result.RecordStrategy;

/**
 * Press-and-hold record button. Pressing prepares and starts the recording through the
 * RecordStrategy; releasing stops it and keeps it (getFilePath). Sliding the finger up out of the
 * button before releasing, or holding for less than a second, stops and drops it (deleteOldFile).
 */
public class RecordButton extends Button {

    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_CANCEL = "松开手指 取消录音";
    /** Shorter recordings are dropped. */
    private static final long MIN_TIME_MS = 1000;

    private RecordStrategy audioRecord;
    private boolean recording;
    private boolean cancel;
    private long startTime;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        // The platform button style is passed on, so the view keeps the look of a standard button.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText() == null || getText().length() == 0) {
            setText(TEXT_NORMAL);
        }
        setGravity(Gravity.CENTER);
    }

    /** The recorder the button drives. */
    public void setAudioRecord(RecordStrategy audioRecord) {
        this.audioRecord = audioRecord;
    }

    public boolean isRecording() {
        return recording;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no recorder, or when disabled, it behaves as a plain button.
        if (audioRecord == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    // The finger counts as out once it is more than half the button's height above
                    // its top: for a 100 px button, at y < -50.
                    boolean out = event.getY() < -getHeight() / 2f;
                    if (out != cancel) {
                        cancel = out;
                        setText(cancel ? TEXT_CANCEL : TEXT_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                finishRecording(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture taken away by the system drops the recording, like a cancel.
                finishRecording(true);
                break;
        }
        return true;
    }

    private void startRecording() {
        cancel = false;
        try {
            audioRecord.ready();
            audioRecord.start();
        } catch (RuntimeException e) {
            Toast.makeText(getContext(), "无法录音", Toast.LENGTH_SHORT).show();
            return;
        }
        recording = true;
        startTime = System.currentTimeMillis();
        setPressed(true);
        setText(TEXT_RECORDING);
    }

    private void finishRecording(boolean dropped) {
        setPressed(false);
        setText(TEXT_NORMAL);
        if (!recording) {
            return;
        }
        recording = false;
        long time = System.currentTimeMillis() - startTime;
        try {
            audioRecord.stop();
        } catch (RuntimeException e) {
            // A recorder stopped too early has nothing to keep.
            dropped = true;
        }
        // A cancel or a failed stop deletes the file with no message. A recording shorter than
        // MIN_TIME_MS is deleted with a short toast. Only a recording that passes both checks is
        // kept.
        if (dropped || cancel) {
            audioRecord.deleteOldFile();
        } else if (time < MIN_TIME_MS) {
            audioRecord.deleteOldFile();
            Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
        } else {
            audioRecord.getFilePath();
        }
        cancel = false;
    }
}

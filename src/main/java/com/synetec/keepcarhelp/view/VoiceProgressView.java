/*
 * Draws a horizontal 0 to 100 slider with a grey rounded track, a blue filled part and a round
 * outlined thumb. onDraw derives all geometry from the canvas size and progress each time it
 * draws. onTouchEvent turns the lift position back into progress with the inverse formula,
 * notifies VoiceCallback and redraws.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.synetec.common.R;

/**
 * 自定义progressBar
 */
public class VoiceProgressView extends View {
    RectF mRect;
    RectF mBlueRect;
    RectF mTouchRect;
    Paint mPaint;
    Paint mWhitePaint;
    Paint mBluePaint;
    Paint mOvalPaint;
    /**
     * Touch input clamps this to 0 to 100, but setProgress stores whatever value it is given.
     */
    int progress = 0;
    Context context;
    int width;
    float radius;
    /**
     * Vertical inset of the track in pixels, so the thumb, which spans the full height, stands out
     * above and below it.
     */
    int padding = 2;
    VoiceCallback voiceCallback;

    public VoiceProgressView(Context context) {
        this(context, null);
    }

    public VoiceProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    protected void init() {
        mBluePaint = new Paint();
        mBluePaint.setColor(getResources().getColor(R.color.color_A_1));
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(com.synetec.keepcarhelp_storeclerk.R.color.color_DCDCDC));
        mWhitePaint = new Paint();
        mWhitePaint.setColor(getResources().getColor(R.color.color_white));
        mOvalPaint = new Paint();
        mOvalPaint.setColor(getResources().getColor(com.synetec.keepcarhelp_storeclerk.R.color.color_AEC5D3));
        mBluePaint.setAntiAlias(true);
        mPaint.setAntiAlias(true);
        mWhitePaint.setAntiAlias(true);
        mOvalPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thumb centre travels the canvas width minus one thumb diameter; on a 300 by 40
        // canvas, width is 260 and radius 20, so progress 50 puts the centre at 130 + 20 = 150.
        width = canvas.getWidth() - canvas.getHeight();
        radius = canvas.getHeight() / 2;
        int x = (int) (width * progress / 100 + radius);
        RectF mOvalRect;
        // The touch area keeps the canvas size from the first draw.
        if (mTouchRect == null) {
            mTouchRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        if (progress == 100) {
            mBlueRect = new RectF(0, padding, canvas.getWidth(), canvas.getHeight() - padding);
            canvas.drawRoundRect(mBlueRect, radius, radius, mBluePaint);
            mOvalRect = new RectF(canvas.getWidth() - canvas.getHeight(), 0, canvas.getWidth(), canvas.getHeight());
        } else if (progress == 0) {
            mRect = new RectF(0, padding, canvas.getWidth(), canvas.getHeight() - padding);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            mOvalRect = new RectF(0, 0, canvas.getHeight(), canvas.getHeight());
        } else {
            mBlueRect = new RectF(0, padding, canvas.getWidth(), canvas.getHeight() - padding);
            mRect = new RectF(x, padding, canvas.getWidth(), canvas.getHeight() - padding);
            canvas.drawRoundRect(mBlueRect, radius, radius, mBluePaint);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            mOvalRect = new RectF(x - radius + 1, 0, x + radius - 1, canvas.getHeight());
        }
        canvas.drawOval(mOvalRect, mOvalPaint);
        // Shrinking by 2 px on each side and redrawing in white leaves a 2 px ring of the oval
        // colour as the thumb outline.
        mOvalRect.left += 2;
        mOvalRect.top += 2;
        mOvalRect.right -= 2;
        mOvalRect.bottom -= 2;
        canvas.drawOval(mOvalRect, mWhitePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = true;
        // Claiming a down inside the touch area keeps the following events coming to this view;
        // that down is not passed to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mTouchRect.contains(event.getX(), event.getY())) {
            flag = true;
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Inverse of the thumb position in onDraw: with width 260 and radius 20, a lift at
                // x = 150 gives 130 * 100 / 260 = 50. Only the lift sets the value, and moves do
                // not.
                progress = (int) ((event.getX() - radius) * 100 / width);
                if (progress > 100) {
                    progress = 100;
                } else if (progress < 0) {
                    progress = 0;
                }
                if (voiceCallback != null)
                    voiceCallback.updateProgress(progress);
                invalidate();
            }
            flag = super.onTouchEvent(event);
        }

        return flag;
    }


    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();

    }

    /**
     * 改变声音
     */
    public interface VoiceCallback {
        void updateProgress(int progress);
    }

    public void setVoiceCallback(VoiceCallback voiceCallback) {
        this.voiceCallback = voiceCallback;
    }
}

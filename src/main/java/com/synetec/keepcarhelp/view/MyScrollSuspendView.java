/*
 * Reports the vertical scroll offset to a listener while the user drags, and keeps reporting after
 * the finger lifts while the content coasts. onTouchEvent reports on every touch event and, on
 * ACTION_UP, posts a message to the handler. The handler then polls until the offset stops
 * changing, so lastScrollY is state shared between the two paths.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollSuspendView extends ScrollView {

    private OnScrollListener onScrollListener;

    private int lastScrollY;

    public MyScrollSuspendView(Context context) {
        super(context, null);
    }

    public MyScrollSuspendView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MyScrollSuspendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Each message reports the current offset and schedules another check 5 ms later only if the
     * offset moved since the last check; readings of 300, 340 and 340 give three reports and then
     * stop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = MyScrollSuspendView.this.getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }
        }
    };

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            lastScrollY = this.getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                break;
        }
        return super.onTouchEvent(ev);
    }
}

/*
 * Turns ScrollView's touch and scroll callbacks into events for any number of listeners.
 * onTouchEvent drives the scroll state: a move means dragging, and lifting after a drag means
 * flinging. A 50 ms poll of the offset then reports idle once the offset stops changing.
 * onScrollChanged reports every new offset and fires top and bottom events only on arrival at that
 * edge, using the atTop and atBottom flags left by the previous call.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView that tells its listeners the scroll offset, the scroll state (idle, dragged by the
 * finger, flinging: the values of AbsListView.OnScrollListener) and when it reaches the top or the
 * bottom.
 */
public class MyScrollView extends ScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    public interface OnMyScrollListener {
        void onScrollStateChanged(MyScrollView view, int scrollState);

        /** y is the new vertical scroll offset in pixels. */
        void onScroll(MyScrollView view, int y);

        void onScrollToTop();

        void onScrollToBottom();

        /** Same offset as onScroll(view, y), for listeners that only need the number. */
        default void onScroll(int scrollY) {
        }
    }

    /**
     * Listeners are unique, and each loop walks a copy, so a listener may add or remove listeners
     * from inside a callback.
     */
    private final List<OnMyScrollListener> listeners = new ArrayList<OnMyScrollListener>();
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * Starts true, so an offset of 0 does not report reaching the top until the view has first
     * left it.
     */
    private boolean atTop = true;
    private boolean atBottom;
    private int lastPolledY;

    /** Runs after the finger lifts, until the offset stops changing, then reports idle. */
    private final Runnable flingCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastPolledY) {
                lastPolledY = y;
                // The offset still moved in the last 50 ms, so the fling is running; check again
                // later.
                postDelayed(this, 50);
            } else {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnScrollListner(OnMyScrollListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnScrollListner(OnMyScrollListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A new drag cancels the pending poll, so a fling that the finger interrupts is
                // not reported as idle.
                removeCallbacks(flingCheck);
                setScrollState(SCROLL_STATE_TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a drag turns into a fling; a tap with no move leaves the state as it was
                // and starts no poll.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    setScrollState(SCROLL_STATE_FLING);
                    lastPolledY = getScrollY();
                    postDelayed(flingCheck, 50);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnMyScrollListener listener : new ArrayList<OnMyScrollListener>(listeners)) {
            listener.onScroll(this, t);
            listener.onScroll(t);
        }
        boolean top = t <= 0;
        boolean bottom = false;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // The end is reached when the offset plus the inner height covers the child. For
            // example, a child 2000 px high in an 800 px view with no padding counts as bottom
            // from t = 1200.
            bottom = t + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getHeight();
        }
        if (top && !atTop) {
            for (OnMyScrollListener listener : new ArrayList<OnMyScrollListener>(listeners)) {
                listener.onScrollToTop();
            }
        }
        // Content no taller than the view is at top and bottom at once; only the top event is sent
        // then.
        if (bottom && !atBottom && !top) {
            for (OnMyScrollListener listener : new ArrayList<OnMyScrollListener>(listeners)) {
                listener.onScrollToBottom();
            }
        }
        atTop = top;
        atBottom = bottom;
    }

    private void setScrollState(int state) {
        // Repeated states are dropped, so each move event does not resend TOUCH_SCROLL.
        if (state == scrollState) {
            return;
        }
        scrollState = state;
        for (OnMyScrollListener listener : new ArrayList<OnMyScrollListener>(listeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the poll, so it does not keep posting itself after the view leaves the window.
        removeCallbacks(flingCheck);
        super.onDetachedFromWindow();
    }
}

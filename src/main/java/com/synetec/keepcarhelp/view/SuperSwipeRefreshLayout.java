/*
 * Watches every touch on its way to SwipeRefreshLayout and turns a downward pull from the top into
 * distance and readiness callbacks, without changing how the gesture is handled. Tracking starts
 * only when the page is not refreshing and its content cannot scroll further up, either at the
 * down or later in the same gesture. The refresh itself still comes from SwipeRefreshLayout and is
 * passed on through the wrapped onRefresh.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pull-down-to-refresh container for a whole page. Pulling the page down from its top far enough
 * and letting go calls onRefresh; while pulling, the listener is told the pulled distance and
 * whether letting go now would refresh. The screen ends the spinner with setRefreshing(false).
 */
public class SuperSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnPullRefreshListener {
        void onRefresh();

        /** Distance the page has been pulled down, in pixels. */
        void onPullDistance(int distance);

        /** True once the pull is long enough that letting go will refresh. */
        void onPullEnable(boolean enable);
    }

    /** SwipeRefreshLayout moves its spinner at half the finger's distance. */
    private static final float DRAG_RATE = .5f;

    private OnPullRefreshListener pullListener;
    /**
     * 64dp in pixels, for example 128px at density 2.
     */
    private final float triggerDistance;
    private float downY;
    private boolean tracking;
    private boolean pullEnable;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * A null listener clears both the pull callbacks and the refresh callback.
     */
    public void setOnPullRefreshListener(final OnPullRefreshListener listener) {
        this.pullListener = listener;
        setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pullListener != null && isEnabled()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    tracking = !isRefreshing() && !canChildScrollUp();
                    pullEnable = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!tracking && !isRefreshing() && !canChildScrollUp()) {
                        // The content reached its top during this gesture: count from here.
                        tracking = true;
                        downY = ev.getY();
                    }
                    if (tracking) {
                        // Finger travel is scaled by DRAG_RATE and floored at 0. Moving 300px down
                        // gives 150, which passes the 128px trigger at density 2, so
                        // onPullEnable(true) fires once.
                        int distance = (int) Math.max(0, (ev.getY() - downY) * DRAG_RATE);
                        pullListener.onPullDistance(distance);
                        boolean enable = distance > triggerDistance;
                        // Only a change is reported, so onPullEnable is not repeated on every
                        // move.
                        if (enable != pullEnable) {
                            pullEnable = enable;
                            pullListener.onPullEnable(enable);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (tracking) {
                        // Resets the listener's indicator on release or cancel.
                        pullListener.onPullDistance(0);
                    }
                    tracking = false;
                    pullEnable = false;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

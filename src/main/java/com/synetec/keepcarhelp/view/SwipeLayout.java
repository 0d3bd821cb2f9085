/*
 * Moves only the face child through a ViewDragHelper while the menu stays laid out at the right
 * edge. surfaceOffset is the shared record of where the face is; drags, slides, open(false) and
 * layout all update it and then call dispatchSwipeEvent. startGesture opens each gesture, the
 * intercept and touch methods sort it into a sideways drag, a tap or a vertical move left to the
 * parent, and DragCallback clamps the face and picks the end it settles to on release.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * List row with a hidden menu. Its last child is the row's face; the child before it (the first)
 * is the menu, which sits against the right edge under the face. Swiping the face to the left
 * opens the menu, swiping back or tapping the open face closes it; open() and close() do the
 * same from code. Listeners hear when it starts to open or close, is open or closed, every move
 * (onUpdate) and when the finger lets go (onHandRelease).
 * A tap on the closed face counts as a click of the row: the row's own click listener, or else
 * the item click of the list that holds the row.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        /** leftOffset is how far the face has moved from its place (negative: to the left). */
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public enum Status {
        Open, Close, Middle
    }

    /**
     * Drives finger drags and the slides of open(), close() and release; computeScroll must keep
     * calling continueSettling for a slide to progress.
     */
    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    private final int touchSlop;
    /**
     * Four times the system minimum, so only a clear flick overrides the half-way rule in
     * onViewReleased.
     */
    private final float minFlingVelocity;
    private boolean swipeEnabled = true;
    /** Face position relative to its closed place: 0 closed, -menu width open. */
    private int surfaceOffset;
    /** open(false) was asked for before the menu had a size; applied at layout. */
    private boolean openWhenLaidOut;
    /**
     * The state last announced to listeners; dispatchSwipeEvent compares against it to fire the
     * start, open and close callbacks once per change.
     */
    private Status lastStatus = Status.Close;

    private float downX;
    private float downY;
    /**
     * True from a down until the finger moves past the touch slop, the gesture is cancelled or it
     * is taken as a drag.
     */
    private boolean tapCandidate;
    /** The finger has moved sideways past the touch slop in this gesture. */
    private boolean horizontalDrag;
    /**
     * The state seen at the down, so a tap acts on what the user touched rather than on the state
     * after the release settles.
     */
    private Status statusAtDown = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /** The row's face: the last child. */
    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** The hidden menu: the first child, when there are two or more. */
    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    /** How far the face moves to uncover the whole menu. */
    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    /**
     * With a 200px menu, an offset of -200 gives Open, -80 gives Middle, and 0 gives Close, or
     * Open while an open is waiting for layout.
     */
    public Status getOpenStatus() {
        int distance = getDragDistance();
        if (surfaceOffset == 0 || distance == 0) {
            return openWhenLaidOut ? Status.Open : Status.Close;
        }
        if (surfaceOffset <= -distance) {
            return Status.Open;
        }
        return Status.Middle;
    }

    public boolean isOpen() {
        return getOpenStatus() == Status.Open;
    }

    public void open() {
        open(true);
    }

    /** Uncovers the menu, sliding when smooth, at once otherwise. */
    public void open(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null || getBottomView() == null) {
            return;
        }
        int distance = getDragDistance();
        // Without a measured menu or width there is no target yet; the flag makes getOpenStatus
        // report Open and makes onLayout place the face open.
        if (distance == 0 || getWidth() == 0) {
            openWhenLaidOut = true;
            return;
        }
        moveSurfaceTo(getPaddingLeft() - distance, smooth);
    }

    public void close() {
        close(true);
    }

    /** Covers the menu again, sliding when smooth, at once otherwise. */
    public void close(boolean smooth) {
        openWhenLaidOut = false;
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // Not laid out, so there is nothing to animate: only the recorded offset is reset and the
        // listeners are told.
        if (getWidth() == 0) {
            surfaceOffset = 0;
            dispatchSwipeEvent();
            return;
        }
        moveSurfaceTo(getPaddingLeft(), smooth);
    }

    private void moveSurfaceTo(int left, boolean smooth) {
        View surface = getSurfaceView();
        if (smooth) {
            // smoothSlideViewTo returns true while movement remains; computeScroll then carries
            // the slide on frame by frame.
            if (dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Stops any running slide first; otherwise its next frames would move the face away
            // from the position set here.
            dragHelper.abort();
            ViewCompat.offsetLeftAndRight(surface, left - surface.getLeft());
            surfaceOffset = surface.getLeft() - getPaddingLeft();
            dispatchSwipeEvent();
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        View menu = getBottomView();
        if (surface == null) {
            return;
        }
        int distance = getDragDistance();
        if (openWhenLaidOut && distance > 0) {
            openWhenLaidOut = false;
            surfaceOffset = -distance;
        }
        // Keeps the offset within [-menu width, 0]: if the menu shrinks from 200 to 150px while
        // the row is open at -200, the face is placed at -150.
        surfaceOffset = Math.max(-distance, Math.min(0, surfaceOffset));
        int padL = getPaddingLeft();
        int padT = getPaddingTop();
        // The face is laid out at its offset from the left padding, so a relayout keeps an open
        // row open instead of snapping it back.
        surface.layout(padL + surfaceOffset, padT, padL + surfaceOffset + surface.getMeasuredWidth(), padT + surface.getMeasuredHeight());
        if (menu != null) {
            int menuRight = getWidth() - getPaddingRight();
            // The menu sits flush against the right padding and is fully uncovered once the face
            // has moved left by its width.
            menu.layout(menuRight - menu.getMeasuredWidth(), padT, menuRight, padT + menu.getMeasuredHeight());
        }
        dispatchSwipeEvent();
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /** Tells the listeners about a move of the face, and about a change of state. */
    private void dispatchSwipeEvent() {
        Status status = getOpenStatus();
        if (openWhenLaidOut) {
            // Not laid out yet: the state shows once the face has really moved.
            return;
        }
        // Copies the listeners so a callback may add or remove listeners without disturbing the
        // loops below.
        List<SwipeListener> copy = new ArrayList<SwipeListener>(listeners);
        View surface = getSurfaceView();
        if (surface != null && getWidth() > 0) {
            for (SwipeListener l : copy) {
                l.onUpdate(this, surfaceOffset, surface.getTop() - getPaddingTop());
            }
        }
        if (status == lastStatus) {
            return;
        }
        // lastStatus is not Middle here, so Close means the face has begun opening and Open means
        // it has begun closing.
        if (status == Status.Middle) {
            for (SwipeListener l : copy) {
                if (lastStatus == Status.Close) {
                    l.onStartOpen(this);
                } else {
                    l.onStartClose(this);
                }
            }
        } else if (status == Status.Open) {
            for (SwipeListener l : copy) {
                // A jump straight from Close, as open(false) does, still announces the start
                // before onOpen; from Middle only onOpen follows.
                if (lastStatus == Status.Close) {
                    l.onStartOpen(this);
                }
                l.onOpen(this);
            }
        } else {
            for (SwipeListener l : copy) {
                if (lastStatus == Status.Open) {
                    l.onStartClose(this);
                }
                l.onClose(this);
            }
        }
        lastStatus = status;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly vertical move belongs to the list around the row.
                if (dragHelper.getViewDragState() != ViewDragHelper.STATE_DRAGGING
                        && Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    return false;
                }
                break;
        }
        // ViewDragHelper intercepts once the finger passes its slop over the face in a direction
        // with a non-zero drag range, so a sideways swipe is taken even from clickable children of
        // the face.
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (intercept) {
            horizontalDrag = true;
            tapCandidate = false;
            // Keeps the list from taking the rest of the gesture as a scroll once the row owns it.
            requestParentDisallowIntercept();
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Movement past the slop in either direction ends the tap, so 30px down with 2px
                // across is no click.
                if (dx > touchSlop || dy > touchSlop) {
                    tapCandidate = false;
                }
                // From here the parent may no longer intercept, so a sideways swipe that began on
                // a non-intercepted part of the face is not lost to the list.
                if (!horizontalDrag && dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    requestParentDisallowIntercept();
                }
                if (!horizontalDrag) {
                    // Until the finger clearly moves sideways the face stays where it is.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tapCandidate = false;
                break;
        }
        // On ACTION_UP this releases the captured face and runs onViewReleased before the tap is
        // handled.
        dragHelper.processTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && tapCandidate) {
            tapCandidate = false;
            // The tap uses statusAtDown, so tapping an open face closes it even though the release
            // has just started a settle.
            onTap(statusAtDown);
        }
        return true;
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        tapCandidate = true;
        horizontalDrag = false;
        statusAtDown = getOpenStatus();
    }

    private void onTap(Status statusAtTap) {
        // When the row is open or half open, the tap only closes it and is not passed on as a
        // click.
        if (statusAtTap != Status.Close) {
            close();
        } else if (hasOnClickListeners()) {
            performClick();
        } else {
            performAdapterViewItemClick();
        }
    }

    /** Passes the tap to the list holding this row as an item click. */
    private boolean performAdapterViewItemClick() {
        View row = this;
        ViewParent parent = getParent();
        // Climbs until the parent is an AdapterView, leaving row as that list's direct child, the
        // item view the list knows.
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(row);
            if (position != AdapterView.INVALID_POSITION) {
                return list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
        // With no list ancestor, or a row the list no longer places, the tap is dropped.
        return false;
    }

    private void requestParentDisallowIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return swipeEnabled && child == getSurfaceView() && getBottomView() != null;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int padL = getPaddingLeft();
            // Limits the face to [padding-left minus menu width, padding-left]: with no padding
            // and a 200px menu, -250 becomes -200 and 30 becomes 0.
            return Math.max(padL - getDragDistance(), Math.min(padL, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // ViewDragHelper counts horizontal slop toward capture and interception only while
            // this range is above zero.
            return getDragDistance();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == getSurfaceView()) {
                // Runs for finger moves and settle frames alike, so surfaceOffset and the
                // listeners follow every step.
                surfaceOffset = left - getPaddingLeft();
                dispatchSwipeEvent();
                invalidate();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) {
                l.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            int distance = getDragDistance();
            boolean open;
            // A tap reaches here too, because ViewDragHelper captures the face on the down.
            if (!horizontalDrag) {
                // No real swipe (a tap): the face goes back to the nearer end.
                open = surfaceOffset < -distance / 2;
            } else if (xvel < -minFlingVelocity) {
                // A leftward flick opens whatever the position; a rightward one closes.
                open = true;
            } else if (xvel > minFlingVelocity) {
                open = false;
            } else {
                // A slow release uses the half-way rule with integer halving: for a 200px menu,
                // -120 opens and -80 closes.
                open = surfaceOffset < -distance / 2;
            }
            int target = getPaddingLeft() - (open ? distance : 0);
            if (dragHelper.settleCapturedViewAt(target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends any slide in progress so no settle frames run for a detached row.
        dragHelper.abort();
        super.onDetachedFromWindow();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

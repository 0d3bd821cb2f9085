/*
 * Lays out every adapter row side by side in one strip and scrolls it by moving the rows, not the
 * view. offsetX holds the scroll, clamped to 0..maxOffset(). setOffset changes it and repositions
 * the rows, and both drags (onScroll) and animated moves (the Scroller, stepped in computeScroll)
 * go through it. dataChanged, set by setAdapter and the adapter's observer, makes the next
 * onMeasure or onLayout rebuild all rows. onLayout then stores each row's left edge in rowLefts,
 * which setSelection and the clamping depend on. Touch goes first through onInterceptTouchEvent,
 * which takes the gesture from the children once it turns into a horizontal drag.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * List that lays its adapter's rows out side by side and scrolls sideways (drag and fling).
 * Tapping a row calls the OnItemClickListener like a ListView. scrollTo(x) moves the row strip to
 * x pixels from its start, setSelection(position) brings a row to the left edge.
 * Every row is made at once, so it suits the short lists it is used for (tabs, photo strips).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * True while the rows do not match the adapter; onMeasure or onLayout rebuilds them and clears
     * it. It starts true so the first measure builds the rows.
     */
    private boolean dataChanged = true;
    /** Rows made for the current data, by position. */
    private final List<View> rows = new ArrayList<View>();
    /** Left edge of each row in the strip, before scrolling. */
    private int[] rowLefts = new int[0];
    /**
     * Sum of all row widths, set in onLayout.
     */
    private int contentWidth;
    /**
     * How far the strip is scrolled left, kept between 0 and maxOffset().
     */
    private int offsetX;
    /**
     * Row asked for by setSelection; kept even when it is not laid out yet.
     */
    private int selectedPosition = INVALID_POSITION;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    /** The gesture detector already had this gesture's ACTION_DOWN (from onInterceptTouchEvent). */
    private boolean downSeen;

    /**
     * Any change or invalidation of the data leads to a full rebuild on the next measure or
     * layout.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes the detector keep following this gesture, so scrolls,
                // flings and taps are reported.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so moving the finger 30 px left
                // gives +30 and scrolls the strip 30 px further on.
                setOffset(offsetX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.forceFinished(true);
                // The velocity is negated because a rightward fling (positive) must lower offsetX.
                // The Scroller keeps the end point within 0..maxOffset(), and computeScroll
                // applies each step.
                scroller.fling(offsetX, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Rows are laid out at their scrolled position, so their hit rects already match
                // what is on screen.
                int position = positionAt((int) e.getX(), (int) e.getY());
                if (position != INVALID_POSITION) {
                    View row = rows.get(position);
                    // rows is filled only from a non-null adapter, so adapter is set here.
                    performItemClick(row, position, adapter.getItemId(position));
                }
                return true;
            }
        });
        // Taps on rows are single clicks; quick taps on two rows must not become a double tap.
        gestureDetector.setOnDoubleTapListener(null);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter stops marking this view dirty.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Drops the old rows and the scroll at once; the new rows are made on the next measure.
        removeAllViewsInLayout();
        rows.clear();
        offsetX = 0;
        scroller.forceFinished(true);
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        if (selectedPosition >= 0 && selectedPosition < rows.size()) {
            return rows.get(selectedPosition);
        }
        return null;
    }

    /** Scrolls so that the row at position starts at the left edge. */
    @Override
    public void setSelection(int position) {
        selectedPosition = position;
        // Before layout, or while a rebuild is pending, rowLefts is stale or empty, so the scroll
        // is posted and checked again when it runs. The posted code reads selectedPosition at that
        // time, so the latest call wins and a still invalid position does nothing.
        if (dataChanged || position < 0 || position >= rowLefts.length) {
            // Applied once the rows are laid out.
            post(new Runnable() {
                @Override
                public void run() {
                    if (selectedPosition >= 0 && selectedPosition < rowLefts.length) {
                        scrollTo(rowLefts[selectedPosition]);
                    }
                }
            });
            return;
        }
        scrollTo(rowLefts[position]);
    }

    /** Smoothly scrolls the strip to x pixels from its start. */
    public void scrollTo(int x) {
        scroller.forceFinished(true);
        // x is not clamped here. setOffset clamps each step instead, so scrollTo(5000) with a
        // maxOffset() of 780 stops at 780.
        scroller.startScroll(offsetX, 0, x - offsetX, 0);
        invalidate();
    }

    /** Current horizontal scroll of the strip, in pixels. */
    public int getOffsetX() {
        return offsetX;
    }

    private int maxOffset() {
        int visible = getWidth() - getPaddingLeft() - getPaddingRight();
        // With rows totalling 1500 px in a 720 px wide view without padding, the strip can scroll
        // 780 px. Content narrower than the view gives 0.
        return Math.max(0, contentWidth - visible);
    }

    private void setOffset(int x) {
        int clamped = Math.max(0, Math.min(maxOffset(), x));
        // Rows are moved again only when the clamped value really changes.
        if (clamped != offsetX) {
            offsetX = clamped;
            positionRows();
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Called while drawing. Each step moves the rows, and postInvalidateOnAnimation asks
            // for the next frame until the Scroller ends.
            setOffset(scroller.getCurrX());
            if (!scroller.isFinished()) {
                postInvalidateOnAnimation();
            }
        }
    }

    /** Makes the rows again from the adapter, reusing the old ones where the adapter allows. */
    private void rebuildRows() {
        // Keeps the old rows so adapter.getView can reuse them as convertView for the same
        // position.
        List<View> old = new ArrayList<View>(rows);
        removeAllViewsInLayout();
        rows.clear();
        int count = adapter == null ? 0 : adapter.getCount();
        // Reuses views only with a single view type, since otherwise an old view could be handed
        // to a position of another type.
        boolean reuse = adapter != null && adapter.getViewTypeCount() == 1;
        for (int i = 0; i < count; i++) {
            View convert = reuse && i < old.size() ? old.get(i) : null;
            View row = adapter.getView(i, convert, this);
            ViewGroup.LayoutParams lp = row.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            // With preventRequestLayout true the row is added without asking for another layout,
            // which matters because this runs inside measure or layout.
            addViewInLayout(row, -1, lp, true);
            rows.add(row);
        }
        dataChanged = false;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Rows without layout params take their own width and the full height.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            rebuildRows();
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int padV = getPaddingTop() + getPaddingBottom();
        int maxChildHeight = 0;
        for (View row : rows) {
            ViewGroup.LayoutParams lp = row.getLayoutParams();
            int childWidthSpec;
            // Fixed widths are used as given. MATCH_PARENT fills the visible width once the
            // strip's width is known. Anything else is measured UNSPECIFIED, so the row takes its
            // natural width however wide the strip is.
            if (lp.width >= 0) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            } else if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT && widthSize > 0) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            } else {
                childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, padV, lp.height);
            row.measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, row.getMeasuredHeight());
        }
        int height;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Example: AT_MOST 300, with a tallest row of 120 and 10 px of vertical padding, gives
        // 130. UNSPECIFIED also gives 130, and EXACTLY always gives the size passed in.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(maxChildHeight + padV, MeasureSpec.getSize(heightMeasureSpec));
        } else {
            height = maxChildHeight + padV;
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (dataChanged) {
            // The data changed after measuring, so the new rows are rebuilt and measured at the
            // current size; their widths are needed below.
            rebuildRows();
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
            onMeasure(widthSpec, heightSpec);
        }
        rowLefts = new int[rows.size()];
        // Row widths 100, 150 and 80 give left edges 0, 100 and 250 and a contentWidth of 330.
        int x = 0;
        for (int i = 0; i < rows.size(); i++) {
            rowLefts[i] = x;
            x += rows.get(i).getMeasuredWidth();
        }
        contentWidth = x;
        // The content may have shrunk, so the old offset is clamped again before the rows are
        // placed.
        offsetX = Math.max(0, Math.min(maxOffset(), offsetX));
        positionRows();
    }

    private void positionRows() {
        int top = getPaddingTop();
        for (int i = 0; i < rows.size() && i < rowLefts.length; i++) {
            View row = rows.get(i);
            // Each row sits at its strip position, shifted left by the scroll and right by the
            // left padding.
            int l = getPaddingLeft() + rowLefts[i] - offsetX;
            row.layout(l, top, l + row.getMeasuredWidth(), top + row.getMeasuredHeight());
        }
    }

    /** Position of the row under (x, y) in this view, or INVALID_POSITION. */
    private int positionAt(int x, int y) {
        Rect hit = new Rect();
        // The first row whose rect holds the point wins; gaps and padding give INVALID_POSITION.
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).getHitRect(hit);
            if (hit.contains(x, y)) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // A touch during a fling stops it and counts as a drag at once, so it grabs the strip
            // instead of tapping a row. The detector gets the DOWN here because a child may take
            // the gesture, and then onTouchEvent would never see it.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                gestureDetector.onTouchEvent(ev);
                downSeen = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Only a mostly horizontal move past the touch slop is taken from the children;
                // vertical moves stay with them and with the parent.
                if (dx > touchSlop && dx > dy) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Once dragging, the parent, for example a vertical scroll view, may no longer take the
        // gesture.
        if (dragging && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A mostly horizontal move that reaches this view directly also keeps the parent from
        // taking over.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getParent() != null
                && Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && downSeen) {
            // Already given to the detector by onInterceptTouchEvent.
            handled = true;
        } else {
            handled = gestureDetector.onTouchEvent(event);
        }
        // Cleared on every event, so only the DOWN just seen by onInterceptTouchEvent is skipped.
        downSeen = false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        // An enabled view claims every event, so it keeps getting the rest of the gesture.
        return handled || isEnabled();
    }
}

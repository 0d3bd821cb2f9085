/*
 * Implements a RecyclerView layout manager that wraps items into rows. Each layout pass scraps all
 * views and places every item from the start, tracking the current left edge, the row top and the
 * tallest item in the row; it then records the total content height. scrollVerticallyBy moves the
 * attached children within that height and updates verticalOffset. The next layout pass subtracts
 * verticalOffset, so items stay where the user scrolled. The row count from each pass drives the
 * once-per-row callback.
 */
package com.synetec.keepcarhelp.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局: lays items out left to right in rows, starting a new row when the next item does not
 * fit the width, and scrolls vertically when the rows are taller than the view. It measures
 * itself (wrap_content works). Meant for short lists such as tags: every item stays laid out.
 */
public class MyFlowLayoutManager extends RecyclerView.LayoutManager {

    /** Told once for each new row reached; the first row is not reported. */
    public interface GetYetChangeLine {
        void sucessYetChangeLine();
    }

    private GetYetChangeLine yetChangeLine;
    /** Rows already reported to yetChangeLine, so a new layout pass does not report them again. */
    private int reportedRows = 1;
    /**
     * How far the content is scrolled up, in px; it stays between 0 and contentHeight minus the
     * view height.
     */
    private int verticalOffset;
    /**
     * Height of all rows plus the vertical padding, as of the last layout pass; scrolling is
     * clamped to it.
     */
    private int contentHeight;

    public void setYetChangeLine(GetYetChangeLine yetChangeLine) {
        this.yetChangeLine = yetChangeLine;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every view is detached and laid out again on each pass, so adds, removals and width
        // changes need no special handling.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            verticalOffset = 0;
            contentHeight = 0;
            return;
        }
        int right = getWidth() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        int rows = 1;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // An item wraps when it would cross the right edge, unless it is the first in its row,
            // so an item wider than the view gets a row of its own. For example, with 300 px free
            // and items 120 px wide, the third starts at 240, 240 + 120 > 300, so it moves to row
            // 2.
            if (left + width > right && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += rowHeight;
                rowHeight = 0;
                rows++;
            }
            // The current scroll is subtracted so that a relayout keeps the visible part in place.
            layoutDecoratedWithMargins(child, left, top - verticalOffset, left + width, top + height - verticalOffset);
            left += width;
            rowHeight = Math.max(rowHeight, height);
        }
        contentHeight = top + rowHeight + getPaddingBottom();
        // Keep the scroll position inside the new content.
        int maxOffset = Math.max(0, contentHeight - getHeight());
        if (verticalOffset > maxOffset) {
            // When the content has shrunk below the scroll position, the children move down by the
            // excess and the offset becomes the new maximum.
            offsetChildrenVertical(verticalOffset - maxOffset);
            verticalOffset = maxOffset;
        }
        // reportedRows is never reset, so only rows beyond the highest count ever reached are
        // reported. Shrinking and then growing back reports nothing a second time.
        for (; reportedRows < rows; reportedRows++) {
            if (yetChangeLine != null) {
                yetChangeLine.sucessYetChangeLine();
            }
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - getHeight());
        // The target offset is clamped to the content: with contentHeight 500, height 300 and
        // offset 180, a dy of 50 moves only 20.
        int target = Math.max(0, Math.min(maxOffset, verticalOffset + dy));
        int moved = target - verticalOffset;
        if (moved != 0) {
            offsetChildrenVertical(-moved);
            verticalOffset = target;
        }
        // The distance actually moved is returned, telling RecyclerView how much of dy was
        // consumed.
        return moved;
    }
}

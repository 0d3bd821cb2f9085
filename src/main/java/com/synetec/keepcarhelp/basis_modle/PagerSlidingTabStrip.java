/*
 * Keeps a row of equal-width text tabs in step with a ViewPager. setViewPager registers the inner
 * PageListener and builds tabs from the adapter; scroll events then move the indicator in onDraw
 * and scroll the strip, page selection recolours the titles, and every event is passed on to an
 * optional delegate. Two positions are tracked separately: currentPosition with
 * currentPositionOffset follows the finger for drawing, while selectedPosition follows the chosen
 * page for title colour.
 */
package com.synetec.keepcarhelp.basis_modle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row over a ViewPager: one tab per page titled with the adapter's getPageTitle, sharing the
 * width, with a coloured bar under the current page that follows the swipe. Tapping a tab goes to
 * the SelectCurrentListerener when one is set (the screen switches the page), otherwise straight
 * to the pager. notifyDataSetChanged re-reads the titles.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface SelectCurrentListerener {
        void setCurrent(int current);
    }

    /**
     * Only child of the scroll view; its children are the tabs, child index equal to page
     * position.
     */
    private final LinearLayout tabsContainer;
    /**
     * One listener instance, so setViewPager can remove it from an earlier pager.
     */
    private final PageListener pageListener = new PageListener();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private SelectCurrentListerener selectCurrent;

    /**
     * Left page of the current swipe; together with currentPositionOffset in [0, 1) it places the
     * indicator.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Page whose title uses indicatorColor; changes only in onPageSelected and setViewPager.
     */
    private int selectedPosition;

    private int textColor = Color.parseColor("#666666");
    private int indicatorColor = Color.parseColor("#3399ff");
    private int underlineColor = Color.parseColor("#dddddd");
    /**
     * Applied with COMPLEX_UNIT_PX, so no further scaling happens to it.
     */
    private int textSizePx;
    private final int indicatorHeight;
    private final int underlineHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tab row to the strip's width so the weighted tabs share all of it.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; without this the base line and indicator would not be
        // drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = context.getResources().getDisplayMetrics().density;
        // Indicator is 2 dp tall: on a density 3 screen that is 6 px.
        indicatorHeight = (int) (2 * density);
        // Half a dp for the base line but at least 1 px: density 1.5 gives (int) 0.75 = 0, raised
        // to 1.
        underlineHeight = Math.max(1, (int) (density / 2));
        // 14 sp so titles follow the user's font scale: scaledDensity 3 gives 42 px.
        textSizePx = (int) (14 * context.getResources().getDisplayMetrics().scaledDensity);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from a previous pager so it no longer drives this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        // An adapter is required because the tabs are built from its count and titles.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(pageListener);
        // Starting on the pager's current page makes indicator and title colour right before any
        // swipe.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        notifyDataSetChanged();
    }

    /** Gets the pager's page events after the strip has followed them. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setSelectCurrent(SelectCurrentListerener selectCurrent) {
        this.selectCurrent = selectCurrent;
    }

    /** Colour of the titles that are not selected. */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    /** Title size in pixels. */
    public void setTextSize(int textSizePx) {
        this.textSizePx = textSizePx;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        updateTabStyles();
        invalidate();
    }

    /** Rebuilds the tabs from the pager adapter's page count and titles. */
    public void notifyDataSetChanged() {
        // Tabs are always cleared first, so with no pager or adapter the strip ends up empty.
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab rather than failing.
            addTab(i, title == null ? "" : title);
        }
        updateTabStyles();
        invalidate();
    }

    /**
     * position is final so each tab's click reports its own page.
     */
    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        // 8 dp on each side: density 2 gives 16 px.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tab.setPadding(pad, 0, pad, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set SelectCurrentListerener takes over completely; the page then changes only
                // if the screen changes it.
                if (selectCurrent != null) {
                    selectCurrent.setCurrent(position);
                } else if (pager != null) {
                    pager.setCurrentItem(position);
                }
            }
        });
        // Width 0 with weight 1 gives every tab an equal share: four tabs in a 400 px strip are
        // 100 px each.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateTabStyles() {
        // Only TextView children are styled, which covers every tab made by addTab.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
                tab.setTextColor(i == selectedPosition ? indicatorColor : textColor);
            }
        }
    }

    /**
     * Scrolls so the tab's left edge plus offset sits at the strip's left; positions outside the
     * tabs are ignored.
     */
    private void scrollToChild(int position, int offset) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        smoothScrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        int height = getHeight();
        paint.setColor(underlineColor);
        // Base line spans the tab row's full width along the bottom edge.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        // No indicator when there are no tabs, or when the tracked position is past the tabs after
        // a rebuild.
        if (count == 0 || currentPosition >= count) {
            return;
        }
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Mid-swipe the bar is a linear mix of this tab and the next: offset 0.25 from a tab at 0
        // to 100 toward one at 100 to 200 gives left 25 and right 125.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // Ignores scroll events for pages beyond the built tabs.
            if (position < tabsContainer.getChildCount()) {
                // Scrolls by the same fraction of the current tab's width as the swipe, so the
                // strip glides along with the pager.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            // Redraws so onDraw uses the new position and offset.
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the swipe settles, snaps to the pager's current page with zero offset, so the
            // bar lands exactly on one tab even if the last scroll event left a fraction.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                scrollToChild(currentPosition, 0);
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}

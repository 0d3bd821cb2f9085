/*
 * Turns vertical finger movement at the list's top or end into a taller header, using the height
 * of the header's container, or a larger footer bottom margin. On release it compares these
 * against headerHeight and pullLoadMoreDelta to start a refresh or a load. A Scroller then
 * animates the pulled part back, and computeScroll copies its position into the header or footer
 * each frame. The list is its own scroll listener, forwards every call to any listener set from
 * outside, and uses the idle state to load more at the end. pullRefreshing, pullLoading and
 * resultState together decide what each trigger does and what the header and footer say.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView that refreshes when pulled down from its top and loads the next page when pulled up
 * at its end, when scrolled to its end, or when its footer is tapped.
 * <p>
 * Its pull header is row 0, so the adapter's first row is at position 1 in item clicks. Pulling
 * the header past its full height and letting go calls onRefresh and keeps the header showing
 * until stopRefresh. Loading more calls onLoadMore and shows "正在加载..." in the footer until
 * stopLoadMore. The screen tells the list how a page went with setResult: the number of rows that
 * came back (a short page, fewer than {@link #PAGE_SIZE}, means nothing more to load), -1 for an
 * empty first page, -2 for an empty later page.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Called from touch, scroll and click handling; each call has to be ended with stopRefresh or
     * stopLoadMore, since until then the matching flag blocks another start.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Pages hold this many rows; a page with fewer is the last. */
    public static final int PAGE_SIZE = 10;

    /** The header and footer move at 1/1.8 of the finger's distance. */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Milliseconds for the header or footer to slide back.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Tells computeScroll whether the scroller is moving the header or the footer.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;

    /**
     * -1 means no gesture is being followed; otherwise the raw screen Y of the last event.
     */
    private float lastY = -1;
    private final Scroller scroller;
    private int scrollBack;
    /**
     * The caller's listener; the list keeps itself as the real one and forwards every call.
     */
    private OnScrollListener userScrollListener;
    private IXListViewListener listViewListener;

    private final HeaderView header;
    /** Pulled this far (the header's full height), letting go refreshes. */
    private final int headerHeight;
    private boolean enablePullRefresh = true;
    /**
     * True from startRefresh until stopRefresh; holds the header out at full height and freezes
     * its hint.
     */
    private boolean pullRefreshing;

    private final FooterView footer;
    /** Pulled up this far past the end, letting go loads more. */
    private final int pullLoadMoreDelta;
    private boolean enablePullLoad;
    /**
     * True from startLoadMore until stopLoadMore; blocks further loads.
     */
    private boolean pullLoading;
    /**
     * The footer is added with the first setAdapter and never again.
     */
    private boolean footerAdded;
    /** What setResult last said: more pages, none, or no rows at all. */
    private int resultState = FooterView.STATE_NORMAL;
    /**
     * Row count from the last onScroll, header and footer included.
     */
    private int totalItemCount;
    /**
     * Set once a scroll leaves idle, so only the idle that ends a real scroll checks for the end.
     */
    private boolean userScrolled;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Goes to super directly, because the override below only stores the caller's listener.
        super.setOnScrollListener(this);
        // Pull thresholds in pixels: at density 2, 120 px for the header and 100 px for the
        // footer.
        headerHeight = (int) (60 * density);
        pullLoadMoreDelta = (int) (50 * density);
        header = new HeaderView(context, headerHeight);
        // Not selectable, so the header gets no clicks or focus but still takes position 0.
        addHeaderView(header, null, false);
        footer = new FooterView(context, (int) (48 * density));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Footer content stays hidden until setPullLoadEnable(true).
        footer.show(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the adapter, so it is always the last row.
        if (!footerAdded) {
            // Android before 4.4 does not allow addFooterView once an adapter is set.
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    /** Turns pull-down refreshing on or off. */
    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // INVISIBLE keeps the header's size; the touch code stops growing it while refreshing is
        // off.
        header.setContentVisible(enable);
    }

    /** Turns loading more (pull-up, scroll to the end, footer tap) on or off; off hides the footer. */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enable) {
            footer.show(false);
        } else {
            // Clears a load flag left from before, so the footer shows resultState rather than a
            // spinner.
            pullLoading = false;
            footer.show(true);
            footer.setState(resultState);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    /** Text under the header's hint, normally the time of the last refresh. */
    public void setRefreshTime(String time) {
        header.setTime(time);
    }

    /**
     * How the last page went: its row count (fewer than PAGE_SIZE means it was the last page),
     * -1 for an empty first page (nothing at all), -2 for an empty later page (nothing more).
     */
    public void setResult(int result) {
        // E.g. 10 rows → STATE_NORMAL; 7, 0 or -2 → STATE_NO_MORE, since all are below PAGE_SIZE;
        // -1 → STATE_EMPTY.
        if (result == -1) {
            resultState = FooterView.STATE_EMPTY;
        } else if (result < PAGE_SIZE) {
            resultState = FooterView.STATE_NO_MORE;
        } else {
            resultState = FooterView.STATE_NORMAL;
        }
        // During a load the footer keeps its spinner; stopLoadMore shows the new state.
        if (!pullLoading && enablePullLoad) {
            footer.setState(resultState);
        }
    }

    /** True while more pages may be loaded (the last result was a full page). */
    public boolean hasMore() {
        // False after a short page or an empty result, the same test startLoadMore makes.
        return resultState == FooterView.STATE_NORMAL;
    }

    public boolean isRefreshing() {
        return pullRefreshing;
    }

    public boolean isLoadingMore() {
        return pullLoading;
    }

    /** Ends a refresh: the header slides away and the refresh time becomes now. */
    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            header.setState(HeaderView.STATE_NORMAL);
            // Hours and minutes of now, in 24-hour form.
            header.setTime("最近更新: " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
            // pullRefreshing is cleared first, so the header slides to 0 instead of holding at
            // full height.
            resetHeaderHeight();
        }
    }

    /** Ends a load-more: the footer shows what setResult said. */
    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
        }
        // Runs even when no load was running, re-showing resultState in the footer.
        if (enablePullLoad) {
            footer.setState(resultState);
        }
    }

    /** Calls onLoadMore, unless loading is off, already running, or there is nothing more. */
    void startLoadMore() {
        // Footer tap, pull-up release and scroll-to-end all pass through here, so a trigger while
        // loading or after the last page does nothing.
        if (!enablePullLoad || pullLoading || resultState != FooterView.STATE_NORMAL) {
            return;
        }
        pullLoading = true;
        footer.setState(FooterView.STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    /** Called when the header has been pulled past its full height and let go. */
    private void startRefresh() {
        // Callers check enablePullRefresh and pullRefreshing before calling.
        pullRefreshing = true;
        header.setState(HeaderView.STATE_REFRESHING);
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    View getHeaderView() {
        return header;
    }

    View getFooterView() {
        return footer;
    }

    /** How far the header is pulled out now. */
    int getHeaderVisibleHeight() {
        return header.getVisibleHeight();
    }

    int getHeaderFullHeight() {
        return headerHeight;
    }

    private void updateHeaderHeight(float delta) {
        // Adds the damped movement: at density 2 (a 120 px threshold), a finger drawn 270 px down
        // adds 150 px, past 120, so the hint becomes STATE_READY.
        header.setVisibleHeight((int) delta + header.getVisibleHeight());
        if (enablePullRefresh && !pullRefreshing) {
            header.setState(header.getVisibleHeight() > headerHeight ? HeaderView.STATE_READY : HeaderView.STATE_NORMAL);
        }
        // Keeps row 0, the header, at the top while it grows or shrinks.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = header.getVisibleHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, the header stays out at its full height.
        if (pullRefreshing && height <= headerHeight) {
            return;
        }
        // Refreshing and pulled beyond full height, e.g. 150 px against 120, it slides back to
        // 120; otherwise it slides to 0.
        int finalHeight = pullRefreshing ? headerHeight : 0;
        scrollBack = SCROLLBACK_HEADER;
        // The scroller runs from the current height by the difference; computeScroll applies it
        // frame by frame.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int margin = footer.getBottomMargin() + (int) delta;
        // The hint changes only while a load could start; after the last page the footer can still
        // be pulled but keeps its text.
        if (enablePullLoad && !pullLoading && resultState == FooterView.STATE_NORMAL) {
            footer.setState(margin > pullLoadMoreDelta ? FooterView.STATE_READY : FooterView.STATE_NORMAL);
        }
        // setBottomMargin clamps negative margins to 0.
        footer.setBottomMargin(margin);
    }

    private void resetFooterHeight() {
        int margin = footer.getBottomMargin();
        if (margin > 0) {
            scrollBack = SCROLLBACK_FOOTER;
            // The footer always slides back to 0, whether or not a load started.
            scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose ACTION_DOWN did not reach this method.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header takes priority: a pull at the top never moves the footer, even when
                // the whole list fits and its end is on screen too.
                if (enablePullRefresh && getFirstVisiblePosition() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    // At the top and pulling down (or pushing back a pulled header).
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (enablePullLoad && isAtEnd() && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // At the end and pulling up (or letting a pulled footer back).
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Up, cancel and every other action, a second finger included, end the pull.
            default:
                lastY = -1;
                if (header.getVisibleHeight() > 0) {
                    // startRefresh runs before resetHeaderHeight, so the reset sees pullRefreshing
                    // and holds the header at full height.
                    if (enablePullRefresh && !pullRefreshing && header.getVisibleHeight() > headerHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (footer.getBottomMargin() > 0) {
                    // Pulled past pullLoadMoreDelta; startLoadMore still applies its own checks.
                    if (footer.getBottomMargin() > pullLoadMoreDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // super still gets every event, so normal scrolling and row clicks keep working during a
        // pull.
        return super.onTouchEvent(ev);
    }

    /** The footer (the last row) is on screen. */
    private boolean isAtEnd() {
        // With a header added, getAdapter returns the wrapping adapter, so the count includes
        // header and footer and count-1 is the footer's position.
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        return count > 0 && getLastVisiblePosition() >= count - 1;
    }

    @Override
    public void computeScroll() {
        // True while the animation runs; each frame copies its Y into the header height or footer
        // margin and asks for another frame.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLLBACK_HEADER) {
                header.setVisibleHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Does not call super, so this list stays the listener and forwards to l.
        userScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            userScrolled = true;
        } else if (userScrolled) {
            userScrolled = false;
            // Scrolled by the finger to the end of rows that do not all fit on screen: load the
            // next page. (A list that fits is pulled up, or its footer tapped, instead.)
            int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
            boolean scrolledDown = getFirstVisiblePosition() > 0 || canScrollVertically(-1);
            // rows excludes header and footer, so an empty adapter never loads; scrolledDown rules
            // out a list still at its top.
            if (rows > 0 && scrolledDown && isAtEnd()) {
                startLoadMore();
            }
        }
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for the row count in onScrollStateChanged.
        this.totalItemCount = totalItemCount;
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** Pull-down header: a hint, a spinner while refreshing and the last refresh time. */
    private static class HeaderView extends LinearLayout {
        /**
         * Pulled but not far enough, far enough to refresh on release, and refreshing.
         */
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_REFRESHING = 2;

        /** Holds the content; its height is how far the header is pulled out. */
        private final LinearLayout container;
        private final LinearLayout content;
        private final TextView hint;
        private final TextView time;
        private final ProgressBar progress;
        private int state = STATE_NORMAL;

        HeaderView(Context context, int contentHeight) {
            super(context);
            setOrientation(VERTICAL);
            container = new LinearLayout(context);
            container.setOrientation(VERTICAL);
            // Gravity BOTTOM keeps the content against the bottom edge of the growing container,
            // so the hint shows first.
            container.setGravity(Gravity.BOTTOM);
            content = new LinearLayout(context);
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(GONE);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER);
            hint = new TextView(context);
            hint.setTextColor(Color.parseColor("#666666"));
            hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            time = new TextView(context);
            time.setTextColor(Color.parseColor("#999999"));
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            time.setVisibility(GONE);
            texts.addView(hint);
            texts.addView(time);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            LayoutParams progressParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressParams.rightMargin = pad;
            content.addView(progress, progressParams);
            content.addView(texts);
            container.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));
            // Starts folded away: the container is 0 high and shows the bottom of the content.
            addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            setState(STATE_NORMAL);
        }

        void setState(int state) {
            this.state = state;
            switch (state) {
                case STATE_READY:
                    hint.setText("松开刷新数据");
                    progress.setVisibility(GONE);
                    break;
                case STATE_REFRESHING:
                    hint.setText("正在加载...");
                    progress.setVisibility(VISIBLE);
                    break;
                default:
                    hint.setText("下拉刷新");
                    progress.setVisibility(GONE);
                    break;
            }
        }

        int getState() {
            return state;
        }

        void setTime(String text) {
            time.setText(text);
            // Null or empty hides the time line.
            time.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        }

        void setContentVisible(boolean visible) {
            // INVISIBLE keeps the header's layout size.
            content.setVisibility(visible ? VISIBLE : INVISIBLE);
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            // Clamped at 0, e.g. when the finger pushes the header back further than it was
            // pulled.
            lp.height = Math.max(0, height);
            container.setLayoutParams(lp);
        }

        int getVisibleHeight() {
            // Read from the layout params, so it is current right after setVisibleHeight, before
            // the next layout.
            return container.getLayoutParams().height;
        }
    }

    /** Load-more footer: a hint, and a spinner while loading; its bottom margin grows when pulled. */
    private static class FooterView extends LinearLayout {
        /**
         * NORMAL and READY while pulled, LOADING during a load, NO_MORE and EMPTY from setResult.
         */
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_LOADING = 2;
        static final int STATE_NO_MORE = 3;
        static final int STATE_EMPTY = 4;

        private final LinearLayout content;
        private final TextView hint;
        private final ProgressBar progress;
        private int state = STATE_NORMAL;

        FooterView(Context context, int contentHeight) {
            super(context);
            setOrientation(VERTICAL);
            content = new LinearLayout(context);
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(GONE);
            hint = new TextView(context);
            hint.setTextColor(Color.parseColor("#666666"));
            hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            LayoutParams progressParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressParams.rightMargin = pad;
            content.addView(progress, progressParams);
            content.addView(hint);
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));
            setState(STATE_NORMAL);
        }

        void setState(int state) {
            this.state = state;
            // The spinner shows only in STATE_LOADING.
            progress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            switch (state) {
                case STATE_READY:
                    hint.setText("松开载入更多");
                    break;
                case STATE_LOADING:
                    hint.setText("正在加载...");
                    break;
                case STATE_NO_MORE:
                    hint.setText("已加载全部");
                    break;
                case STATE_EMPTY:
                    hint.setText("暂无数据");
                    break;
                default:
                    hint.setText("上拉加载更多");
                    break;
            }
        }

        int getState() {
            return state;
        }

        void show(boolean show) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            // GONE content leaves the footer row with no height; the margin is reset and taps are
            // switched off with it.
            content.setVisibility(show ? VISIBLE : GONE);
            lp.bottomMargin = 0;
            content.setLayoutParams(lp);
            setClickable(show);
        }

        void setBottomMargin(int margin) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            // Clamped at 0, e.g. when the finger goes back down past where the pull began.
            lp.bottomMargin = Math.max(0, margin);
            content.setLayoutParams(lp);
        }

        int getBottomMargin() {
            return ((LayoutParams) content.getLayoutParams()).bottomMargin;
        }
    }
}

/*
 * Drives XListView with synthetic touches in a bare Robolectric activity and records each listener
 * callback in calls. setUp gives a three-row adapter with both pulls enabled and lays the list
 * out, so header and footer have real sizes. drag() sends a down, ten moves and an up; pullDown
 * and pullUp scale the drag by the list's 1/1.8 movement so times reads as a multiple of the
 * trigger distance. The tests show that refresh and load-more each fire once until stopped, can be
 * turned off, and that setResult decides whether a further page may load.
 */
package com.synetec.keepcarhelp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Pulling down refreshes, pulling up at the end or tapping the footer loads more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {

	private XListView list;
	/**
	 * Each callback appends its name, so both the order and the count of calls can be checked.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[]{"a", "b", "c"}));
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore() {
				calls.add("loadMore");
			}
		});
		// The list needs a window and layout for its header and footer to be measured.
		activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Running the main looper's queued work completes layout before any test drags.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger going down at fromY, moving in ten steps to toY and lifting there. */
	private void drag(float fromY, float toY) {
		long start = SystemClock.uptimeMillis();
		// Every event shares the same down time and x, so the list sees one continuous gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Each step moves a tenth of the way: from 10 to 190, step 1 is at 28 and step 10 at
			// 190.
			float y = fromY + (toY - fromY) * i / 10f;
			list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(start, start + 200, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** Pulls down so that the header comes out `times` its full height (the list moves it at 1/1.8). */
	private void pullDown(float times) {
		// Moving 1.8 × times × header height shows the header at times × its height: 2 passes the
		// refresh point, 0.5 does not.
		float distance = list.getHeaderFullHeight() * 1.8f * times;
		drag(10, 10 + distance);
	}

	/** Pulls up by `times` the distance that starts loading (50dp, moved at 1/1.8). */
	private void pullUp(float times) {
		// At density 1 and times 2 this is 180 px, so the finger goes from 190 up to 10.
		float distance = 50 * list.getResources().getDisplayMetrics().density * 1.8f * times;
		float from = 10 + distance;
		drag(from, from - distance);
	}

	@Test
	public void headerIsRowZero() {
		// The header takes row 0, so the first item is at position 1.
		assertEquals("a", list.getItemAtPosition(1));
		assertEquals(1, list.getHeaderViewsCount());
	}

	@Test
	public void pullingDownPastTheHeaderCallsOnRefresh() {
		pullDown(2f);
		assertEquals(1, calls.size());
		assertEquals("refresh", calls.get(0));
		assertTrue(list.isRefreshing());
	}

	@Test
	public void aShortPullDoesNotRefresh() {
		pullDown(0.5f);
		assertTrue(calls.isEmpty());
		assertFalse(list.isRefreshing());
	}

	@Test
	public void noSecondRefreshUntilStopRefresh() {
		pullDown(2f);
		// A second pull while still refreshing is ignored.
		pullDown(2f);
		assertEquals(1, calls.size());
		// stopRefresh clears the refreshing state, so the next pull fires again.
		list.stopRefresh();
		assertFalse(list.isRefreshing());
		pullDown(2f);
		assertEquals(2, calls.size());
		assertEquals("refresh", calls.get(1));
	}

	@Test
	public void pullRefreshCanBeTurnedOff() {
		list.setPullRefreshEnable(false);
		pullDown(2f);
		assertTrue(calls.isEmpty());
	}

	@Test
	public void pullingUpAtTheEndCallsOnLoadMore() {
		pullUp(2f);
		assertEquals(1, calls.size());
		assertEquals("loadMore", calls.get(0));
		assertTrue(list.isLoadingMore());
	}

	@Test
	public void aShortPullUpDoesNotLoad() {
		pullUp(0.5f);
		assertTrue(calls.isEmpty());
	}

	@Test
	public void tappingTheFooterLoadsMoreOnceUntilStopLoadMore() {
		list.getFooterView().performClick();
		list.getFooterView().performClick();
		assertEquals(1, calls.size());
		assertEquals("loadMore", calls.get(0));
		// A full page means more may follow, so the next tap loads again after stopLoadMore.
		list.setResult(XListView.PAGE_SIZE);
		list.stopLoadMore();
		assertFalse(list.isLoadingMore());
		list.getFooterView().performClick();
		assertEquals(2, calls.size());
	}

	@Test
	public void aShortOrEmptyPageEndsLoadingUntilAFullPage() {
		// Three rows are fewer than a page, so hasMore turns false and neither tap nor pull loads.
		list.setResult(3);
		list.stopLoadMore();
		assertFalse(list.hasMore());
		list.getFooterView().performClick();
		pullUp(2f);
		assertTrue(calls.isEmpty());

		// Results of -2 and -1 also keep the footer from loading.
		list.setResult(-2);
		list.getFooterView().performClick();
		list.setResult(-1);
		list.getFooterView().performClick();
		assertTrue(calls.isEmpty());

		// A full page alone turns loading back on, without another stopLoadMore.
		list.setResult(XListView.PAGE_SIZE);
		assertTrue(list.hasMore());
		list.getFooterView().performClick();
		assertEquals(1, calls.size());
		assertEquals("loadMore", calls.get(0));
	}

	@Test
	public void loadingMoreCanBeTurnedOff() {
		// With loading turned off, neither the footer tap nor the pull up calls onLoadMore.
		list.setPullLoadEnable(false);
		list.getFooterView().performClick();
		pullUp(2f);
		assertTrue(calls.isEmpty());
	}
}

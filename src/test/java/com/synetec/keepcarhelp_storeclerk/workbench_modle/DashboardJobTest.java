/*
 * Checks the store clerk's main screen: the header, eight stock figures, two pull-to-refresh
 * reloads with different reply sets swapped in through add, and the header tap that opens 个人中心.
 * pull makes the touch gesture itself and then draws frames by hand with an advancing drawing
 * time, because the refresh only completes once its spinner animation is drawn to the end. figures
 * reads the FIGURES ids in a fixed order for comparison.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.MyInfoActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The store clerk's main screen: the header and today's out- and in-stock figures from
 * GetIndexForStorehouse, a pull-to-refresh, a refused reply, and the header's way to 个人中心.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobTest {

	/**
	 * The out-stock total and its three kinds, then the in-stock total and its three kinds; for
	 * example 12 = 8 + 1 + 3 and 7 = 3 + 2 + 2.
	 */
	private static final int[] FIGURES = {R.id.tv_todayOutStockNums, R.id.tv_todayOutPicking, R.id.tv_todayOutinventory,
			R.id.tv_todayOutOther, R.id.tv_todayInStockNums, R.id.tv_todayInReturn, R.id.tv_todayIninventory, R.id.tv_todayInOther};

	@Test
	public void theDashboardShowsTodaysFiguresRefreshesThemAndOpensMyInfoFromTheHeader() throws Exception {
		Path replies = replies("clerk-dashboard");
		try (AppLauncher launcher = new AppLauncher(replies, Paths.get("target", "screens-test", "clerk-dashboard"))) {
			Activity main = signIn(launcher);
			// The header's texts in view order.
			assertEquals(List.of("管", "仓管员", "示例汽修二号店"), texts(main.findViewById(R.id.lr_inMyInfo)));
			assertEquals("3", text(main, R.id.tv_myMessageNums));
			assertEquals(List.of("12件", "8件", "1件", "3件", "7件", "3件", "2件", "2件"), figures(main));
			assertEquals("1001", sent(launcher, "ZxbRepairAction.GetIndexForStorehouse").get("userid"));

			add(replies, "clerk-dashboard/refresh"); // today's picking, returns and other slips are gone
			pull(launcher, main.findViewById(R.id.main_pull_refresh_view));
			// The pull must send a second index request.
			assertEquals(2, requests(launcher, "ZxbRepairAction.GetIndexForStorehouse").size());
			// After the refresh the totals still add up: 2 = 0 + 2 + 0 and 4 = 0 + 4 + 0.
			assertEquals(List.of("2件", "0件", "2件", "0件", "4件", "0件", "4件", "0件"), figures(main));

			add(replies, "clerk-dashboard/refused");
			pull(launcher, main.findViewById(R.id.main_pull_refresh_view));
			assertEquals("您没有查看仓库首页的权限", ShadowToast.getTextOfLatestToast());

			// Tapping the header opens 个人中心.
			Activity info = tap(launcher, main, R.id.lr_inMyInfo);
			assertTrue(info instanceof MyInfoActivity);
			assertEquals("个人中心", text(info, R.id.tv_title));
		}
	}

	private static List<String> figures(Activity main) {
		List<String> out = new ArrayList<>();
		for (int id : FIGURES) {
			out.add(text(main, id));
		}
		return out;
	}

	/** The user pulls the page down from its top and lets go. */
	private static void pull(AppLauncher launcher, View page) throws Exception {
		// Every event shares this down time, and each later event is 16 ms further on.
		long t = SystemClock.uptimeMillis();
		float x = page.getWidth() / 2f;
		// Starts 10 px from the top, moves 60 px per step, and lets go at 610 px.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int i = 1; i <= 10; i++) {
			page.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
		}
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 610, 0));
		// The spinner's move to its place runs as the screen draws its frames (the system's part
		// here: each frame's drawing time, then the draw); the move's end calls onRefresh.
		Canvas frame = new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888));
		// draw reads mDrawingTime from the view's internal attach info as its animation clock, so
		// it is set by reflection before each frame.
		Object attachInfo = ReflectionHelpers.getField(page, "mAttachInfo");
		// 40 frames of 16 ms, about 640 ms, give the animation time to reach its end.
		for (int i = 0; i < 40; i++) {
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
			page.draw(frame);
			// Runs any work posted on the main looper that falls due within the frame.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		launcher.settle();
	}
}

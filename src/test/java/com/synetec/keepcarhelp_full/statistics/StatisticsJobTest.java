/*
 * Robolectric tests check the statistics screens of the Full and Professional homes against fixed
 * replies. They cover the Full home's counters, today's business with its received and receivable
 * lists and date ranges, the Full statistics page in units of ten thousand, and the claims with
 * their paging. They also cover the advisors' ranking on the Pro workbench and the month's
 * leaders. Some tests build the replies Path themselves so that add can extend it mid-test, which
 * changes what later requests are answered with. The private helpers drive the screens' shared
 * date panel: endBeforeStart picks an end a month before the start, and firstDay clicks day 1 in
 * the panel's grid.
 */
package com.synetec.keepcarhelp_full.statistics;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.statistics_modle.activity.PracticalMoneyActivity;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp_full.MainUpdateFullActivity;
import com.synetec.keepcarhelp_full.first.activity.TodayBusinessActivity;
import com.synetec.keepcarhelp_full.statistics.activity.ClaimActivity;
import com.synetec.keepcarhelp_professiona.MainUpdateActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Statistics: the Full home's counters, 今日营业 with its 实收 and 应收 lists, the
 * Full 统计 page (receivables, claims, payables, stock, the month's 业绩) with 理赔, and the
 * Professional workbench's ranking of the advisors (with the Pro 统计 tab's same summary).
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobTest {

	@Test
	public void theFullHomeShowsTodaysCountersAndARefusedReloadShowsItsMessage() throws Exception {
		Path replies = replies("clerk-stats");
		// The launcher is built directly so that the replies Path stays at hand for the add call
		// below.
		try (AppLauncher launcher = new AppLauncher(replies, Paths.get("target", "screens-test", "clerk-full-home"))) {
			Activity home = signIn(launcher, MainUpdateFullActivity.class);
			// Each counter text carries its own unit (台, 元 or 辆), and the counts that have no unit
			// are plain numbers.
			assertEquals(List.of("23台", "4", "3", "6", "2", "5", "7", "12680.5元", "9800元", "9辆", "8辆"),
					values(home, R.id.tv_inCarNums, R.id.tv_yetSubscribe, R.id.tv_offer, R.id.tv_service, R.id.tv_settle, R.id.tv_collect,
							R.id.tv_visit, R.id.tv_todayBusiness, R.id.tv_todayMoney, R.id.tv_todayInCar, R.id.tv_todayOutCar));
			// The counters request carries the signed-in user's id, 1001.
			assertEquals("1001", sent(launcher, "ZxbRepairAction.GetRepairIndexFor").get("userid"));

			// From here the replies also include the refused set, so the next counter reload gets
			// the refusal.
			add(replies, "clerk-stats/refused");
			Activity today = tap(launcher, home, R.id.lr_todayBusiness);
			assertTrue(today instanceof TodayBusinessActivity);
			// Going back reloads the counters, the refusal's message is toasted, and the earlier
			// 23台 stays on screen.
			assertSame(home, back(launcher, today)); // the home reloads its counters
			assertEquals("您没有查看首页统计的权限", ShadowToast.getTextOfLatestToast());
			assertEquals("23台", text(home, R.id.tv_inCarNums));
		}
	}

	@Test
	public void theFullHomeShowsThePlaceholderBannerWhenNoBannerIsReturned() throws Exception {
		try (AppLauncher launcher = launcher(null, "clerk-stats")) {
			Activity home = signIn(launcher, MainUpdateFullActivity.class);
			sent(launcher, "AppImageAction.GetSerAppImgInfo"); // answered with no banners
			// The banner reply holds no banners, yet the pager must still have an adapter.
			assertNotNull("the banner pager has nothing to show", ((ViewPager) home.findViewById(R.id.pager)).getAdapter());
		}
	}

	@Test
	public void todaysBusinessShowsTheRevenueWithReceivableAsTurnoverLessReceivedAndItsLists() throws Exception {
		try (AppLauncher launcher = launcher("clerk-full-today", "clerk-stats")) {
			Activity today = tap(launcher, signIn(launcher, MainUpdateFullActivity.class), R.id.lr_todayBusiness);
			Map<String, Object> p = sent(launcher, "SerRepair.GetSerReport");
			// Today's report uses the same day for start and endt.
			assertEquals(p.get("start"), p.get("endt")); // today
			// The receivable is the turnover less the amount received: 12680.5 − 9800 = 2880.5.
			String receivable = new BigDecimal("12680.5").subtract(new BigDecimal("9800")).toPlainString();
			assertEquals(List.of("￥12680.5", "￥9800", "￥" + receivable, "￥500", "￥1200.5"), values(today, R.id.tv_turnover,
					R.id.tv_officialMoney, R.id.tv_receivableMoney, R.id.tv_income, R.id.tv_expend));

			tap(launcher, today, R.id.tv_month);
			p = sent(launcher, "SerRepair.GetSerReport");
			// The month tab starts on day 01 of the end's month: endt's first eight characters
			// followed by 01.
			assertEquals(p.get("endt").toString().substring(0, 8) + "01", p.get("start"));

			int reports = requests(launcher, "SerRepair.GetSerReport").size();
			endBeforeStart(launcher, today, R.id.tv_period);
			// A refused range sends no new report, so the count of GetSerReport requests is
			// unchanged.
			assertEquals(reports, requests(launcher, "SerRepair.GetSerReport").size());

			Activity received = tap(launcher, today, R.id.lr_officialMoney);
			assertTrue(received instanceof PracticalMoneyActivity);
			assertEquals("实收汇总", text(received, R.id.tv_title));
			// rows joins each row's texts with '|', and 6800 + 3000 = 9800 matches the received
			// total.
			assertEquals(List.of("张三|张三   13800000001|￥6800", "示例物流公司|李经理   13800000002|￥3000"), rows(received.findViewById(R.id.lv)));
			assertEquals("实收总额:￥9800", text(received, R.id.tv_allMoney));
			Map<String, Object> list = sent(launcher, "SerRepair.GetSerReportList");
			// The list request uses t 0 for the amount received, an empty keyword, and the month
			// period just chosen.
			assertEquals(List.of("0", "", p.get("start"), p.get("endt")), List.of(list.get("t"), list.get("keyword"), list.get("start"), list.get("endt")));

			Activity due = tap(launcher, back(launcher, received), R.id.lr_receivableMoney);
			assertEquals("应收汇总", text(due, R.id.tv_title));
			// The two receivable rows, 1880.5 + 1000, add up to the 2880.5 receivable.
			assertEquals(List.of("张三|张三   13800000001|￥1880.5", "示例物流公司|李经理   13800000002|￥1000"), rows(due.findViewById(R.id.lv)));
		}
	}

	@Test
	public void aStartDayBeforeOctoberIsPickedAfterTheMonthPickerIsClosed() throws Exception {
		try (AppLauncher launcher = launcher(null, "clerk-stats")) {
			Activity today = tap(launcher, signIn(launcher, MainUpdateFullActivity.class), R.id.lr_todayBusiness);
			tap(launcher, today, R.id.tv_period);
			tap(launcher, today, R.id.lr_startBg);
			// img_beforeTime steps back one month at a time until the panel shows a month from 01
			// to 09.
			while (!text(today, R.id.tv_nowTime).matches("\\d{4}-0\\d")) {
				tap(launcher, today, R.id.img_beforeTime);
			}
			firstDay(today); // the start is now in January to September
			tap(launcher, today, R.id.tv_nowTime);
			// The month picker popup is closed without choosing a month, then day 1 is tapped
			// again.
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
			firstDay(today);
			// The start label uses the panel's two month digits as shown, followed by 月1日.
			assertEquals(text(today, R.id.tv_nowTime).substring(5) + "月1日", text(today, R.id.tv_startMonth));
		}
	}

	@Test
	public void theFullStatisticsPageShowsTheReportsInTenThousandsAndOpensTheClaims() throws Exception {
		try (AppLauncher launcher = launcher("clerk-full-statistics", "clerk-stats")) {
			Activity main = tap(launcher, signIn(launcher, MainUpdateFullActivity.class), R.id.lr_statistics);
			// amounts in 万元: 125000 / 10000 = 12.5 and so on
			assertEquals(List.of("12.5万元", "5万元", "4.5万元", "3万元", "8.6万元", "0.35万元", "6单", "6.4万元", "1.2万元", "9家"),
					values(main, R.id.tv_receivableMoney, R.id.tv_small30ReceivableMoney, R.id.tv_small90ReceivableMoney, R.id.tv_big90ReceivableMoney,
							R.id.tv_claimMoney, R.id.tv_claimdifferenceMoney, R.id.tv_claimOrderNums, R.id.tv_payableMoney, R.id.tv_big90PayableMoney,
							R.id.tv_supplierPayableNums));
			// Stock value is given in 万元, while the stock counts and the day's amounts keep 件 and
			// 元.
			assertEquals(List.of("35.6万元", "1280件", "15件", "2300元", "40件", "5600.5元"), values(main, R.id.tv_stockMoney, R.id.tv_stockNums,
					R.id.tv_outStockNums, R.id.tv_outStockMoney, R.id.tv_inStockNums, R.id.tv_inStockMoney));

			Activity claims = tap(launcher, main, R.id.lr_claim);
			assertTrue(claims instanceof ClaimActivity);
			Map<String, Object> p = sent(launcher, "ZxbRepairAction.GetClaimGroupBy");
			// The claims are grouped with type 1 over a single day, since begin equals end.
			assertEquals("1", p.get("type"));
			assertEquals(p.get("begin"), p.get("end"));
			// The percentage is the paid share of each row: 4000 / 5000 = 80% and 1500 / 3000 =
			// 50%.
			assertEquals(List.of("一汽大众|80%|已理赔：|¥ 4000|未理赔：|¥ 1000", "广汽本田|50%|已理赔：|¥ 1500|未理赔：|¥ 1500"), rows(claims.findViewById(R.id.xLv)));
			int loads = requests(launcher, "ZxbRepairAction.GetClaimGroupBy").size();
			endBeforeStart(launcher, claims, R.id.tv_appointTime);
			// The refused range keeps the number of claim loads unchanged.
			assertEquals(loads, requests(launcher, "ZxbRepairAction.GetClaimGroupBy").size());
		}
	}

	@Test
	public void theClaimsStopLoadingWhenALaterPageIsEmpty() throws Exception {
		Path replies = replies("clerk-stats", "clerk-stats/claims-ten");
		try (AppLauncher launcher = new AppLauncher(replies, null)) {
			Activity claims = tap(launcher, tap(launcher, signIn(launcher, MainUpdateFullActivity.class), R.id.lr_statistics), R.id.lr_claim);
			XListView list = claims.findViewById(R.id.xLv);
			// Ten drawn rows make a full page, so the footer can still ask for more.
			assertEquals(10, drawnRows(list).size()); // a full page: there may be more
			add(replies, "clerk-stats/claims-end");
			tap(launcher, footer(list));
			// The footer tap asks for page 2.
			assertEquals(2L, ((Map<?, ?>) sent(launcher, "ZxbRepairAction.GetClaimGroupBy").get("Pager")).get("PageIndex"));
			assertFalse("the footer still loads", list.isLoadingMore());
			// The empty second page stops the loading and adds no rows.
			assertEquals(10, drawnRows(list).size());
		}
	}

	@Test
	public void theAdvisorsRankingShowsTheUsersPlaceOnTheProWorkbenchAndTheMonthsLeadersOnFullStatistics() throws Exception {
		try (AppLauncher launcher = launcher("clerk-ranking", "clerk-ranking", "clerk-stats")) {
			Activity pro = signIn(launcher, MainUpdateActivity.class);
			// The difference is worked out in the test: 12 − 9.5 = 2.5, giving 与上一名差2.5部.
			assertEquals(List.of("第2名", "与上一名差" + (12 - 9.5) + "部", "李顾问", "王师傅", "张顾问"),
					values(pro, R.id.tv_ranking, R.id.tv_rankingDifference, R.id.tv_todayMan, R.id.tv_weekMan, R.id.tv_monthMan));
			tap(launcher, pro, R.id.tv_week);
			assertEquals("第1名", text(pro, R.id.tv_ranking));
			// In first place there is no one above, so the difference is hidden.
			assertEquals(View.GONE, pro.findViewById(R.id.tv_rankingDifference).getVisibility());
			tap(launcher, pro, R.id.tv_month);
			// For the month there is no place to show, so the ranking reads 暂无名次.
			assertEquals("暂无名次", text(pro, R.id.tv_ranking));
			tap(launcher, pro, R.id.lr_statistics); // Pro 统计: the summary 今日营业 shows, 应收 = 12680.5 − 9800
			assertEquals(List.of("￥12680.5", "￥9800", "￥2880.5"), values(pro, R.id.tv_turnover, R.id.tv_officialMoney, R.id.tv_receivableMoney));

			// The Full home is started from the Pro screen, and settle hands it back.
			pro.startActivity(new Intent(pro, MainUpdateFullActivity.class));
			Activity full = tap(launcher, launcher.settle(), R.id.lr_statistics);
			// The month's total is (42000 + 36500 + 20000) / 10000.0 = 9.85, shown as 9.85万元.
			assertEquals(List.of("第一名 李顾问", "42000元", "第二名 王师傅", "36500元", "丰", (42000 + 36500 + 20000) / 10000.0 + "万元"),
					values(full, R.id.tv_achievementsOne, R.id.tv_achievementsOneMoney, R.id.tv_achievementsTwo, R.id.tv_achievementsTwoMoney,
							R.id.tv_achievementsThree, R.id.tv_achievementsMoney));
		}
	}

	// ---- the user's part ----

	/** The system's Back key. */
	private static Activity back(AppLauncher launcher, Activity screen) throws Exception {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// An Activity acts on Back at key up after a tracked key down, so both events are sent.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return launcher.settle();
	}

	/**
	 * Opens the screen's own date range (the tab with the id), takes as its end a day of the month
	 * before the start's and confirms: the range is refused and nothing is loaded.
	 */
	private static void endBeforeStart(AppLauncher launcher, Activity screen, int tab) throws Exception {
		tap(launcher, screen, tab);
		// The end half of the panel is opened, and then stepped back one month from the start's
		// month.
		tap(launcher, screen, R.id.lr_endBg);
		tap(launcher, screen, R.id.img_beforeTime);
		firstDay(screen);
		// Confirming the range must be refused with the toast below.
		tap(launcher, screen, R.id.tv_ok);
		assertEquals("结束时间不能早于开始时间哦!", ShadowToast.getTextOfLatestToast());
	}

	/** Taps day 1 of the month the screen's date panel shows. */
	private static void firstDay(Activity screen) {
		GridView days = screen.findViewById(R.id.gV);
		int i = 0;
		// The day grid is scanned from the first cell to the first item whose text is "1", passing
		// over any cells before it.
		while (!"1".equals(String.valueOf(days.getAdapter().getItem(i)))) {
			i++;
		}
		// The click passes no view, only the position and id i.
		days.performItemClick(null, i, i);
	}

	/** The texts of the screen's views with the ids. */
	private static List<String> values(Activity screen, int... ids) {
		// The texts are read in the order of the ids given.
		List<String> out = new ArrayList<>();
		for (int id : ids) {
			out.add(text(screen, id));
		}
		return out;
	}
}

/*
 * Robolectric tests of the technician's workbench and the two screens it opens: claiming a task,
 * and the commission details. Each test starts an AppLauncher from a list of recorded server reply
 * sets, where extra sets such as own-rank, refused or empty change what the server answers, and
 * enters the trial to reach the main screen. It then checks the views drawn from those replies and
 * reads back the requests the app sent through sent, requests and last. The try-with-resources
 * block closes the launcher after every test.
 */
package com.synetec.keepcarhelp_technician;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_technician.workbench_modle.activity.WorkbenchTechnicianInfoActivity;
import com.synetec.keepcarhelp_technician.workbench_modle.activity.WorkbenchTechnicianReceiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The technician's workbench (体验产品 → MainUpdateTechnicianActivity): the header, ranking, the
 * tasks under way and the cars waiting to be handed over, one car handed over.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchJobTest {

	@Test
	public void theWorkbenchShowsTasksAndCarsAndHandsOverACar() throws Exception {
		try (AppLauncher launcher = launcher("tech-workbench", "trial", "tech-workbench")) {
			Activity main = trial(launcher);

			assertEquals("傅", text(main, R.id.tv_head));
			assertEquals("机修技师", text(main, R.id.tv_serviceConsultant));
			assertEquals("第2名", text(main, R.id.tv_ranking));
			// The gap to the next rank is written as the difference of two counts, 12 − 9 = 3, so
			// the expected text reads 与上一名差3个.
			assertEquals("与上一名差" + (12 - 9) + "个", text(main, R.id.tv_rankingDifference));
			assertEquals(List.of("李师傅", "王师傅", "赵师傅"), List.of(text(main, R.id.tv_todayMan),
					text(main, R.id.tv_weekMan), text(main, R.id.tv_monthMan)));
			assertEquals("3680", text(main, R.id.tv_monthMoney));
			// cells joins each grid cell as date|plate|project; only the first task's date reads
			// 今天, the second keeps its plain date.
			assertEquals(List.of("今天|粤B11111|更换刹车片", "2024-05-08|粤B22222|四轮定位"), cells(main.findViewById(R.id.gv)));
			GridView cars = main.findViewById(R.id.gv_selfCar);
			// The cars grid has an empty first part in each cell because no date view is visible
			// in its cells, so cells puts "" before the first bar.
			assertEquals(List.of("|粤B33333|小保养", "|粤B44444|喷漆"), cells(cars));

			// Clearing the recorded requests here means the checks below see only what the
			// hand-over caused, so the single GetWorkerIndex counted later is the reload and not
			// the first load of the screen.
			launcher.server().clearRequests();
			// Position 1 is the second car, 粤B44444, whose repair id R-802 is expected in the
			// RepairCompletion request; the adapter builds a fresh view for the click.
			cars.performItemClick(cars.getAdapter().getView(1, null, cars), 1, 0);
			Dialog confirm = ShadowDialog.getLatestDialog();
			assertEquals("确定直接交车吗?", text(confirm.findViewById(R.id.tv_content)));
			// tap returns the activity in front after the tap; getting main back shows that
			// confirming opens no other screen.
			assertSame(main, tap(launcher, confirm.findViewById(R.id.tv_confirm)));

			assertFalse(confirm.isShowing());
			assertEquals("R-802", sent(launcher, "ZxbRepairAction.RepairCompletion").get("repairId"));
			assertEquals("UT-1001", sent(launcher, "ZxbRepairAction.RepairCompletion").get("usertoken"));
			// Exactly one reload counts, so a hand-over that triggered two index requests would
			// also fail here.
			assertEquals("the workbench reloads", 1, requests(launcher, "ZxbRepairAction.GetWorkerIndex").size());
		}
	}

	@Test
	public void theUsersOwnRowAloneShowsItsRank() throws Exception {
		try (AppLauncher launcher = launcher("tech-workbench-own-rank", "trial", "tech-workbench", "tech-workbench/own-rank")) {
			Activity main = trial(launcher);

			assertEquals("第2名", text(main, R.id.tv_ranking));
			// With the own-rank replies the rank text still shows, but the difference line is
			// hidden entirely rather than left empty.
			assertEquals(View.GONE, main.findViewById(R.id.tv_rankingDifference).getVisibility());
		}
	}

	@Test
	public void aRefusedHandOverShowsTheServersMessage() throws Exception {
		try (AppLauncher launcher = launcher("tech-workbench-refused", "trial", "tech-workbench", "tech-workbench/refused")) {
			Activity main = trial(launcher);
			GridView cars = main.findViewById(R.id.gv_selfCar);
			launcher.server().clearRequests();
			// Position 0 is the first car, so the request carries R-801; the requests were cleared
			// just before, so nothing from the first load remains.
			cars.performItemClick(cars.getAdapter().getView(0, null, cars), 0, 0);
			tap(launcher, ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));

			assertEquals("R-801", sent(launcher, "ZxbRepairAction.RepairCompletion").get("repairId"));
			assertEquals("该车还有未完工的项目", ShadowToast.getTextOfLatestToast());
			// Since the requests were cleared before the click, null here means a refused
			// hand-over does not reload the workbench, unlike the accepted one.
			assertNull(last(launcher, "ZxbRepairAction.GetWorkerIndex"));
		}
	}

	@Test
	public void claimsATaskAfterOneIsChosen() throws Exception {
		try (AppLauncher launcher = launcher("tech-claim", "trial", "tech-claim")) {
			Activity main = trial(launcher);
			Activity claim = tap(launcher, main, R.id.tv_sure);

			assertTrue(claim instanceof WorkbenchTechnicianReceiveActivity);
			ListView list = claim.findViewById(R.id.xLv);
			assertEquals(List.of("粤B55555", "2024-05-09", "更换机油"), texts(row(list, 0)));
			assertEquals(List.of("粤B66666", "2024-05-10", "空调清洗"), texts(row(list, 1)));
			// The first page of tasks is asked for with PageIndex 1 inside the Pager map;
			// String.valueOf lets a number or a string both compare to "1".
			assertEquals("1", String.valueOf(((Map<?, ?>) sent(launcher, "ZxbRepairAction.GetQuestArrages").get("Pager")).get("PageIndex")));

			// Pressing OK with no row ticked keeps the claim screen in front, shows a toast and
			// sends no AddRepairWorks.
			assertSame(claim, tap(launcher, claim, R.id.tv_ok)); // nothing chosen yet
			assertEquals("还未选择任何一个项目哦!", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "ZxbRepairAction.AddRepairWorks"));

			// Ticking the second row, 粤B66666, sets the count text to 1 and makes it the task that
			// is claimed.
			tap(launcher, row(list, 1).findViewById(R.id.rl_ck));
			assertEquals("已领1个项目", text(claim, R.id.tv_select));
			// Cleared so that the reload counted at the end is the one caused by OK.
			launcher.server().clearRequests();
			assertSame(main, tap(launcher, claim, R.id.tv_ok));

			Map<String, Object> works = sent(launcher, "ZxbRepairAction.AddRepairWorks");
			assertEquals(List.of("62", "R-712", "粤B66666"), List.of(works.get("arrageId"), works.get("repairId"), works.get("platenumber")));
			// detail travels as a JSON string; parsing it lets the test compare it as one entry
			// for user 1001 taking 100 percent, with an empty amount.
			assertEquals(List.of(Map.of("userid", "1001", "rate", "100", "amt", "")), JSON.parseArray((String) works.get("detail")));
			assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
			assertEquals("the workbench reloads", 1, requests(launcher, "ZxbRepairAction.GetWorkerIndex").size());
		}
	}

	@Test
	public void anEmptyNextPageOfTasksEndsTheLoading() throws Exception {
		// The launcher is built by hand to keep the replies path, so add can put the no-more set
		// on it halfway through the test.
		Path replies = replies("trial", "tech-claim", "tech-claim/full-page");
		try (AppLauncher launcher = new AppLauncher(replies, Paths.get("target", "screens-test", "tech-claim-more"))) {
			Activity claim = tap(launcher, trial(launcher), R.id.tv_sure);
			XListView list = claim.findViewById(R.id.xLv);
			// The full-page reply fills the list with 10 rows, so the footer can ask for a second
			// page.
			assertEquals(10, drawnRows(list).size());

			// The empty page must be added before the footer is tapped, because the tap is what
			// sends the request for page 2.
			add(replies, "tech-claim/no-more");
			View footer = footer(list);
			tap(launcher, footer);

			assertEquals("2", String.valueOf(((Map<?, ?>) sent(launcher, "ZxbRepairAction.GetQuestArrages").get("Pager")).get("PageIndex")));
			assertFalse(list.isLoadingMore());
			assertEquals(List.of("已加载全部"), texts(footer));
			// Still 10 rows: the empty page appends nothing, and the footer only changes its text
			// to 已加载全部.
			assertEquals(10, drawnRows(list).size());
		}
	}

	@Test
	public void theMonthsCommissionListsItsDetails() throws Exception {
		try (AppLauncher launcher = launcher("tech-commission", "trial", "tech-commission")) {
			Activity details = tap(launcher, trial(launcher), R.id.rl_month);

			assertTrue(details instanceof WorkbenchTechnicianInfoActivity);
			assertEquals("提成明细", text(details, R.id.tv_title));
			// 186.5 matches the two rows below, 120.5 + 66.
			assertEquals("186.5", text(details, R.id.tv_money));
			ListView list = details.findViewById(R.id.xLv);
			assertEquals(List.of("粤B11111", "更换刹车片", "2024-05-06 16:20", "￥120.5"), texts(row(list, 0)));
			assertEquals(List.of("粤B22222", "四轮定位", "2024-05-07 11:05", "￥66"), texts(row(list, 1)));
			assertEquals(View.GONE, details.findViewById(R.id.tv_noInfo).getVisibility());
			Map<String, Object> asked = sent(launcher, "ZxbRepairAction.GetFineDetails");
			LocalDate today = LocalDate.now();
			// The month tile asks from the first day of the current month to today;
			// LocalDate.toString gives ISO yyyy-MM-dd.
			assertEquals(List.of(today.withDayOfMonth(1).toString(), today.toString()), List.of(asked.get("start"), asked.get("endt")));
		}
	}

	@Test
	public void aDayWithoutCommissionSaysSo() throws Exception {
		try (AppLauncher launcher = launcher("tech-commission-empty", "trial", "tech-commission", "tech-commission/empty")) {
			Activity details = tap(launcher, trial(launcher), R.id.rl_today);

			assertEquals(View.VISIBLE, details.findViewById(R.id.tv_noInfo).getVisibility());
			assertEquals("暂无数据", text(details, R.id.tv_noInfo));
			// No rows are drawn, and the 暂无数据 text takes the list's place.
			assertEquals(0, drawnRows(details.findViewById(R.id.xLv)).size());
			String today = LocalDate.now().toString();
			// The today tile asks for a range that starts and ends on the current date.
			assertEquals(List.of(today, today), List.of(sent(launcher, "ZxbRepairAction.GetFineDetails").get("start"),
					sent(launcher, "ZxbRepairAction.GetFineDetails").get("endt")));
		}
	}

	/** Each cell of the grid as its adapter draws it: date (when shown) | plate | project. */
	static List<String> cells(GridView grid) {
		// Builds one string per adapter position.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Asking the adapter for a view with no view to reuse builds each cell fresh, so the
			// result does not depend on what the grid has laid out on screen.
			View cell = grid.getAdapter().getView(i, null, grid);
			View date = cell.findViewById(R.id.tv_change);
			// A cell with no date view, or a hidden one, gives an empty first part, as in
			// |粤B33333|小保养.
			out.add((date != null && date.getVisibility() == View.VISIBLE ? text(date) : "") + "|"
					+ text(cell, R.id.tv_carNums) + "|" + text(cell, R.id.tv_projectName));
		}
		return out;
	}
}

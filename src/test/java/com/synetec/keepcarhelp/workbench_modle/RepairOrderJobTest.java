/*
 * Robolectric tests of the Pro and Full repair-order screens: quoting an order, adding and editing
 * its jobs, sending its jobs to technicians with a split commission, moving jobs through repair
 * and quality check, paging, and picking parts. `order` signs in and taps a car in the workbench
 * grid. `view` finds a view by its text, and `tab` finds a tab's list by a fragment argument. Each
 * test checks the sent requests through `sent` and `last` against the replies loaded from its
 * named folders. Some tests change the reply folder while the app runs, using `replies`, `add` or
 * a direct delete, to change what the next request receives.
 */
package com.synetec.keepcarhelp.workbench_modle;

import static com.synetec.keepcarhelp.UserSteps.*;
import static com.synetec.keepcarhelp.workbench_modle.activity.PaySteps.function;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.workbench_modle.activity.AddProjectActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.JobMoreSelectActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.PickingActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.PickingInfoActivity;
import com.synetec.keepcarhelp.workbench_modle.repair.activity.AllocatingTaskActivity;
import com.synetec.keepcarhelp.workbench_modle.repair.activity.CompleteStateActivity;
import com.synetec.keepcarhelp.workbench_modle.repair.activity.QualityInspectionActivity;
import com.synetec.keepcarhelp.workbench_modle.repair.activity.RepairingActivity;
import com.synetec.keepcarhelp_full.MainUpdateFullActivity;
import com.synetec.keepcarhelp_professiona.MainUpdateActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.AddJoinProjectQuoteActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/**
 * Repair orders on the Pro edition, the stand-in answering: a quote sent to the customer, work
 * dispatched to the technicians, and the service advisor's picking of an order's parts.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairOrderJobTest {

	/** The 工作台's car in the grid at position (the orders in the shop), tapped. */
	private static Activity order(AppLauncher launcher, int position) throws Exception {
		// Each call signs in again, so a test reaches an order from the main screen's grid without
		// any earlier state.
		GridView grid = signIn(launcher, MainUpdateActivity.class).findViewById(R.id.gv);
		grid.performItemClick(grid.getChildAt(position), position, position);
		// Returns the screen that the grid tap opened, once the launcher has settled.
		return launcher.settle();
	}

	/** The shown view under root whose text is text. */
	private static View view(View root, String text) {
		// The search is depth-first and checks the root itself first. It answers the first match
		// in child order, or null if nothing matches.
		if (root instanceof TextView && text.equals(text(root))) {
			return root;
		}
		// The `instanceof` test is part of the loop condition, so a view that is not a group ends
		// the search without a cast.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = view(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aQuoteNeedsItsDeliveryTimeAndGoesToTheCustomerWithItsDiscount() throws Exception {
		try (AppLauncher launcher = launcher("repair-quote", "repair-orders")) {
			Activity quote = order(launcher, 0); // 待报价
			assertTrue(quote instanceof AddJoinProjectQuoteActivity);
			assertEquals("R-801", sent(launcher, "SerRepair.GetSerRepairInfoById").get("repairid"));
			assertEquals("报价[粤B50001]", text(quote, R.id.tv_title));
			List<View> rows = drawnRows(quote.findViewById(R.id.lv));
			// The list adds its own footer row after the jobs, which is why there is one row more
			// than there are jobs.
			assertEquals(2 + 1, rows.size()); // the two jobs and the adapter's footer
			// The first job's price is 120 for labour plus 2 parts at 90, which is 300; "180" is
			// the parts part alone.
			assertTrue(texts(rows.get(0)).containsAll(List.of("更换刹车片", "¥" + (120 + 2 * 90), "1项2件", "180")));
			assertTrue(texts(rows.get(1)).containsAll(List.of("四轮定位", "¥80")));
			// The order total is 300 + 80 = 380, shown after the count of two items.
			assertEquals("已选2项\u3000合计：￥380", text(quote, R.id.tv_select)); // the order's total

			tap(launcher, quote, R.id.tv_ok); // 报价委托
			Dialog send = ShadowDialog.getLatestDialog();
			assertEquals("380", text(send.findViewById(R.id.tv_allMoney)));
			TextView time = send.findViewById(R.id.tv_selectCarTime);
			// Confirming before the delivery date is set shows a toast and sends no quote.
			tap(launcher, send.findViewById(R.id.tv_okOffer)); // the delivery time left untouched
			assertEquals("预计交车时间必填哦!", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "SerRepair.RepairConfirmOfQuot"));

			tap(launcher, time);
			// The date picker's confirm button is found by its text inside the latest popup.
			tap(launcher, view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定"));
			String date = text(time);
			// The date is shown as yyyy-MM-dd; it is kept so the date sent can be compared with
			// it.
			assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2}"));
			((EditText) send.findViewById(R.id.et_discount)).setText("400");
			tap(launcher, send.findViewById(R.id.tv_okOffer));
			// A discount of 400 is more than the total of 380, so it is refused.
			assertEquals("折扣不能大于总价哦!", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "SerRepair.RepairConfirmOfQuot"));

			((EditText) send.findViewById(R.id.et_discount)).setText("30");
			((EditText) send.findViewById(R.id.et_receivableMoney)).setText("100");
			assertTrue(tap(launcher, send.findViewById(R.id.tv_okOffer)) instanceof AllocatingTaskActivity);
			Map<String, Object> offer = sent(launcher, "SerRepair.RepairConfirmOfQuot");
			// The quote is sent with amount 380, discount 30, advance payment 100 and an empty
			// payment id.
			assertEquals(List.of("R-801", "380", "30", "100", "", date), List.of(offer.get("repairid"), offer.get("amt"),
					offer.get("discount"), offer.get("preamt"), offer.get("paymentid"), offer.get("dates")));
			assertEquals("报价已委托", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void addingAJobToAQuoteOpensTheShopsItemsEvenWithNoCategories() throws Exception {
		try (AppLauncher launcher = launcher(null, "repair-orders")) { // the shop has set up no categories
			List<View> rows = drawnRows(order(launcher, 0).findViewById(R.id.lv));
			// Row 2 is the footer that follows the two jobs; its add button opens the item list.
			Activity add = tap(launcher, rows.get(2).findViewById(R.id.tv_addProject)); // the footer's 增项
			assertTrue(add instanceof AddProjectActivity);
			// With no categories set up, the item list is requested with type id "0".
			assertEquals("0", sent(launcher, "SerRepair.GetSerProjectList").get("typeid"));
		}
	}

	@Test
	public void aJobsPriceTypedAfterALeadingZeroOrPointIsChargedInItsAmount() throws Exception {
		try (AppLauncher launcher = launcher(null, "repair-orders")) {
			Activity quote = order(launcher, 0);
			Activity edit = tap(launcher, drawnRows(quote.findViewById(R.id.lv)).get(0).findViewById(R.id.tv_editMaterials));
			EditText price = edit.findViewById(R.id.et_chang02);
			price.requestFocus();
			price.setText("."); // .5 begun
			// A leading point is turned into "0." as it is typed.
			assertEquals("0.", text(price));
			price.setText("0150"); // 150 typed after the box's 0
			tap(launcher, edit, R.id.tv_sure);
			Map<String, Object> job = sent(launcher, "SerRepair.UpdateSerRepairDetailById");
			// The price is sent as typed ("0150"), and the amount is worked out as 150 for one
			// hour.
			assertEquals(List.of("A-81", "0150", "150"), List.of(job.get("id"), job.get("price"), job.get("amt"))); // 1 hour at 150
		}
	}

	@Test
	public void allOfACarsJobsAreDispatchedToTwoTechniciansSharingTheCommission() throws Exception {
		try (AppLauncher launcher = launcher("repair-dispatch", "repair-orders")) {
			Activity repairing = order(launcher, 1); // 维修中
			assertTrue(repairing instanceof AllocatingTaskActivity);
			assertEquals("R-802", sent(launcher, "ZxbRepairAction.RepairingInfo").get("repairid"));
			assertEquals("维修中[粤B50002]", text(repairing, R.id.tv_title));
			List<View> jobs = drawnRows(repairing.findViewById(R.id.lv_task));
			assertEquals(2, jobs.size());
			assertTrue(texts(jobs.get(0)).containsAll(List.of("更换机油", "维修中")));
			assertTrue(texts(jobs.get(1)).contains("空调清洗"));

			// Dispatching with no job chosen shows a toast and sends no request for workers.
			assertSame(repairing, tap(launcher, repairing, R.id.tv_allocating)); // 派工 with nothing chosen
			assertEquals("请先选择项目", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "SerRepair.GetWorkers"));

			tap(launcher, repairing, R.id.tv_select_all);
			// Select-all changes its own label to the deselect text.
			assertEquals("全不选", text(repairing, R.id.tv_select_all));
			Activity select = tap(launcher, repairing, R.id.tv_allocating);
			assertTrue(select instanceof JobMoreSelectActivity);
			// The workers are requested with group id "0".
			assertEquals("0", sent(launcher, "SerRepair.GetWorkers").get("groupid"));
			ListView staff = select.findViewById(R.id.lv_right);
			assertTrue(texts(row(staff, 0)).containsAll(List.of("李师傅", "机修", "空闲")));
			assertTrue(texts(row(staff, 1)).containsAll(List.of("赵师傅", "忙碌")));
			for (int i = 0; i < 2; i++) {
				// Both technicians are tapped and the launcher settles after each tap, so both
				// choices are made.
				staff.performItemClick(row(staff, i), i, i);
				launcher.settle();
			}

			tap(launcher, select, R.id.tv_select); // 选择: the commission check
			Dialog rates = ShadowDialog.getLatestDialog();
			List<View> split = drawnRows(rates.findViewById(R.id.lv));
			// The commission is 200 × 15% + 100 × 10% = 30 + 10 = 40.
			double commission = 200 * 15 / 100.0 + 100 * 10 / 100.0; // each job's amount times its rate
			assertEquals("李师傅", text(split.get(0), R.id.tv_name));
			// The first technician's share is 60% of 40, which is 24; the second's is 40%, which
			// is 16.
			assertEquals(commission * 60 / 100, Double.parseDouble(text(split.get(0), R.id.tv_money)), 0.001);
			assertEquals(commission * 40 / 100, Double.parseDouble(text(split.get(1), R.id.tv_money)), 0.001);
			// Clearing the recorded requests makes the `RepairingInfo` check below prove a reload
			// after the dispatch, not the first load.
			launcher.server().clearRequests();

			assertSame(repairing, tap(launcher, rates.findViewById(R.id.tv_ok)));
			Map<String, Object> works = sent(launcher, "ZxbRepairAction.AddRepairWorks");
			// Both selected jobs' ids are joined with a comma.
			assertEquals("A-91,A-92", works.get("arrageId"));
			assertEquals(List.of("R-802", "粤B50002"), List.of(works.get("repairId"), works.get("platenumber")));
			// The detail is compared as parsed JSON, so key order and spacing do not matter. Each
			// technician has an empty amount and a rate.
			assertEquals(JSON.parseArray("[{\"userid\":\"U-11\",\"amt\":\"\",\"rate\":\"60\"},{\"userid\":\"U-12\",\"amt\":\"\",\"rate\":\"40\"}]"),
					JSON.parseArray((String) works.get("detail")));
			assertEquals("派工成功", ShadowToast.getTextOfLatestToast());
			assertEquals("R-802", sent(launcher, "ZxbRepairAction.RepairingInfo").get("repairid")); // reloaded
		}
	}

	@Test
	public void aCarWhoseJobsHaveNoTechnicianYetShowsItsJobs() throws Exception {
		try (AppLauncher launcher = launcher(null, "repair-orders", "repair-orders/no-workers")) {
			// The `no-workers` folder gives a repair reply with no workers list; the jobs must
			// still be listed.
			Activity repairing = order(launcher, 1); // the reply has no workers list
			assertTrue(repairing instanceof AllocatingTaskActivity);
			assertEquals(2, drawnRows(repairing.findViewById(R.id.lv_task)).size());
		}
	}

	@Test
	public void ordersGoneFromTheShopLeaveTheGridWhenTheWorkbenchShowsAgain() throws Exception {
		Path replies = replies("repair-orders");
		try (AppLauncher launcher = new AppLauncher(replies, null)) {
			Activity repairing = order(launcher, 1);
			// `add` lays another reply folder over the current replies, so the main screen's next
			// load finds no cars.
			add(replies, "repair-orders/none"); // both cars have left the shop
			Activity main = tap(launcher, repairing, R.id.rl_back);

			assertTrue(main instanceof MainUpdateActivity);
			// Going back reloads the grid, which ends up with no cells and shows the empty label.
			assertEquals(0, ((GridView) main.findViewById(R.id.gv)).getAdapter().getCount());
			assertEquals(View.VISIBLE, main.findViewById(R.id.tv_noneCar).getVisibility());
		}
	}

	/** The 维修 screen's tab (0 派工, 1 维修中, 2 质检) tapped; answers its list. */
	private static ListView tab(AppLauncher launcher, Activity repairing, int id, int type) throws Exception {
		tap(launcher, repairing, id);
		for (Fragment f : ((FragmentActivity) repairing).getSupportFragmentManager().getFragments()) {
			// Fragments are matched by their `TYPE_KEY` argument. The default of -1 never equals a
			// tab type, and fragments with no arguments are skipped.
			if (f.getArguments() != null && f.getArguments().getInt("TYPE_KEY", -1) == type) {
				return f.getView().findViewById(R.id.xlv);
			}
		}
		// A missing tab fails the test with the type it looked for.
		throw new AssertionError("no tab " + type);
	}

	@Test
	public void jobsInRepairAreCompletedAndTheFinishedOnePassesItsQualityCheck() throws Exception {
		try (AppLauncher launcher = launcher("repair-progress", "repair-progress")) {
			Activity repairing = tap(launcher, signIn(launcher, MainUpdateFullActivity.class), R.id.lr_service); // 首页 维修
			assertTrue(repairing instanceof RepairingActivity);
			ListView cars = tab(launcher, repairing, R.id.rbtn_repairing, 1);
			// The repair tab asks for state 1, read back as a `Long`.
			assertEquals(1L, sent(launcher, "ZxbRepairAction.GetSerRepairForIn").get("state"));
			assertEquals(2, drawnRows(cars).size());
			// The first row's texts are exactly the plate and the order number.
			assertEquals(List.of("粤C30001", "WX20240406001"), texts(row(cars, 0)));

			cars.performItemClick(row(cars, 0), 1, 1);
			Activity complete = launcher.settle();
			assertTrue(complete instanceof CompleteStateActivity);
			assertEquals("R-601", sent(launcher, "SerRepair.GetSerRepairInfoById").get("repairid"));
			assertEquals("完工[粤C30001]", text(complete, R.id.tv_title));
			assertEquals(3, drawnRows(complete.findViewById(R.id.lv_task)).size());
			// Completing with no job chosen stays on the screen and sends no state change.
			assertSame(complete, tap(launcher, complete, R.id.btn_complete)); // nothing chosen
			assertEquals("请先选择项目", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "SerRepair.SetRepairArrageState"));

			tap(launcher, complete, R.id.tv_select_all);
			tap(launcher, complete, R.id.btn_complete);
			Dialog confirm = ShadowDialog.getLatestDialog();
			assertEquals("是否确定项目完工？", text(confirm.findViewById(R.id.tv_content)));
			tap(launcher, confirm.findViewById(R.id.tv_confirm));
			Map<String, Object> done = sent(launcher, "SerRepair.SetRepairArrageState");
			// Completing sends state "1" with the ids of the chosen jobs joined by commas.
			assertEquals(List.of("R-601", "1", "A-71,A-72"), List.of(done.get("repairid"), done.get("state"), done.get("arrages")));

			assertSame(repairing, tap(launcher, complete, R.id.rl_back));
			ListView checks = tab(launcher, repairing, R.id.rbtn_quality, 2);
			// The quality tab asks for state 2.
			assertEquals(2L, sent(launcher, "ZxbRepairAction.GetSerRepairForIn").get("state"));
			checks.performItemClick(row(checks, 0), 1, 1);
			Activity quality = launcher.settle();
			assertTrue(quality instanceof QualityInspectionActivity);
			tap(launcher, quality, R.id.tv_select_all);
			tap(launcher, quality, R.id.tv_allocating);
			confirm = ShadowDialog.getLatestDialog();
			assertEquals("是否确定质检通过？", text(confirm.findViewById(R.id.tv_content)));
			tap(launcher, confirm.findViewById(R.id.tv_confirm));
			Map<String, Object> passed = sent(launcher, "SerRepair.SetRepairArrageState");
			// The quality pass sends state "2" for the one job that was finished.
			assertEquals(List.of("R-601", "2", "A-73"), List.of(passed.get("repairid"), passed.get("state"), passed.get("arrages")));
		}
	}

	@Test
	public void aPageOfCarsThatFailedToLoadIsAskedForAgain() throws Exception {
		Path replies = replies("repair-progress", "repair-progress/full-page");
		try (AppLauncher launcher = new AppLauncher(replies, null)) {
			Activity repairing = tap(launcher, signIn(launcher, MainUpdateFullActivity.class), R.id.lr_service);
			ListView cars = tab(launcher, repairing, R.id.rbtn_repairing, 1);
			View footer = footer(cars); // 加载更多
			// The `refused` folder makes the next page request fail.
			add(replies, "repair-progress/refused");
			tap(launcher, footer);
			// The full page is restored before the footer is tapped a second time.
			add(replies, "repair-progress/full-page");
			tap(launcher, footer);
			// The retry asks for page 2 again rather than page 3, so the page that failed is not
			// skipped.
			assertEquals(2L, ((Map<?, ?>) sent(launcher, "ZxbRepairAction.GetSerRepairForIn").get("Pager")).get("PageIndex"));
		}
	}

	@Test
	public void theAdvisorTicksAPartOfAnOrderAndSavesThePicking() throws Exception {
		try (AppLauncher launcher = launcher("repair-picking", "repair-picking")) {
			// The function grid's cell 4 opens the picking list.
			Activity orders = function(launcher, 4); // 领料
			assertTrue(orders instanceof PickingActivity);
			ListView list = orders.findViewById(R.id.xLv);
			assertEquals(2, drawnRows(list).size());
			View order = row(list, 0);
			assertTrue(texts(order).containsAll(List.of("粤A66881", "WX20240405001", "待领:2项3件", "210", "领料 >")));

			Activity picking = tap(launcher, order.findViewById(R.id.tv_inPicking));
			assertTrue(picking instanceof PickingInfoActivity);
			assertEquals("R-701", sent(launcher, "SerRepair.GetRepairDemands").get("repairid"));
			assertEquals("车牌号: 粤A66881", text(picking, R.id.tv_car_number));
			ListView parts = picking.findViewById(R.id.xLv);
			// The part row shows 2 × 90 and its amount, 180.
			assertTrue(texts(row(parts, 0)).containsAll(List.of("SC-F88", "刹车片 BP-1前轮", "仓库: 主仓", "库存: 12", "可用: 6", "2 * 90", String.valueOf(2 * 90))));

			// Saving with no part ticked shows a toast and sends nothing.
			assertSame(picking, tap(launcher, picking, R.id.tv_outStock)); // nothing ticked yet
			assertEquals("至少选择一个配件哦!", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "SerRepair.AddSerReproduct"));

			// Tapping the row shows its checkbox and ticks it.
			tap(launcher, row(parts, 0).findViewById(R.id.rl_own)); // the part's row
			CheckBox tick = row(parts, 0).findViewById(R.id.ck);
			assertEquals(View.VISIBLE, tick.getVisibility());
			assertTrue(tick.isChecked());
			// The row's edit and delete actions leave the picking screen in front.
			assertSame(picking, tap(launcher, row(parts, 0).findViewById(R.id.tv_edit))); // the swipe's actions
			assertSame(picking, tap(launcher, row(parts, 0).findViewById(R.id.tv_del)));

			assertSame(orders, tap(launcher, picking, R.id.tv_outStock));
			Map<String, Object> save = sent(launcher, "SerRepair.AddSerReproduct");
			// The picking is saved with state "1"; each part in `details` is its fields joined
			// with `^`, including quantity 2 and price 90.
			assertEquals(List.of("1", "R-701", "WX20240405001", "1001", "王师傅", "P-21^2^90^DM-1^W-1"), List.of(save.get("state"),
					save.get("repairid"), save.get("repaircode"), save.get("empid"), save.get("empname"), save.get("details")));
			assertEquals("领料单已保存", ShadowToast.getTextOfLatestToast());
		}
	}
}

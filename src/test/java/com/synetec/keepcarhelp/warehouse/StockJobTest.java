/*
 * Drives the clerk's stock-take screens and stock-information screens after a sign-in. The
 * stock-take side runs from the list of counts into one count, then through saving or checking it;
 * it also covers a new count made by barcode and the checker picker's history. Each test starts
 * through launch, which points folder at the replies named stock and lays the named subfolders
 * over them with use. Tests may later overlay or delete files in folder, so the next request gets
 * another answer. Rows are read as texts joined by "|", dialogs are found by the text they show,
 * and requests and sent read what the server got.
 */
package com.synetec.keepcarhelp.warehouse;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.workbench_modle.activity.StockManageActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

/**
 * The store clerk's 库存盘点 (the list of counts, counting a count's parts, saving and checking
 * it, a new count) and 库存信息 (the stock list and its search), each from the main screen's
 * "常用功能" grid after a real sign-in, the stand-in answering with replies/stock (and, where a
 * test says so, a subfolder's files in place of the same-named ones).
 */
@RunWith(RobolectricTestRunner.class)
public class StockJobTest {

	/**
	 * Set on each launch; use and the Files.delete calls act on it, and JUnit's new instance for
	 * each test method keeps it from leaking between tests.
	 */
	private Path folder;

	@Test
	public void stockTakeListsTheCountsNotYetCounted() throws Exception {
		try (AppLauncher launcher = launch("stock-take")) {
			Activity list = openStockTake(launcher);

			assertEquals(List.of(
					"PD20240501001|未盘|王师傅|2024-05-01|机油滤清器等2项 主仓库|9|￥250.00|0|￥0.00|0|￥0.00",
					"PD20240502001|未盘|李师傅|2024-05-02|刹车片等5项 二号仓库|30|￥1200.00|0|￥0.00|0|￥0.00"),
					rows(list.findViewById(R.id.lv_list)));
			Map<String, Object> p = sent(launcher, "StockCheckAction.GetStkChecks");
			// checkState 0 asks for the counts not yet counted; reading it through Number lets the
			// check pass whatever integer type the parsed request holds.
			assertEquals(0L, ((Number) p.get("checkState")).longValue());
			assertEquals("", p.get("keyword"));
			// The first page is asked for as PageIndex 1 with PageSize 10, sent as a nested map.
			assertEquals(Map.of("PageIndex", 1L, "PageSize", 10L), p.get("Pager"));
		}
	}

	@Test
	public void aPartCountedThenLeavingSavesTheCountedRowsOnly() throws Exception {
		try (AppLauncher launcher = launch("count-save")) {
			Activity count = openFirstCount(launcher);
			assertEquals("盘点清单[PD20240501001]", text(count, R.id.title));
			assertEquals(List.of(
					"JL-001  机油滤清器|15400-RTA  思域  广州  标准|仓库:主仓库  货架:A-01|账面|5    ￥150.00|实盘|0    ￥0.00|未盘",
					"SC-002  刹车片|45022-S5A  雅阁  天津  前轮|仓库:主仓库  货架:B-02|账面|4    ￥100.00|实盘|0    ￥0.00|未盘"),
					rows(count.findViewById(R.id.lv_listView)));

			countRow(launcher, count, 0, "6"); // 机油滤清器: 5 on paper, 6 on the shelf
			// A shelf count of 6 against 5 on paper gives one 盘盈 row and one counted row.
			assertEquals("盘盈[1]", text(count, R.id.tv_pan_ying));
			assertEquals("已盘(1)", text(count, R.id.tv_yiPan));
			// The counted row moves below the uncounted one, so it is now at index 1 and ends with
			// 盘盈 and its difference of 1.
			assertTrue(rows(count.findViewById(R.id.lv_listView)).get(1).endsWith("|盘盈|1   ￥0")); // counted rows go below

			// performClick is used without settling because the back button only opens a save
			// prompt on the same screen.
			count.findViewById(R.id.rl_back).performClick();
			View ask = dialog("已进行了盘点操作,是否保存这些记录?");
			Activity back = tap(launcher, ask.findViewById(R.id.tv_ok));

			Map<String, Object> p = sent(launcher, "StockCheckAction.EndCheck");
			assertEquals("2", p.get("flag"));
			assertEquals("1001", p.get("checkerid"));
			assertEquals("1", p.get("totaldetails"));
			// Only the counted row is sent, so totaldetails is 1. checknum is its 6, and checkamt
			// is 6 × 30 = 180.0, at 30 each from ￥150.00 for 5 on paper. The one table row pairs
			// prodid 501 with realqty 6, paperqty 5, checkstate 1 and count id 3001.
			assertEquals("6.0", p.get("checknum"));
			assertEquals("180.0", p.get("checkamt"));
			List<?> table = (List<?>) p.get("table");
			assertEquals(1, table.size());
			Map<?, ?> row = (Map<?, ?>) table.get(0);
			assertEquals(List.of("501", "6", "5", "1", "3001"),
					List.of(row.get("prodid"), row.get("realqty"), row.get("paperqty"), row.get("checkstate"), row.get("mid")));
			assertEquals("盘点保存成功", ShadowToast.getTextOfLatestToast());
			assertTrue(back instanceof InvenToryListActivity);
			assertEquals(Activity.RESULT_OK, shadowOf(count).getResultCode()); // the list's cue to reload
		}
	}

	@Test
	public void checkingWithAPartUncountedWantsAWayToTreatItThenSendsEveryRow() throws Exception {
		try (AppLauncher launcher = launch("count-check")) {
			Activity count = openFirstCount(launcher);
			tapRow(count, 0);
			// tv_panPing takes the paper quantity of 5 as the shelf count for the first part,
			// which leaves the second part uncounted.
			tap(launcher, dialog("账面数: 5").findViewById(R.id.tv_panPing)); // 机油滤清器 as on paper

			count.findViewById(R.id.tv_shenHe).performClick();
			dialog("是否需要审核当前单据?").findViewById(R.id.tv_confirm).performClick();
			View how = dialog("共1件配件未盘点");
			// Pressing 审核 before choosing how to treat the uncounted part only shows a toast, and
			// no CheckAndAudit is sent.
			how.findViewById(R.id.tv_sH).performClick();
			assertEquals("请先选择一种处理方式", ShadowToast.getTextOfLatestToast());
			assertEquals(0, requests(launcher, "StockCheckAction.CheckAndAudit").size());

			how.findViewById(R.id.ck_panWu).performClick(); // 未盘配件按盘亏处理
			Activity back = tap(launcher, how.findViewById(R.id.tv_sH));

			Map<String, Object> p = sent(launcher, "StockCheckAction.CheckAndAudit");
			assertEquals("2", p.get("flag"));
			assertEquals("3001", p.get("id"));
			assertEquals("1001", p.get("auditid"));
			assertEquals("1", p.get("totaldetails"));
			// The totals cover the counted part alone, 5.0 and 5 × 30 = 150.0, while the table
			// carries both rows, the uncounted one included.
			assertEquals("5.0", p.get("checknum"));
			assertEquals("150.0", p.get("checkamt"));
			assertEquals(2, ((List<?>) p.get("table")).size());
			assertEquals("盘点审核成功", ShadowToast.getTextOfLatestToast());
			assertTrue(back instanceof InvenToryListActivity);
			assertEquals(Activity.RESULT_OK, shadowOf(count).getResultCode());
		}
	}

	@Test
	public void aRefusedCheckShowsTheMessageAndTheCountsAreOfferedAgainNextTime() throws Exception {
		// The refused-check replies answer the audit with a refusal message in place of the normal
		// answer.
		try (AppLauncher launcher = launch("refused-check", "refused-check")) {
			Activity count = openFirstCount(launcher);
			countRow(launcher, count, 0, "6");
			count.findViewById(R.id.tv_shenHe).performClick();
			dialog("是否需要审核当前单据?").findViewById(R.id.tv_confirm).performClick();
			View how = dialog("共1件配件未盘点");
			how.findViewById(R.id.ck_panPing).performClick();
			// On the refusal the count screen stays open and is not finishing, so the counts
			// entered so far are still there.
			assertSame(count, tap(launcher, how.findViewById(R.id.tv_sH)));
			assertEquals("该盘点单已被他人审核", ShadowToast.getTextOfLatestToast());
			assertFalse(count.isFinishing());

			// Cancelling the treatment dialog, going back and choosing 退出 on the save prompt
			// leaves without sending EndCheck.
			how.findViewById(R.id.tv_qX).performClick();
			count.findViewById(R.id.rl_back).performClick();
			Activity list = tap(launcher, dialog("已进行了盘点操作,是否保存这些记录?").findViewById(R.id.tv_cancle)); // 退出
			assertTrue(list instanceof InvenToryListActivity);
			assertEquals(0, requests(launcher, "StockCheckAction.EndCheck").size());

			// The number of detail loads is recorded before the same count is reopened; position 1
			// is the first row under the list's header.
			int loads = requests(launcher, "StockCheckAction.GetStkCheckDetail").size();
			((ListView) list.findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
			Activity again = launcher.settle();
			tap(launcher, dialog("您上次有未处理的盘点数据，是否加载？").findViewById(R.id.tv_confirm));
			assertEquals(loads, requests(launcher, "StockCheckAction.GetStkCheckDetail").size()); // from the kept counts
			assertEquals("盘盈[1]", text(again, R.id.tv_pan_ying));
			// The kept counts restore one 盘盈 row and one row still uncounted.
			assertEquals("未盘(1)", text(again, R.id.tv_weiPan));
		}
	}

	@Test
	public void aNewCountScansAPartIntoTheChosenStoreAndIsChecked() throws Exception {
		try (AppLauncher launcher = launch("new-count", "new-count")) {
			Activity list = openStockTake(launcher);
			Activity add = tap(launcher, list, R.id.rl_add);
			assertTrue(add instanceof AddInventoryActivity);

			// A new count first asks for a store; tv_key opens a second dialog listing the stores,
			// which is found by one of its entries.
			View store = dialog("选择盘点仓库");
			tap(launcher, store.findViewById(R.id.tv_key));
			View stores = dialog("二号仓库");
			ListView choices = stores.findViewById(R.id.listView);
			choices.performItemClick(null, 0, 0); // 主仓库
			store.findViewById(R.id.tv_ok).performClick();
			assertEquals("主仓库", text(add, R.id.tv_warehouse));

			search(launcher, add.findViewById(R.id.editText), "6900000000011");
			Map<String, Object> scan = sent(launcher, "StockCheckAction.ScanProductForOrder");
			assertNull(scan.get("mid")); // no count yet: the server opens one and answers its id
			// The scan request names store 11, the store picked as 主仓库, together with the scanned
			// barcode.
			assertEquals(List.of("11", "6900000000011"), List.of(scan.get("storeId"), scan.get("barCode")));
			// The count the server opened, 3003, is then loaded with GetStkCheckDetail, and the
			// screen shows 1 item of 1 piece.
			assertEquals("3003", sent(launcher, "StockCheckAction.GetStkCheckDetail").get("mid"));
			assertEquals("实盘：1项1件", text(add, R.id.tv_shipan));
			// The row shows a loss of 1 − 5 = −4, worth −4 × 30 = −120, against 5 in stock worth
			// 150.00.
			assertEquals(List.of("JL-001_机油滤清器|盘亏|库存:5,150.00|-4,￥-120|主仓库|-|1|+"), rows(add.findViewById(R.id.lv_list), R.id.ly_click));

			// tv_shenghe sends AuditStkCheck for count 3003, and success returns RESULT_OK to the
			// list.
			Activity back = tap(launcher, add, R.id.tv_shenghe);
			assertEquals("3003", sent(launcher, "StockCheckAction.AuditStkCheck").get("id"));
			assertTrue(back instanceof InvenToryListActivity);
			assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		}
	}

	@Test
	public void aRefusedCheckOfANewCountShowsTheMessageAndCanBeSentAgain() throws Exception {
		// The overlays are applied in the given order, so refused-audit's files replace
		// new-count's wherever the names match.
		try (AppLauncher launcher = launch("new-count-refused", "new-count", "refused-audit")) {
			Activity add = tap(launcher, openStockTake(launcher), R.id.rl_add);
			View store = dialog("选择盘点仓库");
			tap(launcher, store.findViewById(R.id.tv_key));
			((ListView) dialog("二号仓库").findViewById(R.id.listView)).performItemClick(null, 0, 0);
			store.findViewById(R.id.tv_ok).performClick();
			search(launcher, add.findViewById(R.id.editText), "6900000000011");

			// A refused audit keeps the screen and shows the message, and a second tap sends
			// AuditStkCheck again, which makes two requests.
			assertSame(add, tap(launcher, add, R.id.tv_shenghe));
			assertEquals("该盘点单已被他人审核", ShadowToast.getTextOfLatestToast());
			tap(launcher, add, R.id.tv_shenghe);
			assertEquals(2, requests(launcher, "StockCheckAction.AuditStkCheck").size());
		}
	}

	@Test
	public void stockInformationListsTheStockAndASearchReplacesTheRows() throws Exception {
		try (AppLauncher launcher = launch("stock-info")) {
			Activity stock = openStockInfo(launcher);
			// The header totals give 2 kinds of part and 17 pieces (5 + 12), alongside the stock
			// cost from the replies.
			assertEquals(List.of("2", "17", "610.5"),
					List.of(text(stock, R.id.tv_variety), text(stock, R.id.tv_nums), text(stock, R.id.tv_stockCost)));
			assertEquals(List.of(
					"JL-001  机油滤清器|15400-RTA  思域  广州  标准  F1|主仓库|A-01|5|￥30.5",
					"SC-002  刹车片|45022-S5A  雅阁  天津  前轮  F2|主仓库|B-02|12|￥38"),
					rows(stock.findViewById(R.id.xListView), R.id.lr_click));
			assertEquals("", sent(launcher, "SerRepair.GetSerStkBalances").get("keyword"));

			// The overlay is laid on mid-test, so only the search below answers from stock-search.
			use("stock-search");
			search(launcher, stock.findViewById(R.id.et), "机油");
			Map<String, Object> p = sent(launcher, "SerRepair.GetSerStkBalances");
			assertEquals("机油", p.get("keyword"));
			assertEquals(Map.of("PageIndex", 1L, "PageSize", 10L), p.get("Pager"));
			assertEquals(List.of("JL-001  机油滤清器|15400-RTA  思域  广州  标准  F1|主仓库|A-01|5|￥30.5"),
					rows(stock.findViewById(R.id.xListView), R.id.lr_click));
			// The kinds count follows the search result, dropping from 2 to 1.
			assertEquals("1", text(stock, R.id.tv_variety));
		}
	}

	@Test
	public void aSearchThatFindsNothingEmptiesTheStockList() throws Exception {
		try (AppLauncher launcher = launch("stock-none")) {
			Activity stock = openStockInfo(launcher);
			assertEquals(2, rows(stock.findViewById(R.id.xListView)).size());

			Files.delete(folder.resolve("SerRepair.GetSerStkBalances.json")); // the stand-in answers {"State":1,"Items":[]}
			search(launcher, stock.findViewById(R.id.et), "不存在的配件");
			// With no items returned, no rows are drawn and the list shows 暂无数据 instead.
			assertEquals(List.of(), rows(stock.findViewById(R.id.xListView)));
			assertTrue(holds(stock.findViewById(R.id.xListView), "暂无数据"));
		}
	}

	@Test
	public void anEmptyNextPageEndsLoadingMoreUnderTheRowsShown() throws Exception {
		// stock-full answers the first load with a full page of 10 rows.
		try (AppLauncher launcher = launch("stock-more", "stock-full")) {
			ListView list = openStockInfo(launcher).findViewById(R.id.xListView);
			assertEquals(10, rows(list, R.id.lr_click).size());

			Files.delete(folder.resolve("SerRepair.GetSerStkBalances.json")); // page 2 is empty
			// Tapping the list's footer asks for page 2; an empty answer leaves the 10 rows in
			// place, and the footer then reads 已加载全部.
			View footer = footer(list);
			tap(launcher, footer);
			assertEquals(Map.of("PageIndex", 2L, "PageSize", 10L), sent(launcher, "SerRepair.GetSerStkBalances").get("Pager"));
			assertEquals(10, rows(list, R.id.lr_click).size());
			assertTrue(holds(footer, "已加载全部"));
		}
	}

	@Test
	public void theCheckerPickerListsTheLatestPickFirst() throws Exception {
		try (AppLauncher launcher = launch("stock-take-search")) {
			Activity filters = tap(launcher, openStockTake(launcher), R.id.rl_search);
			for (int i = 0; i < 3; i++) { // 王师傅, 李师傅, 赵师傅 from the search's results, in turn
				Activity picker = openChecker(launcher, filters);
				search(launcher, picker.findViewById(R.id.searchEdit), "师傅");
				((ListView) picker.findViewById(R.id.listView)).performItemClick(null, i, i);
				// Picking a name closes the picker and returns to the filters screen.
				assertSame(filters, launcher.settle());
			}
			ListView history = openChecker(launcher, filters).findViewById(R.id.listView);
			// The history lists the picks newest first.
			assertEquals(List.of("赵师傅", "李师傅", "王师傅"), rows(history, R.id.changName));

			history.performItemClick(null, 1, 1); // 李师傅 again, from the history
			assertSame(filters, launcher.settle());
			// Picking a name already in the history moves it to the front without listing it
			// twice.
			assertEquals(List.of("李师傅", "赵师傅", "王师傅"), rows(openChecker(launcher, filters).findViewById(R.id.listView), R.id.changName));
		}
	}

	// ---- the user's part ----

	/** 盘点单查询's 盘点人 row: its search icon opens the picker, the saved picks listed first. */
	private static Activity openChecker(AppLauncher launcher, Activity filters) throws Exception {
		// Row 1 of the filter list is the 盘点人 row, and its rl_style_text_imgChang view opens the
		// picker.
		return tap(launcher, row(filters.findViewById(R.id.listView), 1).findViewById(R.id.rl_style_text_imgChang));
	}

	private AppLauncher launch(String screens, String... overlays) throws Exception {
		// folder is set again on every launch, before any overlay, because use resolves its
		// subfolder against it.
		folder = replies("stock");
		for (String o : overlays) {
			use(o);
		}
		// The second argument names a folder under target/screens-test for this test's screens.
		return new AppLauncher(folder, Paths.get("target", "screens-test", screens));
	}

	/** The files of replies/stock/&lt;sub&gt; answer from now on in place of the same-named ones. */
	private void use(String sub) throws Exception {
		// The subfolder is resolved under stock/, so use("refused-check") lays stock/refused-check
		// over folder.
		add(folder, "stock/" + sub);
	}

	private static Activity openStockTake(AppLauncher launcher) throws Exception {
		Activity list = tap(launcher, signIn(launcher), R.id.lr_inventoryCheck);
		assertTrue(list instanceof InvenToryListActivity);
		return list;
	}

	private static Activity openStockInfo(AppLauncher launcher) throws Exception {
		Activity stock = tap(launcher, signIn(launcher), R.id.lr_inventoryInfo);
		assertTrue(stock instanceof StockManageActivity);
		return stock;
	}

	/** The first count of the 未盘 tab, opened from the list. */
	private static Activity openFirstCount(AppLauncher launcher) throws Exception {
		Activity list = openStockTake(launcher);
		((ListView) list.findViewById(R.id.lv_list)).performItemClick(null, 1, 1); // row 0 under the list's header
		Activity count = launcher.settle();
		assertTrue(count instanceof NewPanInfoActivity);
		return count;
	}

	private static void tapRow(Activity count, int position) {
		((ListView) count.findViewById(R.id.lv_listView)).performItemClick(null, position, position);
	}

	/** Taps a part of the count and enters the quantity found on the shelf. */
	private static void countRow(AppLauncher launcher, Activity count, int position, String qty) throws Exception {
		tapRow(count, position);
		// The quantity dialog is found by 请输入实盘数, which holds also matches as a hint, so an empty
		// input field is enough to find it.
		View d = dialog("请输入实盘数");
		((EditText) d.findViewById(R.id.et_dialog)).setText(qty);
		tap(launcher, d.findViewById(R.id.tv_ok));
	}

	// ---- what the user sees, what the stand-in got ----

	/** The content of the showing dialog that holds the given text (or hint). */
	private static View dialog(String text) {
		// The list can hold dialogs shown earlier, so isShowing skips closed ones; the first
		// showing dialog whose window holds the text is returned.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.getWindow() != null && holds(d.getWindow().getDecorView(), text)) {
				return d.getWindow().getDecorView();
			}
		}
		throw new AssertionError("no dialog showing " + text);
	}

	/**
	 * Walks the view tree depth first and matches a TextView whose whole text, or whole hint,
	 * equals the given text; a partial match does not count.
	 */
	private static boolean holds(View v, String text) {
		if (v instanceof TextView && (text.equals(((TextView) v).getText().toString())
				|| ((TextView) v).getHint() != null && text.equals(((TextView) v).getHint().toString()))) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (holds(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}

/*
 * Drives the store clerk app under Robolectric. Each test opens an AppLauncher with a label and
 * one or more data sets, signs in, opens the stock screen, and walks through its drop-down menus
 * to a slip list or a new slip. Assertions read what the screens draw and the requests the app
 * sent, looked up by action name. Every tap or item click is followed by launcher.settle, either
 * directly or inside tap and menu, before the next screen is read. The tests that add a refusal
 * set check that a failed save keeps the screen and what was typed.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.workbench_modle.activity.InWhidSaveActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.OutInWhidActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.ReturnMaterialInWhidInfoActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.ReturnMaterialOutWhidActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.ReturnMaterialOutWhidInfoActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.StockManageActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The store clerk's slips from 库存信息: a 领料出仓单 opened from its list, edited
 * and saved; a new 退料入仓单 for a repair order; a new 领料出仓单; and 其他出入库 (审核 in the
 * 出入仓单列表, a new 出仓单 with a part found by its barcode).
 */
@RunWith(RobolectricTestRunner.class)
public class StoreClerkSlipsJobTest {

	/**
	 * Opens the first listed 领料出仓单 and checks that its lines are drawn once per part with their
	 * stock limits. It then edits the oil quantity and saves. tv_save sends state 0, whereas the
	 * new-slip test's tv_save_orexamine sends 1.
	 */
	@Test
	public void aPickingOutSlipOpenedForEditingListsEachPartOnceUnderItsLineAndSavesIt() throws Exception {
		try (AppLauncher launcher = launcher("clerk-slips-pick-edit", "clerk-slips/pick-edit")) {
			// img_more opens the stock screen's drop-down, and menu finds the entry by its text,
			// not by its position.
			Activity list = menu(launcher, openStock(launcher), R.id.img_more, "领料出仓单列表");
			assertTrue(list instanceof OutInWhidActivity);
			assertEquals("领料出仓单列表", text(list, R.id.tv_title));
			ListView slips = list.findViewById(R.id.xListView);
			// The last column counts lines and pieces: 2 项 3件 for the slip edited below, whose two
			// parts ask for 2 and 1.
			assertEquals(List.of(
					"领料出仓|LL20240601001|新增|主仓库|2024-06-01 10:00|赵仓管|2 项 3件",
					"领料出仓|LL20240602001|已审核|二号仓库|2024-06-02 15:30|王师傅|1 项 4件"), rows(slips, R.id.lr_click));
			Map<String, Object> p = sent(launcher, "SerRepair.GetSerStkOtherInOuts");
			// This list asks with state -2, isrepair 1, whid 0 and an empty keyword; the 出入仓单列表
			// below sends isrepair 0 instead.
			assertEquals(List.of("-2", "1", "0", ""), List.of(p.get("state"), p.get("isrepair"), p.get("whid"), p.get("keyword")));

			slips.performItemClick(null, 1, 0); // the first slip, under the list's header
			Activity slip = launcher.settle();
			assertTrue(slip instanceof ReturnMaterialOutWhidInfoActivity);
			// Opening the slip fetches it by the id of the row that was tapped.
			assertEquals("RP-31", sent(launcher, "SerRepair.GetSerReproductById").get("mid"));
			assertEquals("修改领料单", text(slip, R.id.tv_title));
			ListView lines = slip.findViewById(R.id.lv);
			// Each line reads: part needed, quantity asked, chosen, still to choose (2 chosen of 2
			// leaves 0), the stock part bound to it, its warehouse, how many may go out, and the
			// quantity now in its box.
			assertEquals(List.of(
					"机油|选择配件|数量:2|已选: 2|待选: 0|JY-5W30  机油 5W-30|08880-83717  通用  A-01  4L|主仓库|可出数:6|2",
					"机油滤清器|选择配件|数量:1|已选: 1|待选: 0|JL-01  机滤|15400-RTA  思域  A-02  标准|主仓库|可出数:4|1"), shown(lines));

			EditText oil = part(lines, 0, 0);
			oil.setText("9"); // more than the 6 in stock
			// A quantity over 可出数 gets a toast and the box is emptied, so the test types an
			// allowed 1 next.
			assertEquals("单个不能大于可出数", ShadowToast.getTextOfLatestToast());
			assertEquals("", oil.getText().toString());
			oil.setText("1");

			Activity back = tap(launcher, slip, R.id.tv_save);
			// The request is looked up by its action name once the tap has settled.
			Map<String, Object> save = sent(launcher, "SerRepair.UpdateSerReproductById");
			assertEquals("RP-31", save.get("mid"));
			assertEquals("0", save.get("state"));
			// Fields are joined by ^ and lines by commas; the second field follows the quantity
			// typed, which is 1 for both parts here.
			assertEquals("P-11^1^45^L-1^W-1,P-12^1^30^L-2^W-1", save.get("details"));
			assertEquals("领料单已保存", ShadowToast.getTextOfLatestToast());
			// A successful save leaves the slip and returns to the list screen.
			assertTrue(back instanceof OutInWhidActivity);
		}
	}

	@Test
	public void aPickingOutSlipTheServerRefusesStaysOpenWithWhatWasTyped() throws Exception {
		// The extra data set makes the save fail; everything else follows the edit test.
		try (AppLauncher launcher = launcher("clerk-slips-pick-refused", "clerk-slips/pick-edit", "clerk-slips/pick-refused")) {
			((ListView) menu(launcher, openStock(launcher), R.id.img_more, "领料出仓单列表").findViewById(R.id.xListView)).performItemClick(null, 1, 0);
			Activity slip = launcher.settle();
			part(slip.findViewById(R.id.lv), 0, 0).setText("1");

			// assertSame shows the tap did not leave the slip screen.
			assertSame(slip, tap(launcher, slip, R.id.tv_save));
			assertEquals("领料单已审核，不能修改", ShadowToast.getTextOfLatestToast());
			// The box is looked up again after the refusal and still holds the 1 typed.
			assertEquals("1", part(slip.findViewById(R.id.lv), 0, 0).getText().toString());
		}
	}

	@Test
	public void aNewReturnSlipForARepairOrderSendsThePartsGivenBack() throws Exception {
		// img_add on the stock screen offers new slips; 新建退料入仓单 lands on the repair-order picker
		// titled 退料入仓.
		try (AppLauncher launcher = launcher("clerk-slips-return-new", "clerk-slips/return-new")) {
			Activity orders = menu(launcher, openStock(launcher), R.id.img_add, "新建退料入仓单");
			assertTrue(orders instanceof ReturnMaterialOutWhidActivity);
			assertEquals("退料入仓", text(orders, R.id.tv_title));
			// ordertype 1 asks for orders to return parts from; the picking test below sends 0.
			assertEquals("1", sent(launcher, "SerRepair.GetSerRepairsForProduct").get("ordertype"));
			ListView list = orders.findViewById(R.id.xLv);
			assertEquals(2, drawnRows(list).size());
			assertEquals(List.of("粤B54321  李四", "2024-06-03", "WX20240603001", "2项   3件", "可退:2项   3件", "已领:2项   3件"), texts(row(list, 0)));

			list.performItemClick(null, 1, 0);
			Activity slip = launcher.settle();
			assertTrue(slip instanceof ReturnMaterialInWhidInfoActivity);
			// The return slip is built from the order tapped, and the first order's id goes out as
			// repairid.
			assertEquals("R-801", sent(launcher, "SerRepair.GetSerRepairrpById").get("repairid"));
			assertEquals("新建退料单", text(slip, R.id.tv_title));
			// 可退: picked less returned (returns come as negative quantities): 3 + (-1) = 2
			assertEquals(List.of("SC-01  刹车片|45022-S5A  雅阁  B-02  前轮  F2|可退:2", "YS-01  雨刷|76620-T2A  雅阁  C-01  24寸  F3|可退:1"),
					shown(slip.findViewById(R.id.lv)));
			// tv_dcono shows the placeholder text until the slip is saved.
			assertEquals(List.of("WX20240603001", "2024-06-03", "粤B54321  李师傅", "2项3件", "可退:2项3件", "保存后系统自动生成", "王师傅"),
					List.of(text(slip, R.id.tv_repairDcono), text(slip, R.id.tv_repairTime), text(slip, R.id.tv_repair_name),
							text(slip, R.id.tv_repair_Nchange), text(slip, R.id.tv_repair_change), text(slip, R.id.tv_dcono), text(slip, R.id.tv_linkName)));

			((EditText) ((ListView) slip.findViewById(R.id.lv)).getChildAt(0).findViewById(R.id.et_dTchange)).setText("1");
			// Only the first line has a quantity typed, so only that part goes into details.
			Activity back = tap(launcher, slip, R.id.tv_save);
			Map<String, Object> save = sent(launcher, "SerRepair.AddSerReturnProduct");
			// This return sends 0 for both receiveid and receivecode.
			assertEquals(List.of("0", "R-801", "WX20240603001", "0", "0", "1001", "王师傅"), List.of(save.get("state"), save.get("repairid"),
					save.get("repaircode"), save.get("receiveid"), save.get("receivecode"), save.get("empid"), save.get("empname")));
			// One line: the part, the 1 typed, and two further fields.
			assertEquals("P-21^1^80^W-1", save.get("details"));
			assertEquals("退料单已保存", ShadowToast.getTextOfLatestToast());
			assertTrue(back instanceof ReturnMaterialOutWhidActivity);
		}
	}

	@Test
	public void aReturnSlipTheServerRefusesStaysOpenWithWhatWasTyped() throws Exception {
		try (AppLauncher launcher = launcher("clerk-slips-return-refused", "clerk-slips/return-new", "clerk-slips/return-refused")) {
			((ListView) menu(launcher, openStock(launcher), R.id.img_add, "新建退料入仓单").findViewById(R.id.xLv)).performItemClick(null, 1, 0);
			Activity slip = launcher.settle();
			EditText given = ((ListView) slip.findViewById(R.id.lv)).getChildAt(0).findViewById(R.id.et_dTchange);
			given.setText("1");

			// The refusal keeps the slip open, the server's text is toasted, and the 1 typed stays
			// in its box.
			assertSame(slip, tap(launcher, slip, R.id.tv_save));
			assertEquals("退料数量超过可退数", ShadowToast.getTextOfLatestToast());
			assertEquals("1", given.getText().toString());
		}
	}

	@Test
	public void aNewPickingOutSlipForARepairOrderSubmitsThePartsPicked() throws Exception {
		try (AppLauncher launcher = launcher("clerk-slips-pick-new", "clerk-slips/pick-new")) {
			Activity orders = menu(launcher, openStock(launcher), R.id.img_add, "新建领料出仓单");
			assertTrue(orders instanceof ReturnMaterialOutWhidActivity);
			assertEquals("领料出仓", text(orders, R.id.tv_title));
			// ordertype 0 lists the orders to pick parts for.
			assertEquals("0", sent(launcher, "SerRepair.GetSerRepairsForProduct").get("ordertype"));
			ListView list = orders.findViewById(R.id.xLv);
			assertEquals(2, drawnRows(list).size());

			list.performItemClick(null, 1, 0);
			Activity slip = launcher.settle();
			assertTrue(slip instanceof ReturnMaterialOutWhidInfoActivity);
			assertEquals("R-901", sent(launcher, "SerRepair.GetSerRepairrpById").get("repairid"));
			assertEquals("新增领料单", text(slip, R.id.tv_title));
			ListView lines = slip.findViewById(R.id.lv);
			// A new slip starts with nothing chosen: 已选 is 0, 待选 equals the quantity asked, and
			// each box holds 0.
			assertEquals(List.of(
					"刹车片|选择配件|数量:2|已选: 0|待选: 2|SC-02  刹车片(前)|45022-S5A  雅阁  B-02  前轮|主仓库|可出数:5|0",
					"刹车油|选择配件|数量:1|已选: 0|待选: 1|SCY-01  刹车油 DOT4|08203-99938  通用  B-05  1L|主仓库|可出数:3|0"), shown(lines));
			assertEquals(List.of("保存后系统自动生成", "陈六", "王师傅"), List.of(text(slip, R.id.tv_docno), text(slip, R.id.tv_customer), text(slip, R.id.tv_linkName)));

			// Typing 2 and 1 chooses each line in full, matching the 待选 2 and 1 shown above.
			part(lines, 0, 0).setText("2");
			part(lines, 1, 0).setText("1");
			// tv_save_orexamine saves and submits, which sends state 1 and gives the 已提交 toast.
			Activity back = tap(launcher, slip, R.id.tv_save_orexamine);
			Map<String, Object> save = sent(launcher, "SerRepair.AddSerReproduct");
			assertEquals(List.of("1", "R-901", "WX20240606001", "1001", "王师傅"), List.of(save.get("state"), save.get("repairid"),
					save.get("repaircode"), save.get("empid"), save.get("empname")));
			// Lines keep their on-screen order, each with its typed quantity as the second field.
			assertEquals("P-41^2^90^L-5^W-1,P-42^1^40^L-6^W-1", save.get("details"));
			assertEquals("领料单已提交", ShadowToast.getTextOfLatestToast());
			assertTrue(back instanceof ReturnMaterialOutWhidActivity);
		}
	}

	@Test
	public void otherSlipsAreCheckedInTheirListAndANewOutSlipTakesAPartByItsBarcode() throws Exception {
		try (AppLauncher launcher = launcher("clerk-slips-other", "clerk-slips/other")) {
			// The same img_more menu reaches the list of other in and out slips.
			Activity list = menu(launcher, openStock(launcher), R.id.img_more, "出入仓单列表");
			assertTrue(list instanceof OutInWhidActivity);
			assertEquals("出入仓单列表", text(list, R.id.tv_title));
			ListView slips = list.findViewById(R.id.xListView);
			assertEquals(List.of(
					"入仓单|RK20240605001|新增|主仓库|2024-06-05 09:00|赵仓管|2 项 5件",
					"出仓单|CK20240605002|已审核|二号仓库|2024-06-05 11:20|王师傅|1 项 2件"), rows(slips, R.id.lr_click));
			// isrepair 0 keeps these slips apart from the picking list, which sends 1.
			assertEquals("0", sent(launcher, "SerRepair.GetSerStkOtherInOuts").get("isrepair"));

			tap(launcher, row(slips, 0).findViewById(R.id.tv_examine)); // 审核, under the row's swipe
			// 审核 on the in slip sends state 1 and flag 1 along with its id and number.
			Map<String, Object> check = sent(launcher, "SerRepair.UpdateStkOtherInOut");
			assertEquals(List.of("1", "1", "OI-41", "RK20240605001", "王师傅"),
					List.of(check.get("state"), check.get("flag"), check.get("mid"), check.get("docno"), check.get("username")));
			assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
			assertEquals(3, requests(launcher, "SerRepair.GetSerStkOtherInOuts").size()); // opened, resumed, reloaded

			// On this list, img_add opens a dialog of slip kinds rather than a drop-down.
			tap(launcher, list, R.id.img_add);
			ListView kinds = ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu);
			// Position 0 is 新建出仓单, the one clicked next.
			assertEquals(List.of("新建出仓单", "新建入仓单"), rows(kinds, 0));
			kinds.performItemClick(null, 0, 0);
			Activity slip = launcher.settle();
			assertTrue(slip instanceof InWhidSaveActivity);
			assertEquals("新增出仓单", text(slip, R.id.tv_title));

			// Saving with no part lines is refused on the device: a toast, the same screen, and no
			// AddSerStkOtherInOut request.
			assertSame(slip, tap(launcher, slip, R.id.tv_save_orexamine));
			assertEquals("配件数不能为空!", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "SerRepair.AddSerStkOtherInOut"));

			search(launcher, slip.findViewById(R.id.et_prod), "6900000000031");
			Map<String, Object> find = sent(launcher, "SerRepair.GetSerProducts");
			// The lookup sends the barcode typed and an empty storeId.
			assertEquals(List.of("6900000000031", ""), List.of(find.get("barcode"), find.get("storeId")));
			// The part found fills in its name, its amount 35 and the count that may go out.
			assertEquals(List.of("火花塞", "35", "可出库:12"), List.of(text(slip, R.id.et_prod), text(slip, R.id.et_money), text(slip, R.id.tv_inStoreNums)));
			((EditText) slip.findViewById(R.id.et_inStoreNums)).setText("4");
			// img_add on the slip adds the found part as a line with the 4 typed.
			tap(launcher, slip, R.id.img_add);
			assertEquals(List.of("HHS-01  火花塞|22401-5M0  轩逸  D-03  铱金|数量|－|4|＋|金额|35"), shown(slip.findViewById(R.id.lv)));

			Activity back = tap(launcher, slip, R.id.tv_save_orexamine);
			Map<String, Object> save = sent(launcher, "SerRepair.AddSerStkOtherInOut");
			// For this out slip flag is -1, where the in slip's 审核 sent 1; details carry the part,
			// the 4 and the 35.
			assertEquals(List.of("1", "-1", "P-31^4^35^W-1"), List.of(save.get("state"), save.get("flag"), save.get("details")));
			assertTrue(back instanceof OutInWhidActivity);
		}
	}

	@Test
	public void anOutSlipTheServerRefusesStaysOpenWithItsParts() throws Exception {
		try (AppLauncher launcher = launcher("clerk-slips-other-refused", "clerk-slips/other", "clerk-slips/other-refused")) {
			// Reaches a new 出仓单 the same way the test above does.
			tap(launcher, menu(launcher, openStock(launcher), R.id.img_more, "出入仓单列表"), R.id.img_add);
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu)).performItemClick(null, 0, 0); // 新建出仓单
			Activity slip = launcher.settle();
			search(launcher, slip.findViewById(R.id.et_prod), "6900000000031");
			((EditText) slip.findViewById(R.id.et_inStoreNums)).setText("4");
			tap(launcher, slip, R.id.img_add);

			// The server's refusal is toasted and the slip stays open with its one part line.
			assertSame(slip, tap(launcher, slip, R.id.tv_save_orexamine));
			assertEquals("火花塞库存不足", ShadowToast.getTextOfLatestToast());
			assertEquals(1, ((ListView) slip.findViewById(R.id.lv)).getCount());
		}
	}

	// ---- the user's part ----

	private static Activity openStock(AppLauncher launcher) throws Exception {
		// The stock screen is reached by signing in and tapping lr_inventoryInfo on the screen
		// that follows.
		Activity stock = tap(launcher, signIn(launcher), R.id.lr_inventoryInfo);
		assertTrue(stock instanceof StockManageActivity);
		return stock;
	}

	/** Taps the screen's menu icon and, in the list that drops down, the entry. */
	private static Activity menu(AppLauncher launcher, Activity screen, int icon, String entry) throws Exception {
		tap(launcher, screen, icon);
		// The drop-down is the application's latest popup window, and its list is popupLv.
		ListView entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupLv);
		// Each entry's view is built from the adapter and its texts searched, so an entry matches
		// whether or not it is drawn.
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			if (texts(entries.getAdapter().getView(i, null, entries)).contains(entry)) {
				// The index is passed as both position and id.
				entries.performItemClick(null, i, i);
				return launcher.settle();
			}
		}
		// A missing entry fails the test with the entry's name.
		throw new AssertionError("no menu entry " + entry);
	}

	/** The box of the line's part for its quantity, as on screen. */
	private static EditText part(ListView lines, int line, int part) {
		// Each line row holds its own parts list under R.id.lv. getChildAt only reaches drawn
		// rows, so line and part count from the first row drawn.
		ListView parts = lines.getChildAt(line).findViewById(R.id.lv);
		return parts.getChildAt(part).findViewById(R.id.et_nums);
	}

	/** Each row of a list as on screen: its shown texts joined by "|". */
	private static List<String> shown(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only drawn children are read, so the result has as many rows as are on screen.
			out.add(String.join("|", texts(list.getChildAt(i))));
		}
		return out;
	}
}

/*
 * Robolectric tests sign in as the store clerk and open the picking or return job from the main
 * grid. Each test checks what a screen draws and which request parameters it sent through the
 * shared user steps. On the picking side the tests cover the waiting orders, one order's parts, a
 * part added by barcode, and the stock-out. They also check that a zero price blocks the stock-out
 * and that the price dialog's amount follows a typed price. On the return side they cover the
 * orders with material to return, one order's return records, and a refused records reply.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.activity.PickingInfoReturnActivity;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.activity.PickingInfoUpdateStoreClerkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * The store clerk's 维修领料 and 维修退料 jobs from the main screen's grid, the stand-in answering:
 * the repair orders waiting for parts, one order's picking screen (a part added by its barcode,
 * then out-stocked, a part's price typed again), and the orders with material to return and one order's return records.
 */
@RunWith(RobolectricTestRunner.class)
public class PickingJobTest {

	@Test
	public void picksPartsForARepairOrderAddsOneByBarcodeAndOutStocksThem() throws Exception {
		try (AppLauncher launcher = launcher("picking", "picking")) {
			// PickingActivity serves both jobs, and its title and list request differ: picking
			// loads GetSerRepairsForProduct with ordertype 0.
			Activity orders = tap(launcher, signIn(launcher), R.id.lr_maintainPicking);
			assertTrue(orders instanceof PickingActivity);
			assertEquals("领料车辆", text(orders, R.id.tv_title));
			View order = row(orders.findViewById(R.id.xLv), 0);
			// texts gives every text of the row in view order, so each label and its count appear
			// as separate entries.
			assertEquals(List.of("粤B12345", "WX20240301001", "待领:2项3件", "120", "已领:", "1", "已退:", "0", "领料 >"), texts(order));
			assertEquals("0", sent(launcher, "ZxbRepairAction.GetSerRepairsForProduct").get("ordertype"));

			// The row's 领料 button opens the order's picking screen, which asks for its products by
			// the order's repairid.
			Activity picking = tap(launcher, order.findViewById(R.id.tv_inPicking));
			assertTrue(picking instanceof PickingInfoUpdateStoreClerkActivity);
			assertEquals("R-501", sent(launcher, "ZxbRepairAction.GetRepairProductsFor").get("repairid"));
			assertEquals("车牌号: 粤B12345", text(picking, R.id.tv_car_number));
			assertEquals(List.of("小保养"), texts(picking.findViewById(R.id.hLv)));
			View bottom = (View) picking.findViewById(R.id.tv_outStock).getParent(); // the rows hold a tv_allMoney too
			// The single part row, 2 at 35, gives the bottom bar's 2 pieces and 70.
			assertEquals("共2件，70元", text(bottom, R.id.tv_allMoney));
			assertTrue(texts(row(picking.findViewById(R.id.xLv), 0)).containsAll(List.of("JL-0W20", "仓库: 主仓", "库存: 10", "可用: 8", "2 * 35", "70")));

			search(launcher, picking.findViewById(R.id.et), "6901234567890"); // typed barcode, then the keyboard's search key
			// The barcode is first looked up with ScanBarCode, then added to the order with
			// ScanProductForOrder.
			assertEquals("6901234567890", sent(launcher, "ProductAction.ScanBarCode").get("code"));
			Map<String, Object> add = sent(launcher, "ZxbRepairAction.ScanProductForOrder");
			// The add request carries the order's repair and customer ids, the scanned code, and
			// the whId, arrageId and balancetypeId from the replies.
			assertEquals(List.of("R-501", "C-8", "6901234567890", "W-1", "33", "1"), List.of(add.get("repairId"),
					add.get("customerId"), add.get("barCode"), add.get("whId"), add.get("arrageId"), add.get("balancetypeId")));
			assertEquals("加单成功", ShadowToast.getTextOfLatestToast());

			assertEquals(View.VISIBLE, picking.findViewById(R.id.tv_outStock).getVisibility()); // a project is chosen
			// A successful stock-out returns to the same order list instance.
			assertSame(orders, tap(launcher, picking, R.id.tv_outStock)); // the picking screen closes on success
			Map<String, Object> check = sent(launcher, "ZxbRepairAction.CheckRepairProduct");
			// The check sends the picking document number, mid, and the chosen worker's id and
			// name.
			assertEquals(List.of("LL20240301001", "M-77", "1001", "王师傅"),
					List.of(check.get("docno"), check.get("mid"), check.get("empid"), check.get("empname")));
			assertEquals("出库成功", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aPartPricedAtZeroBlocksTheOutStock() throws Exception {
		try (AppLauncher launcher = launcher("picking-zero-price", "picking", "picking/zero-price")) {
			Activity orders = tap(launcher, signIn(launcher), R.id.lr_maintainPicking);
			Activity picking = tap(launcher, row(orders.findViewById(R.id.xLv), 0).findViewById(R.id.tv_inPicking));

			// With a part priced at 0, the stock-out tap stays on the picking screen.
			assertSame(picking, tap(launcher, picking, R.id.tv_outStock));
			assertEquals("此张领料单价格小于或等于0，不能审核！", ShadowToast.getTextOfLatestToast());
			// The price check comes first, so neither the worker lookup nor the stock-out check is
			// sent.
			assertNull(last(launcher, "ZxbRepairAction.GetRepairWorkers"));
			assertNull(last(launcher, "ZxbRepairAction.CheckRepairProduct"));
		}
	}

	@Test
	public void aPartsAmountFollowsAPriceTypedWithALeadingZeroOrPoint() throws Exception {
		try (AppLauncher launcher = launcher(null, "picking")) {
			Activity orders = tap(launcher, signIn(launcher), R.id.lr_maintainPicking);
			Activity picking = tap(launcher, row(orders.findViewById(R.id.xLv), 0).findViewById(R.id.tv_inPicking));
			// The row's edit button opens a dialog, which is then read as the latest dialog shown.
			tap(launcher, row(picking.findViewById(R.id.xLv), 0).findViewById(R.id.tv_edit));
			Dialog edit = ShadowDialog.getLatestDialog();
			EditText price = edit.findViewById(R.id.et_chang02);
			// The price field is focused, as a user's typing would leave it.
			price.requestFocus();
			price.setText("."); // .5 begun
			// A lone point becomes "0." and the amount stays 0.
			assertEquals(List.of("0.", "0"), List.of(text(price), text(edit.findViewById(R.id.et_chang03))));
			price.setText("045"); // 45 typed after the box's 0
			// "045" is read as 45, and with quantity 2 the amount becomes 90.
			assertEquals("90", text(edit.findViewById(R.id.et_chang03))); // 2 at 45
		}
	}

	@Test
	public void listsOrdersWithMaterialToReturnAndOneOrdersReturnRecords() throws Exception {
		try (AppLauncher launcher = launcher("picking-return", "picking")) {
			// The return entry opens the same PickingActivity, titled 退料车辆, which loads
			// GetRepairsForReturn.
			Activity orders = tap(launcher, signIn(launcher), R.id.lr_maintainReturn);
			assertTrue(orders instanceof PickingActivity);
			assertEquals("退料车辆", text(orders, R.id.tv_title));
			View order = row(orders.findViewById(R.id.xLv), 0);
			// A return row shows 4 pieces waiting, 5 received and 1 returned.
			assertEquals(List.of("粤B67890", "WX20240302007", "待退:4件", "260", "已领:", "5", "已退:", "1", "退料 >"), texts(order));
			// The return list is first requested with an empty keyword.
			assertEquals("", sent(launcher, "ZxbRepairAction.GetRepairsForReturn").get("keyword"));

			// The row's lr_nullPicking area opens that order's return records.
			Activity records = tap(launcher, order.findViewById(R.id.lr_nullPicking));

			assertTrue(records instanceof PickingInfoReturnActivity);
			// The records screen is titled with the order's plate.
			assertEquals("粤B67890", text(records, R.id.tv_title));
			// the order's repairid, not the row's own id
			assertEquals("R-502", sent(launcher, "ZxbRepairAction.GetRepairReturnDetails").get("repairid"));
			// Each record row shows its document number, worker and day, part code, quantity ×
			// price and amount: 1 × 80 = 80.
			assertTrue(texts(row(records.findViewById(R.id.xLv), 0)).containsAll(List.of("TL20240302001", "李师傅  2024-03-02", "SC-02", "1 * 80", "80")));
		}
	}

	@Test
	public void aRefusedReturnRecordsReplyShowsItsMessageAndAnEmptyList() throws Exception {
		try (AppLauncher launcher = launcher("picking-return-refused", "picking", "picking/return-refused")) {
			Activity orders = tap(launcher, signIn(launcher), R.id.lr_maintainReturn);
			Activity records = tap(launcher, row(orders.findViewById(R.id.xLv), 0).findViewById(R.id.lr_nullPicking));

			assertTrue(records instanceof PickingInfoReturnActivity);
			// The refused reply's message is shown as a toast, and the records screen still opens.
			assertEquals("该工单没有退料记录", ShadowToast.getTextOfLatestToast());
			ListView list = records.findViewById(R.id.xLv);
			// Header and footer views are subtracted so that only data rows are counted; 0 means
			// the refused reply filled no rows.
			assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		}
	}
}

/*
 * Robolectric tests sign in to the Full home, open the settlement list and take order R-801
 * through settlement and payment, checking drawn texts and sent parameters. openRow and
 * settleFirstOrder are the shared path: list, then SettleActivity, then a tap on tv_jieCarOrClose.
 * Cash is typed on PayActivity's keypad. A bank card payment is handed to an installed POS app
 * with startActivityForResult, and that app's canceled result is fed back. Other tests cover an
 * order without details, a header without a flag, and the price dialog on the order's detail
 * screen.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import static com.synetec.keepcarhelp.UserSteps.*;
import static com.synetec.keepcarhelp.workbench_modle.activity.PaySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp_full.MainUpdateFullActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.SettleInfoUpdateActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Full edition's 结算 from its home screen, the stand-in answering with replies/pay-settle:
 * the orders waiting for settlement, one order's details settled, then its payment taken in cash
 * at the keypad, or by bank card through the POS app, which leaves it unpaid; and the order's
 * 维修详情, where a job's price is typed again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettlementJobTest {

	@Test
	public void anOrderWaitingForSettlementIsSettledWithItsDetails() throws Exception {
		try (AppLauncher launcher = launcher("pay-settle", "pay-settle")) {
			// Signing in with MainUpdateFullActivity gives the Full home, and lr_settle opens the
			// list loaded with state 2.
			Activity orders = tap(launcher, signIn(launcher, MainUpdateFullActivity.class), R.id.lr_settle);
			assertTrue(orders instanceof ServiveSimpleActivity);
			assertEquals("待结算", text(orders, R.id.tv_popupText));
			assertEquals("2", sent(launcher, "SerRepair.GetSerRepairList").get("state"));
			ListView list = orders.findViewById(R.id.xListView);
			// containsAll is used because each row also holds texts that are not checked here.
			assertTrue(texts(row(list, 0)).containsAll(List.of("粤B80001", "本田 雅阁 2019款", "待结算", "￥380")));
			assertTrue(texts(row(list, 1)).containsAll(List.of("粤B80002", "丰田 卡罗拉 2020款", "￥640")));

			Activity settle = openRow(launcher, list);
			assertTrue(settle instanceof SettleActivity);
			assertEquals("R-801", sent(launcher, "ZxbRepairAction.GetRepairInfo").get("repairid"));
			assertEquals("结算[粤B80001]", text(settle, R.id.tv_title));
			ListView details = settle.findViewById(R.id.lv);
			assertEquals(List.of("项目明细", "更换机油", "1", "×", "80"), texts(row(details, 0)));
			// The package row also lists its own item, 轮胎检查 × 1, after its price.
			assertEquals(List.of("四轮定位", "1", "×", "150", "轮胎检查", "1"), texts(row(details, 1))); // with its package's item
			assertEquals(List.of("材料明细", "机油滤清器", "2", "×", "75"), texts(row(details, 2)));
			// The receivable is 80 + 150 + 2 × 75 = 380.
			assertEquals("￥380", text(settle, R.id.tv_allReceivable));

			Activity order = tap(launcher, settle, R.id.tv_jieCarOrClose);
			Map<String, Object> p = sent(launcher, "SerRepair.SerRepairSettlementOrCashier");
			// opt is 0 here, while the cashier path sends 1. projects joins each job as
			// id^qty^price with commas, and the material is not in it.
			assertEquals(List.of("R-801", "380", "0", "AC-2", "1", "P-11^1^80,P-12^1^150"), List.of(p.get("repairid"), p.get("amt"),
					p.get("opt"), p.get("accountid"), p.get("paymentid"), p.get("projects")));
			assertTrue(order instanceof RepairOrderActivity);
			// A successful settlement opens RepairOrderActivity, titled 维修单 with the plate.
			assertEquals("维修单[粤B80001]", text(order, R.id.tv_title));
		}
	}

	@Test
	public void anOrderWithoutDetailsIsNotSettled() throws Exception {
		try (AppLauncher launcher = launcher("pay-settle-no-detail", "pay-settle", "pay-settle/no-detail")) {
			Activity settle = openRow(launcher, tap(launcher, signIn(launcher, MainUpdateFullActivity.class), R.id.lr_settle).findViewById(R.id.xListView));

			// With no detail rows, the settle tap stays on the same screen, shows the toast and
			// sends no settlement request.
			assertSame(settle, tap(launcher, settle, R.id.tv_jieCarOrClose));
			assertEquals("没有明细，请重新报价", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "SerRepair.SerRepairSettlementOrCashier"));
		}
	}

	@Test
	public void theSettledOrderIsPaidInCashTypedOnTheKeypad() throws Exception {
		try (AppLauncher launcher = launcher("pay-settle-cash", "pay-settle")) {
			// settleFirstOrder lands on the order screen, and its cashier button opens
			// PayActivity.
			Activity pay = tap(launcher, settleFirstOrder(launcher), R.id.btn_cashier);
			assertTrue(pay instanceof PayActivity);
			// The cash starts at the full 380, so the change starts at 0.
			assertEquals(List.of("380", "380", "380", "0"), List.of(text(pay, R.id.tv_total_price), text(pay, R.id.tv_cashier_total),
					text(pay, R.id.tv_cash), text(pay, R.id.tv_return_price)));

			tap(launcher, pay, R.id.rl_delete); // 现金 38
			assertEquals("38", text(pay, R.id.tv_cash));
			// rl_delete drops the last digit, 380 to 38, so the change becomes 38 − 380 = -342.
			assertEquals("-342", text(pay, R.id.tv_return_price));
			// Cash below the amount is refused before any CashierCheck request is sent.
			tap(launcher, pay, R.id.tv_ok);
			assertEquals("现金不能小于收银金额", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "SerRepair.SerRepairCashierCheck"));

			tap(launcher, pay, R.id.rl_delete);
			tap(launcher, pay, R.id.rl_delete);
			// Two more deletes empty the cash (38, then 3, then nothing), and the keys 5, 0, 0
			// build 500.
			key(pay, "5");
			key(pay, "0");
			key(pay, "0");
			assertEquals("500", text(pay, R.id.tv_cash));
			assertEquals(String.valueOf(500 - 380), text(pay, R.id.tv_return_price)); // 找零

			tap(launcher, pay, R.id.tv_ok);
			Map<String, Object> check = sent(launcher, "SerRepair.SerRepairCashierCheck");
			// The check sends the order, the amount and the account and payment ids, and a confirm
			// dialog showing ￥380 follows.
			assertEquals(List.of("R-801", "380", "AC-2", "1"), List.of(check.get("repairid"), check.get("amt"), check.get("accountid"), check.get("paymentid")));
			// Confirming sends SettlementOrCashier with opt 1 and opens RepairOrderActivity, here
			// titled 结算 with the plate.
			Activity paid = tap(launcher, dialog("￥380").findViewById(R.id.tv_ok));
			Map<String, Object> cashier = sent(launcher, "SerRepair.SerRepairSettlementOrCashier");
			assertEquals(List.of("R-801", "380", "1", "1"), List.of(cashier.get("repairid"), cashier.get("amt"), cashier.get("opt"), cashier.get("paymentid")));
			assertTrue(paid instanceof RepairOrderActivity);
			assertEquals("结算[粤B80001]", text(paid, R.id.tv_title));
		}
	}

	@Test
	public void aBankCardPaymentThatThePosLeavesUnpaidIsNotReported() throws Exception {
		try (AppLauncher launcher = launcher("pay-settle-card", "pay-settle")) {
			Activity pay = tap(launcher, settleFirstOrder(launcher), R.id.btn_cashier);
			// the shop's POS: its payment app is installed and the device is known
			shadowOf(pay.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.urovo.sybpos", "com.urovo.sybpos.view.activity.MainActivity"));
			// The device id is a field on the application instance and is set before the card path
			// starts.
			BaseApplication.getInstance().device_id = "POS-8801";

			// tv_bank_click switches the payment to bank card before OK.
			tap(launcher, pay, R.id.tv_bank_click);
			tap(launcher, pay, R.id.tv_ok);
			// On the card path, confirming does not leave PayActivity; it starts the POS activity
			// for a result instead.
			assertSame(pay, tap(launcher, dialog("￥380").findViewById(R.id.tv_ok)));
			ShadowActivity.IntentForResult pos = shadowOf(pay).getNextStartedActivityForResult();
			assertEquals("com.urovo.sybpos", pos.intent.getComponent().getPackageName());
			Map<?, ?> sale = (Map<?, ?>) pos.intent.getSerializableExtra("map");
			// The sale map passes TransType, Amount and CardType as strings, with Amount 380.
			assertEquals(List.of("2", "380", "01"), List.of(sale.get("TransType"), sale.get("Amount"), sale.get("CardType")));

			// the POS answers: not paid
			shadowOf(pay).receiveResult(pos.intent, Activity.RESULT_CANCELED, new Intent().putExtra("map", new HashMap<>(Map.of("RejCode", "01"))));
			// settle lets PayActivity handle the canceled result; it stays on top and no
			// AfterReceived request is recorded.
			assertSame(pay, launcher.settle());
			assertNull(last(launcher, "PosAction.AfterReceived"));
		}
	}

	@Test
	public void anOrderWhoseHeaderHasNoFlagIsTakenAtTheCashierButton() throws Exception {
		try (AppLauncher launcher = launcher("pay-settle-no-flag", "pay-settle", "pay-settle/no-flag")) {
			// Without a flag in the header, the cashier button itself sends SettlementOrCashier
			// with opt 1 and amount 80, and opens RepairOrderActivity directly.
			Activity paid = tap(launcher, settleFirstOrder(launcher), R.id.btn_cashier);
			Map<String, Object> cashier = sent(launcher, "SerRepair.SerRepairSettlementOrCashier");
			assertEquals(List.of("R-801", "80", "1"), List.of(cashier.get("repairid"), cashier.get("amt"), cashier.get("opt")));
			assertTrue(paid instanceof RepairOrderActivity);
		}
	}

	@Test
	public void aJobsAmountOnTheOrdersDetailsFollowsAPriceTypedWithALeadingZeroOrPoint() throws Exception {
		try (AppLauncher launcher = launcher(null, "pay-settle", "pay-settle/settle-info")) {
			Activity settle = openRow(launcher, tap(launcher, signIn(launcher, MainUpdateFullActivity.class), R.id.lr_settle).findViewById(R.id.xListView));
			// tv_repairidInfo opens the order's detail screen, SettleInfoUpdateActivity.
			Activity info = tap(launcher, settle, R.id.tv_repairidInfo);
			assertTrue(info instanceof SettleInfoUpdateActivity);
			// The edit icon on the first drawn job row opens the price dialog, which is found by
			// its 单价 text.
			tap(launcher, drawnRows(info.findViewById(R.id.lv_projectAndProd)).get(0).findViewById(R.id.img_edit_project));
			View edit = dialog("单价");
			EditText price = edit.findViewById(R.id.et_chang02);
			price.requestFocus();
			price.setText("."); // .5 begun
			assertEquals(List.of("0.", "0"), List.of(text(price), text(edit, R.id.et_chang03)));
			price.setText("045"); // 45 typed after the box's 0
			assertEquals("90", text(edit, R.id.et_chang03)); // 2 hours at 45
			// OK sends UpdateSerRepairDetailById with the detail id, quantity 2 and the new amount
			// 90.
			tap(launcher, edit.findViewById(R.id.tv_ok));
			Map<String, Object> job = sent(launcher, "SerRepair.UpdateSerRepairDetailById");
			assertEquals(List.of("D-1", "2", "90"), List.of(job.get("id"), job.get("qty"), job.get("amt")));
		}
	}

	/** Taps the first order of the 待结算 list. */
	private static Activity openRow(AppLauncher launcher, ListView list) throws Exception {
		// ListView positions count header views, so the first data row's position is
		// getHeaderViewsCount(), while its view comes from row(list, 0).
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		// settle returns the screen on top after the click, here SettleActivity.
		return launcher.settle();
	}

	/** 结算 on the home screen, the first order, 结算: answers the order's screen. */
	private static Activity settleFirstOrder(AppLauncher launcher) throws Exception {
		Activity settle = openRow(launcher, tap(launcher, signIn(launcher, MainUpdateFullActivity.class), R.id.lr_settle).findViewById(R.id.xListView));
		// This returns whatever the settle tap opens: RepairOrderActivity when settlement
		// succeeds.
		return tap(launcher, settle, R.id.tv_jieCarOrClose);
	}
}

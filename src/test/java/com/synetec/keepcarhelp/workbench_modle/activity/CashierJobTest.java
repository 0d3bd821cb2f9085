/*
 * Drives the Professional edition's cashier desk under Robolectric and checks two things: what the
 * screens show, and the request parameters the app posted for each step. Every test first reaches
 * the desk through openCashierDesk, then works one of its three tabs. The 服务收银 tab takes a cash
 * payment from a row's swipe action and ends on the repair order. The 应收账收银 and 快速收银 tabs go
 * through PayActivity's keypad and then return to the same desk instance. Each tab is a fragment
 * with its own list under one shared id, so lists are found by fragment class. Each launcher is
 * closed by try-with-resources.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import static com.synetec.keepcarhelp.UserSteps.*;
import static com.synetec.keepcarhelp.workbench_modle.activity.PaySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.workbench_modle.fragment.AccountsReceivableCashierFragment;
import com.synetec.keepcarhelp.workbench_modle.fragment.FastCashierFragment;
import com.synetec.keepcarhelp.workbench_modle.fragment.ServiceCashierFragment;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * The Professional edition's cashier desk (功能 → 收银), the stand-in answering with
 * replies/pay-cashier: the day's summary strip, a repair order paid in cash from the 服务收银 list,
 * a company's receivables paid at the keypad (应收账收银), and a quick payment (快速收银).
 */
@RunWith(RobolectricTestRunner.class)
public class CashierJobTest {

	@Test
	public void theDeskShowsTheDaysSummaryAndAnOrderIsPaidInCash() throws Exception {
		try (AppLauncher launcher = launcher("pay-cashier-service", "pay-cashier")) {
			Activity desk = openCashierDesk(launcher);

			// the summary strip: 现金, 微信, 支付宝, 银行卡, 今日营业额
			assertEquals(List.of("1200", "300", "150.5", "800", "2450.5"), List.of(text(desk, R.id.tv_cash),
					text(desk, R.id.tv_wechat), text(desk, R.id.tv_alipay), text(desk, R.id.tv_bank_card), text(desk, R.id.tv_today_number)));
			// The date parameter is compared with MyTimeUtils.getTime1() at run time rather than a
			// fixed day, so the assertion follows the clock.
			Map<String, Object> summary = sent(launcher, "PosAction.GetIndexSummary");
			assertEquals(List.of("2", "1", MyTimeUtils.getTime1()), List.of(summary.get("pos_channel"), summary.get("from_app"), summary.get("date")));

			assertEquals("服务收银", text(desk, R.id.tv_title));
			// The service tab asks for state "3"; the Full edition's 待结算 list in SettlementJobTest
			// asks for "2".
			assertEquals("3", sent(launcher, "SerRepair.GetSerRepairList").get("state"));
			ListView orders = list(desk, ServiceCashierFragment.class);
			View order = row(orders, 0);
			assertTrue(texts(order).containsAll(List.of("粤B30001", "待收银", "WX20240601001", "2024-06-01 10:20")));
			assertTrue(texts(row(orders, 1)).containsAll(List.of("粤B30002", "已收银")));

			// Tapping the swipe action's view directly sends a check request built from the row:
			// its repair id, its amount of 380, its account and payment id 1.
			tap(launcher, order.findViewById(R.id.tv_cash)); // 现金, behind the row's swipe
			Map<String, Object> check = sent(launcher, "SerRepair.SerRepairCashierCheck");
			assertEquals(List.of("R-701", "380", "A-1", "1"), List.of(check.get("repairid"), check.get("amt"), check.get("accountid"), check.get("paymentid")));
			// The confirm button of the "是否确定收银" dialog is what this test taps before it looks for
			// the AfterReceived request.
			Activity paid = tap(launcher, dialog("是否确定收银").findViewById(R.id.tv_confirm));

			Map<String, Object> received = sent(launcher, "PosAction.AfterReceived");
			// original_money, money and paid all equal the order's 380, so a full cash payment
			// shows no difference between charged and paid; pay_channel, receipt_type and
			// pos_channel are asserted as they stand.
			assertEquals(List.of("380", "380", "380", "CASH", "5", "R-701", "C-31", "2"), List.of(received.get("original_money"),
					received.get("money"), received.get("paid"), received.get("pay_channel"), received.get("receipt_type"),
					received.get("bill_ids"), received.get("cust_id"), received.get("pos_channel")));
			// The cash path of this tab ends on RepairOrderActivity, while the keypad payments
			// below come back to the desk.
			assertTrue(paid instanceof RepairOrderActivity);
		}
	}

	@Test
	public void anOrderWithoutAPreviewMarkIsListedWithTheMarkHidden() throws Exception {
		try (AppLauncher launcher = launcher("pay-cashier-no-preview", "pay-cashier", "pay-cashier/no-preview")) {
			View order = row(list(openCashierDesk(launcher), ServiceCashierFragment.class), 0);
			assertTrue(texts(order).containsAll(List.of("粤B30003", "待收银")));
			// INVISIBLE rather than GONE, so the row keeps the mark's space in its layout.
			assertEquals(View.INVISIBLE, order.findViewById(R.id.tv_preview).getVisibility());
		}
	}

	@Test
	public void aCompanysReceivablesArePaidWithAnAmountTypedOnTheKeypad() throws Exception {
		try (AppLauncher launcher = launcher("pay-cashier-receivable", "pay-cashier")) {
			Activity desk = openCashierDesk(launcher);
			tap(launcher, desk, R.id.rbtn_accounts_receivable_cashier);
			assertEquals("应收账收银", text(desk, R.id.tv_title));
			assertEquals("1", sent(launcher, "SerRepair.GetSerCustomers").get("flag"));
			ListView clients = list(desk, AccountsReceivableCashierFragment.class);
			assertTrue(texts(row(clients, 0)).containsAll(List.of("顺达物流", "应收款：￥530")));

			// Position 1 addresses the first row, which fits a list with one header view in front
			// of its rows.
			clients.performItemClick(row(clients, 0), 1, 0);
			Activity company = launcher.settle();
			assertTrue(company instanceof CompanyCashierSelectActivity);
			assertEquals("顺达物流", text(company, R.id.tv_title));
			assertEquals("余额：￥530", text(company, R.id.tv_total));
			assertEquals("C-41", sent(launcher, "SerRepair.GetSerReportDetail").get("customerid"));
			ListView bills = company.findViewById(R.id.xlv);
			assertEquals(List.of("粤B41001", "2024-05-20", "WX20240520003", "￥330", "总额：￥330"), texts(row(bills, 0)));
			// The company's balance of 530 is the sum of the bills' outstanding amounts, 330 +
			// 200; the second bill's total of 260 is larger than what it still owes.
			assertEquals(List.of("粤B41002", "2024-05-28", "WX20240528011", "￥200", "总额：￥260"), texts(row(bills, 1)));

			Activity pay = tap(launcher, company, R.id.btn_cashier);
			assertTrue(pay instanceof PayActivity);
			assertEquals("530", text(pay, R.id.tv_total_price));
			key(pay, "5");
			key(pay, "0");
			key(pay, "0");
			// Typing 5, 0, 0 over the 530 due gives 500, not 530500, so the first key starts a
			// fresh amount; the cash follows it and the change is 500 − 500 = 0.
			assertEquals("500", text(pay, R.id.tv_the_cashier));
			assertEquals("500", text(pay, R.id.tv_cash));
			assertEquals("0", text(pay, R.id.tv_return_price));

			pay.findViewById(R.id.tv_ok).performClick();
			View prompt = dialog("￥500");
			Activity back = tap(launcher, prompt.findViewById(R.id.tv_ok));
			Map<String, Object> cashier = sent(launcher, "SerRepair.SerRepairSettlementOrCashier");
			// opt "1" marks the cashier call; the settlement in SettlementJobTest sends opt "0" to
			// the same action.
			assertEquals(List.of("500", "1", "1"), List.of(cashier.get("amt"), cashier.get("opt"), cashier.get("paymentid")));
			// The payment returns to the very desk instance opened at the start, not to a new one.
			assertSame(desk, back);
		}
	}

	@Test
	public void theCashForACompanysPaymentIsSetAgainstTheAmountTyped() throws Exception {
		try (AppLauncher launcher = launcher("pay-cashier-receivable-cash", "pay-cashier")) {
			Activity desk = openCashierDesk(launcher);
			tap(launcher, desk, R.id.rbtn_accounts_receivable_cashier);
			ListView clients = list(desk, AccountsReceivableCashierFragment.class);
			clients.performItemClick(row(clients, 0), 1, 0);
			Activity pay = tap(launcher, launcher.settle(), R.id.btn_cashier);
			key(pay, "5");
			key(pay, "0");
			key(pay, "0"); // 500 of the 530 due
			tap(launcher, pay, R.id.ll_cash);
			tap(launcher, pay, R.id.rl_delete);
			tap(launcher, pay, R.id.rl_delete);
			key(pay, "1");
			key(pay, "0"); // 现金 510
			// After ll_cash selects the cash field, two deletes take 500 to 50 and then to 5, and
			// keys 1 and 0 make 510. The change is then 510 − 500 = 10.
			assertEquals("10", text(pay, R.id.tv_return_price));
			pay.findViewById(R.id.tv_ok).performClick();
			// The dialog still asks for ￥500, so the amount charged stays the typed one and the
			// larger cash only changes the change.
			dialog("￥500");
		}
	}

	@Test
	public void aQuickPaymentWantsAnAmountAboveZeroThenTakesTheTypedOne() throws Exception {
		try (AppLauncher launcher = launcher("pay-cashier-quick", "pay-cashier")) {
			Activity desk = openCashierDesk(launcher);
			Activity pay = tap(launcher, desk, R.id.rbtn_cashier);
			assertTrue(pay instanceof PayActivity);

			pay.findViewById(R.id.tv_ok).performClick();
			// Confirming with nothing typed only raises a toast; no dialog is looked for at this
			// point.
			assertEquals("收银金额需大于0", ShadowToast.getTextOfLatestToast());

			key(pay, "8");
			key(pay, "8");
			assertEquals("88", text(pay, R.id.tv_the_cashier));
			pay.findViewById(R.id.tv_ok).performClick();
			Activity back = tap(launcher, dialog("￥88").findViewById(R.id.tv_ok));
			assertEquals("88", sent(launcher, "SerRepair.SerRepairSettlementOrCashier").get("amt"));
			assertSame(desk, back);
			assertEquals("快速收银", text(desk, R.id.tv_title));
			assertTrue(texts(row(list(desk, FastCashierFragment.class), 1)).containsAll(List.of("王师傅", "微信", "￥120", "SK20240601002")));
			// One list request from opening the tab and one from the reload after the payment make
			// the two counted here.
			assertEquals(2, requests(launcher, "PosAction.GetCashierQuicklyList").size()); // reloaded after the payment
			assertEquals(2, requests(launcher, "PosAction.GetIndexSummary").size()); // and so is the summary
		}
	}

	/** Pro main, 功能, the grid's 收银 entry. */
	private static Activity openCashierDesk(AppLauncher launcher) throws Exception {
		// Grid position 2 of the 功能 grid is the 收银 entry; the instanceof check fails early if the
		// grid order changes.
		Activity desk = function(launcher, 2);
		assertTrue(desk instanceof CashierActivity);
		return desk;
	}

	/** The list on the desk's tab that the fragment shows (each tab has its own R.id.xlv). */
	private static ListView list(Activity desk, Class<? extends Fragment> tab) {
		// The fragments are matched by class with isInstance, so a subclass also matches, and the
		// first added fragment that matches wins.
		for (Fragment f : ((FragmentActivity) desk).getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				return f.getView().findViewById(R.id.xlv);
			}
		}
		// A tab whose fragment has not been added yet fails the test with its name instead of
		// returning a list from another tab.
		throw new AssertionError("no tab " + tab.getSimpleName());
	}
}

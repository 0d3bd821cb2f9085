/*
 * Opens the online-order pay-out screen under Robolectric with the order's ids as intent extras,
 * as an order link would, and checks the order figures it loads. It then taps WeChat, Alipay and
 * UnionPay, and checks the payment parameters handed to BCPay and the failure toasts that follow.
 * BCPay's answer is static state shared by all tests, so each test sets it to unpaid first. Before
 * signing in, each test rewrites the login reply to name the test server as the web service, and
 * pay waits for the answer that comes back on another thread.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import cn.beecloud.BCPay;
import cn.beecloud.entity.BCReqParams;
import stubserver.StubServer;

/**
 * The pay-out screen of an online order (PayOutActivity, started by an order link): the order's
 * figures from the branch's web service, then 微信 / 支付宝 / 银联, which the payment stand-ins
 * leave unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOutJobTest {

	@Test
	public void theOrderIsShownAndAlipayAndUnionPayStayUnpaid() throws Exception {
		BCPay.setAnswerPaidForTest(false); // unpaid, whatever ran before
		Path replies = replies("device-payout");
		try (AppLauncher launcher = new AppLauncher(replies, Paths.get("target", "screens-test", "device-payout"))) {
			// Rewrites the login reply file, so it must come before signIn reads it.
			webServiceAtTheStandIn(launcher, replies);
			Activity main = signIn(launcher);
			// The detail request below sends idStr as id, and rentid and chainid under their own
			// names.
			main.startActivity(new Intent(main, PayOutActivity.class).putExtra("idStr", "9001").putExtra("xpartsId", "77")
					.putExtra("rentid", "12").putExtra("chainid", "3"));
			Activity pay = launcher.settle();

			assertTrue(pay instanceof PayOutActivity);
			StubServer.Request order = last(launcher, "OrderManageAction.GetOrderDetail");
			// The order detail goes to the web service named in the rewritten login reply.
			assertEquals("/hosting/appserver.asmx/Entrance", order.path());
			assertEquals("9001", order.params().get("id"));
			assertEquals("12", order.params().get("rentid"));
			assertEquals("3", order.params().get("chainid"));
			assertEquals("SQ", order.params().get("doctype"));
			assertEquals("网上订单：SQ-20240506-01", text(pay, R.id.tv_title));
			assertEquals("共3件商品", text(pay, R.id.tv_num));
			assertEquals("￥460.00", text(pay, R.id.tv_original_price));
			assertEquals("￥20.00", text(pay, R.id.tv_preferential_amount));
			// 460.00 less the 20.00 discount leaves 440.00 to pay.
			assertEquals("￥440.00", text(pay, R.id.tv_payment_amount));

			BCPay.PayParams before = BCPay.getLastRequest();
			tap(launcher, pay, R.id.ly_wx_pay);
			assertEquals("您尚未安装微信或者安装的微信版本不支持", ShadowToast.getTextOfLatestToast());
			assertSame("no WeChat payment asked for", before, BCPay.getLastRequest());

			pay(launcher, pay, R.id.ly_alipay_pay);
			BCPay.PayParams ali = BCPay.getLastRequest();
			assertEquals(BCReqParams.BCChannelTypes.ALI_APP, ali.channelType);
			assertEquals(Integer.valueOf(44000), ali.billTotalFee); // ￥440.00 in fen
			// Alipay's bill number joins the order id and the parts id: "9001" + "77".
			assertEquals("9001" + "77", ali.billNum);
			assertEquals("网上订单:SQ-20240506-01", ali.billTitle);
			Map<String, String> optional = ali.optional;
			assertEquals("9001", optional.get("id"));
			assertEquals("77", optional.get("vendor_xpartsid"));
			// The failure toast carries the code, the error name, the channel and the unpaid
			// reason.
			assertEquals("支付失败, 原因: -1 # PAY_CHANNEL_UNAVAILABLE # ALI_APP 支付服务不可用，未付款", ShadowToast.getTextOfLatestToast());

			pay(launcher, pay, R.id.ly_unionpay);
			BCPay.PayParams union = BCPay.getLastRequest();
			assertEquals(BCReqParams.BCChannelTypes.UN_APP, union.channelType);
			// UnionPay takes the order number as bill number and the goods text as title, unlike
			// Alipay.
			assertEquals("SQ-20240506-01", union.billNum);
			assertEquals("刹车片两套、机滤一个", union.billTitle);
			assertEquals(Integer.valueOf(44000), union.billTotalFee);
			assertEquals("支付失败, 原因: -1 # PAY_CHANNEL_UNAVAILABLE # UN_APP 支付服务不可用，未付款", ShadowToast.getTextOfLatestToast());
			assertFalse("unpaid: the screen stays", pay.isFinishing());
		}
	}

	@Test
	public void aTotalWithFenIsChargedInFull() throws Exception {
		// Reset again, because the answer is static and survives from earlier tests.
		BCPay.setAnswerPaidForTest(false);
		Path replies = replies("device-payout");
		Path order = replies.resolve("OrderManageAction.GetOrderDetail.json");
		// Only the payable amount in the order reply changes, 440.00 to 19.99, before the launcher
		// starts.
		Files.write(order, new String(Files.readAllBytes(order), StandardCharsets.UTF_8).replace("\"autamt\":\"440.00\"", "\"autamt\":\"19.99\"")
				.getBytes(StandardCharsets.UTF_8));
		try (AppLauncher launcher = new AppLauncher(replies, null)) {
			webServiceAtTheStandIn(launcher, replies);
			Activity main = signIn(launcher);
			// No rentid or chainid this time; only the total matters here.
			main.startActivity(new Intent(main, PayOutActivity.class).putExtra("idStr", "9001").putExtra("xpartsId", "77"));
			Activity pay = launcher.settle();
			assertEquals("￥19.99", text(pay, R.id.tv_payment_amount));
			pay(launcher, pay, R.id.ly_alipay_pay);
			// ￥19.99 must reach 1999 fen; in double arithmetic 19.99 × 100 lands just below 1999,
			// so the whole fen is checked.
			assertEquals(Integer.valueOf(1999), BCPay.getLastRequest().billTotalFee);
		}
	}

	/** The sign-in names the branch's web service: the stand-in. */
	private static void webServiceAtTheStandIn(AppLauncher launcher, Path replies) throws Exception {
		// The login reply file in the replies folder, which the sign-in reads.
		Path login = replies.resolve("AccountAction.LoginCloudPurchaseNew.json");
		// Inserts a webServiceUrl entry with the test server's base URL just before the loginToken
		// entry, so the sign-in reply names that server.
		Files.write(login, new String(Files.readAllBytes(login), StandardCharsets.UTF_8).replace("{\"Key\":\"loginToken\"",
				"{\"Key\":\"webServiceUrl\",\"Value\":\"" + launcher.server().getBaseUrl() + "\"},{\"Key\":\"loginToken\"")
				.getBytes(StandardCharsets.UTF_8));
	}

	/** Taps a payment; the stand-in answers on its own thread, the screen then shows the outcome. */
	private static void pay(AppLauncher launcher, Activity pay, int id) throws Exception {
		// The toast count before the tap; a higher count means the outcome has arrived.
		int toasts = ShadowToast.shownToastCount();
		tap(launcher, pay, id);
		// Polls up to 100 times, 10 ms apart, so for about a second, settling each time until a
		// new toast appears; if none appears it returns without failing, and the caller's toast
		// check catches that.
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
			// The sleep gives the payment thread time to answer before the looper is settled
			// again.
			Thread.sleep(10);
			launcher.settle();
		}
	}
}

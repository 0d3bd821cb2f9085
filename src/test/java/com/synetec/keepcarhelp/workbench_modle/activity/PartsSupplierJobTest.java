/*
 * Tests the Professional main grid's 云采购 entry (position 7) and 配件服务商 entry (position 8). The
 * first test rewrites the sign-in reply on disk so its loginUrl points at the launcher's own
 * server, because that address exists only once the launcher runs. It then checks that the WebView
 * loaded that address with the sign-in token appended, goes back to the main screen and opens the
 * supplier page from the same grid. The second test uses a reply set whose shop has no supplier;
 * the app stays on the main screen and sends no supplier request.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import static com.synetec.keepcarhelp.UserSteps.*;
import static com.synetec.keepcarhelp.workbench_modle.activity.PaySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp_professiona.MainUpdateActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

/**
 * The Professional edition's 云采购 and 配件服务商 (功能), the stand-in answering with
 * replies/pay-cloud: the cloud purchase page opens at the sign-in's loginUrl (the stand-in's own
 * address, written into the reply once the stand-in runs), and the parts supplier's page.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsSupplierJobTest {

	@Test
	public void cloudPurchaseOpensTheLoginUrlAndTheSupplierPageShowsItsAccount() throws Exception {
		Path replies = replies("pay-cloud");
		// The AppLauncher is built directly here rather than through launcher(...), so the reply
		// folder's path is at hand for rewriting one of its files.
		try (AppLauncher launcher = new AppLauncher(replies, Paths.get("target", "screens-test", "pay-cloud"))) {
			Path login = replies.resolve("AccountAction.LoginCloudPurchaseNew.json");
			// The placeholder text in the reply file is replaced with the server's base URL; this
			// has to happen inside the try, after the launcher exists, and before 云采购 signs in.
			Files.writeString(login, Files.readString(login).replace("{stand-in}", launcher.server().getBaseUrl()));

			Activity web = function(launcher, 7); // 云采购
			assertTrue(web instanceof YCGWebViewActivity);
			WebView page = web.findViewById(R.id.webview);
			// The page address is the rewritten base URL plus the cloud login path, with token
			// LT-1001 and platformType appended; the same token is later sent as "token" in
			// GetSupplierInfo.
			assertEquals(launcher.server().getBaseUrl() + "/cloud/login?t=LT-1001&platformType=ycbplatform", shadowOf(page).getLastLoadedUrl());

			Activity main = tap(launcher, web, R.id.rl_back);
			assertTrue(main instanceof MainUpdateActivity);
			GridView grid = main.findViewById(R.id.my_gridview);
			// The grid is used straight away without tapping lr_function again, since the main
			// screen comes back from the web page still showing it; child 8 is the 配件服务商 entry.
			grid.performItemClick(grid.getChildAt(8), 8, 8); // 配件服务商
			Activity supplier = launcher.settle();
			assertTrue(supplier instanceof ProdServiceActivity);
			Map<String, Object> p = sent(launcher, "SerRepair.GetSupplierInfo");
			// The six ids and flags come from the signed-in account and are checked exactly as
			// sent, strings included.
			assertEquals(List.of("88", "5", "21", "77", "1", "LT-1001"), List.of(p.get("customerXpartsId"), p.get("supplierChainId"),
					p.get("supplierRentId"), p.get("supplierXpartsId"), p.get("vendoriserp"), p.get("token")));
			assertEquals("广源汽配", text(supplier, R.id.tv_title));
			View account = row(supplier.findViewById(R.id.xlv), 0);
			assertEquals("广州市白云区机场路88号", text(account, R.id.tv_adress));
			assertEquals("陈小姐", text(account, R.id.tv_custom));
			assertEquals("询价状态跟踪,总报价单数 3", text(account, R.id.tv_quotationInfo));
			assertEquals("账目核对,总消费 ¥15800,欠款 ¥2300", text(account, R.id.tv_reconciliationInfo));
			// The quotation and reconciliation prompts show and the order prompt is GONE, so it
			// takes no space in the row.
			assertEquals(List.of(View.VISIBLE, View.GONE, View.VISIBLE), List.of(account.findViewById(R.id.tv_quotation_prompt).getVisibility(),
					account.findViewById(R.id.tv_order_prompt).getVisibility(), account.findViewById(R.id.tv_reconciliation_prompt).getVisibility()));
		}
	}

	@Test
	public void aShopWithoutAPartsSupplierIsToldSo() throws Exception {
		try (AppLauncher launcher = launcher("pay-cloud-no-vendor", "pay-cloud", "pay-cloud/no-vendor")) {
			Activity main = function(launcher, 8); // 配件服务商

			assertTrue(main instanceof MainUpdateActivity);
			assertEquals("您还没有配件服务商", ShadowToast.getTextOfLatestToast());
			// No GetSupplierInfo request is recorded at all, so the refusal is decided before any
			// request is made.
			assertNull(last(launcher, "SerRepair.GetSupplierInfo"));
		}
	}
}

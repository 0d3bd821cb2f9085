/*
 * Drives the supplier screens in Robolectric: the supplier list, one supplier's details, its
 * statement of bills, and the purchase report grouped by supplier. The checks cover the values
 * each screen sends and the figures drawn from the replies, including derived balances. Other
 * tests add reply sets with no purchases or no bills, or recreate the statement screen. They check
 * that the lists then show only their summary or totals row and that a restored screen still loads
 * and takes a search.
 */
package com.synetec.keepcarhelp.basis_modle;

import static com.synetec.keepcarhelp.UserSteps.*;
import static com.synetec.keepcarhelp.basis_modle.BasisSteps.columns;
import static com.synetec.keepcarhelp.basis_modle.BasisSteps.openBasis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.basis_modle.activity.CaiGouActivity;
import com.synetec.keepcarhelp.basis_modle.activity.DuiZhangInfoActivity;
import com.synetec.keepcarhelp.basis_modle.activity.SupplyActivity;
import com.synetec.keepcarhelp.basis_modle.activity.SupplyDetailActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/**
 * 基础 → 往来单位 on the Pro main screen: the suppliers, a supplier's details, its statement
 * (应收账) and the purchase report (采购记录, by supplier).
 */
@RunWith(RobolectricTestRunner.class)
public class SupplierJobTest {

	@Test
	public void aSuppliersDetailsLeadToItsStatementAndThePurchaseReportBySupplier() throws Exception {
		// Try-with-resources closes the launcher whether the test passes or an assertion throws.
		try (AppLauncher launcher = launcher("basis-suppliers", "basis-main", "basis-suppliers")) {
			Activity suppliers = openBasis(launcher, R.id.rl_basic_supply);

			assertTrue(suppliers instanceof SupplyActivity);
			ListView list = suppliers.findViewById(R.id.lv_list);
			// Each expected row gives the company, the contact and the level, read by view id.
			assertEquals(List.of("博世配件行|钱经理|配件商", "曼牌滤清器|孙经理|滤清器"), columns(list, R.id.tv_company_name, R.id.tv_name, R.id.tv_level));

			list.performItemClick(null, 1, 0); // the list's header is position 0
			Activity detail = launcher.settle();
			assertTrue(detail instanceof SupplyDetailActivity);
			// The id is read through Number, so whatever integral type the parsed request holds
			// compares equal to 301.
			assertEquals(301L, ((Number) sent(launcher, "CustomerAction.GetCustomerInfoById").get("id")).longValue());
			assertEquals("博世配件行", text(detail, R.id.title));
			assertEquals("钱经理", text(detail, R.id.tv_supplydetail_personname));
			assertEquals("￥1250.5", text(detail, R.id.tv_supplydetail_yingshouzhang));

			tap(launcher, detail, R.id.bn_send); // a landline can't take the account message
			assertEquals("公司手机号码不正确", ShadowToast.getTextOfLatestToast());
			// No account request is sent when the phone check fails.
			assertNull(last(launcher, "AccountAction.GetUserInfoByXid"));

			Activity statement = tap(launcher, detail, R.id.ll_yingshouzhang);
			assertTrue(statement instanceof DuiZhangInfoActivity);
			Map<String, Object> bill = sent(launcher, "ReportsAction.GetSupplierBillDetail");
			assertEquals("301", bill.get("supplierId"));
			// The statement's first load asks for all bill types by sending an empty type.
			assertEquals("", bill.get("type"));
			List<View> bills = drawnRows(statement.findViewById(R.id.xlistView));
			assertEquals(3, bills.size()); // the totals, then the two bills
			assertEquals("3000", text(bills.get(0), R.id.yingAllMoney));
			assertEquals("1749.5", text(bills.get(0), R.id.shijiAllMoney));
			// The outstanding total is 3000 less the paid 1749.5, which is 1250.5, the same figure
			// the details screen showed.
			assertEquals(String.valueOf(3000 - 1749.5), text(bills.get(0), R.id.yingshouAllMoney));
			assertEquals("CG20240501", text(bills.get(1), R.id.danHao));
			// Each bill's balance is its amount less what was paid: 2000.0 - 1000 gives 1000.0 and
			// 1000 - 749.5 gives 250.5, formatted the way the expected text is built.
			assertEquals("应付余额：￥" + (2000.0 - 1000), text(bills.get(1), R.id.yingshou));
			assertEquals("应付余额：￥" + (1000 - 749.5), text(bills.get(2), R.id.yingshou));

			// Back from the statement returns to the details screen, and the report is then opened
			// from there.
			assertTrue(tap(launcher, statement, R.id.rl_back) instanceof SupplyDetailActivity);
			Activity report = tap(launcher, detail, R.id.ll_caigoujilu);
			assertTrue(report instanceof CaiGouActivity);
			Map<String, Object> purchases = sent(launcher, "ReportsAction.GetPurchaseReport");
			assertEquals("SupplierSummary", purchases.get("type"));
			assertEquals("now", purchases.get("dateType"));
			assertEquals(List.of("品种|5|数量", // the summary row
					"博世配件行|采购金额：￥3000|订单：2|品种：3|数量：40",
					"曼牌滤清器|采购金额：￥1200|订单：1|品种：2|数量：25"), rows(report.findViewById(R.id.xlistView)));
		}
	}

	/**
	 * After the first report loads, the no-purchases set is added and 按门店汇总 is picked from the
	 * type popup. The list must then hold only its summary row, with no leftover supplier rows.
	 */
	@Test
	public void aReportTypeWithNoPurchasesShowsNoneOfTheLastTypesRows() throws Exception {
		Path replies = replies("basis-main", "basis-suppliers");
		try (AppLauncher launcher = new AppLauncher(replies, null)) {
			((ListView) openBasis(launcher, R.id.rl_basic_supply).findViewById(R.id.lv_list)).performItemClick(null, 1, 0);
			Activity report = tap(launcher, launcher.settle(), R.id.ll_caigoujilu);
			// The summary row and two supplier rows are shown before the type changes.
			assertEquals(3, rows(report.findViewById(R.id.xlistView)).size());

			// The no-purchases set is added only after the first report loaded, so only the reload
			// sees it.
			add(replies, "basis-suppliers/no-purchases");
			tap(launcher, report, R.id.lr_zhangHu);
			// The type list is in the latest popup window and not in the activity, so it is found
			// through the application's shadow.
			ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
			assertEquals("按门店汇总", types.getAdapter().getItem(5));
			// Position 5 is the store summary, as the adapter check above confirms.
			types.performItemClick(null, 5, 5);
			launcher.settle();
			assertEquals("StoreSummary", sent(launcher, "ReportsAction.GetPurchaseReport").get("type"));
			assertEquals(List.of("品种|数量"), rows(report.findViewById(R.id.xlistView))); // the summary row only
		}
	}

	/**
	 * Recreating the statement must load the bills again for the same supplier, and the new
	 * instance's search must still send a request.
	 */
	@Test
	public void aStatementTheSystemRecreatesShowsItsBillsAgainAndTakesASearch() throws Exception {
		try (AppLauncher launcher = launcher(null, "basis-main", "basis-suppliers")) {
			((ListView) openBasis(launcher, R.id.rl_basic_supply).findViewById(R.id.lv_list)).performItemClick(null, 1, 0);
			Activity statement = tap(launcher, launcher.settle(), R.id.ll_yingshouzhang);
			// The load count is read before recreating, so each later check can demand a set
			// number of new loads.
			int loads = requests(launcher, "ReportsAction.GetSupplierBillDetail").size();

			statement.recreate(); // as the system does when the phone is turned
			Activity again = launcher.settle();
			// A recreated activity is a new instance, so the old reference is no longer the screen
			// in front.
			assertNotSame(statement, again);
			assertEquals(loads + 1, requests(launcher, "ReportsAction.GetSupplierBillDetail").size());
			// The supplier id survives the recreation.
			assertEquals("301", sent(launcher, "ReportsAction.GetSupplierBillDetail").get("supplierId"));
			assertEquals("the totals, then the two bills", 3, drawnRows(again.findViewById(R.id.xlistView)).size());

			Activity search = tap(launcher, again, R.id.rl_search);
			ListView controls = search.findViewById(R.id.listView);
			assertSame(again, tap(launcher, row(controls, 0).findViewById(R.id.tv_ok))); // 查询
			assertEquals("the restored page asks again", loads + 2, requests(launcher, "ReportsAction.GetSupplierBillDetail").size());
		}
	}

	/**
	 * A search for a bill number that matches nothing must drop both bills and keep the totals
	 * row.
	 */
	@Test
	public void aStatementSearchWithNoBillsShowsNone() throws Exception {
		Path replies = replies("basis-main", "basis-suppliers");
		try (AppLauncher launcher = new AppLauncher(replies, null)) {
			Activity suppliers = openBasis(launcher, R.id.rl_basic_supply);
			((ListView) suppliers.findViewById(R.id.lv_list)).performItemClick(null, 1, 0);
			Activity statement = tap(launcher, launcher.settle(), R.id.ll_yingshouzhang);
			assertEquals(3, drawnRows(statement.findViewById(R.id.xlistView)).size());
			add(replies, "basis-suppliers/no-bills");
			EditText box = (EditText) statement.findViewById(R.id.editext);
			// The box is tapped first so that it has focus when the enter key arrives.
			tap(launcher, box);
			box.setText("CG2099");
			// An enter key press starts the search with the typed text.
			box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			launcher.settle();
			assertEquals("CG2099", sent(launcher, "ReportsAction.GetSupplierBillDetail").get("searchKey"));
			assertEquals("only the totals row", 1, drawnRows(statement.findViewById(R.id.xlistView)).size());
		}
	}
}

package com.synetec.keepcarhelp.workbench_modle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp_storeclerk.MainUpdateStoreClerkActivity;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.activity.PickingInfoReturnActivity;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.activity.PickingInfoUpdateStoreClerkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The store clerk's 维修领料 and 维修退料 jobs from the main screen's grid, the stand-in answering:
 * the repair orders waiting for parts, one order's picking screen (a part added by its barcode,
 * then out-stocked), and the orders with material to return and one order's return records.
 */
@RunWith(RobolectricTestRunner.class)
public class PickingJobTest {

	@Before
	public void guideSeenBeforeAndTheSoundsPlayable() {
		RuntimeEnvironment.getApplication().getSharedPreferences("keepcarhelpfirst", 0).edit()
				.putBoolean("isfirst", false).commit();
		// Robolectric decodes no audio: the add screen's two raw sounds are declared playable, as on a device
		String res = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(res + R.raw.jiayi), new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(res + R.raw.cuowu), new ShadowMediaPlayer.MediaInfo());
	}

	@Test
	public void picksPartsForARepairOrderAddsOneByBarcodeAndOutStocksThem() throws Exception {
		try (AppLauncher launcher = new AppLauncher(AppLauncher.replies("picking"), Paths.get("target", "screens-test", "picking"))) {
			Activity orders = tap(launcher, signIn(launcher), R.id.lr_maintainPicking);
			assertTrue(orders instanceof PickingActivity);
			assertEquals("领料车辆", text(orders, R.id.tv_title));
			View order = row(orders, 0);
			assertEquals(List.of("粤B12345", "WX20240301001", "待领:2项3件", "120", "已领:", "1", "已退:", "0", "领料 >"), texts(order));
			assertEquals("0", request(launcher, "ZxbRepairAction.GetSerRepairsForProduct").get("ordertype"));

			order.findViewById(R.id.tv_inPicking).performClick();
			Activity picking = launcher.settle();
			assertTrue(picking instanceof PickingInfoUpdateStoreClerkActivity);
			assertEquals("R-501", request(launcher, "ZxbRepairAction.GetRepairProductsFor").get("repairid"));
			assertEquals("车牌号: 粤B12345", text(picking, R.id.tv_car_number));
			assertEquals(List.of("小保养"), texts(picking.findViewById(R.id.hLv)));
			View bottom = (View) picking.findViewById(R.id.tv_outStock).getParent(); // the rows hold a tv_allMoney too
			assertEquals("共2件，70元", ((TextView) bottom.findViewById(R.id.tv_allMoney)).getText().toString());
			assertTrue(texts(row(picking, 0)).containsAll(List.of("JL-0W20", "仓库: 主仓", "库存: 10", "可用: 8", "2 * 35", "70")));

			EditText search = picking.findViewById(R.id.et); // typed barcode, then the keyboard's search key
			search.setText("6901234567890");
			search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			launcher.settle();
			assertEquals("6901234567890", request(launcher, "ProductAction.ScanBarCode").get("code"));
			Map<String, Object> add = request(launcher, "ZxbRepairAction.ScanProductForOrder");
			assertEquals(List.of("R-501", "C-8", "6901234567890", "W-1", "33", "1"), List.of(add.get("repairId"),
					add.get("customerId"), add.get("barCode"), add.get("whId"), add.get("arrageId"), add.get("balancetypeId")));
			assertEquals("加单成功", ShadowToast.getTextOfLatestToast());

			assertEquals(View.VISIBLE, picking.findViewById(R.id.tv_outStock).getVisibility()); // a project is chosen
			picking.findViewById(R.id.tv_outStock).performClick();
			assertSame(orders, launcher.settle()); // the picking screen closes on success
			Map<String, Object> check = request(launcher, "ZxbRepairAction.CheckRepairProduct");
			assertEquals(List.of("LL20240301001", "M-77", "1001", "王师傅"),
					List.of(check.get("docno"), check.get("mid"), check.get("empid"), check.get("empname")));
			assertEquals("出库成功", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aPartPricedAtZeroBlocksTheOutStock() throws Exception {
		try (AppLauncher launcher = new AppLauncher(AppLauncher.replies("picking/zero-price"), Paths.get("target", "screens-test", "picking-zero-price"))) {
			Activity orders = tap(launcher, signIn(launcher), R.id.lr_maintainPicking);
			row(orders, 0).findViewById(R.id.tv_inPicking).performClick();
			Activity picking = launcher.settle();

			picking.findViewById(R.id.tv_outStock).performClick();

			assertSame(picking, launcher.settle());
			assertEquals("此张领料单价格小于或等于0，不能审核！", ShadowToast.getTextOfLatestToast());
			assertNull(request(launcher, "ZxbRepairAction.GetRepairWorkers"));
			assertNull(request(launcher, "ZxbRepairAction.CheckRepairProduct"));
		}
	}

	@Test
	public void listsOrdersWithMaterialToReturnAndOneOrdersReturnRecords() throws Exception {
		try (AppLauncher launcher = new AppLauncher(AppLauncher.replies("picking"), Paths.get("target", "screens-test", "picking-return"))) {
			Activity orders = tap(launcher, signIn(launcher), R.id.lr_maintainReturn);
			assertTrue(orders instanceof PickingActivity);
			assertEquals("退料车辆", text(orders, R.id.tv_title));
			View order = row(orders, 0);
			assertEquals(List.of("粤B67890", "WX20240302007", "待退:4件", "260", "已领:", "5", "已退:", "1", "退料 >"), texts(order));
			assertEquals("", request(launcher, "ZxbRepairAction.GetRepairsForReturn").get("keyword"));

			order.findViewById(R.id.lr_nullPicking).performClick();
			Activity records = launcher.settle();

			assertTrue(records instanceof PickingInfoReturnActivity);
			assertEquals("粤B67890", text(records, R.id.tv_title));
			// the order's repairid, not the row's own id
			assertEquals("R-502", request(launcher, "ZxbRepairAction.GetRepairReturnDetails").get("repairid"));
			assertTrue(texts(row(records, 0)).containsAll(List.of("TL20240302001", "李师傅  2024-03-02", "SC-02", "1 * 80", "80")));
		}
	}

	@Test
	public void aRefusedReturnRecordsReplyShowsItsMessageAndAnEmptyList() throws Exception {
		try (AppLauncher launcher = new AppLauncher(AppLauncher.replies("picking/return-refused"), Paths.get("target", "screens-test", "picking-return-refused"))) {
			Activity orders = tap(launcher, signIn(launcher), R.id.lr_maintainReturn);
			row(orders, 0).findViewById(R.id.lr_nullPicking).performClick();
			Activity records = launcher.settle();

			assertTrue(records instanceof PickingInfoReturnActivity);
			assertEquals("该工单没有退料记录", ShadowToast.getTextOfLatestToast());
			ListView list = records.findViewById(R.id.xLv);
			assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		}
	}

	/** Signs in through the login screen as LoginJobTest does; returns the main screen. */
	private static Activity signIn(AppLauncher launcher) throws Exception {
		Activity login = launcher.start();
		((EditText) login.findViewById(R.id.et_name)).setText("wangshifu");
		((EditText) login.findViewById(R.id.et_pass)).setText("123456");
		login.findViewById(R.id.bn_login).performClick();
		Activity main = launcher.settle();
		assertTrue(main instanceof MainUpdateStoreClerkActivity);
		return main;
	}

	private static Activity tap(AppLauncher launcher, Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		return launcher.settle();
	}

	/** The list row on screen for the adapter's position (after the list's header views). */
	private static View row(Activity screen, int position) {
		ListView list = screen.findViewById(R.id.xLv);
		View row = list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
		assertTrue("no row " + position + " on screen", row != null);
		return row;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The shown, non-empty texts under a view, in layout order. */
	private static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** The parameters of the last request for the action, null when none was made. */
	private static Map<String, Object> request(AppLauncher launcher, String action) {
		Map<String, Object> last = null;
		for (StubServer.Request r : launcher.server().getRequests()) {
			if (r.action().equals(action)) {
				last = r.params();
			}
		}
		return last;
	}
}

package com.synetec.keepcarhelp.basis_modle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.workbench_modle.activity.PartsDetailsActivity;
import com.synetec.keepcarhelp_storeclerk.MainUpdateStoreClerkActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * 配件管理 from the store clerk's main screen: the parts list and its code search, then a row's
 * details (the list opens workbench_modle's PartsDetailsActivity), 编辑 and its save.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsJobTest {

	@Before
	public void guideSeenBefore() {
		RuntimeEnvironment.getApplication().getSharedPreferences("keepcarhelpfirst", 0).edit()
				.putBoolean("isfirst", false).commit();
	}

	@Test
	public void thePartsListShowsTheRepliesRowsAndSearchesByTheTypedCode() throws Exception {
		try (AppLauncher launcher = new AppLauncher(AppLauncher.replies("parts"), Paths.get("target", "screens-test", "parts-list"))) {
			Activity main = signIn(launcher);
			main.findViewById(R.id.lr_prodManage).performClick();
			Activity parts = launcher.settle();

			assertTrue(parts instanceof PartsManageActivity);
			List<String> rows = rows((XListView) parts.findViewById(R.id.xlv));
			assertEquals(2, rows.size());
			assertEquals("P-7001    博世 | 0986AB1234    卡罗拉    A-01    前轮", rows.get(0));
			assertEquals("P-7002    曼牌 | W712/75    速腾    B-03    机滤", rows.get(1));

			EditText et = (EditText) parts.findViewById(R.id.et);
			et.setText("P-7002");
			et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			launcher.settle();

			StubServer.Request search = last(launcher.server(), "SerRepair.GetProductInfoList");
			assertEquals("P-7002", search.params().get("keyword"));
			assertEquals("UT-1001", search.params().get("usertoken"));
			assertEquals(2, rows((XListView) parts.findViewById(R.id.xlv)).size());
		}
	}

	@Test
	public void aRowOpensItsDetailsWhoseEditIsSavedAndTheDetailsReload() throws Exception {
		try (AppLauncher launcher = new AppLauncher(AppLauncher.replies("parts"), Paths.get("target", "screens-test", "parts-save"))) {
			Activity details = openFirstPart(launcher);

			assertTrue(details instanceof PartsDetailsActivity);
			assertEquals("7001", last(launcher.server(), "SerRepair.GetSerProductInfo").params().get("proid"));
			assertEquals("P-7001  刹车片", text(details, R.id.tv_name));
			assertEquals("库存数:12", text(details, R.id.tv_stockNums));
			assertEquals("零售价：150", text(details, R.id.tv_retailNums));

			details.findViewById(R.id.lr_compile).performClick();
			Activity edit = launcher.settle();
			assertTrue(edit instanceof AddShopProduceActivity);
			assertEquals("7001", last(launcher.server(), "ProductsAction.GetProductInfo").params().get("pid"));
			assertEquals("刹车片", text(edit, R.id.et_name));
			((EditText) edit.findViewById(R.id.et_price)).setText("168");
			launcher.server().clearRequests();
			edit.findViewById(R.id.tv_finish).performClick();

			assertSame(details, launcher.settle());
			StubServer.Request save = last(launcher.server(), "ProductsAction.ProductEdit");
			assertEquals("7001", save.params().get("pid"));
			assertEquals("168", save.params().get("retailprice"));
			assertEquals("P-7001", save.params().get("code"));
			assertEquals("0986AB1234", save.params().get("drawingno"));
			assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
			assertTrue(edit.isFinishing());
			assertNotNull("the details reload on return", last(launcher.server(), "SerRepair.GetSerProductInfo"));
		}
	}

	@Test
	public void anEmptyPriceIsNotSaved() throws Exception {
		try (AppLauncher launcher = new AppLauncher(AppLauncher.replies("parts"), null)) {
			Activity details = openFirstPart(launcher);
			details.findViewById(R.id.lr_compile).performClick();
			Activity edit = launcher.settle();

			((EditText) edit.findViewById(R.id.et_price)).setText("");
			edit.findViewById(R.id.tv_finish).performClick();

			assertSame(edit, launcher.settle());
			assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher.server(), "ProductsAction.ProductEdit"));
			assertFalse(edit.isFinishing());
		}
	}

	@Test
	public void noPartsShowsNoRowsButTheEmptyHint() throws Exception {
		try (AppLauncher launcher = new AppLauncher(AppLauncher.replies("parts/no-parts"), null)) {
			signIn(launcher).findViewById(R.id.lr_prodManage).performClick();
			Activity parts = launcher.settle();

			assertTrue(parts instanceof PartsManageActivity);
			assertEquals(0, rows((XListView) parts.findViewById(R.id.xlv)).size());
			assertTrue(shows(parts.getWindow().getDecorView(), "暂无数据"));
		}
	}

	/** Signs in through the login screen, then 配件管理 and the list's first row. */
	private static Activity openFirstPart(AppLauncher launcher) throws Exception {
		signIn(launcher).findViewById(R.id.lr_prodManage).performClick();
		XListView xlv = (XListView) launcher.settle().findViewById(R.id.xlv);
		xlv.performItemClick(null, 1, 0); // position 0 is the list's header
		return launcher.settle();
	}

	/** The login screen's part, as LoginJobTest does it; answers the main screen. */
	private static Activity signIn(AppLauncher launcher) throws Exception {
		Activity login = launcher.start();
		((EditText) login.findViewById(R.id.et_name)).setText("wangshifu");
		((EditText) login.findViewById(R.id.et_pass)).setText("123456");
		login.findViewById(R.id.bn_login).performClick();
		Activity main = launcher.settle();
		assertTrue(main instanceof MainUpdateStoreClerkActivity);
		return main;
	}

	/** Each data row as its adapter draws it: code and brand | drawing no, car, place, spec. */
	private static List<String> rows(XListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, list);
			out.add(text(row, R.id.tv_produce_no) + " | " + text(row, R.id.tv_produce_name));
		}
		return out;
	}

	/** Whether a shown TextView in the tree reads the text. */
	private static boolean shows(View v, String text) {
		if (!v.isShown()) {
			return false;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The latest request the stand-in logged for the action, null when none. */
	private static StubServer.Request last(StubServer server, String action) {
		StubServer.Request found = null;
		for (StubServer.Request r : server.getRequests()) {
			if (action.equals(r.action())) {
				found = r;
			}
		}
		return found;
	}
}

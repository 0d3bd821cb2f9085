package com.synetec.keepcarhelp_storeclerk.workbench_modle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.login.LoginActivity;
import com.synetec.keepcarhelp_storeclerk.MainUpdateStoreClerkActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * 销售出库 from the store clerk's workbench: the list of sales documents, a document's lines (an
 * audited one read-only; editing a line's quantity), a new document for a chosen client with a part
 * added by its barcode, and the server refusing the list or the added part.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkOutStockJobTest {

	@Before
	public void guideSeenBefore() {
		RuntimeEnvironment.getApplication().getSharedPreferences("keepcarhelpfirst", 0).edit()
				.putBoolean("isfirst", false).commit();
		// the device's audio: the add and error sounds (res/raw) load and play as on a phone
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	@Test
	public void listsTheSalesDocumentsAndOpensOneWithItsLines() throws Exception {
		try (AppLauncher launcher = launcher("markout", "list")) {
			Activity list = openSalesOutStock(launcher);

			assertEquals("销售出库", text(list, R.id.tv_title));
			assertEquals("0", last(launcher, "FittingsSale.GetSaleList").params().get("state"));
			ListView docs = list.findViewById(R.id.xLv);
			assertEquals("[李先生, ¥ 350, 2项共3件, 王师傅, 2024-05-06 09:30]", rowTexts(docs, 0).toString());
			assertEquals("[赵女士, ¥ 88.5, 1项共2.5件, 王师傅, 2024-05-06 10:15]", rowTexts(docs, 1).toString());

			list.findViewById(R.id.tv_yetAduit).performClick(); // the 已审核 tab asks again
			launcher.settle();
			assertEquals("1", last(launcher, "FittingsSale.GetSaleList").params().get("state"));

			docs.performItemClick(docs.getChildAt(1), 1, 0); // row 0 is the pull header
			Activity doc = launcher.settle();

			assertTrue(doc instanceof MarkOutStockAddProdActivity);
			assertEquals("701", last(launcher, "FittingsSale.GetSaleDetail").params().get("mid"));
			assertEquals("添加配件", text(doc, R.id.tv_title)); // state 0: still open for parts
			assertEquals("李先生", text(doc, R.id.tv_name));
			ListView lines = doc.findViewById(R.id.xLv);
			assertEquals("[JL-001 机油滤清器, 15400-RTA 雅阁 广州 标准 A1  一号仓, x, 1]", rowTexts(lines, 0).toString());
			assertEquals("[SC-002 刹车片, 45022-T2A 思域 天津 前轮 B2  一号仓, x, 2]", rowTexts(lines, 1).toString());
			assertEquals("合计：2项3件", text(doc, R.id.tv_allNums));
		}
	}

	@Test
	public void anAuditedDocumentOpensReadOnlyAsOutStocked() throws Exception {
		try (AppLauncher launcher = launcher("markout", "audited")) {
			ListView docs = openSalesOutStock(launcher).findViewById(R.id.xLv);
			docs.performItemClick(docs.getChildAt(3), 3, 0); // the third document, state 1
			Activity doc = launcher.settle();

			assertEquals("703", last(launcher, "FittingsSale.GetSaleDetail").params().get("mid"));
			assertEquals("销售单", text(doc, R.id.tv_title));
			assertEquals(View.VISIBLE, doc.findViewById(R.id.tv_yetOut).getVisibility()); // 已出库
			assertEquals(View.GONE, doc.findViewById(R.id.tv_change).getVisibility());
			assertEquals(View.GONE, doc.findViewById(R.id.rl_saoVisible).getVisibility()); // no scanning
		}
	}

	@Test
	public void editingALineRefusesAZeroQuantityAndSendsAValidOne() throws Exception {
		try (AppLauncher launcher = launcher("markout", "edit-line")) {
			ListView docs = openSalesOutStock(launcher).findViewById(R.id.xLv);
			docs.performItemClick(docs.getChildAt(1), 1, 0);
			Activity doc = launcher.settle();

			row(doc.findViewById(R.id.xLv), 0).findViewById(R.id.tv_edit).performClick();
			Dialog edit = ShadowDialog.getLatestDialog();
			assertEquals("1", text(edit.findViewById(R.id.et_nums)));
			assertEquals("45", text(edit.findViewById(R.id.et_price)));

			((EditText) edit.findViewById(R.id.et_nums)).setText("0");
			edit.findViewById(R.id.tv_ok).performClick();
			launcher.settle();
			assertEquals("数量和价格必须大于0!", ShadowToast.getTextOfLatestToast());
			assertTrue(edit.isShowing());
			assertEquals(0, requests(launcher, "FittingsSale.EditSaledetail").size());

			((EditText) edit.findViewById(R.id.et_nums)).setText("2");
			edit.findViewById(R.id.tv_ok).performClick();
			launcher.settle();
			StubServer.Request sent = last(launcher, "FittingsSale.EditSaledetail");
			assertEquals("[D-1, P-11, W-1, 2, 45]", List.of(sent.params().get("id"), sent.params().get("prodid"),
					sent.params().get("whid"), sent.params().get("qty"), sent.params().get("price")).toString());
			assertFalse(edit.isShowing());
			assertEquals(2, requests(launcher, "FittingsSale.GetSaleDetail").size()); // reloaded
		}
	}

	@Test
	public void choosesAClientAndAddsAScannedPartToANewDocument() throws Exception {
		try (AppLauncher launcher = launcher("markout", "add-part")) {
			openSalesOutStock(launcher).findViewById(R.id.img_add).performClick();
			Activity clients = launcher.settle();

			assertTrue(clients instanceof MarkOutStockAddActivity);
			ListView list = clients.findViewById(R.id.xLv);
			assertEquals("[李先生]", rowTexts(list, 0).toString());
			assertEquals("[赵女士]", rowTexts(list, 1).toString());
			clients.findViewById(R.id.tv_sure).performClick(); // nothing ticked yet
			assertEquals("还未选择任何客户！", ShadowToast.getTextOfLatestToast());
			assertSame(clients, launcher.settle());

			row(list, 1).findViewById(R.id.rl_ck).performClick();
			launcher.settle();
			assertTrue(((CheckBox) row(list, 1).findViewById(R.id.ck)).isChecked());
			clients.findViewById(R.id.tv_sure).performClick();
			Activity doc = launcher.settle();

			assertTrue(doc instanceof MarkOutStockAddProdActivity);
			assertEquals("赵女士", text(doc, R.id.tv_name));
			assertEquals("0", last(launcher, "FittingsSale.GetSaleDetail").params().get("mid")); // not saved yet
			scan(doc, "6901234567890");
			launcher.settle();

			assertEquals("6901234567890", last(launcher, "ProductAction.ScanBarCode").params().get("code"));
			StubServer.Request add = last(launcher, "FittingsSale.AddSaleDetails");
			assertEquals("[C-2, 0, P-11, W-1, 1, 45]", List.of(add.params().get("customerid"), add.params().get("mid"),
					add.params().get("prodid"), add.params().get("whid"), add.params().get("qty"), add.params().get("price")).toString());
			assertEquals("9001", last(launcher, "FittingsSale.GetSaleDetail").params().get("mid")); // the server's new document
			assertEquals("[JL-001 机油滤清器, 15400-RTA 雅阁 广州 标准 A1  一号仓, x, 1]", rowTexts(doc.findViewById(R.id.xLv), 0).toString());
			assertEquals("合计：2项3件", text(doc, R.id.tv_allNums));
		}
	}

	@Test
	public void aRefusedListShowsTheRepliesMessageAndNoRows() throws Exception {
		try (AppLauncher launcher = launcher("markout/refused", "refused-list")) {
			Activity list = openSalesOutStock(launcher);

			assertTrue(list instanceof MarkOutStockActivity);
			assertEquals("没有查看销售单的权限", ShadowToast.getTextOfLatestToast());
			ListView docs = list.findViewById(R.id.xLv);
			assertEquals(0, docs.getAdapter().getCount() - docs.getHeaderViewsCount() - docs.getFooterViewsCount());
			assertTrue(textsOf(docs).contains("暂无数据")); // the list's footer
		}
	}

	@Test
	public void aRefusedPartShowsTheRepliesMessageAndLeavesTheDocumentUnsaved() throws Exception {
		try (AppLauncher launcher = launcher("markout/refused", "refused-part")) {
			openSalesOutStock(launcher).findViewById(R.id.img_add).performClick();
			Activity clients = launcher.settle();
			row(clients.findViewById(R.id.xLv), 0).findViewById(R.id.rl_ck).performClick();
			clients.findViewById(R.id.tv_sure).performClick();
			Activity doc = launcher.settle();

			scan(doc, "6901234567890");
			launcher.settle();

			assertEquals("C-1", last(launcher, "FittingsSale.AddSaleDetails").params().get("customerid"));
			assertEquals("配件库存不足", ShadowToast.getTextOfLatestToast());
			assertSame(doc, launcher.top());
			assertEquals(1, requests(launcher, "FittingsSale.GetSaleDetail").size()); // no reload
			assertEquals("合计：0项0件", text(doc, R.id.tv_allNums));
		}
	}

	// ---- the user's part and what the screen shows

	/** Signs in through the login screen, then taps 销售出库 on the workbench. */
	private static Activity openSalesOutStock(AppLauncher launcher) throws Exception {
		Activity login = launcher.start();
		assertTrue(login instanceof LoginActivity);
		((EditText) login.findViewById(R.id.et_name)).setText("wangshifu");
		((EditText) login.findViewById(R.id.et_pass)).setText("123456");
		login.findViewById(R.id.bn_login).performClick();
		Activity main = launcher.settle();
		assertTrue(main instanceof MainUpdateStoreClerkActivity);
		main.findViewById(R.id.lr_markOutStock).performClick();
		Activity list = launcher.settle();
		assertTrue(list instanceof MarkOutStockActivity);
		return list;
	}

	/** Types a barcode into the scan box and presses the keyboard's search key. */
	private static void scan(Activity doc, String code) {
		EditText box = doc.findViewById(R.id.et_editText);
		box.setText(code);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static AppLauncher launcher(String replies, String screens) throws Exception {
		return new AppLauncher(AppLauncher.replies(replies), Paths.get("target", "screens-test", "markout-" + screens));
	}

	/** The list's view of the adapter's row i (the pull header is position 0). */
	private static View row(ListView lv, int i) {
		View v = lv.getChildAt(i + 1 - lv.getFirstVisiblePosition());
		if (v == null) { // not laid out: the adapter's own view of the row
			ListAdapter a = lv.getAdapter();
			v = ((HeaderViewListAdapter) a).getWrappedAdapter().getView(i, null, lv);
		}
		return v;
	}

	/** The texts of row i's TextViews, in layout order. */
	private static List<String> rowTexts(ListView lv, int i) {
		return textsOf(row(lv, i));
	}

	private static List<String> textsOf(View v) {
		List<String> out = new ArrayList<>();
		texts(v, out);
		return out;
	}

	private static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && !(v instanceof CheckBox) && ((TextView) v).getText().length() > 0
				&& !"删除".equals(text(v)) && !"编辑".equals(text(v))) { // the swipe buttons under the row
			out.add(text(v));
		}
		if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				texts(((ViewGroup) v).getChildAt(k), out);
			}
		}
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	private static List<StubServer.Request> requests(AppLauncher launcher, String action) {
		List<StubServer.Request> out = new ArrayList<>();
		for (StubServer.Request r : launcher.server().getRequests()) {
			if (action.equals(r.action())) {
				out.add(r);
			}
		}
		return out;
	}

	private static StubServer.Request last(AppLauncher launcher, String action) {
		List<StubServer.Request> all = requests(launcher, action);
		assertTrue("no " + action + " request", !all.isEmpty());
		return all.get(all.size() - 1);
	}
}

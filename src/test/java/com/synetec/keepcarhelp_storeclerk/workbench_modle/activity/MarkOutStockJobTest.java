/*
 * Drives the store clerk app through Robolectric from sign-in to the sales out-stock screens,
 * checking what each screen shows and the parameters of each server action it sends. Every test
 * opens an AppLauncher in try-with-resources with its own run name and a fixture set ("markout",
 * or "markout/refused" for refusing replies), so the launcher is closed even when an assertion
 * fails. openSalesOutStock is the shared entry path, and rowTexts flattens a list row into its
 * texts so a whole row is compared at once. Each action is a tap followed by a settle, so the
 * assertions after it see the next screen with its reply already loaded.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.activity;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * 销售出库 from the store clerk's workbench: the list of sales documents, a document's lines (an
 * audited one read-only; editing a line's quantity), a new document for a chosen client with a part
 * added by its barcode, and the server refusing the list or the added part.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkOutStockJobTest {

	@Test
	public void listsTheSalesDocumentsAndOpensOneWithItsLines() throws Exception {
		try (AppLauncher launcher = launcher("markout-list", "markout")) {
			Activity list = openSalesOutStock(launcher);

			assertEquals("销售出库", text(list, R.id.tv_title));
			// The list opens on the unaudited tab, so its first list request carries state 0.
			assertEquals("0", sent(launcher, "FittingsSale.GetSaleList").get("state"));
			ListView docs = list.findViewById(R.id.xLv);
			// Each row is compared as the toString of its texts in layout order, with the swipe
			// buttons removed by rowTexts. The second row's fractional 2.5 units shows that
			// quantities are displayed as served, not rounded to whole units.
			assertEquals("[李先生, ¥ 350, 2项共3件, 王师傅, 2024-05-06 09:30]", rowTexts(docs, 0).toString());
			assertEquals("[赵女士, ¥ 88.5, 1项共2.5件, 王师傅, 2024-05-06 10:15]", rowTexts(docs, 1).toString());

			tap(launcher, list, R.id.tv_yetAduit); // the 已审核 tab asks again
			assertEquals("1", sent(launcher, "FittingsSale.GetSaleList").get("state"));

			// performItemClick counts the header, so position 1 lands on the first document, and
			// the detail request must carry that document's id 701.
			docs.performItemClick(docs.getChildAt(1), 1, 0); // row 0 is the pull header
			Activity doc = launcher.settle();

			assertTrue(doc instanceof MarkOutStockAddProdActivity);
			assertEquals("701", sent(launcher, "FittingsSale.GetSaleDetail").get("mid"));
			assertEquals("添加配件", text(doc, R.id.tv_title)); // state 0: still open for parts
			assertEquals("李先生", text(doc, R.id.tv_name));
			ListView lines = doc.findViewById(R.id.xLv);
			assertEquals("[JL-001 机油滤清器, 15400-RTA 雅阁 广州 标准 A1  一号仓, x, 1]", rowTexts(lines, 0).toString());
			assertEquals("[SC-002 刹车片, 45022-T2A 思域 天津 前轮 B2  一号仓, x, 2]", rowTexts(lines, 1).toString());
			// The total counts the lines and sums their quantities: 2 lines, and 1 + 2 = 3 units.
			assertEquals("合计：2项3件", text(doc, R.id.tv_allNums));
		}
	}

	@Test
	public void anAuditedDocumentOpensReadOnlyAsOutStocked() throws Exception {
		try (AppLauncher launcher = launcher("markout-audited", "markout")) {
			ListView docs = openSalesOutStock(launcher).findViewById(R.id.xLv);
			docs.performItemClick(docs.getChildAt(3), 3, 0); // the third document, state 1
			Activity doc = launcher.settle();

			// An audited document's detail is fetched the same way as an open one. Its state
			// changes the title and hides the edit and scan controls checked below.
			assertEquals("703", sent(launcher, "FittingsSale.GetSaleDetail").get("mid"));
			assertEquals("销售单", text(doc, R.id.tv_title));
			assertEquals(View.VISIBLE, doc.findViewById(R.id.tv_yetOut).getVisibility()); // 已出库
			assertEquals(View.GONE, doc.findViewById(R.id.tv_change).getVisibility());
			assertEquals(View.GONE, doc.findViewById(R.id.rl_saoVisible).getVisibility()); // no scanning
		}
	}

	@Test
	public void editingALineRefusesAZeroQuantityAndSendsAValidOne() throws Exception {
		try (AppLauncher launcher = launcher("markout-edit-line", "markout")) {
			ListView docs = openSalesOutStock(launcher).findViewById(R.id.xLv);
			docs.performItemClick(docs.getChildAt(1), 1, 0);
			Activity doc = launcher.settle();

			// The edit dialog opens from the first line's tv_edit and starts with that line's
			// quantity and price.
			row(doc.findViewById(R.id.xLv), 0).findViewById(R.id.tv_edit).performClick();
			Dialog edit = ShadowDialog.getLatestDialog();
			assertEquals("1", text(edit.findViewById(R.id.et_nums)));
			assertEquals("45", text(edit.findViewById(R.id.et_price)));

			((EditText) edit.findViewById(R.id.et_nums)).setText("0");
			// A zero quantity is refused before any request is made. The toast appears, the dialog
			// stays open, and no EditSaledetail is recorded.
			tap(launcher, edit.findViewById(R.id.tv_ok));
			assertEquals("数量和价格必须大于0!", ShadowToast.getTextOfLatestToast());
			assertTrue(edit.isShowing());
			assertEquals(0, requests(launcher, "FittingsSale.EditSaledetail").size());

			((EditText) edit.findViewById(R.id.et_nums)).setText("2");
			// With quantity 2 the edit goes through. It carries the line's id, product and
			// warehouse, the new quantity and the unchanged price 45.
			tap(launcher, edit.findViewById(R.id.tv_ok));
			Map<String, Object> line = sent(launcher, "FittingsSale.EditSaledetail");
			assertEquals("[D-1, P-11, W-1, 2, 45]", List.of(line.get("id"), line.get("prodid"),
					line.get("whid"), line.get("qty"), line.get("price")).toString());
			assertFalse(edit.isShowing());
			// One detail load on opening plus one after the edit make two.
			assertEquals(2, requests(launcher, "FittingsSale.GetSaleDetail").size()); // reloaded
		}
	}

	@Test
	public void choosesAClientAndAddsAScannedPartToANewDocument() throws Exception {
		try (AppLauncher launcher = launcher("markout-add-part", "markout")) {
			// The + icon on the list opens client selection, and tap answers the activity on top
			// after settling.
			Activity clients = tap(launcher, openSalesOutStock(launcher), R.id.img_add);

			assertTrue(clients instanceof MarkOutStockAddActivity);
			ListView list = clients.findViewById(R.id.xLv);
			assertEquals("[李先生]", rowTexts(list, 0).toString());
			assertEquals("[赵女士]", rowTexts(list, 1).toString());
			clients.findViewById(R.id.tv_sure).performClick(); // nothing ticked yet
			assertEquals("还未选择任何客户！", ShadowToast.getTextOfLatestToast());
			// assertSame shows that confirming with nothing ticked leaves the client screen on
			// top.
			assertSame(clients, launcher.settle());

			// A client is ticked through the row's rl_ck area, which checks that row's CheckBox;
			// here the second row is ticked.
			tap(launcher, row(list, 1).findViewById(R.id.rl_ck));
			assertTrue(((CheckBox) row(list, 1).findViewById(R.id.ck)).isChecked());
			Activity doc = tap(launcher, clients, R.id.tv_sure);

			assertTrue(doc instanceof MarkOutStockAddProdActivity);
			assertEquals("赵女士", text(doc, R.id.tv_name));
			assertEquals("0", sent(launcher, "FittingsSale.GetSaleDetail").get("mid")); // not saved yet
			// The barcode is typed into the search box. The app resolves it with ScanBarCode
			// first, and only then adds the part.
			search(launcher, doc.findViewById(R.id.et_editText), "6901234567890");

			assertEquals("6901234567890", sent(launcher, "ProductAction.ScanBarCode").get("code"));
			Map<String, Object> add = sent(launcher, "FittingsSale.AddSaleDetails");
			// The add carries the ticked row's client C-2 and mid 0, because no document exists
			// yet, with quantity 1 and price 45 for the scanned part.
			assertEquals("[C-2, 0, P-11, W-1, 1, 45]", List.of(add.get("customerid"), add.get("mid"),
					add.get("prodid"), add.get("whid"), add.get("qty"), add.get("price")).toString());
			assertEquals("9001", sent(launcher, "FittingsSale.GetSaleDetail").get("mid")); // the server's new document
			assertEquals("[JL-001 机油滤清器, 15400-RTA 雅阁 广州 标准 A1  一号仓, x, 1]", rowTexts(doc.findViewById(R.id.xLv), 0).toString());
			// The totals come from the detail reply served after the add: 2 lines and 3 units,
			// although only the first line is checked here.
			assertEquals("合计：2项3件", text(doc, R.id.tv_allNums));
		}
	}

	@Test
	public void aRefusedListShowsTheRepliesMessageAndNoRows() throws Exception {
		try (AppLauncher launcher = launcher("markout-refused-list", "markout/refused")) {
			Activity list = openSalesOutStock(launcher);

			assertTrue(list instanceof MarkOutStockActivity);
			// The refusing reply's message is toasted, and the list screen stays on top.
			assertEquals("没有查看销售单的权限", ShadowToast.getTextOfLatestToast());
			ListView docs = list.findViewById(R.id.xLv);
			// Only data rows are counted: the adapter's count less its headers and footers must be
			// 0.
			assertEquals(0, docs.getAdapter().getCount() - docs.getHeaderViewsCount() - docs.getFooterViewsCount());
			assertTrue(texts(docs).contains("暂无数据")); // the list's footer
		}
	}

	@Test
	public void aRefusedPartShowsTheRepliesMessageAndLeavesTheDocumentUnsaved() throws Exception {
		try (AppLauncher launcher = launcher("markout-refused-part", "markout/refused")) {
			Activity clients = tap(launcher, openSalesOutStock(launcher), R.id.img_add);
			row(clients.findViewById(R.id.xLv), 0).findViewById(R.id.rl_ck).performClick();
			Activity doc = tap(launcher, clients, R.id.tv_sure);

			search(launcher, doc.findViewById(R.id.et_editText), "6901234567890");

			// The add request is still sent, with the first client's id C-1; the refusal comes
			// back in its reply.
			assertEquals("C-1", sent(launcher, "FittingsSale.AddSaleDetails").get("customerid"));
			assertEquals("配件库存不足", ShadowToast.getTextOfLatestToast());
			// The document screen stays on top, and its only detail request is the one made on
			// opening.
			assertSame(doc, launcher.top());
			assertEquals(1, requests(launcher, "FittingsSale.GetSaleDetail").size()); // no reload
			// With the add refused, the totals stay at 0 lines and 0 units.
			assertEquals("合计：0项0件", text(doc, R.id.tv_allNums));
		}
	}

	// ---- the user's part and what the screen shows

	/** Signs in through the login screen, then taps 销售出库 on the workbench. */
	private static Activity openSalesOutStock(AppLauncher launcher) throws Exception {
		// signIn answers the workbench after login. The list screen's type is asserted here, so
		// every test fails at this point if the tap leads elsewhere.
		Activity list = tap(launcher, signIn(launcher), R.id.lr_markOutStock);
		assertTrue(list instanceof MarkOutStockActivity);
		return list;
	}

	/** The texts of row i, less the swipe buttons under it. */
	private static List<String> rowTexts(ListView lv, int i) {
		List<String> out = texts(row(lv, i));
		// removeAll drops every occurrence of 删除 and 编辑, so a data text equal to either would be
		// dropped as well.
		out.removeAll(List.of("删除", "编辑"));
		return out;
	}
}

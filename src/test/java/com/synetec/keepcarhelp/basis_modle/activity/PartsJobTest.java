/*
 * Drives parts management from the store clerk's main screen in Robolectric: the list and its code
 * search, a part's details and edit, an empty price, an empty list, the paged part picker, and the
 * name picker's history. The picker tests work on a reply directory whose files they delete or
 * overwrite between pages. settleAfterDelay advances the main looper two seconds because the
 * picker's load is delayed. rows() here reads an XListView's drawn rows through two text views,
 * while UserSteps.rows is used for plain lists.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.UserSteps;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.workbench_modle.activity.PartsDetailsActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 配件管理 from the store clerk's main screen: the parts list and its code search, then a row's
 * details (the list opens workbench_modle's PartsDetailsActivity), 编辑 and its save, the part
 * picker a new part's drawing number opens, and the search's name picker with its history.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsJobTest {

	@Test
	public void thePartsListShowsTheRepliesRowsAndSearchesByTheTypedCode() throws Exception {
		try (AppLauncher launcher = launcher("parts-list", "parts")) {
			Activity parts = tap(launcher, signIn(launcher), R.id.lr_prodManage);

			assertTrue(parts instanceof PartsManageActivity);
			// Only the data rows that are drawn are counted.
			List<String> rows = rows((XListView) parts.findViewById(R.id.xlv));
			assertEquals(2, rows.size());
			assertEquals("P-7001    博世 | 0986AB1234    卡罗拉    A-01    前轮", rows.get(0));
			assertEquals("P-7002    曼牌 | W712/75    速腾    B-03    机滤", rows.get(1));

			search(launcher, parts.findViewById(R.id.et), "P-7002");

			Map<String, Object> search = sent(launcher, "SerRepair.GetProductInfoList");
			assertEquals("P-7002", search.get("keyword"));
			// The search carries the signed-in user's token along with the keyword.
			assertEquals("UT-1001", search.get("usertoken"));
			assertEquals(2, rows((XListView) parts.findViewById(R.id.xlv)).size());
		}
	}

	@Test
	public void aRowOpensItsDetailsWhoseEditIsSavedAndTheDetailsReload() throws Exception {
		try (AppLauncher launcher = launcher("parts-save", "parts")) {
			Activity details = openFirstPart(launcher);

			assertTrue(details instanceof PartsDetailsActivity);
			// Opening the first row fetches the details of product 7001.
			assertEquals("7001", sent(launcher, "SerRepair.GetSerProductInfo").get("proid"));
			assertEquals("P-7001  刹车片", text(details, R.id.tv_name));
			assertEquals("库存数:12", text(details, R.id.tv_stockNums));
			assertEquals("零售价：150", text(details, R.id.tv_retailNums));

			Activity edit = tap(launcher, details, R.id.lr_compile);
			assertTrue(edit instanceof AddShopProduceActivity);
			assertEquals("7001", sent(launcher, "ProductsAction.GetProductInfo").get("pid"));
			assertEquals("刹车片", text(edit, R.id.et_name));
			((EditText) edit.findViewById(R.id.et_price)).setText("168");
			// Requests are cleared before saving, so the details request checked at the end can
			// only be the reload after returning, not the first load.
			launcher.server().clearRequests();
			assertSame(details, tap(launcher, edit, R.id.tv_finish));
			Map<String, Object> save = sent(launcher, "ProductsAction.ProductEdit");
			assertEquals("7001", save.get("pid"));
			assertEquals("168", save.get("retailprice"));
			assertEquals("P-7001", save.get("code"));
			assertEquals("0986AB1234", save.get("drawingno"));
			assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
			// The edit screen finishes once the save succeeds.
			assertTrue(edit.isFinishing());
			assertNotNull("the details reload on return", last(launcher, "SerRepair.GetSerProductInfo"));
		}
	}

	@Test
	public void anEmptyPriceIsNotSaved() throws Exception {
		try (AppLauncher launcher = launcher(null, "parts")) {
			Activity edit = tap(launcher, openFirstPart(launcher), R.id.lr_compile);

			((EditText) edit.findViewById(R.id.et_price)).setText("");
			// An empty price keeps the edit screen open, shows a toast and sends no save.
			assertSame(edit, tap(launcher, edit, R.id.tv_finish));
			assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "ProductsAction.ProductEdit"));
			assertFalse(edit.isFinishing());
		}
	}

	@Test
	public void noPartsShowsNoRowsButTheEmptyHint() throws Exception {
		try (AppLauncher launcher = launcher(null, "parts/no-parts")) {
			Activity parts = tap(launcher, signIn(launcher), R.id.lr_prodManage);

			assertTrue(parts instanceof PartsManageActivity);
			assertEquals(0, rows((XListView) parts.findViewById(R.id.xlv)).size());
			// The empty hint is looked for among all the texts in the window's view tree.
			assertTrue(texts(parts.getWindow().getDecorView()).contains("暂无数据"));
		}
	}

	@Test
	public void anEmptyPageAfterTheLastEndsLoadingMoreInThePartPicker() throws Exception {
		Path replies = replies("parts", "parts/select-full");
		try (AppLauncher launcher = new AppLauncher(replies, null)) {
			XListView list = openPartPicker(launcher);
			// The first page fills ten rows, a full page, so the footer can ask for a second one.
			assertEquals(10, drawnRows(list).size());

			Files.delete(replies.resolve("MaterielAction.GetSearchMateriels.json")); // page 2 is empty
			View footer = footer(list);
			footer.performClick();
			settleAfterDelay(launcher);
			// Page 2 with size 10 is asked for; the parsed numbers compare as longs.
			assertEquals(Map.of("PageIndex", 2L, "PageSize", 10L), sent(launcher, "MaterielAction.GetSearchMateriels").get("Pager"));
			assertFalse("the footer stops loading", list.isLoadingMore());
			// The footer then reads that everything is loaded.
			assertEquals(List.of("已加载全部"), texts(footer));
		}
	}

	@Test
	public void aNextPageThatFailsIsAskedForAgainInThePartPicker() throws Exception {
		Path replies = replies("parts", "parts/select-full");
		try (AppLauncher launcher = new AppLauncher(replies, null)) {
			XListView list = openPartPicker(launcher);
			Path page = replies.resolve("MaterielAction.GetSearchMateriels.json");
			byte[] full = Files.readAllBytes(page);

			// The page reply is replaced with a failed state, so the next page request fails and
			// its message is shown as a toast.
			Files.write(page, "{\"State\":0,\"Message\":\"网络繁忙，请稍后重试\",\"Items\":[]}".getBytes(StandardCharsets.UTF_8));
			footer(list).performClick();
			settleAfterDelay(launcher);
			assertEquals("网络繁忙，请稍后重试", ShadowToast.getTextOfLatestToast());
			// The saved bytes are written back so the retry succeeds. The retry must ask for page
			// 2 again, not page 3, and the list grows from 10 to 20 rows.
			Files.write(page, full);
			footer(list).performClick();
			settleAfterDelay(launcher);
			assertEquals(Map.of("PageIndex", 2L, "PageSize", 10L), sent(launcher, "MaterielAction.GetSearchMateriels").get("Pager"));
			assertEquals(20, drawnRows(list).size());
		}
	}

	@Test
	public void theNameSearchPickerListsTheLatestPickFirst() throws Exception {
		try (AppLauncher launcher = launcher(null, "parts")) {
			Activity search = tap(launcher, tap(launcher, signIn(launcher), R.id.lr_prodManage), R.id.img_search);
			for (int i = 0; i < 3; i++) { // 机油滤清器, 刹车片, 火花塞 from the search's results, in turn
				Activity picker = tap(launcher, search, R.id.img_prodNameSearch);
				search(launcher, picker.findViewById(R.id.searchEdit), "配件");
				((ListView) picker.findViewById(R.id.listView)).performItemClick(null, i, i);
				assertSame(search, launcher.settle());
			}
			ListView history = tap(launcher, search, R.id.img_prodNameSearch).findViewById(R.id.listView);
			// The history lists the picks newest first.
			assertEquals(List.of("火花塞", "刹车片", "机油滤清器"), UserSteps.rows(history, R.id.changName));

			history.performItemClick(null, 1, 1); // 刹车片 again, from the history
			assertSame(search, launcher.settle());
			// Picking an entry again moves it to the top and drops its old place, so 刹车片 appears
			// once, ahead of 火花塞.
			assertEquals(List.of("刹车片", "火花塞", "机油滤清器"), UserSteps.rows(tap(launcher, search, R.id.img_prodNameSearch).findViewById(R.id.listView), R.id.changName));
		}
	}

	/** Signs in through the login screen, then 配件管理 and the list's first row. */
	private static Activity openFirstPart(AppLauncher launcher) throws Exception {
		XListView xlv = (XListView) tap(launcher, signIn(launcher), R.id.lr_prodManage).findViewById(R.id.xlv);
		xlv.performItemClick(null, 1, 0); // position 0 is the list's header
		return launcher.settle();
	}

	/** 配件管理's add: a drawing number typed and left searches it in the part picker; answers its list. */
	private static XListView openPartPicker(AppLauncher launcher) throws Exception {
		Activity add = tap(launcher, tap(launcher, signIn(launcher), R.id.lr_prodManage), R.id.img_add);
		EditText drawNo = add.findViewById(R.id.et_drawno);
		// Focus enters the drawing-number field, the number is typed, then focus moves to the name
		// field; leaving the field is what starts the search.
		drawNo.requestFocus();
		drawNo.setText("0986AB1234");
		add.findViewById(R.id.et_name).requestFocus();
		// The picker is only in front after the delay has passed.
		Activity picker = settleAfterDelay(launcher);
		assertTrue(picker instanceof SelectProduceActivity);
		return picker.findViewById(R.id.lv_produce);
	}

	/** The picker loads 2 s after it is asked to; answers the screen settled on then. */
	private static Activity settleAfterDelay(AppLauncher launcher) throws Exception {
		launcher.settle();
		// idleFor runs the main-looper tasks due within the next two seconds, and the settles
		// before and after let the work around that delay finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return launcher.settle();
	}

	/** Each data row as its adapter draws it: code and brand | drawing no, car, place, spec. */
	private static List<String> rows(XListView list) {
		List<String> out = new ArrayList<>();
		for (View row : drawnRows(list)) {
			out.add(text(row, R.id.tv_produce_no) + " | " + text(row, R.id.tv_produce_name));
		}
		return out;
	}
}

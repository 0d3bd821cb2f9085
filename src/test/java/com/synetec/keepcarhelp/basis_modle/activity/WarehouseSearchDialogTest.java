/*
 * Walks the parts screens under Robolectric: the parts list, a part's edit screen, its class
 * picker, the add-class dialog, and the parent-class search dialog opened from that dialog. Typing
 * a keyword is expected to send ClassifyList with that keyword. The first row found is picked and
 * shown back in the add dialog. Saving the new class then sends ClassifyAdd with the typed name
 * and the picked parent. The launcher is closed by try-with-resources however the test ends.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * The search dialog over the shared warehouse lookups, as 配件管理 reaches it: a part's 编辑, 分类,
 * 新增, and the new class's 上级分类 typed in the search dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WarehouseSearchDialogTest {

	@Test
	public void theAddClassDialogSearchesTheTypedParentAndSavesThePickedOne() throws Exception {
		try (AppLauncher launcher = launcher(null, "parts", "parts-classify")) {
			XListView parts = (XListView) tap(launcher, signIn(launcher), R.id.lr_prodManage).findViewById(R.id.xlv);
			parts.performItemClick(null, 1, 0); // position 0 is the list's header
			Activity edit = tap(launcher, launcher.settle(), R.id.lr_compile);
			Activity classes = tap(launcher, edit, R.id.tv_class);
			assertTrue(classes instanceof SelectShopClassficActivity);
			tap(launcher, classes, R.id.rl_change_content);
			// Each dialog is read as the newest one right after the tap that opens it, so these
			// reads must stay in this order; once the search dialog opens, the add dialog is no
			// longer the latest.
			Dialog add = ShadowDialog.getLatestDialog();
			tap(launcher, add.findViewById(R.id.tv_parent_class));
			Dialog search = ShadowDialog.getLatestDialog();

			((EditText) search.findViewById(R.id.et_custom)).setText("制动");
			// The launcher is settled after the text change so that the search request and its
			// answer have been handled before the request and the list are read.
			launcher.settle();
			assertEquals("制动", sent(launcher, "ProductsAction.ClassifyList").get("keyword"));
			ListView found = (ListView) search.findViewById(R.id.lv_search_list);
			assertEquals("制动系统", text(drawnRows(found).get(0), R.id.tv_name));
			found.performItemClick(null, 0, 0);
			assertEquals("制动系统", text(add.findViewById(R.id.tv_parent_class)));
			((EditText) add.findViewById(R.id.et_classfic)).setText("刹车片");
			tap(launcher, add.findViewById(R.id.tv_ok));
			Map<String, Object> save = sent(launcher, "ProductsAction.ClassifyAdd");
			assertEquals("刹车片", save.get("menuname"));
			// The parent is sent as the picked row's id, not as the 制动系统 text shown in the dialog.
			assertEquals("11", save.get("parentid"));
		}
	}
}

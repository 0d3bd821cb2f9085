/*
 * Walks the Pro edition's 基础 → 仓库管理 screens under Robolectric: the warehouse list, the add screen
 * and a warehouse's details leading to its edit screen. Each save is checked by the request it
 * sends, its toast and the screen it returns to. Add is tried first without a name, which must
 * send nothing, then with a name, a kind, a remark and the enable box. The edit starts from the
 * second list row and changes only the name and the enable box, so the request shows which loaded
 * values are carried over unchanged.
 */
package com.synetec.keepcarhelp.basis_modle;

import static com.synetec.keepcarhelp.UserSteps.*;
import static com.synetec.keepcarhelp.basis_modle.BasisSteps.choose;
import static com.synetec.keepcarhelp.basis_modle.BasisSteps.columns;
import static com.synetec.keepcarhelp.basis_modle.BasisSteps.openBasis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.basis_modle.activity.AddCangkuActivity;
import com.synetec.keepcarhelp.basis_modle.activity.CangkuActivity;
import com.synetec.keepcarhelp.basis_modle.activity.CangkuXiangqingActivity;
import com.synetec.keepcarhelp.basis_modle.activity.CangkuXiugaiActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** 基础 → 仓库管理 on the Pro main screen: the warehouses, adding one (添加) and editing one (编辑). */
@RunWith(RobolectricTestRunner.class)
public class WarehouseJobTest {

	@Test
	public void aWarehouseIsAddedWithItsKindAndAnotherEdited() throws Exception {
		try (AppLauncher launcher = launcher("basis-warehouses", "basis-main", "basis-warehouses")) {
			Activity warehouses = openBasis(launcher, R.id.rl_basic_whid);

			assertTrue(warehouses instanceof CangkuActivity);
			ListView list = warehouses.findViewById(R.id.lv_list);
			// Each row reads the warehouse name, then its kind.
			assertEquals(List.of("主仓库|配件仓", "轮胎仓|轮胎仓"), columns(list, R.id.cangku_item_title, R.id.cangku_item_subtitle));

			Activity add = tap(launcher, warehouses, R.id.rl_add);
			assertTrue(add instanceof AddCangkuActivity);
			// Saving without a name keeps the add screen on top and sends no add request.
			assertSame(add, tap(launcher, add, R.id.title_sure)); // no name yet
			assertEquals("请补充完仓库名称信息", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "BasStoreAction.AddStore"));

			((EditText) add.findViewById(R.id.et_addcangku_name)).setText("机油仓");
			((EditText) add.findViewById(R.id.et_addcangku_beizhu)).setText("二楼东侧");
			tap(launcher, add, R.id.tv_addcangku_type);
			choose(launcher, "配件仓");
			// One click sets the enable box, which the add sends as flag "1".
			add.findViewById(R.id.cb_addcangku_qiyong).performClick();
			// The number of list requests before the save, so a later count proves the list
			// reloads on return.
			int loads = requests(launcher, "BasStoreAction.GetStoreList").size();
			assertSame(warehouses, tap(launcher, add, R.id.title_sure));
			Map<String, Object> added = sent(launcher, "BasStoreAction.AddStore");
			assertEquals("机油仓", added.get("name"));
			// 配件仓 is sent as kind "1".
			assertEquals("1", added.get("kind"));
			assertEquals("1", added.get("flag"));
			assertEquals("二楼东侧", added.get("remark"));
			assertEquals("仓库已添加", ShadowToast.getTextOfLatestToast());
			assertTrue("the list reloads", requests(launcher, "BasStoreAction.GetStoreList").size() > loads);

			list.performItemClick(null, 2, 0); // 轮胎仓 (the list's header is position 0)
			Activity details = launcher.settle();
			assertTrue(details instanceof CangkuXiangqingActivity);
			assertEquals("轮胎仓", text(details, R.id.tv_cangkuxiangqing_name));
			// This warehouse starts disabled, so the one click on the box below turns it on, sent
			// as flag "1".
			assertEquals("不启用", text(details, R.id.tv_cangkuxiangqing_qiyong));
			Activity edit = tap(launcher, details, R.id.btn_cangkuxiangqing_update);
			assertTrue(edit instanceof CangkuXiugaiActivity);
			assertEquals("轮胎仓", text(edit, R.id.et_addcangku_name));
			((EditText) edit.findViewById(R.id.et_addcangku_name)).setText("轮胎二仓");
			edit.findViewById(R.id.cb_addcangku_qiyong).performClick();
			// Saving the edit returns to the warehouse list, not to the details.
			assertSame(warehouses, tap(launcher, edit, R.id.title_sure));
			Map<String, Object> edited = sent(launcher, "BasStoreAction.EditStore");
			// Unchanged values are kept: id 22, 轮胎仓's kind "2" and the remark 后院 all come from the
			// loaded warehouse.
			assertEquals("22", edited.get("storeid"));
			assertEquals("轮胎二仓", edited.get("name"));
			assertEquals("2", edited.get("kind"));
			assertEquals("1", edited.get("flag"));
			assertEquals("后院", edited.get("remark"));
			assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		}
	}
}

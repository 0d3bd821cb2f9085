/*
 * Drives staff management in Robolectric: the staff list, a member's details where the phone and
 * roles are edited and saved, the add screen with its password check, and the chain-store list
 * with one store's details. The checks cover the values each request sends, the toasts, and the
 * screen each save returns to. Role rows are reached as drawn check boxes through role(). The
 * chain picker is tested for moving a new member to another chain and for a search that finds
 * nothing.
 */
package com.synetec.keepcarhelp.basis_modle;

import static com.synetec.keepcarhelp.UserSteps.*;
import static com.synetec.keepcarhelp.basis_modle.BasisSteps.columns;
import static com.synetec.keepcarhelp.basis_modle.BasisSteps.openBasis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.basis_modle.activity.AddYuangongActivity;
import com.synetec.keepcarhelp.basis_modle.activity.LiansuoDetailActivity;
import com.synetec.keepcarhelp.basis_modle.activity.LiansuoSearchActivity;
import com.synetec.keepcarhelp.basis_modle.activity.YuangongGuanliActivity;
import com.synetec.keepcarhelp.basis_modle.activity.YuangongLiansuoActivity;
import com.synetec.keepcarhelp.basis_modle.activity.YuangongXiangqingActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/**
 * 基础 → 员工管理 on the Pro main screen: the staff, a member's phone and roles saved, a new
 * member with a role (新增), and 连锁管理's chain stores and a store's details.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffJobTest {

	/**
	 * One session edits member 1101, adds a member, then opens the chain list; each step starts
	 * from the staff screen that the previous step returned to.
	 */
	@Test
	public void aMembersRolesAreSavedANewMemberIsAddedAndAChainStoreIsShown() throws Exception {
		// Try-with-resources closes the launcher whether the test passes or an assertion throws.
		try (AppLauncher launcher = launcher("basis-staff", "basis-main", "basis-staff")) {
			Activity staff = openBasis(launcher, R.id.rl_basic_staff);

			assertTrue(staff instanceof YuangongGuanliActivity);
			// Columns are read by view id, so each expected row gives name, store, state and
			// phone, in that order.
			assertEquals(List.of("周师傅|示例汽修一号店|启用|13800001101", "吴师傅|示例汽修一号店|停用|13800001102"),
					columns(staff.findViewById(R.id.lv_list), R.id.tv_yuangong_name, R.id.tv_yuangong_dian, R.id.tv_yuangong_qiyong, R.id.tv_yuangong_phone));

			((ListView) staff.findViewById(R.id.lv_list)).performItemClick(null, 1, 0); // 周师傅 (the list's header is position 0)
			Activity member = launcher.settle();
			assertTrue(member instanceof YuangongXiangqingActivity);
			// Opening a member asks for the roles of chain 3 and for the member by id 1101.
			assertEquals("3", sent(launcher, "UserRoleAction.GetRoleList").get("tarchainid"));
			assertEquals("1101", sent(launcher, "UserAction.GetUserList").get("id"));
			ListView roles = member.findViewById(R.id.lv_list);
			// Role 0 arrives checked and role 1 unchecked, so the click below adds 仓管 and keeps
			// 维修技师.
			assertTrue("维修技师 is the member's role", role(roles, 0).isChecked());
			assertFalse(role(roles, 1).isChecked());
			((EditText) member.findViewById(R.id.et_yuanggongxiangqing_tel)).setText("13800009999");
			role(roles, 1).performClick(); // 仓管 too
			// The load count is read before saving, so the check after the save demands exactly
			// one reload of the staff.
			int loads = requests(launcher, "UserAction.GetUserList").size();
			assertSame(staff, tap(launcher, member, R.id.title_sure));
			Map<String, Object> update = sent(launcher, "UserAction.UpdateUser");
			assertEquals("1101", update.get("id"));
			assertEquals("13800009999", update.get("mobile"));
			assertEquals("zhoushifu", update.get("code"));
			// roleids lists both checked roles, separated by a comma.
			assertEquals("9001,9002", update.get("roleids"));
			assertEquals("3", update.get("tarchainid"));
			assertEquals("员工信息已更新", ShadowToast.getTextOfLatestToast());
			assertEquals("the staff reload", loads + 1, requests(launcher, "UserAction.GetUserList").size());

			Activity add = tap(launcher, staff, R.id.rl_add);
			assertTrue(add instanceof AddYuangongActivity);
			((EditText) add.findViewById(R.id.et_addyuangong_name)).setText("郑师傅");
			((EditText) add.findViewById(R.id.et_addyuangong_tel)).setText("13600006666");
			tap(launcher, add, R.id.tv_yushouji); // the account is the phone number
			((EditText) add.findViewById(R.id.et_addyuangong_pw)).setText("abc123");
			((EditText) add.findViewById(R.id.et_addyuangong_repw)).setText("abc124");
			role(add.findViewById(R.id.lv_list), 1).performClick(); // 仓管
			// Mismatched passwords keep the add screen open, show a toast and send no add request.
			assertSame(add, tap(launcher, add, R.id.title_sure));
			assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "UserAction.AddUser"));

			((EditText) add.findViewById(R.id.et_addyuangong_repw)).setText("abc123");
			assertSame(staff, tap(launcher, add, R.id.title_sure));
			Map<String, Object> added = sent(launcher, "UserAction.AddUser");
			assertEquals("郑师傅", added.get("username"));
			assertEquals("13600006666", added.get("mobile"));
			assertEquals("13600006666", added.get("code"));
			assertEquals("abc123", added.get("pwd"));
			assertEquals("3", added.get("tarchainid"));
			// roledata is a JSON object string that maps the chain id to the picked role id, here
			// chain 3 to role 9002.
			assertEquals(Map.of("3", "9002"), JSON.parseObject((String) added.get("roledata")));
			assertEquals("员工已添加", ShadowToast.getTextOfLatestToast());

			Activity chains = tap(launcher, staff, R.id.tv_yuangongguanli_liansuo);
			assertTrue(chains instanceof YuangongLiansuoActivity);
			assertEquals(List.of("示例汽修一号店|赵经理|13900003333|启用|直营", "示例汽修二号店|郑经理|13900004444|停用|加盟"),
					columns(chains.findViewById(R.id.lv_list), R.id.tv_liansuo_name, R.id.tv_liansuo_contactman, R.id.tv_liansuo_tel, R.id.tv_liansuo_flag, R.id.tv_liansuo_zhiying));
			((ListView) chains.findViewById(R.id.lv_list)).performItemClick(null, 2, 0); // 二号店
			Activity chain = launcher.settle();
			assertTrue(chain instanceof LiansuoDetailActivity);
			Map<String, Object> byId = sent(launcher, "ChainAction.GetChainById");
			// The store's details are fetched by its xpartsid, 88, together with its chain id, 4.
			assertEquals("88", byId.get("xpartsid"));
			assertEquals("4", byId.get("tarchainid"));
			assertEquals("示例汽修二号店", text(chain, R.id.et_liansuo_name));
			assertEquals("0571-86005555", text(chain, R.id.et_liansuo_tel));
			// The province, city and district are in three separate views and are joined here only
			// to compare them at once.
			assertEquals("浙江省|杭州市|滨江区", text(chain, R.id.tv_liansuo_adress_sheng) + "|" + text(chain, R.id.tv_liansuo_adresss_shi) + "|" + text(chain, R.id.tv_liansuo_adresss_qu));
			assertEquals("加盟", text(chain, R.id.tv_liansuo_zhiying));
			assertEquals("否", text(chain, R.id.tv_liansuo_ismain));
		}
	}

	/**
	 * Picking the second store in the picker moves the add screen to chain 4. The roles are
	 * fetched again for that chain, and the new member is sent with chain 4 and a role keyed by
	 * it.
	 */
	@Test
	public void aNewMemberIsAddedToAnotherChainWithThatChainsRoles() throws Exception {
		try (AppLauncher launcher = launcher(null, "basis-main", "basis-staff")) {
			Activity staff = openBasis(launcher, R.id.rl_basic_staff);
			Activity add = tap(launcher, staff, R.id.rl_add);
			Activity chains = tap(launcher, add, R.id.tv_addyuangong_liansuo);
			assertTrue(chains instanceof LiansuoSearchActivity);
			((ListView) chains.findViewById(R.id.lv_list)).performItemClick(null, 2, 0); // 二号店
			// The picker closes back to the same add screen instance.
			assertSame(add, launcher.settle());
			assertEquals("4", sent(launcher, "UserRoleAction.GetRoleList").get("tarchainid"));
			((EditText) add.findViewById(R.id.et_addyuangong_name)).setText("郑师傅");
			((EditText) add.findViewById(R.id.et_addyuangong_tel)).setText("13600006666");
			tap(launcher, add, R.id.tv_yushouji);
			((EditText) add.findViewById(R.id.et_addyuangong_pw)).setText("abc123");
			((EditText) add.findViewById(R.id.et_addyuangong_repw)).setText("abc123");
			role(add.findViewById(R.id.lv_list), 1).performClick(); // 仓管
			assertSame(staff, tap(launcher, add, R.id.title_sure));
			Map<String, Object> added = sent(launcher, "UserAction.AddUser");
			assertEquals("4", added.get("tarchainid"));
			// The role map is keyed by the picked chain 4, not by the default chain 3.
			assertEquals(Map.of("4", "9002"), JSON.parseObject((String) added.get("roledata")));
		}
	}

	/**
	 * A member's chain name opens the same chain picker that the add screen uses.
	 */
	@Test
	public void aMembersChainNameOpensTheChainPicker() throws Exception {
		try (AppLauncher launcher = launcher(null, "basis-main", "basis-staff")) {
			Activity staff = openBasis(launcher, R.id.rl_basic_staff);
			((ListView) staff.findViewById(R.id.lv_list)).performItemClick(null, 1, 0); // 周师傅
			Activity member = launcher.settle();
			assertTrue(tap(launcher, member, R.id.tv_yuanggongxiangqing_liansuo) instanceof LiansuoSearchActivity);
		}
	}

	/**
	 * The chain list's reply file is deleted after the first load, so the search's reload gets an
	 * empty answer and the list must then draw no rows.
	 */
	@Test
	public void aChainSearchThatFindsNothingLeavesNoChainToPick() throws Exception {
		Path replies = replies("basis-main", "basis-staff");
		try (AppLauncher launcher = new AppLauncher(replies, null)) {
			Activity add = tap(launcher, openBasis(launcher, R.id.rl_basic_staff), R.id.rl_add);
			Activity chains = tap(launcher, add, R.id.tv_addyuangong_liansuo);
			ListView list = chains.findViewById(R.id.lv_list);
			// Two rows are drawn before the search, so the empty result below proves the old rows
			// were removed.
			assertEquals(2, drawnRows(list).size());

			Files.delete(replies.resolve("ChainAction.GetChainList.json")); // the stand-in answers {"State":1,"Items":[]}
			search(launcher, chains.findViewById(R.id.et_keywords), "三号店");
			// The typed keyword is sent with the chain list request.
			assertEquals("三号店", sent(launcher, "ChainAction.GetChainList").get("keywords"));
			assertEquals(List.of(), drawnRows(list));
		}
	}

	/** The role row's check box, as drawn on screen. */
	private static CheckBox role(ListView roles, int position) {
		// Reads the check box from the drawn row view, so clicking it works like a user tapping
		// that row's box.
		return row(roles, position).findViewById(R.id.cb_yuangong_guanli);
	}
}

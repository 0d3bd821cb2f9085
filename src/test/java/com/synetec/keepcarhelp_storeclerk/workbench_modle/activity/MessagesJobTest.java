/*
 * Checks two header entries of the signed-in main screen in Robolectric: the message list with its
 * clear action, and the personal centre with sign-out. Each test opens an AppLauncher on the
 * "parts" fixtures in try-with-resources and starts from signIn. The rows helper flattens each
 * drawn message row into one string, so a whole row is compared at once.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.activity;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.login.LoginActivity;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.MyInfoActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's header entries: 我的消息 (the message list and its 清空) and 我的 (the
 * settings icon: 个人中心 and its 退出登录).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

	@Test
	public void myMessagesListsTheRepliesMessagesAndClearsThemAfterConfirming() throws Exception {
		try (AppLauncher launcher = launcher("messages", "parts")) {
			Activity main = signIn(launcher);
			// The header badge shows 2, matching the two message rows checked below.
			assertEquals("2", text(main, R.id.tv_myMessageNums));

			Activity messages = tap(launcher, main, R.id.lr_myMessage);

			assertTrue(messages instanceof MyMessageListActivity);
			List<String> rows = rows((XListView) messages.findViewById(R.id.xLv));
			assertEquals(2, rows.size());
			assertEquals("领料单待出库 2 | 领料 | 工单 RO-1001 申请领料 2 件 | 2024-05-06 09:30", rows.get(0));
			assertEquals("库存预警 | 库存 | 刹车片 P-7001 低于下限 | 2024-05-05 17:10", rows.get(1));

			messages.findViewById(R.id.tv_clear).performClick();
			Dialog confirm = ShadowDialog.getLatestDialog();
			assertEquals("确定清空所有消息？", text(confirm.findViewById(R.id.tv_content)));
			// Tapping 清空 alone sends no delete. The recorded requests are then cleared, so the
			// reload checked below must come after the confirm.
			assertNull(last(launcher, "MsgManageAction.ZxbDeleteMessage"));
			launcher.server().clearRequests();
			tap(launcher, confirm.findViewById(R.id.tv_confirm));

			// The delete is sent with the signed-in user's token.
			assertEquals("UT-1001", sent(launcher, "MsgManageAction.ZxbDeleteMessage").get("usertoken"));
			assertEquals("消息已清空", ShadowToast.getTextOfLatestToast());
			assertFalse(confirm.isShowing());
			assertNotNull("the list reloads", last(launcher, "MsgManageAction.ZxbGetMessage"));
		}
	}

	@Test
	public void myInfoShowsTheVersionAndSignsOutToTheLoginScreen() throws Exception {
		try (AppLauncher launcher = launcher("my-info", "parts")) {
			Activity main = signIn(launcher);
			Activity info = tap(launcher, main, R.id.img_set);

			assertTrue(info instanceof MyInfoActivity);
			assertEquals("个人中心", text(info, R.id.tv_title));
			assertEquals("1.0", text(info, R.id.tv_versionName)); // the manifest's versionName
			assertEquals("退出登录", text(info, R.id.tv_sure));

			// Signing out must land on the login screen and finish the info screen. It must also
			// clear the application's signed-in flag and user, and finish the main screen beneath.
			Activity top = tap(launcher, info, R.id.tv_sure);

			assertTrue(top instanceof LoginActivity);
			assertTrue(info.isFinishing());
			assertFalse(BaseApplication.getInstance().logined);
			assertNull(BaseApplication.getInstance().userBean);
			assertTrue("the signed-in main screen must not stay below the login screen", main.isFinishing());
		}
	}

	/** Each message as its adapter draws it: title (and the count badge when shown) | type | content | time. */
	private static List<String> rows(XListView list) {
		List<String> out = new ArrayList<>();
		// drawnRows walks the rows the XListView has drawn. The count badge is appended after a
		// space only when it is VISIBLE, so the first message ends its title with 2 and the second
		// has no count.
		for (View row : drawnRows(list)) {
			TextView count = (TextView) row.findViewById(R.id.tv_count);
			out.add(text(row, R.id.tv_title) + (count.getVisibility() == View.VISIBLE ? " " + count.getText() : "")
					+ " | " + text(row, R.id.tv_type) + " | " + text(row, R.id.tv_content) + " | " + text(row, R.id.tv_time));
		}
		return out;
	}
}

package com.synetec.keepcarhelp_storeclerk.workbench_modle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.login.LoginActivity;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.MyInfoActivity;
import com.synetec.keepcarhelp_storeclerk.MainUpdateStoreClerkActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The main screen's header entries: 我的消息 (the message list and its 清空) and 我的 (the
 * settings icon: 个人中心 and its 退出登录).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

	@Before
	public void guideSeenBefore() {
		RuntimeEnvironment.getApplication().getSharedPreferences("keepcarhelpfirst", 0).edit()
				.putBoolean("isfirst", false).commit();
	}

	@Test
	public void myMessagesListsTheRepliesMessagesAndClearsThemAfterConfirming() throws Exception {
		try (AppLauncher launcher = new AppLauncher(AppLauncher.replies("parts"), Paths.get("target", "screens-test", "messages"))) {
			Activity main = signIn(launcher);
			assertEquals("2", ((TextView) main.findViewById(R.id.tv_myMessageNums)).getText().toString());

			main.findViewById(R.id.lr_myMessage).performClick();
			Activity messages = launcher.settle();

			assertTrue(messages instanceof MyMessageListActivity);
			List<String> rows = rows((XListView) messages.findViewById(R.id.xLv));
			assertEquals(2, rows.size());
			assertEquals("领料单待出库 2 | 领料 | 工单 RO-1001 申请领料 2 件 | 2024-05-06 09:30", rows.get(0));
			assertEquals("库存预警 | 库存 | 刹车片 P-7001 低于下限 | 2024-05-05 17:10", rows.get(1));

			messages.findViewById(R.id.tv_clear).performClick();
			Dialog confirm = ShadowDialog.getLatestDialog();
			assertEquals("确定清空所有消息？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
			assertNull(last(launcher.server(), "MsgManageAction.ZxbDeleteMessage"));
			launcher.server().clearRequests();
			confirm.findViewById(R.id.tv_confirm).performClick();
			launcher.settle();

			StubServer.Request delete = last(launcher.server(), "MsgManageAction.ZxbDeleteMessage");
			assertNotNull(delete);
			assertEquals("UT-1001", delete.params().get("usertoken"));
			assertEquals("消息已清空", ShadowToast.getTextOfLatestToast());
			assertFalse(confirm.isShowing());
			assertNotNull("the list reloads", last(launcher.server(), "MsgManageAction.ZxbGetMessage"));
		}
	}

	@Test
	public void myInfoShowsTheVersionAndSignsOutToTheLoginScreen() throws Exception {
		try (AppLauncher launcher = new AppLauncher(AppLauncher.replies("parts"), Paths.get("target", "screens-test", "my-info"))) {
			Activity main = signIn(launcher);
			main.findViewById(R.id.img_set).performClick();
			Activity info = launcher.settle();

			assertTrue(info instanceof MyInfoActivity);
			assertEquals("个人中心", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
			assertEquals("1.0", ((TextView) info.findViewById(R.id.tv_versionName)).getText().toString()); // the manifest's versionName
			assertEquals("退出登录", ((TextView) info.findViewById(R.id.tv_sure)).getText().toString());

			info.findViewById(R.id.tv_sure).performClick();
			Activity top = launcher.settle();

			assertTrue(top instanceof LoginActivity);
			assertTrue(info.isFinishing());
			assertFalse(BaseApplication.getInstance().logined);
			assertNull(BaseApplication.getInstance().userBean);
			assertTrue("the signed-in main screen must not stay below the login screen", main.isFinishing());
		}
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

	/** Each message as its adapter draws it: title (and the count badge when shown) | type | content | time. */
	private static List<String> rows(XListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView count = (TextView) row.findViewById(R.id.tv_count);
			out.add(text(row, R.id.tv_title) + (count.getVisibility() == View.VISIBLE ? " " + count.getText() : "")
					+ " | " + text(row, R.id.tv_type) + " | " + text(row, R.id.tv_content) + " | " + text(row, R.id.tv_time));
		}
		return out;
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

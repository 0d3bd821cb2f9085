/*
 * Runs the login flow end to end under Robolectric: AppLauncher starts the app with a StubServer
 * that answers from the named reply folders, and the UserSteps helpers type and tap through the
 * login screen. Each test checks which activity the sign-in lands on, the logged-in flag and user
 * on BaseApplication, and the server calls recorded on the way. Calls come back from
 * calls(launcher) as "path method" strings in the order they were made. The first test relies on
 * those positions matching launcher.server().getRequests(), so it finds a call's index in one list
 * and reads that call's parameters from the other.
 */
package com.synetec.keepcarhelp.login;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp_storeclerk.MainUpdateStoreClerkActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/**
 * The login job through the launcher, the stand-in answering: the data centre's LoginData first,
 * then CheckLogin on the ERP address, then the main screen; a rejected password keeps the login
 * screen and shows the reply's Message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

	@Test
	public void signsInAtTheDataCentreThenTheErpAndOpensTheMainScreen() throws Exception {
		try (AppLauncher launcher = launcher("login")) {
			Activity login = start(launcher); // not the first start: StartActivity skips the guide pages
			assertTrue(login instanceof LoginActivity);

			Activity main = signIn(launcher, login, "wangshifu", "123456");

			assertTrue(main instanceof MainUpdateStoreClerkActivity);
			assertTrue(BaseApplication.getInstance().logined);
			assertEquals("UT-1001", BaseApplication.getInstance().userBean.usertoken);
			List<String> calls = calls(launcher);
			// indexOf gives -1 when a call never happened, which the next assertion rejects.
			int dataCentre = calls.indexOf("/appservice.asmx/Entrance AccountAction.LoginCloudPurchaseNew");
			int erp = calls.indexOf("/hosting/appserver.asmx/CheckLogin CheckLogin");
			// Both calls must exist and the data-centre login must come first; on failure the
			// message prints the whole call list.
			assertTrue(calls.toString(), dataCentre >= 0 && erp > dataCentre);
			StubServer.Request check = launcher.server().getRequests().get(erp);
			assertEquals("wangshifu", check.params().get("userName"));
			assertEquals("12", check.params().get("rentId"));
			assertEquals("3", check.params().get("chainid"));
		}
	}

	@Test
	public void aWrongPasswordShowsTheRepliesMessageAndStaysOnTheLoginScreen() throws Exception {
		try (AppLauncher launcher = launcher("wrong-password", "wrong-password")) {
			Activity login = start(launcher);

			// assertSame proves signIn returned the very same activity, so no screen change
			// happened.
			assertSame(login, signIn(launcher, login, "wangshifu", "654321"));
			assertEquals("密码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
			// The login button must be enabled again after the rejection so the user can retry.
			assertTrue(login.findViewById(R.id.bn_login).isEnabled());
			assertFalse(BaseApplication.getInstance().logined);
			// A rejected data-centre login must stop the flow before the ERP check is ever sent.
			assertFalse(calls(launcher).contains("/hosting/appserver.asmx/CheckLogin CheckLogin"));
		}
	}

	@Test
	public void anAccountWithoutACompanyKeepsTheLoginButtonForTheWayBack() throws Exception {
		try (AppLauncher launcher = launcher("login-no-company", "login-no-company")) {
			Activity login = start(launcher);

			// Even an account without a company leaves the login screen with its button enabled,
			// because that screen can be shown again later.
			assertTrue(signIn(launcher, login, "wangshifu", "123456") instanceof MainNullRenChanActivity);
			assertTrue(login.findViewById(R.id.bn_login).isEnabled()); // 新建公司, 商家登陆 brings this screen back
		}
	}
}

/*
 * Starts on the parts-supplier inquiry page and triggers the page's logout call through the
 * JavaScript bridge object registered on its web view as "android". That call must land on the H5
 * sign-in screen. There, a missing password is refused before any request is made. Once both
 * fields are filled, two login requests go out and the H5 page opens with the token from the reply
 * in its URL.
 */
package com.synetec.keepcarhelp.h5version;

import static com.synetec.keepcarhelp.UserSteps.*;
import static com.synetec.keepcarhelp.workbench_modle.activity.PaySteps.function;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.workbench_modle.JsInterface;
import com.synetec.keepcarhelp.workbench_modle.activity.YCGWebViewActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 配件服务商 → 立即询价: the page's callLoginQuit() (the bridge object its web view holds) opens the
 * H5 sign-in; an empty password is refused unsent, a full one signs in (login, then the ERP's) and
 * opens the H5 page with the reply's login token.
 */
@RunWith(RobolectricTestRunner.class)
public class H5LoginJobTest {

	@Test
	public void thePagesLogoutOpensTheH5SignInWhichOpensTheH5Page() throws Exception {
		try (AppLauncher launcher = launcher("h5-login", "pay-cloud")) {
			Activity web = tap(launcher, row(function(launcher, 8).findViewById(R.id.xlv), 0).findViewById(R.id.tv_addEnquiry)); // 配件服务商, 立即询价
			assertTrue(web instanceof YCGWebViewActivity);

			((JsInterface) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("android")).callLoginQuit();
			// settle lets the bridge call's screen change finish and returns the screen now on
			// top.
			Activity login = launcher.settle();
			assertTrue(login instanceof H5LoginActivity);
			((EditText) login.findViewById(R.id.et_name)).setText("chenxiaoli");
			// The request count is taken before the tap, so the check after the toast proves the
			// refused attempt sent nothing.
			int sent = calls(launcher).size();
			// Tapping with the password still empty leaves the sign-in screen showing.
			assertEquals(login, tap(launcher, login, R.id.bn_login));
			assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
			assertEquals(sent, calls(launcher).size());

			((EditText) login.findViewById(R.id.et_pass)).setText("123456");
			Activity page = tap(launcher, login, R.id.bn_login);
			// Both the cloud-purchase login and the later CheckLogin carry the same typed user
			// name.
			assertEquals(List.of("chenxiaoli", "chenxiaoli"), List.of(sent(launcher, "AccountAction.LoginCloudPurchaseNew").get("code"),
					sent(launcher, "CheckLogin").get("userName")));
			assertTrue(page instanceof WebH5VersionActivity);
			// The loaded URL ends in the tt parameter holding the login token from the reply.
			assertEquals("https://mt.test.service.example/Login/LoginAuth?tt=LT-1001",
					shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		}
	}
}

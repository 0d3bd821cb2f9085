/*
 * Walks four account flows that start on the login screen: registering a phone, registering a
 * company, joining a company and resetting a password. Each test types into EditTexts with type,
 * moves between screens with tap, and checks both the screen reached and the parameters the server
 * received. It reads those parameters with sent, or uses last to show a request never went out.
 * Replies come from folders such as account-register, and add layers a subfolder over them
 * mid-test; that is how the second phone is treated as new. knownUserRegistered gives the company
 * and join tests their common start on the registration result screen.
 */
package com.synetec.keepcarhelp.login;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.util.PreferencesUtils;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Sign-up jobs from the login screen, the stand-in answering: registering a phone (one the server
 * knows, then a new one), registering a company, joining one, and resetting a password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

	@Test
	public void aKnownPhoneGoesToItsAccountAnotherPhoneRegistersAnew() throws Exception {
		Path replies = replies("account-register");
		try (AppLauncher launcher = new AppLauncher(replies, Paths.get("target", "screens-test", "account-register"))) {
			Activity register = tap(launcher, start(launcher), R.id.tv_register);
			assertTrue(register instanceof Register);
			type(register, R.id.et_register_phone, "13912345678");
			// For a phone the server finds, asking for a code sends XtUserAction.FindUserByMobile
			// and opens RegisterExistUserActivity, which then sends the SMS code on its own as it
			// opens.
			Activity known = tap(launcher, register, R.id.btn_register_getvalidate);
			assertTrue(known instanceof RegisterExistUserActivity);
			assertEquals("13912345678", sent(launcher, "XtUserAction.FindUserByMobile").get("mobile"));
			assertEquals("13912345678", text(known, R.id.et_register_phone));
			assertEquals("13912345678", sent(launcher, "SendMobileVerifyCode").get("Phone")); // sent as the screen opens
			assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

			register = tap(launcher, known, R.id.tv_other_phone);
			assertTrue(register instanceof Register);
			// The overlay must be in place before the second code request, so that
			// FindUserByMobile answers from new-phone and the app stays on Register instead of
			// opening the known-user screen.
			add(replies, "account-register/new-phone");
			type(register, R.id.et_register_phone, "13700001111");
			assertSame(register, tap(launcher, register, R.id.btn_register_getvalidate));
			assertEquals("13700001111", sent(launcher, "SendMobileVerifyCode").get("Phone"));
			// Once the code has gone out, the code button turns into a countdown whose text ends
			// with 秒后重发.
			assertTrue(text(register, R.id.btn_register_getvalidate).endsWith("秒后重发"));
			type(register, R.id.et_register_validate, "5731");
			type(register, R.id.et_register_pass, "abc123");
			type(register, R.id.et_register_confirm_pass, "abc124");
			// With mismatched passwords the screen stays, shows a toast, and sends no registration
			// request, which is why last returns null.
			assertSame(register, tap(launcher, register, R.id.register_next_Btn));
			assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "UserCenterAction.RegisterAdminUserForMobile"));

			type(register, R.id.et_register_confirm_pass, "abc123");
			Activity result = tap(launcher, register, R.id.register_next_Btn);

			assertTrue(result instanceof RegisterResultActivity);
			assertEquals("注册成功，请等待审核", text(result, R.id.tv_sucess_desc));
			Map<String, Object> reg = sent(launcher, "UserCenterAction.RegisterAdminUserForMobile");
			assertEquals(List.of("13700001111", "5731", "abc123", "1"),
					List.of(reg.get("phone"), reg.get("code"), reg.get("pwd"), reg.get("company_type")));
			// After registering, the preferences file REGISTER_FILE_NAME must hold, under
			// USER_KEY, a value containing 3005.
			assertTrue(PreferencesUtils.getData(result, "REGISTER_FILE_NAME", "USER_KEY").contains("3005"));
		}
	}

	@Test
	public void registersTheCompanyWithItsLicence() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone has its storage: pictures and downloads go there
		try (AppLauncher launcher = launcher("account-company", "account-register", "account-company")) {
			Activity form = tap(launcher, knownUserRegistered(launcher), R.id.tv_submit_company);
			assertTrue(form instanceof SubmitAuthenticationActivity);
			// Opening the form asks CloudPurchaseAction.GetValidityCompanyInfo with the key
			// X-2001, and the name, contact, phone and city fields are filled in from its reply.
			assertEquals("X-2001", sent(launcher, "CloudPurchaseAction.GetValidityCompanyInfo").get("CompanyId"));
			assertEquals("赵氏汽修", text(form, R.id.et_name));
			assertEquals("赵敏", text(form, R.id.et_enterprice_contact_name));
			assertEquals("13912345678", text(form, R.id.et_enterprice_tel));
			assertEquals("深圳市", text(form, R.id.tv_city));

			tap(launcher, form, R.id.tv_province);
			// The province picker asks with an empty ProvideId; its dialog lists 3 places, and the
			// one at position 1 becomes the province.
			assertEquals("", sent(launcher, "CompanyAction.GetProvinceCitiesForList").get("ProvideId"));
			ListView places = ShadowDialog.getLatestDialog().findViewById(R.id.lv_area);
			assertEquals(3, places.getCount());
			shadowOf(places).performItemClick(1);
			assertEquals("江苏省", text(form, R.id.tv_province));

			tap(launcher, form, R.id.iv_enterprice_business_lince); // 营业执照: from the album
			// The picture source dialog's 相册 option is found among its touchable views by its
			// text.
			tap(launcher, find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册"));
			// A real 64×48 JPEG is written to the cache directory so the clipping screen has an
			// image it can decode. It is then handed back as the album's answer to the very intent
			// the form started for a result.
			File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
			shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(picture)));
			Activity clip = launcher.settle();
			assertTrue(clip instanceof ClipPictureActivity);
			// Confirming the clip returns to the form, and the picture is sent to
			// UploadUserImage.ashx.
			assertSame(form, tap(launcher, clip, R.id.tv_ok));
			assertTrue(calls(launcher).contains("/ashx/UploadUserImage.ashx UploadUserImage"));

			// An empty company name blocks the save with a toast, and no
			// CompanyAction.RegisterNewCompany request goes out.
			type(form, R.id.et_name, "");
			assertSame(form, tap(launcher, form, R.id.tv_enterprice_save_next));
			assertEquals("汽修厂名称不能为空", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "CompanyAction.RegisterNewCompany"));

			type(form, R.id.et_name, "赵氏汽车维修");
			Activity done = tap(launcher, form, R.id.tv_enterprice_save_next);

			assertTrue(done instanceof RegisterSucessActivity);
			assertEquals("公司“赵氏汽车维修”注册成功", text(done, R.id.tv_result_content));
			Map<String, Object> company = sent(launcher, "CompanyAction.RegisterNewCompany");
			// After 江苏省 is picked, the request carries provideid 320000 and a null city, the
			// uploaded licence path, the contact filled from the server, dcUserId 2001 and the key
			// X-2001. String.valueOf lets the ids compare as text whether they arrive as numbers
			// or strings.
			assertEquals(Arrays.asList("赵氏汽车维修", "320000", "江苏省", null, "/upload/licence-2001.jpg", "赵敏", "2001", "X-2001"),
					Arrays.asList(company.get("companyname"), String.valueOf(company.get("provideid")), company.get("provide"), company.get("city"),
							company.get("managelicence"), company.get("companyman"), String.valueOf(company.get("dcUserId")), company.get("key")));
		}
	}

	@Test
	public void joinsACompanyFoundBySearch() throws Exception {
		try (AppLauncher launcher = launcher("account-join", "account-register", "account-join")) {
			Activity search = tap(launcher, knownUserRegistered(launcher), R.id.tv_add_company);
			assertTrue(search instanceof RegisterAddCompanyActivity);
			// The search screen loads once with an empty keyword, and the search icon then repeats
			// the query with the typed text.
			assertEquals("", sent(launcher, "CompanyAction.GetCloudPurchaseCompanies").get("keyword"));

			type(search, R.id.et_search_content, "赵");
			tap(launcher, search, R.id.iv_search);
			assertEquals("赵", sent(launcher, "CompanyAction.GetCloudPurchaseCompanies").get("keyword"));
			ListView list = search.findViewById(R.id.lv_company_search_result);
			assertEquals(List.of("赵氏汽修", "已认证", "加入"), texts(row(list, 0)));
			assertEquals(List.of("赵家快修", "认证中", "加入"), texts(row(list, 1)));

			// The join button is tapped on the second result, which is the company still being
			// certified (认证中).
			Activity done = tap(launcher, row(list, 1).findViewById(R.id.tv_company_add));

			assertTrue(done instanceof RegisterSucessActivity);
			assertEquals("已申请加入“赵家快修”，请等待审核", text(done, R.id.tv_result_content));
			Map<String, Object> apply = sent(launcher, "AddUserApply");
			// The apply request pairs user 2001 with company 502 and the user's real name;
			// String.valueOf again smooths the id types.
			assertEquals(List.of("2001", "502", "赵敏"), List.of(String.valueOf(apply.get("txtUserId")),
					String.valueOf(apply.get("txtCompanyId")), apply.get("realName")));
		}
	}

	@Test
	public void resetsAForgottenPasswordAndReturnsToTheLoginScreen() throws Exception {
		try (AppLauncher launcher = launcher("account-reset", "account-reset")) {
			Activity login = start(launcher);
			Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
			// The forgot-password screen is opened and left at once, to check that closing it
			// unregisters its SMS_RECEIVED receiver before the real run.
			assertSame(login, tap(launcher, tap(launcher, login, R.id.tv_forgess_pass), R.id.rl_back));
			assertFalse("the closed screen lets go of its SMS listener", shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(sms));
			Activity forgot = tap(launcher, login, R.id.tv_forgess_pass);
			assertTrue(forgot instanceof ForgestPassActivity);
			type(forgot, R.id.et_phone, "13912345678");
			tap(launcher, forgot, R.id.btn_verification_code);
			assertEquals("13912345678", sent(launcher, "SendMobileVerifyCode").get("Phone"));
			type(forgot, R.id.et_validate_code, "8642");
			Activity setPass = tap(launcher, forgot, R.id.btn_register);
			assertTrue(setPass instanceof SetPassActivity);
			Map<String, Object> check = sent(launcher, "CheckMobileVerifyCode");
			// Checking the code sends the typed code, the phone and limitMinutes 2, and success
			// opens SetPassActivity.
			assertEquals(List.of("8642", "13912345678", "2"), List.of(check.get("Code"), check.get("Phone"), check.get("limitMinutes")));

			type(setPass, R.id.et_pass, "new-pass1");
			type(setPass, R.id.et_confirm_pass, "new-pass2");
			assertSame(setPass, tap(launcher, setPass, R.id.tv_save_pass));
			assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
			// Mismatched new passwords keep SetPassActivity open with a toast and send no
			// ResetNewPassword.
			assertNull(last(launcher, "ResetNewPassword"));

			type(setPass, R.id.et_confirm_pass, "new-pass1");
			Activity back = tap(launcher, setPass, R.id.tv_save_pass);

			assertTrue(back instanceof LoginActivity);
			assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
			Map<String, Object> reset = sent(launcher, "ResetNewPassword");
			// The reset request carries the phone, the new password and verifytype 1, and the app
			// returns to LoginActivity.
			assertEquals(List.of("13912345678", "new-pass1", "1"), List.of(reset.get("mobile"), reset.get("password"), reset.get("verifytype")));
		}
	}

	/** 注册 with the phone the stand-in knows (replies/account-register), its code, 下一步: the result screen. */
	private static Activity knownUserRegistered(AppLauncher launcher) throws Exception {
		Activity register = tap(launcher, start(launcher), R.id.tv_register);
		type(register, R.id.et_register_phone, "13912345678");
		Activity known = tap(launcher, register, R.id.btn_register_getvalidate);
		type(known, R.id.et_register_validate, "5731");
		// The code 5731 is typed and btn_next is tapped on the known-user screen; the SMS request
		// that screen makes is not checked here.
		Activity result = tap(launcher, known, R.id.btn_next);
		assertTrue(result instanceof RegisterResultActivity);
		return result;
	}

	/**
	 * setText replaces the whole field at once rather than typing key by key; TextWatchers on the
	 * field still see the change.
	 */
	private static void type(Activity screen, int id, String typed) {
		((EditText) screen.findViewById(id)).setText(typed);
	}

	/** The shown view under root whose text is the given one. */
	private static View find(View root, String shown) {
		// getTouchables only returns views that can be touched, so a plain label with the same
		// text is skipped; the first match in that order wins.
		for (View v : root.getTouchables()) {
			if (v instanceof TextView && shown.equals(text(v))) {
				return v;
			}
		}
		// A missing option fails the test with an AssertionError that names the text it was
		// looking for.
		throw new AssertionError("no " + shown);
	}
}

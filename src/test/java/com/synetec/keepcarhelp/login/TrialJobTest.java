/*
 * Exercises the trial account and the 我的 screen end to end under Robolectric, with AppLauncher
 * serving replies from named folders through a StubServer. The first test fills the trial form,
 * checks the empty-code rejection, opens the trial and then restarts the application to show that
 * an ended trial lands on the login screen without a new login call. The second test reaches 我的
 * through trial(launcher) and switches reply folders mid-test with use(). It runs the update check
 * twice, first with nothing new and then with a new version whose download must end in an install
 * request, and then signs out, where the login screen runs its own forced-update check.
 */
package com.synetec.keepcarhelp.login;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.util.FileManager;
import com.synetec.keepcarhelp.util.PreferencesUtils;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.MyInfoActivity;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_technician.MainUpdateTechnicianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * The trial account (体验产品) from the login screen, the stand-in answering: the technician's
 * main screen, the trial's end checked at the next start; then 我的: the update check and sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialJobTest {

	@Test
	public void opensATrialOnTheTechniciansMainScreenAndItsExpiryShowsTheLoginScreenAtTheNextStart() throws Exception {
		// The three folders together answer the whole test: the trial sign-up, its logins, and an
		// ended trial for the restart.
		try (AppLauncher launcher = launcher("account-trial", "trial", "account-trial-expired")) {
			Activity form = tap(launcher, start(launcher), R.id.tv_experience_product);
			assertTrue(form instanceof ExperienceProductActivity);
			((EditText) form.findViewById(R.id.et_linkman)).setText("李先生");
			((EditText) form.findViewById(R.id.et_phone)).setText("13800138000");
			// The code request must carry the phone number typed into the form.
			tap(launcher, form, R.id.tv_getvalidate);
			assertEquals("13800138000", sent(launcher, "SendMobileVerifyCode").get("Phone"));
			// Without a code, tapping 使用 keeps the form, shows a toast and sends no trial request;
			// last() gives null when no such request was recorded.
			assertSame(form, tap(launcher, form, R.id.tv_use));
			assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "DataCoreAction.GetExperienceforapp"));

			((EditText) form.findViewById(R.id.et_validate)).setText("2468");
			Activity main = tap(launcher, form, R.id.tv_use);

			assertTrue(main instanceof MainUpdateTechnicianActivity);
			assertEquals("体验账号已开通", ShadowToast.getTextOfLatestToast());
			Map<String, Object> trial = sent(launcher, "DataCoreAction.GetExperienceforapp");
			// Compares the four sent fields in one list, so a failure shows all of them at once.
			assertEquals(List.of("13800138000", "李先生", "2468", "3"), List.of(trial.get("phone"), trial.get("linkname"), trial.get("code"), trial.get("app")));
			// The trial logs in with "ty" plus the phone number, first at the data centre and then
			// in CheckLogin.
			assertEquals("ty13800138000", sent(launcher, "AccountAction.LoginCloudPurchaseNew").get("code"));
			assertEquals("ty13800138000", sent(launcher, "CheckLogin").get("userName"));
			// The expected end time is parsed in the JVM's default time zone and compared as epoch
			// milliseconds.
			long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-01-01 00:00:00").getTime();
			assertEquals(end, BaseApplication.getInstance().userBean.experienceEndTime);

			// Calling onCreate again makes the application read its saved state afresh, as a new
			// process would.
			RuntimeEnvironment.getApplication().onCreate(); // the next start: a new process reads the saved trial
			int logins = requests(launcher, "AccountAction.LoginCloudPurchaseNew").size();
			assertTrue(launcher.start() instanceof LoginActivity);
			assertFalse(BaseApplication.getInstance().logined);
			// An unchanged login count shows that the ended trial was rejected from saved data,
			// without asking the server.
			assertEquals(logins, requests(launcher, "AccountAction.LoginCloudPurchaseNew").size());
		}
	}

	@Test
	public void myInfoChecksForUpdatesInstallsTheNewVersionAndSignsOutOfTheTrial() throws Exception {
		// With storage mounted, FileManager.getSaveFilePath() has a place for the downloaded file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone has its storage: pictures and downloads go there
		// The reply sets are merged into one folder; use() later adds more into this same folder
		// while the server runs.
		Path replies = replies("trial", "account-update");
		try (AppLauncher launcher = new AppLauncher(replies, Paths.get("target", "screens-test", "account-update"))) {
			Activity main = trial(launcher);
			Activity me = tap(launcher, main, R.id.lr_inMyInfo);
			assertTrue(me instanceof MyInfoActivity);
			// The installed version shown here is what the update check compares against.
			assertEquals("1.0", text(me, R.id.tv_versionName));

			// With no newer version the check only toasts and stays on 我的.
			assertSame(me, tap(launcher, me, R.id.lr_versionName));
			assertEquals("当前已是最新版", ShadowToast.getTextOfLatestToast());
			assertEquals("zxb_storeclerk_app", sent(launcher, "StatisticsAction.CheckAppInfo").get("appCode"));

			use(launcher, replies, "account-update/new-version");
			tap(launcher, me, R.id.lr_versionName);
			Dialog update = ShadowDialog.getLatestDialog();
			// The dialog's texts in view order: title, release notes, ignore, later and update
			// now.
			assertEquals(List.of("发现新版本", "1. 新增维修提醒\n2. 修复已知问题", "忽略此版本", "以后再说", "立即更新"),
					texts(update.getWindow().getDecorView()));
			update.findViewById(R.id.tv_ok).performClick();
			// The download runs off the main thread, so installer() polls for the install request
			// instead of reading it at once.
			Intent install = installer();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals("content://com.synetec.keepcarhelp_storeclerk.fileprovider/qpy/keepcarhelp.apk", install.getData().toString());
			// The saved apk must hold exactly the bytes of keepcarhelp.json, which shows the file
			// was fetched from the StubServer.
			assertEquals(new String(Files.readAllBytes(replies.resolve("keepcarhelp.json")), StandardCharsets.UTF_8),
					new String(Files.readAllBytes(Paths.get(FileManager.getSaveFilePath(), "keepcarhelp.apk")), StandardCharsets.UTF_8));
			launcher.settle(); // the installer is another app's

			// The forced folder makes the check run by the login screen demand an upgrade.
			use(launcher, replies, "account-update/forced");
			Activity login = tap(launcher, me, R.id.tv_sure);

			assertTrue(login instanceof LoginActivity);
			// Signing out destroys the main screen, so Back cannot return to the trial.
			assertTrue(main.isDestroyed());
			assertFalse(BaseApplication.getInstance().logined);
			// The saved user key is cleared, so the next start does not sign the trial in again.
			assertEquals("", PreferencesUtils.getData(login, "USER_KEY", "USER_KEY"));
			Dialog forced = ShadowDialog.getLatestDialog(); // the login screen's own check
			assertTrue(forced.isShowing());
			assertTrue(texts(forced.getWindow().getDecorView()).contains("新版本已经更新，该版本必须进行升级，否则将无法继续使用，请前往下载更新。"));
			// With cancel hidden, the forced-update dialog cannot be dismissed.
			assertEquals(View.GONE, forced.findViewById(R.id.tv_cancle).getVisibility());
		}
	}

	/** The replies of folder answer from now on, the update address pointing at the stand-in. */
	private static void use(AppLauncher launcher, Path replies, String folder) throws Exception {
		// Copies the folder's replies over the current ones, so later requests get the new
		// answers.
		add(replies, folder);
		Path check = replies.resolve("StatisticsAction.CheckAppInfo.json");
		// The check reply names its download address with the token STAND_IN; replacing it with
		// the server's base URL makes the download go to the StubServer.
		Files.write(check, new String(Files.readAllBytes(check), StandardCharsets.UTF_8)
				.replace("STAND_IN", launcher.server().getBaseUrl()).getBytes(StandardCharsets.UTF_8));
	}

	/** The download runs on its own thread: waits for the activity it asks the system for. */
	private static Intent installer() throws Exception {
		// Waits at most 1000 rounds of 10 ms, about ten seconds. Idling the main looper each round
		// runs whatever the download thread posted back.
		for (int i = 0; i < 1000 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// peekNextStartedActivity does not consume the intent, so this reads the one the loop
		// found, or null after a timeout.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertNotNull("no installer asked for", install);
		return install;
	}
}

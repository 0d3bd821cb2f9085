/*
 * Checks how the application class decides whether a saved user counts as logged in. Each test
 * writes a UserBean as JSON into the preferences, then builds a second application instance the
 * way the system does and reads its logined flag. The class comes from the manifest's application
 * info, so the tests follow whatever class it names, and the cast requires that class to extend
 * BaseApplication.
 */
package com.synetec.keepcarhelp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Instrumentation;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.SharepreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The application named in the manifest, booted over saved preferences as the system starts it:
 * a saved user with a token is logged in; a trial user only until the trial's end time.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepCarHelpApplicationTest {

	@Test
	public void aSavedUserWithATokenIsLoggedIn() throws Exception {
		// A null trial phone and an end time of 0 make this a plain user, so only the token should
		// decide.
		saveUser("UT-1001", null, 0);
		assertTrue(boot().logined);
	}

	@Test
	public void aTrialUserPastTheEndTimeIsNot() throws Exception {
		saveUser("UT-1001", "13800000000", System.currentTimeMillis() - 1000); // the app's clock, a second ago
		assertFalse(boot().logined);
	}

	@Test
	public void aTrialUserBeforeTheEndTimeIs() throws Exception {
		// 86400000 ms is one day, so the end time lies a day after the check made while booting.
		saveUser("UT-1001", "13800000000", System.currentTimeMillis() + 86400000L);
		assertTrue(boot().logined);
	}

	/** Saved as the login screen saves it. */
	private static void saveUser(String token, String trialPhone, long trialEnd) {
		UserBean user = new UserBean();
		user.usertoken = token;
		user.experiencePhone = trialPhone;
		user.experienceEndTime = trialEnd;
		// Written through the app's own SharepreferenceUtil, with both the file and the key
		// "USER_KEY", so the JSON has the form and place the app itself uses.
		new SharepreferenceUtil(RuntimeEnvironment.getApplication()).saveData("USER_KEY", "USER_KEY", GsonUtil.converToJson(user));
	}

	/** A new process: the manifest's application class, made, attached and created as the system does it. */
	private static BaseApplication boot() throws Exception {
		Application running = RuntimeEnvironment.getApplication();
		Class<?> cls = running.getClassLoader().loadClass(running.getApplicationInfo().className);
		// The new instance is attached to the running application's base context, so it reads the
		// same preferences the test just wrote; its onCreate runs only on the next line.
		Application app = Instrumentation.newApplication(cls, running.getBaseContext());
		new Instrumentation().callApplicationOnCreate(app);
		return (BaseApplication) app;
	}
}

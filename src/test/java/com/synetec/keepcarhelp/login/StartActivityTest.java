/*
 * Checks the app's first start under Robolectric. The launch intent is resolved from the package
 * manager, so the assertion on its component tests what the manifest declares rather than a
 * hard-coded class. The test then builds that activity and checks the welcome picture, the
 * hand-over to NavigationActivity and that StartActivity finishes itself.
 */
package com.synetec.keepcarhelp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's launcher is StartActivity; its first screen is the welcome picture, then the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void theLauncherShowsTheWelcomePictureAndOpensTheGuideOnTheFirstStart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());

		// setup() runs the activity through create, start and resume, so any activity it starts on
		// the way is already recorded.
		StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

		ImageView img = (ImageView) start.findViewById(R.id.img);
		// getCreatedFromResId compares the resource the drawable was loaded from, not its pixels.
		assertEquals(R.mipmap.iv_welcome_bg, shadowOf(img.getDrawable()).getCreatedFromResId());
		// getNextStartedActivity also consumes the recorded intent, so a second call would not see
		// it again.
		assertEquals(NavigationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Finishing means Back from the guide does not return to the welcome screen.
		assertTrue(start.isFinishing());
	}
}

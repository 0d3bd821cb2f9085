/*
 * Drives one scripted pass through the app for looking at rather than for checking. AppLauncher
 * starts the app over the "start" replies. If a pager is shown, the test jumps it to its last page
 * and clicks the visible experience button, then signs in through UserSteps. Each action is
 * followed by launcher.settle(), and the screen variable is reassigned from what it returns. The
 * try-with-resources closes the launcher even when a step throws.
 */
package com.synetec.keepcarhelp;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Paths;

/**
 * The README's run, `mvn -B test -Dtest=AppLauncherRun` (its name keeps it out of the plain
 * `mvn -B test`): a first start of the app as a fresh install sees it, through AppLauncher, against
 * the stand-in answering with src/test/resources/replies/start; then a user's few taps: the last
 * guide page's 立即体验, and a sign-in on the login screen. Each screen reached is written to
 * target/screens/&lt;n&gt;-&lt;Activity&gt;.txt and .png, the stand-in's log to target/screens/requests.jsonl.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncherRun {

	@Test
	public void run() throws Exception {
		try (AppLauncher launcher = new AppLauncher(AppLauncher.replies("start"), Paths.get("target", "screens"))) {
			Activity screen = launcher.start();
			System.out.println("screen: " + screen.getClass().getName());

			// the user: to the last guide page and its button
			ViewPager guide = (ViewPager) screen.findViewById(R.id.pager);
			// The pager is only looked for on the first screen; when it is absent, the guide steps
			// are skipped and sign-in runs on that screen as it is.
			if (guide != null) {
				// Jumps straight to the last page without smooth scrolling: with a three-page
				// adapter that is index 2. settle() then lets the pager lay that page out, so its
				// button is attached before the search.
				guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
				launcher.settle();
				// The search starts at the decor view and takes the first view with the id that is
				// actually shown, so a copy on a hidden page is passed over. A null result makes
				// the click throw.
				shown(screen.getWindow().getDecorView(), R.id.btn_experience).performClick();
				screen = launcher.settle();
				System.out.println("screen: " + screen.getClass().getName());
			}
			// the user: signs in
			screen = UserSteps.signIn(launcher, screen, "wangshifu", "123456");
			System.out.println("screen: " + screen.getClass().getName());
		}
	}

	/**
	 * Depth-first and pre-order: a view is tested before its children, and children are searched
	 * in index order.
	 */
	private static View shown(View v, int id) {
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}

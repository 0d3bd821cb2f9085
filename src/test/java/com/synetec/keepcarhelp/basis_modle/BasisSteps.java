/*
 * Shared steps for the basis job tests. openBasis signs in on the Pro main screen and goes through
 * its basis tab to one screen. choose picks a text from the most recent pop-up list, and columns
 * reads chosen cells from a list's rows. They build on UserSteps' signIn, tap, text and drawnRows,
 * so each step returns the screen settled on.
 */
package com.synetec.keepcarhelp.basis_modle;

import static com.synetec.keepcarhelp.UserSteps.drawnRows;
import static com.synetec.keepcarhelp.UserSteps.signIn;
import static com.synetec.keepcarhelp.UserSteps.tap;
import static com.synetec.keepcarhelp.UserSteps.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp_professiona.MainUpdateActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The basis jobs' shared steps: the Pro main screen's 基础 tab, a choice in a bottom pop-up list, a list's rows. */
public final class BasisSteps {

	private BasisSteps() {
	}

	/** Signs in to the Pro main screen and taps 基础, then the tab's row with the id; answers the screen opened. */
	public static Activity openBasis(AppLauncher launcher, int row) throws Exception {
		Activity main = tap(launcher, signIn(launcher, MainUpdateActivity.class), R.id.lr_bisis);
		return tap(launcher, main, row);
	}

	/** Taps the row showing the text in the pop-up list shown last (SelectPicPopupWindow03); answers the screen settled on. */
	static Activity choose(AppLauncher launcher, String shown) throws Exception {
		// The shadow application keeps the latest pop-up window it saw. That is null when none was
		// shown and may be one already dismissed, hence the isShowing check.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue("no pop-up list showing", popup != null && popup.isShowing());
		ListView list = popup.getContentView().findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is drawn fresh from the adapter and compared on its textView text; the
			// first exact match wins.
			if (shown.equals(text(list.getAdapter().getView(i, null, list), R.id.textView))) {
				// Passes position i as both position and id with no view, so the item click
				// listener gets the same index the adapter drew.
				list.performItemClick(null, i, i);
				return launcher.settle();
			}
		}
		throw new AssertionError("no " + shown + " in the pop-up list");
	}

	/** Each data row's texts in the views with the ids, joined. */
	static List<String> columns(ListView list, int... ids) {
		List<String> out = new ArrayList<>();
		for (View row : drawnRows(list)) {
			List<String> cells = new ArrayList<>();
			for (int id : ids) {
				// text() casts, so every id must name a TextView in every data row.
				cells.add(text(row, id));
			}
			out.add(String.join("|", cells));
		}
		return out;
	}
}

/*
 * Holds the screen steps that the payment and settlement tests share. function reaches a main-grid
 * entry. key presses a keypad key the way a finger would, with a synthetic touch at the key's
 * centre. dialog finds the shown dialog that contains a given text and returns its decor view, so
 * callers can look up its buttons by id.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import static com.synetec.keepcarhelp.UserSteps.*;

import android.app.Activity;
import android.app.Dialog;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp_professiona.MainUpdateActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.robolectric.shadows.ShadowDialog;

/** The user's steps the settlement and payment job tests share (function also the repair orders'). */
public final class PaySteps {

	private PaySteps() {
	}

	/** Signs in to the Professional main screen, opens 功能 and taps the grid's entry at the position. */
	public static Activity function(AppLauncher launcher, int position) throws Exception {
		// Signs in on MainUpdateActivity and opens 功能; the tests use positions 1, 2, 7 and 8 of
		// this grid.
		Activity main = tap(launcher, signIn(launcher, MainUpdateActivity.class), R.id.lr_function);
		GridView grid = main.findViewById(R.id.my_gridview);
		// getChildAt(position) equals the adapter position only while the grid shows its first
		// entries unscrolled, which holds right after opening it.
		grid.performItemClick(grid.getChildAt(position), position, position);
		return launcher.settle();
	}

	/** Taps the key with the label on the screen's keypad, as a finger does. */
	static void key(Activity screen, String label) {
		KeyboardView pad = screen.findViewById(R.id.keyboard_view);
		// Labels are compared through String.valueOf, so a key without a label reads "null" and
		// never matches a digit.
		for (Keyboard.Key k : pad.getKeyboard().getKeys()) {
			if (label.equals(String.valueOf(k.label))) {
				// Key coordinates are relative to the keyboard's content, so the view's padding is
				// added; aiming at the centre keeps the touch off the key's edges.
				float x = pad.getPaddingLeft() + k.x + k.width / 2f, y = pad.getPaddingTop() + k.y + k.height / 2f;
				long now = SystemClock.uptimeMillis();
				pad.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				// Down and up land on the same point 50 ms apart, so the view sees one short
				// press.
				pad.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
				return;
			}
		}
		// A label not on the keypad fails the test instead of being silently skipped.
		throw new AssertionError("no key " + label);
	}

	/** The shown dialog holding the text. */
	static View dialog(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// The shown-dialog record can still hold dialogs that were closed, so isShowing and a
			// non-null window are checked before the texts are searched; the first match wins.
			if (d.isShowing() && d.getWindow() != null && texts(d.getWindow().getDecorView()).contains(text)) {
				return d.getWindow().getDecorView();
			}
		}
		throw new AssertionError("no dialog showing " + text);
	}
}

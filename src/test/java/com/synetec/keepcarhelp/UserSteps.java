/*
 * Helpers the job tests call in sequence over one AppLauncher. replies() builds the folder the
 * stub server answers from, and start and signIn bring the app to a screen. tap and search act,
 * then return what launcher.settle() reports. The text, row and request helpers read back what the
 * screen shows and what the server recorded. Each action returns the activity settled on, so a
 * caller keeps the returned screen rather than the one it acted on. Failed checks end the test
 * through JUnit assertions.
 */
package com.synetec.keepcarhelp;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.login.LoginActivity;
import com.synetec.keepcarhelp_storeclerk.MainUpdateStoreClerkActivity;
import com.synetec.keepcarhelp_technician.MainUpdateTechnicianActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The user's steps for the job tests, over AppLauncher (the system's part): the replies a run gets,
 * a returning user's start and sign-in, taps and typing, what a screen shows and what the stand-in got.
 */
public final class UserSteps {

	private UserSteps() {
	}

	/** A launcher answering with replies(folders); its screens go to target/screens-test/&lt;screens&gt; (none when null). */
	public static AppLauncher launcher(String screens, String... folders) throws Exception {
		return new AppLauncher(replies(folders), screens == null ? null : Paths.get("target", "screens-test", screens));
	}

	/**
	 * A fresh replies folder: replies/start's files (the sign-in and the main screen), then each
	 * folder's in turn, a file answering in place of a same-named one.
	 */
	public static Path replies(String... folders) throws Exception {
		// Every call makes a new temporary directory under target/replies-test, so runs never see
		// or overwrite one another's replies.
		Path dir = Files.createTempDirectory(Files.createDirectories(Paths.get("target", "replies-test")), "replies");
		// "start" is copied first so later folders can override it. With folders ("basis-main",
		// "basis-items"), a file named in all three ends up as basis-items' copy, because that one
		// is copied last.
		add(dir, "start");
		for (String folder : folders) {
			add(dir, folder);
		}
		return dir;
	}

	/** The files of replies/&lt;folder&gt; answer from now on in place of the same-named ones. */
	public static void add(Path replies, String folder) throws Exception {
		// Only *.json files are copied; other files are ignored, and the stream is closed by the
		// try.
		try (DirectoryStream<Path> files = Files.newDirectoryStream(AppLauncher.replies(folder), "*.json")) {
			for (Path f : files) {
				// REPLACE_EXISTING is what lets a later folder win; without it the second copy of
				// a shared name would throw FileAlreadyExistsException.
				Files.copy(f, replies.resolve(f.getFileName().toString()), REPLACE_EXISTING);
			}
		}
	}

	/**
	 * A returning user opens the app: the guide was seen on an earlier start, so it settles on the
	 * login screen. The phone plays the app's sounds (res/raw): Robolectric decodes no audio, its
	 * player plays any source for 1 s.
	 */
	public static Activity start(AppLauncher launcher) throws Exception {
		// commit() writes synchronously, so the guide is marked as seen before launcher.start()
		// runs.
		RuntimeEnvironment.getApplication().getSharedPreferences("keepcarhelpfirst", Context.MODE_PRIVATE).edit()
				.putBoolean("isfirst", false).commit();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Activity login = launcher.start();
		// A start that lands anywhere else, such as the guide, fails here rather than later at a
		// missing view.
		assertTrue(login instanceof LoginActivity);
		return login;
	}

	/** The login screen's part: name, password, the login button; answers the screen reached. */
	public static Activity signIn(AppLauncher launcher, Activity login, String name, String password) throws Exception {
		((EditText) login.findViewById(R.id.et_name)).setText(name);
		((EditText) login.findViewById(R.id.et_pass)).setText(password);
		return tap(launcher, login, R.id.bn_login);
	}

	/** start(), then wangshifu signs in; answers the main screen. */
	public static Activity signIn(AppLauncher launcher) throws Exception {
		Activity main = signIn(launcher, start(launcher), "wangshifu", "123456");
		// This overload always signs in to the store clerk's main screen; other editions go
		// through the next overload.
		assertTrue(main instanceof MainUpdateStoreClerkActivity);
		return main;
	}

	/**
	 * signIn(), then another edition's main screen (the Professional MainUpdateActivity, the Full
	 * MainUpdateFullActivity), started with an Intent as that edition's login screen does; answers it.
	 */
	public static Activity signIn(AppLauncher launcher, Class<? extends Activity> main) throws Exception {
		Activity clerk = signIn(launcher);
		// Started from the clerk's screen, so settle() must answer the new top activity, and it
		// has to be an instance of the requested class.
		clerk.startActivity(new Intent(clerk, main));
		Activity top = launcher.settle();
		assertTrue(main.isInstance(top));
		return top;
	}

	/**
	 * start(), then 体验产品: contact, phone, code, 立即体验 (replies/trial answers the trial
	 * account); answers the technician's main screen.
	 */
	public static Activity trial(AppLauncher launcher) throws Exception {
		// The trial form is filled only after it has settled on screen, since its fields belong to
		// the activity the tap opened.
		Activity form = tap(launcher, start(launcher), R.id.tv_experience_product);
		((EditText) form.findViewById(R.id.et_linkman)).setText("李先生");
		((EditText) form.findViewById(R.id.et_phone)).setText("13800138000");
		((EditText) form.findViewById(R.id.et_validate)).setText("2468");
		Activity main = tap(launcher, form, R.id.tv_use);
		assertTrue(main instanceof MainUpdateTechnicianActivity);
		return main;
	}

	/** Taps the screen's view with the id; answers the screen the app settles on. */
	public static Activity tap(AppLauncher launcher, Activity screen, int id) throws Exception {
		// An id missing from the screen gives null here, and tap then throws NullPointerException.
		return tap(launcher, screen.findViewById(id));
	}

	public static Activity tap(AppLauncher launcher, View view) throws Exception {
		// performClick runs the click listener at once; settle() then lets the app finish what the
		// click started and answers the screen it rests on.
		view.performClick();
		return launcher.settle();
	}

	/** Types into the box and presses the keyboard's search key; answers the screen the app settles on. */
	public static Activity search(AppLauncher launcher, EditText box, String text) throws Exception {
		box.setText(text);
		// Calls the field's editor-action handling with the search action, as the keyboard's
		// search key would.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return launcher.settle();
	}

	// ---- what the screen shows

	public static String text(View v) {
		// The cast throws ClassCastException for a view that is not a TextView.
		return ((TextView) v).getText().toString();
	}

	public static String text(View root, int id) {
		return text(root.findViewById(id));
	}

	public static String text(Activity screen, int id) {
		return text(screen.findViewById(id));
	}

	/** The shown, non-empty texts under a view, in layout order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		// A view that is not VISIBLE ends the walk there, so its whole subtree is dropped whatever
		// the children's own flags say.
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		// Empty texts are skipped, so a blank label shifts the later parts of a joined row instead
		// of leaving an empty slot.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(text(v));
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	/** The list's row on screen for the adapter's position (after the list's header views). */
	public static View row(ListView list, int position) {
		// Child indices count only the views attached on screen. The index is therefore headers
		// plus position minus the first visible position: one header, position 1 and first visible
		// 0 give child 2.
		View row = list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
		assertTrue("no row " + position + " on screen", row != null);
		return row;
	}

	/** Each data row of the list as its adapter draws it (no header or footer views). */
	public static List<View> drawnRows(ListView list) {
		List<View> out = new ArrayList<>();
		// The adapter of a list with headers counts those headers. Data rows therefore run from
		// the header count to the count minus the footers: 1 header, 2 rows and 1 footer give a
		// count of 4 and i = 1, 2. A null convertView draws every row fresh, whether it is on
		// screen or not.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			out.add(list.getAdapter().getView(i, null, list));
		}
		return out;
	}

	/** The list's last view as its adapter draws it: the load-more footer. */
	public static View footer(ListView list) {
		// count - 1 is the adapter's last item, which is the footer only when the list has one.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Each data row of the list as its adapter draws it: the shown texts joined by "|". */
	public static List<String> rows(ListView list) {
		return rows(list, 0);
	}

	/**
	 * Each data row of the list as its adapter draws it: the shown texts joined by "|"; of the
	 * row's part with the given id only, when one is given (a swipe row's front).
	 */
	public static List<String> rows(ListView list, int part) {
		List<String> out = new ArrayList<>();
		for (View row : drawnRows(list)) {
			// A part of 0 means the whole row; a part id missing from a row gives null, and
			// texts() then throws.
			out.add(String.join("|", texts(part == 0 ? row : row.findViewById(part))));
		}
		return out;
	}

	// ---- what the stand-in got

	/** Every request, oldest first, as "path action". */
	public static List<String> calls(AppLauncher launcher) {
		List<String> out = new ArrayList<>();
		// The order is the one getRequests() returns.
		for (StubServer.Request r : launcher.server().getRequests()) {
			out.add(r.path() + " " + r.action());
		}
		return out;
	}

	/** The requests for the action, oldest first. */
	public static List<StubServer.Request> requests(AppLauncher launcher, String action) {
		List<StubServer.Request> out = new ArrayList<>();
		for (StubServer.Request r : launcher.server().getRequests()) {
			if (action.equals(r.action())) {
				out.add(r);
			}
		}
		return out;
	}

	/** The latest request for the action, null when none. */
	public static StubServer.Request last(AppLauncher launcher, String action) {
		List<StubServer.Request> all = requests(launcher, action);
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/** The parameters of the latest request for the action, which must have been made. */
	public static Map<String, Object> sent(AppLauncher launcher, String action) {
		StubServer.Request r = last(launcher, action);
		// The failure names the action, so a missing call shows which request was expected.
		assertNotNull("no " + action + " request", r);
		return r.params();
	}
}

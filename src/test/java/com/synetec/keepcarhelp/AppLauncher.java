/*
 * A run goes like this: construct, start, then any number of caller actions each followed by
 * settle, then close. The constructor clears the screens folder, installs a process-wide
 * ProxySelector, starts the StubServer and writes its address into the app's preferences, so it
 * must come before start lets the app read them. open and reapFinished keep stack, whose head is
 * the top activity, in step with the lifecycle calls made on it. settle repeats looper steps until
 * nothing changes, and foreign calls are checked there and again in close.
 */
package com.synetec.keepcarhelp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import stubserver.StubServer;

/**
 * Plays the system's part for a Robolectric run of the app: starts the server stand-in on
 * 127.0.0.1 with a replies folder, points the app's three address settings at it, launches the
 * manifest's launcher activity, starts each activity the app asks for, destroys the ones that
 * finish, lets the main looper and OkHttp's calls run, and writes what the screen on top shows
 * (visible texts, shown dialogs and toasts, and a PNG under native graphics) to
 * screens/&lt;n&gt;-&lt;Activity&gt;.txt/.png. The application itself is the one Robolectric made from
 * the manifest. Anything a user does (typing, taps) is left to the caller, followed by settle().
 */
public final class AppLauncher implements AutoCloseable {

	/**
	 * settle throws once round exceeds this, so at most 2001 rounds run.
	 */
	private static final int SETTLE_ROUNDS = 2000;

	private final Application app = RuntimeEnvironment.getApplication();
	private final StubServer server;
	private final Path screens;
	/**
	 * The head is the top activity: open pushes one controller per launched activity, and
	 * reapFinished removes finished ones.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/**
	 * step numbers the screen files. toasts remembers how many toasts were already reported, so
	 * each new toast shows up only in the next screen file written.
	 */
	private int step, toasts;
	/** Every address the app asked for that is not the stand-in's 127.0.0.1: a run fails on the first. */
	private static final List<URI> foreign = Collections.synchronizedList(new ArrayList<>());

	/** The replies folder src/test/resources/replies/&lt;name&gt;, as test-classes holds it. */
	public static Path replies(String name) throws Exception {
		// getResource returns null when the folder is missing, which ends in a
		// NullPointerException. Paths.get only works when test resources are a plain directory,
		// not inside a jar.
		return Paths.get(AppLauncher.class.getResource("/replies/" + name).toURI());
	}

	/** screens may be null: then nothing is written. */
	public AppLauncher(Path replies, Path screens) throws Exception {
		this.screens = screens;
		if (screens != null) { // a fresh folder for this run
			Files.createDirectories(screens);
			try (DirectoryStream<Path> old = Files.newDirectoryStream(screens)) {
				// Only plain files are expected here: a non-empty subfolder makes deleteIfExists
				// throw DirectoryNotEmptyException.
				for (Path f : old) {
					Files.deleteIfExists(f);
				}
			}
		}
		// Cleared before the new selector goes in, so addresses left from an earlier run cannot
		// fail this one.
		foreign.clear();
		ProxySelector.setDefault(new ProxySelector() { // OkHttp and URLConnection ask it before connecting anywhere
			@Override
			public List<Proxy> select(URI uri) {
				if ("127.0.0.1".equals(uri.getHost())) {
					return Collections.singletonList(Proxy.NO_PROXY);
				}
				foreign.add(uri); // refused at once through a closed local port: nothing leaves this machine
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
		// Requests are logged to requests.jsonl beside the screen files, and null is passed when
		// there is no screens folder.
		server = new StubServer(0, replies, screens == null ? null : screens.resolve("requests.jsonl")).start();
		// commit writes synchronously, so all three addresses are in place before start launches
		// the app. For example, the data-center key gets the base URL followed by
		// "/appservice.asmx/Entrance".
		app.getSharedPreferences(Constant.ERP_FILENAME, Context.MODE_PRIVATE).edit()
				.putString(Constant.ERP_URL_KEY, server.getBaseUrl())
				.putString(Constant.DATA_CENTER_URL_KEY, server.getBaseUrl() + "/appservice.asmx/Entrance")
				.putString(Constant.EPC_URL_KEY, server.getBaseUrl() + "/hosting/appserver.asmx/Entrance")
				.commit();
	}

	/** Launches the manifest's MAIN/LAUNCHER activity and follows the app to the screen it settles on. */
	public Activity start() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launch == null) {
			throw new IllegalStateException("the manifest names no launcher activity");
		}
		// open is called directly because settle only picks up intents the app itself starts.
		open(launch);
		return settle();
	}

	/**
	 * Runs the main looper and waits for the app's OkHttp calls until nothing is left to do,
	 * starting every activity asked for on the way; writes the screen on top and returns it.
	 */
	public Activity settle() throws Exception {
		// quiet counts consecutive rounds in which nothing happened; five in a row end the loop.
		// Example: an activity opened in round 3 resets it to 0, and if rounds 4 to 8 are all
		// quiet, the loop ends after round 8.
		int quiet = 0;
		for (int round = 0; quiet < 5; round++) { // a round sleeps 10 ms (System.nanoTime is Robolectric's clock here)
			if (round > SETTLE_ROUNDS) {
				throw new IllegalStateException("the app did not settle in " + SETTLE_ROUNDS + " rounds");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// Each call takes the next queued start intent, so several starts are opened one per
			// round, in the order they were made.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				open(next);
				quiet = 0;
			} else if (reapFinished() || callsRunning() || !shadowOf(Looper.getMainLooper()).isIdle()) {
				quiet = 0;
				// The real sleep gives OkHttp threads wall time to make progress between looper
				// steps.
				Thread.sleep(10);
			} else {
				quiet++;
				Thread.sleep(10);
			}
		}
		Activity top = top();
		// The screen is written before the foreign check, so a run that fails still leaves its
		// last screen file behind.
		write(top);
		checkNoForeignCalls();
		return top;
	}

	/** The activity on top, null when none is left. */
	public Activity top() {
		// get returns the controller's activity; this is null only after every activity has
		// finished and been removed.
		return stack.isEmpty() ? null : stack.peek().get();
	}

	public StubServer server() {
		return server;
	}

	@Override
	public void close() {
		// The server is stopped before the check, so it is stopped even when the check throws.
		server.stop();
		checkNoForeignCalls();
	}

	private static void checkNoForeignCalls() {
		if (!foreign.isEmpty()) {
			throw new IllegalStateException("the app called another server: " + foreign.get(0));
		}
	}

	/**
	 * As the system does: the one on top pauses, the new one comes up, the old one stops. An intent
	 * that no activity of the app answers (a dialler, a browser) is another app's: only noted.
	 */
	private void open(Intent intent) throws Exception {
		ComponentName target = intent.getComponent();
		// An explicit intent carries its component; an implicit one is resolved through the
		// package manager, which returns null when nothing handles it.
		if (target == null) {
			ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
			target = r == null ? null : new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
		}
		// Nothing is pushed, so the activity that sent the intent stays on top.
		if (target == null || !target.getPackageName().equals(app.getPackageName())) {
			System.out.println("another app's: " + intent);
			return;
		}
		ActivityController<? extends Activity> below = stack.peek();
		if (below != null) {
			// The order pause, set up new, stop follows the platform: the old one stops only after
			// the new one is shown.
			below.pause();
		}
		Class<? extends Activity> cls = Class.forName(target.getClassName()).asSubclass(Activity.class);
		// setup takes the new activity through create, start, resume and making it visible.
		stack.push(Robolectric.buildActivity(cls, intent).setup());
		if (below != null) {
			below.stop();
		}
	}

	/** Destroys finished activities; a finished top one hands the screen back to the one below. */
	private boolean reapFinished() {
		boolean any = false;
		// A copy is iterated because stack.remove runs inside the loop; ArrayDeque iterates from
		// the head, so the top is checked first.
		for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
			// Activities that are not finishing are skipped, and so are ones already destroyed, so
			// none is destroyed twice.
			if (!c.get().isFinishing() || c.get().isDestroyed()) {
				continue;
			}
			boolean wasTop = c == stack.peek();
			if (wasTop) {
				// Only the top one is still resumed; lower ones were already paused and stopped by
				// open.
				c.pause().stop();
			}
			c.destroy();
			stack.remove(c);
			if (wasTop && !stack.isEmpty()) {
				// The result is delivered before restart and resume, so the activity below gets
				// onActivityResult before it comes back to the front.
				giveResult(c.get(), stack.peek().get());
				stack.peek().restart().resume();
			}
			any = true;
		}
		return any;
	}

	/** As the system does: a finished activity's result goes to the one that started it for a result. */
	private static void giveResult(Activity finished, Activity below) {
		try {
			// The finished activity's own intent lets the shadow match the request recorded when
			// the one below started it for a result.
			shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		} catch (NullPointerException notStartedForResult) {
			// below did not start it with startActivityForResult: no result to give
		}
	}

	/**
	 * OkHttp 3 runs each call on an "OkHttp Dispatcher" thread renamed "OkHttp &lt;url&gt;" while the
	 * call runs; a dispatcher thread that is not parked between calls counts as busy too. A call to
	 * any host but the stand-in's 127.0.0.1 stops the run (the ProxySelector catches one that fails at once).
	 */
	private static boolean callsRunning() {
		boolean busy = false;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			String name = t.getName();
			if (name.startsWith("OkHttp http")) {
				if (!name.startsWith("OkHttp http://127.0.0.1:")) {
					throw new IllegalStateException("the app called another server: " + name);
				}
				busy = true;
			} else if (name.equals("OkHttp Dispatcher") && t.getState() == Thread.State.RUNNABLE) {
				busy = true;
			}
		}
		return busy;
	}

	private void write(Activity top) throws Exception {
		// When there is nothing to write, step is not advanced either.
		if (screens == null || top == null) {
			return;
		}
		// For example, the third screen written while MainActivity is on top becomes
		// "3-MainActivity".
		String name = String.format("%d-%s", ++step, top.getClass().getSimpleName());
		StringBuilder sb = new StringBuilder("activity: ").append(top.getClass().getName()).append('\n');
		texts(top.getWindow().getDecorView(), "", sb);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only dialogs still showing, with a window, and owned by the top activity are listed,
			// so dialogs left over from screens below are left out.
			if (d.isShowing() && d.getWindow() != null && ownerOf(d) == top) {
				sb.append("dialog:\n");
				texts(d.getWindow().getDecorView(), "  ", sb);
			}
		}
		// Only the latest toast's text is reported, even if several were shown since the last
		// screen file.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		Files.write(screens.resolve(name + ".txt"), sb.toString().getBytes(StandardCharsets.UTF_8));
		// A PNG is drawn only under native graphics; the text file is always written.
		if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
			png(top.getWindow().getDecorView(), screens.resolve(name + ".png"));
		}
	}

	private static Activity ownerOf(Dialog d) {
		Context c = d.getContext();
		// Context wrappers are unwrapped until an Activity is reached; null comes back when the
		// chain ends somewhere else, such as at the application.
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return c instanceof Activity ? (Activity) c : null;
	}

	/** Every shown TextView (buttons, edit boxes too): its text as drawn, or its hint while empty. */
	private static void texts(View v, String indent, StringBuilder sb) {
		// isShown is false when this view or any ancestor is hidden, so a whole hidden subtree is
		// skipped.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence s = t.getText();
			if (s.length() > 0 && t.getTransformationMethod() != null) {
				s = t.getTransformationMethod().getTransformation(s, t); // as drawn: a password as dots
			}
			if (s.length() > 0) {
				// Newlines become spaces, so each view takes exactly one line of the file.
				sb.append(indent).append(s.toString().replace('\n', ' ')).append('\n');
			} else if (t.getHint() != null && t.getHint().length() > 0) {
				sb.append(indent).append(t.getHint().toString().replace('\n', ' ')).append("  (hint)\n");
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Children are walked depth-first in layout order, and the indent is the same at
				// every level.
				texts(((ViewGroup) v).getChildAt(i), indent, sb);
			}
		}
	}

	private static void png(View root, Path file) {
		// A view that has not been laid out has no size, so no image is made.
		if (root.getWidth() <= 0 || root.getHeight() <= 0) {
			return;
		}
		try (OutputStream out = new FileOutputStream(file.toFile())) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The quality argument has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Throwable e) {
			// no native graphics here: the text file stands alone
			file.toFile().delete();
		}
	}
}

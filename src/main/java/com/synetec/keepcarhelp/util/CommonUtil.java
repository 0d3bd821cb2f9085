/*
 * Static helpers with no shared state; each one reads from, or acts on, the Context, View or
 * Activity passed in. They cover screen size and dp conversion, the app version, the skipped
 * update version in SharedPreferences, network, location and notification checks, storage paths
 * and gallery scanning, the clipboard, and pictures taken of views or the window. The
 * picture-saving methods write JPEG files under FileManager.getSaveFilePath() through one private
 * writer. The version methods share one private PackageManager lookup.
 */
package com.synetec.keepcarhelp.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

/**
 * 常用工具：屏幕、版本、网络、文件、图片、剪贴板等。
 */
public class CommonUtil {

	/**
	 * saveIngoVersion and getIngoVersion must use the same file and key, or the skipped version is
	 * never found.
	 */
	private static final String IGNORE_FILE = "ignore_version";
	private static final String IGNORE_KEY = "ignore_version";

	// ---------------------------------------------------------------- 屏幕

	public static int getScreenWidth(Context context) {
		// These are pixels for the current orientation, so width and height swap when the screen
		// rotates.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** dp to pixels, rounded. */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
		// 0.5, which gives 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** pixels to dp, rounded. */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// The same rounding in reverse: 28 px / 2.75 = 10.18, and adding 0.5 gives 10.
		return (int) (pxValue / scale + 0.5f);
	}

	/** Tablet: a large or extra-large screen layout. */
	public static boolean isPad(Context context) {
		// The mask keeps only the size bits; LARGE and XLARGE are the two values at or above
		// LARGE.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** Hides the soft keyboard opened for the view's window. */
	public static void hiddenInput(Context context, View view) {
		if (context == null || view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** Sets a ListView inside a scroll view to the full height of its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh with no view to reuse and measured unconstrained (0 in both
			// directions), so it reports its natural height.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// There is one divider between each pair of rows: three rows of 50 px with 2 px dividers
		// give 150 + 4 = 154. Math.max keeps an empty list at height 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	// ---------------------------------------------------------------- 版本

	/** versionCode of this app, 0 when it cannot be read. */
	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/** versionName of this app, "" when it cannot be read. */
	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Remembers the version the user chose to skip in the update dialog. */
	public static void saveIngoVersion(Context context, float version) {
		SharedPreferences sp = context.getSharedPreferences(IGNORE_FILE, Context.MODE_PRIVATE);
		// apply updates the in-memory preferences at once, so getIngoVersion sees the value
		// straight away.
		sp.edit().putFloat(IGNORE_KEY, version).apply();
	}

	/** The skipped version, 0 when none was saved. */
	public static float getIngoVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences(IGNORE_FILE, Context.MODE_PRIVATE);
		return sp.getFloat(IGNORE_KEY, 0f);
	}

	// ---------------------------------------------------------------- 网络、定位、通知

	/** Same as ConnectivityUtil.isOnline. */
	public static boolean checkNetState(Context context) {
		return ConnectivityUtil.isOnline(context);
	}

	/**
	 * The device's IPv4 address: the Wi-Fi address when on Wi-Fi, otherwise the first non-loopback
	 * IPv4 address of any interface; "" when there is none.
	 */
	public static String getIPAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// When Wi-Fi is on but not connected, the address is 0 and the code falls through to
			// the interface scan.
			if (wifi != null && wifi.isWifiEnabled()) {
				WifiInfo info = wifi.getConnectionInfo();
				int ip = info == null ? 0 : info.getIpAddress();
				if (ip != 0) {
					// The int holds the first octet in its lowest byte, so 0x0101A8C0 gives
					// 192.168.1.1. The & 0xFF also drops the sign bits that >> brings in from a
					// negative int.
					return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
				}
			}
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			// The first match in enumeration order is returned, and it may belong to a mobile
			// interface.
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// no address
		}
		return "";
	}

	/** True when GPS or network location is switched on. */
	public static boolean isOPen(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return false;
		}
		// Either provider being on is enough.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/** Whether the user allows this app's notifications. */
	public static boolean isNotificationEnabled(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}

	/**
	 * Opens the system page where this app's notifications can be switched on (the app details page
	 * before Android 8), for a result with requestCode.
	 */
	public static void requestPermission(Activity activity, int requestCode) {
		Intent intent = new Intent();
		// From API 26 on, a dedicated notification page is opened through its action string, with
		// this package passed as an extra.
		if (Build.VERSION.SDK_INT >= 26) {
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
		} else {
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		}
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (RuntimeException e) {
			Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", activity.getPackageName(), null));
			activity.startActivityForResult(details, requestCode);
		}
	}

	/** True when one of this app's processes is in the foreground. */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo p : processes) {
			// Only the process named exactly like the package counts, so other processes of the
			// app are ignored even when they are in the foreground.
			if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& packageName.equals(p.processName)) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- 存储

	public static boolean hasSDCard() {
		// Only a writable mount counts; a read-only card reports a different state.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** External storage root, or the data directory without a card; ends with "/". */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		return Environment.getDataDirectory().getAbsolutePath() + "/data/";
	}

	/** Tells the media scanner about a new picture so it shows in the gallery. */
	public static void updateFileImageview(Context context, File file) {
		if (context == null || file == null) {
			return;
		}
		// The broadcast asks the media scanner to add the file to the media store.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
		context.sendBroadcast(intent);
	}

	/** Puts the text on the clipboard. */
	public static void copy(String content, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null) {
			// A null content becomes empty text; "text" is only the clip's label.
			cm.setPrimaryClip(ClipData.newPlainText("text", content == null ? "" : content));
		}
	}

	// ---------------------------------------------------------------- 图片

	/**
	 * Draws the view into a width x height picture and saves it as JPEG under
	 * FileManager.getSaveFilePath(), named name + time stamp. Returns the path, "" on failure.
	 */
	public static String saveCurrentImage(View view, int width, int height, String name) {
		if (view == null || width <= 0 || height <= 0) {
			return "";
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The white fill comes first so that transparent parts of the view turn white, since JPEG
		// has no alpha.
		canvas.drawColor(android.graphics.Color.WHITE);
		// The view draws from the top-left at its own size. A larger bitmap leaves white margins;
		// a smaller one crops the view.
		view.draw(canvas);
		return saveJpeg(bitmap, name);
	}

	/** Same as saveCurrentImage; a width or height of 0 or less takes the view's own size. */
	public static String saveCurrentImage2(View view, int width, int height, String name) {
		if (view == null) {
			return "";
		}
		// With width 0 and a view 720 px wide, w is 720. A view not yet laid out has size 0, and
		// saveCurrentImage then returns "".
		int w = width > 0 ? width : view.getWidth();
		int h = height > 0 ? height : view.getHeight();
		return saveCurrentImage(view, w, h, name);
	}

	private static String saveJpeg(Bitmap bitmap, String name) {
		File dir = new File(FileManager.getSaveFilePath());
		// mkdirs also creates missing parent folders; if it fails, nothing is written.
		if (!dir.exists() && !dir.mkdirs()) {
			return "";
		}
		// The millisecond stamp keeps repeated saves under the same name apart.
		File file = new File(dir, (name == null ? "img" : name) + "_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Part of what the activity shows: the width x height square at (x, y) of its window, the
	 * rectangle kept inside the window. null when the window cannot be drawn.
	 */
	public static Bitmap getBitmap(Activity activity, int x, int y, int width, int height) {
		View decor = activity.getWindow().getDecorView();
		// A decor view that has not been laid out yet has size 0, so there is nothing to draw.
		if (decor.getWidth() <= 0 || decor.getHeight() <= 0 || width <= 0 || height <= 0) {
			return null;
		}
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		int w = Math.min(width, screen.getWidth());
		int h = Math.min(height, screen.getHeight());
		// The region is shifted, not shrunk, to stay inside the window. On a 1080 x 1920 window, x
		// = 1000 with width 200 gives left = min(1000, 880) = 880.
		int left = Math.max(0, Math.min(x, screen.getWidth() - w));
		int top = Math.max(0, Math.min(y, screen.getHeight() - h));
		Bitmap part = Bitmap.createBitmap(screen, left, top, w, h);
		// The full-window bitmap is recycled only when createBitmap returned a different object,
		// so the result itself is never recycled.
		if (part != screen) {
			screen.recycle();
		}
		return part;
	}

	/** The picture cut to a circle (the shorter side is the diameter); null gives null. */
	public static Bitmap makeRoundCorner(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle is drawn first as the destination; SRC_IN then keeps the picture's pixels
		// only where the circle is opaque.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The centre square is used: a 400 x 300 picture gives size 300, left 50, top 0.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}
}

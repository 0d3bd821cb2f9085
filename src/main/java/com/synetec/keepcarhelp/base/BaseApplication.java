/*
 * Keeps process-wide state on the Application object. onCreate records the instance, so
 * getInstance returns null until then, and sets up the image loader once. The value map is locked
 * on itself, so put, get and remove can be called from any thread. The activity list gathers
 * screens registered with addActivity so a group can be finished in one call; each finish method
 * loops over a copy so entries can be removed inside the loop.
 */
package com.synetec.keepcarhelp.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.synetec.keepcarhelp.modle.CompanyBean;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application base: the one instance (getInstance), the logged-in user and session state, an
 * in-memory value store shared by the screens (put/get) and a list of activities that can be
 * closed together. The app's Application class fills userBean, logined and isPad in onCreate.
 */
public abstract class BaseApplication extends Application {

	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static BaseApplication instance;

	/** The logged-in user, saved as JSON under ("USER_KEY", "USER_KEY"); null before login. */
	public UserBean userBean;
	/** True while a user with a token is logged in. */
	public boolean logined;
	/** Tablet layout wanted. */
	public boolean isPad;
	/**
	 * Serial number of the POS terminal the app runs on, sent as pos_sn at login and needed for card
	 * and code payments. Ordinary phones have none, so it stays null there.
	 */
	public String device_id;
	/** The shop's company data, loaded by the main screens. */
	public CompanyBean companyBean;
	/** Business card recognition result handed from the register screen to the next one. */
	public String visiting_card_data;

	/**
	 * Guarded by synchronizing on the map itself in put, get and remove.
	 */
	private final Map<String, Object> values = new HashMap<>();
	/**
	 * Holds each registered activity at most once; the finish methods drop entries as they finish
	 * them.
	 */
	private final List<Activity> activities = new ArrayList<>();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// ImageLoaderUtil displays every picture through the universal image loader.
		if (!ImageLoader.getInstance().isInited()) {
			// Guarded by isInited so the loader is not initialised a second time if it already
			// was.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	/** Opens the login screen, e.g. when the session has run out. */
	public abstract void startToLoginActivity(Context ctx);

	public abstract String getAppName();

	/** versionCode of the installed app. */
	public int getVersionCode() {
		return CommonUtil.getVersionCode(this);
	}

	public String getVersionName() {
		return CommonUtil.getVersionName(this);
	}

	// ---------------------------------------------------------------- 内存中的共享数据

	/** Keeps a value for other screens until it is replaced or the process ends. */
	public void put(String key, Object value) {
		synchronized (values) {
			values.put(key, value);
		}
	}

	/** The value put under key, null when there is none. */
	public Object get(String key) {
		synchronized (values) {
			return values.get(key);
		}
	}

	public Object remove(String key) {
		synchronized (values) {
			return values.remove(key);
		}
	}

	// ---------------------------------------------------------------- 一组可一起关闭的界面

	public void addActivity(Activity activity) {
		// Null and already-present activities are ignored, so registering one screen twice still
		// leaves one entry.
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		// Removing an activity that was never added does nothing.
		activities.remove(activity);
	}

	/** Finishes the added activities of that class. */
	public void finishActivity(Class<?> cls) {
		// Loops over a copy because entries are removed from activities inside the loop; removing
		// while iterating the list itself would throw ConcurrentModificationException.
		for (Activity a : new ArrayList<>(activities)) {
			// Exact class match, so activities of a subclass of cls are left open.
			if (a.getClass().equals(cls)) {
				activities.remove(a);
				a.finish();
			}
		}
	}

	/** Finishes every added activity except those of that class. */
	public void finishOthersActivity(Class<?> cls) {
		for (Activity a : new ArrayList<>(activities)) {
			// Activities of exactly cls stay both in the list and open.
			if (!a.getClass().equals(cls)) {
				activities.remove(a);
				a.finish();
			}
		}
	}

	/** Finishes every added activity. */
	public void finishAllActivity() {
		for (Activity a : new ArrayList<>(activities)) {
			a.finish();
		}
		// Cleared once after the loop, since every entry has been finished.
		activities.clear();
	}
}

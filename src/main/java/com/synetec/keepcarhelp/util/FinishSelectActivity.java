/*
 * Keeps one process-wide list of open activities, guarded by the instance's lock, so they can be
 * finished later by code that holds no reference to them. Callers add an activity when it starts
 * and remove it when it ends. finishActivity closes and forgets one activity, and
 * finishAllActivity closes and forgets all of them.
 */
package com.synetec.keepcarhelp.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities (BaseActivity adds itself) so that chosen ones, or all of them, can be
 * closed from elsewhere, e.g. at logout.
 */
public class FinishSelectActivity {

	private static FinishSelectActivity instance;
	private final List<Activity> activities = new ArrayList<>();

	public static synchronized FinishSelectActivity getInstance() {
		if (instance == null) {
			instance = new FinishSelectActivity();
		}
		return instance;
	}

	/** Added once; activities already finished are dropped on the way. */
	public synchronized void addActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// Walks backwards so that removing an entry does not shift the indexes still to be
		// visited.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing()) {
				activities.remove(i);
			}
		}
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes the activity (null is ignored) and forgets it. */
	public synchronized void finishActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		activities.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/** Finishes every activity kept here. */
	public synchronized void finishAllActivity() {
		// Iterates over a copy and empties the list first, so a call back into this object from
		// finish() cannot change the list being walked.
		List<Activity> copy = new ArrayList<>(activities);
		activities.clear();
		for (Activity a : copy) {
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
	}
}

/*
 * Holds one lazily created Bus for the whole process, reachable only through getInstance since the
 * constructor is private.
 */
package com.synetec.keepcarhelp;

import com.squareup.otto.Bus;

/**
 * The app's single otto bus (main thread only). The add-car screen posts "finish" on it so the
 * plate recognition screen closes.
 */
public class AppBus extends Bus {

	private static AppBus instance;

	private AppBus() {
		super();
	}

	/**
	 * Synchronized so two threads making the first call together cannot each create a bus.
	 */
	public static synchronized AppBus getInstance() {
		if (instance == null) {
			instance = new AppBus();
		}
		return instance;
	}
}

/*
 * String constants for broadcast intent actions, kept in one place. A sender and a receiver match
 * only when they use the same constant, because the values are compared as exact strings.
 */
package com.synetec.keepcarhelp.common.util;

public class BroadcastReceiverActionUtils {
	public static final String action = "jason.broadcast.Conversation";
	public static final String action1 = "jason.broadcast.JS";
	public static final String action2 = "jason.broadcast.CJ";
	public static final String action3 = "jason.broadcast.JS3";
	public static final String action4 = "jason.broadcast.LS";
	public static final String action5 = "jason.broadcast.Time";
	public static final String action6 = "jason.broadcast.PupSearch";
	public static final String action7 = "jason.broadcast.head_Search";
}

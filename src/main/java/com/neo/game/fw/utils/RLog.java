/*
 * Forwards log calls at five levels to android.util.Log under RConfig.DEBUG_TAG, and only when
 * RConfig.DEBUG is true.
 */
package com.neo.game.fw.utils;

import android.util.Log;

import com.neo.game.config.RConfig;

public class RLog {
	public static void i(Object... message) {
		if (RConfig.DEBUG)
			Log.i(RConfig.DEBUG_TAG, objsToString(message));
	}

	public static void w(Object... message) {
		if (RConfig.DEBUG)
			Log.w(RConfig.DEBUG_TAG, objsToString(message));
	}

	public static void e(Object... message) {
		if (RConfig.DEBUG)
			Log.e(RConfig.DEBUG_TAG, objsToString(message));
	}

	public static void d(Object... message) {
		if (RConfig.DEBUG)
			Log.d(RConfig.DEBUG_TAG, objsToString(message));
	}

	public static void v(Object... message) {
		if (RConfig.DEBUG)
			Log.v(RConfig.DEBUG_TAG, objsToString(message));
	}

	/**
	 * Appends each argument's string form followed by three spaces, so ("score", 5) gives "score
	 * 5   "; null arguments print as "null".
	 */
	private static String objsToString(Object... message) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < message.length; i++) {
			builder.append(message[i]);
			builder.append("   ");
		}
		return builder.toString();
	}
}

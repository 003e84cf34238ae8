/* libgdx stand-in (stubs/): the project imports MathUtils from com.badlogic.gdx.utils, where libgdx
 * has none; each member hands on to libgdx's com.badlogic.gdx.math.MathUtils. */
package com.badlogic.gdx.utils;

public final class MathUtils {
	private MathUtils() {
	}

	/** From pStart to pEnd, both included. */
	public static int random(final int pStart, final int pEnd) {
		return com.badlogic.gdx.math.MathUtils.random(pStart, pEnd);
	}

	public static float random(final float pStart, final float pEnd) {
		return com.badlogic.gdx.math.MathUtils.random(pStart, pEnd);
	}

	public static boolean randomBoolean() {
		return com.badlogic.gdx.math.MathUtils.randomBoolean();
	}

	public static float sinDeg(final float pDegrees) {
		return com.badlogic.gdx.math.MathUtils.sinDeg(pDegrees);
	}

	public static float cosDeg(final float pDegrees) {
		return com.badlogic.gdx.math.MathUtils.cosDeg(pDegrees);
	}

	public static int ceil(final float pValue) {
		return com.badlogic.gdx.math.MathUtils.ceil(pValue);
	}
}

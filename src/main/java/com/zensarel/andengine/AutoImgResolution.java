/*
 * Holds one global image scale factor, defaulting to 1.0 until set.
 */
package com.zensarel.andengine;

public class AutoImgResolution {

	private static float mScaleFactor = 1.0f;

	public static void setScaleFactor(float pScaleFactor) {
		mScaleFactor = pScaleFactor;
	}

	public static float getScaleFactor() {
		return mScaleFactor;
	}
}

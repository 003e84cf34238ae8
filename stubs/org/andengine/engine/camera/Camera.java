/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.engine.camera;

import org.andengine.opengl.util.GLState;

/** The part of the scene shown on screen. */
public class Camera {
	private final float mXMin;
	private final float mYMin;
	private final float mWidth;
	private final float mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mXMin = pX;
		mYMin = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getXMin() {
		return mXMin;
	}

	public float getXMax() {
		return mXMin + mWidth;
	}

	public float getYMin() {
		return mYMin;
	}

	public float getYMax() {
		return mYMin + mHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	/** Would load the camera's matrix for a draw; nothing is drawn. */
	public void onApplyCameraSceneMatrix(final GLState pGLState) {
	}
}

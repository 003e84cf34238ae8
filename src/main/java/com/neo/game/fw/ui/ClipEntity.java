/*
 * Draws the entity's children only inside a rectangle given relative to the entity, using the GL
 * scissor test. The rectangle is offset from the entity's scene position and scaled to screen
 * pixels by RGame's ratios.
 */
package com.neo.game.fw.ui;

import android.opengl.GLES20;

import com.neo.game.fw.activity.RGame;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.opengl.util.GLState;

public class ClipEntity extends Entity {
	private int mClipX;
	private int mClipY;
	private int mClipWidth;
	private int mClipHeight;

	public ClipEntity(int x, int y, int w, int h) {
		setClip(x, y, w, h);
	}

	public void setClip(int x, int y, int w, int h) {
		mClipX = x;
		mClipY = y;
		mClipWidth = w;
		mClipHeight = h;
	}

	public void setHeighClip(int h) {
		mClipHeight = h;
	}

	public void setWidthClip(int w) {
		mClipWidth = w;
	}

	public void setXClip(int x) {
		mClipX = x;
	}

	public void setYClip(int y) {
		mClipY = y;
	}

	@Override
	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
		pGLState.pushModelViewGLMatrix();
		// Only the origin is converted, so the clip box stays axis-aligned and unscaled.
		float[] point = convertLocalToSceneCoordinates(new float[] { 0, 0 });

		// For example, with camera height 800, the entity at y 100 and a clip 200 high, the bottom
		// edge is 800 - 100 - 200 = 500 before scaling, since GL counts y from the bottom.
		pGLState.enableScissorTest();

		// scissor box in screen pixels, with the y axis flipped
		GLES20.glScissor((int) ((point[0] + mClipX) * RGame.ratioX),
				(int) ((RGame.CAMERA_HEIGHT - point[1] - mClipY - mClipHeight) * RGame.ratioY),
				(int) (mClipWidth * RGame.ratioX), (int) (mClipHeight * RGame.ratioY));
		// Children draw with scissoring on, and it is turned off afterwards so later entities are
		// not clipped.
		super.onManagedDraw(pGLState, pCamera);
		pGLState.disableScissorTest();
		pGLState.popModelViewGLMatrix();
	}
}

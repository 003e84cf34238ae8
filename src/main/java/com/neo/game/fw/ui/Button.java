/*
 * A touchable sprite that grows while pressed and fires a click listener when the touch is
 * released over it. onAreaTouched tracks a press with isClicked and isInside. A down selects the
 * button, a move updates the selection and cancels the press once the touch leaves the local
 * bounds, and an up plays the set sound and notifies the listener only if the press is still
 * active. Hidden or disabled buttons ignore touches. The helpers attach the button to a parent and
 * register it with a scene's touch areas.
 */
package com.neo.game.fw.ui;

import com.neo.game.fw.sprite.ChangeableRegionSprite;
import com.neo.game.fw.utils.SoundUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Button extends ChangeableRegionSprite {
	protected boolean isInside;
	protected IOnClickListener mListener;
	protected float mScaleDefault;
	protected float mScaleOver;
	protected boolean isClicked;
	private int mSoundId;
	protected boolean isEnable = true;

	public Button(final float pX, final float pY, final ITextureRegion pTextureRegion, final float pScaleDefault,
			final float pScaleOver, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		// A non-positive scale falls back to 1.0 at rest or 1.1 while pressed, the same values the
		// shorter constructor uses.
		if (pScaleDefault > 0)
			mScaleDefault = pScaleDefault;
		else
			mScaleDefault = 1.0f;
		if (pScaleOver > 0)
			mScaleOver = pScaleOver;
		else
			mScaleOver = 1.1f;

		// Applies the rest scale right away.
		onUnselected();
		isClicked = false;
		// -1 is the sound id passed to SoundUtils.playSnd when none has been set.
		mSoundId = -1;
	}

	public Button(final float pX, final float pY, final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		mScaleDefault = 1.0f;
		mScaleOver = 1.1f;

		onUnselected();
		isClicked = false;
		mSoundId = -1;
	}

	public void setOnClickListener(IOnClickListener pListener) {
		this.mListener = pListener;
	}

	public void setEnable(boolean pEnable) {
		isEnable = pEnable;
	}

	public IOnClickListener getOnClickListener() {
		return mListener;
	}

	public void setSoundId(int pSoundId) {
		this.mSoundId = pSoundId;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Returning false leaves the touch unhandled here.
		if (!isVisible() || !isEnable) {
			return false;
		}
		if (pSceneTouchEvent.isActionDown()) {
			onSelected();
			isInside = true;
			isClicked = true;
		} else if (pSceneTouchEvent.isActionUp()) {
			// An up without an active press, such as after the touch left the bounds, is not
			// handled.
			if (!isClicked) {
				return false;
			}
			onUnselected();
			// A move outside the bounds also clears isClicked, so isInside is true whenever this
			// point is reached.
			if (isInside) {
				isClicked = false;
				SoundUtils.playSnd(mSoundId);
				// The sound plays even with no listener, but the event is then reported as not
				// handled.
				if (mListener == null) {
					return false;
				}
				mListener.onClick(this);
			}
		} else if (pSceneTouchEvent.isActionMove()) {
			if (!isClicked)
				return false;
			// Leaving the bounds cancels the press for good, because later moves back inside find
			// isClicked false and are ignored.
			if (isActionOutside(pTouchAreaLocalX, pTouchAreaLocalY)) {
				onUnselected();
				isInside = false;
				isClicked = false;
			} else {
				onSelected();
				isInside = true;
			}
		}
		return true;
	}

	@Override
	protected void preDraw(final GLState pGLState, final Camera pCamera) {
		// Dithering is turned on before the base draw setup.
		pGLState.enableDither();
		super.preDraw(pGLState, pCamera);
	}

	/**
	 * For example, a 100x40 button drawn at scale 1.1 still accepts 0..100 by 0..40.
	 */
	protected boolean isActionOutside(float pX, float pY) {
		// Local coordinates are unscaled, so they are checked against the unscaled size.
		return pX < 0 || pX > this.getWidth() || pY < 0 || pY > this.getHeight();
	}

	protected void onSelected() {
		this.setScale(this.mScaleOver);
	}

	protected void onUnselected() {
		this.setScale(this.mScaleDefault);
	}

	public void addToParent(IEntity pEntity) {
		pEntity.attachChild(this);
	}

	public void registerTouchArea(Scene pScene) {
		pScene.registerTouchArea(this);
	}

	public void unregisterTouchArea(Scene pScene) {
		pScene.unregisterTouchArea(this);
	}

	/**
	 * Attaches the button first, then registers it with the scene.
	 */
	public void addAndRegis(IEntity pParent, Scene pScene) {
		addToParent(pParent);
		registerTouchArea(pScene);
	}

	public boolean isEnable() {
		return isEnable;
	}

	public static interface IOnClickListener {
		public void onClick(Button pButton);
	}
}

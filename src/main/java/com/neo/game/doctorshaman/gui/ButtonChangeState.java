/*
 * Provides a sprite button that swaps between two texture regions and two scales while pressed and
 * fires a listener on release. onAreaTouched drives the state: a down press selects it, a move
 * outside cancels the press, and a release while still pressed plays the set sound and then calls
 * the listener. Touches are ignored while the button is hidden or disabled. addAndRegis both
 * attaches the button and registers it as a touch area, so it can be seen and touched.
 */
package com.neo.game.doctorshaman.gui;

import com.neo.game.fw.sprite.ChangeableRegionSprite;
import com.neo.game.fw.utils.SoundUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonChangeState extends ChangeableRegionSprite {
	public interface IOnClickListener {
		public void onClick(ButtonChangeState button);
	}

	protected boolean isEnable = true;
	protected float mScaleDefault;
	protected float mScaleOver;
	private ITextureRegion mTextureRegion1;
	private ITextureRegion mTextureRegion2;
	protected IOnClickListener mListener;
	protected boolean isInside;
	/**
	 * Set on press and cleared on release or when the finger leaves the bounds; up and move events
	 * that arrive without it return false.
	 */
	protected boolean isClicked;
	private int mSoundId;

	public ButtonChangeState(final float pX, final float pY,
			final ITextureRegion pTextureRegion1,
			final ITextureRegion pTextureRegion2, float pScaleDefault,
			float pScaleOver,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion1, pVertexBufferObjectManager);
		mTextureRegion1 = pTextureRegion1;
		mTextureRegion2 = pTextureRegion2;
		// Non-positive scales fall back to 1; for example, a pScaleDefault of 0 or -2 gives 1.
		if (pScaleDefault > 0)
			mScaleDefault = pScaleDefault;
		else
			mScaleDefault = 1;
		if (pScaleOver > 0)
			mScaleOver = pScaleOver;
		else
			mScaleOver = 1;
		// Starts in the unselected look: the first region at the default scale.
		this.onUnselected();
		isClicked = false;
		mSoundId = -1;
	}

	public ButtonChangeState(final float pX, final float pY,
			final ITextureRegion pTextureRegion1,
			final ITextureRegion pTextureRegion2,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion1, pVertexBufferObjectManager);
		mTextureRegion1 = pTextureRegion1;
		mTextureRegion2 = pTextureRegion2;
		mScaleDefault = 1;
		mScaleOver = 1;
		this.onUnselected();
		isClicked = false;
		mSoundId = -1;
	}

	public void setOnClickListener(IOnClickListener pListener) {
		mListener = pListener;
	}

	public void setEnable(boolean pEnable) {
		isEnable = pEnable;
	}

	public IOnClickListener getOnClickListener() {
		return mListener;
	}

	public void setSoundId(int pSoundId) {
		mSoundId = pSoundId;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (this.isVisible() && isEnable) {
			if (pSceneTouchEvent.isActionDown()) {
				this.onSelected();
				isInside = true;
				isClicked = true;
			} else if (pSceneTouchEvent.isActionUp()) {
				// After a press was cancelled by moving outside, the release is not consumed and
				// no click fires.
				if (!isClicked)
					return false;
				this.onUnselected();
				if (isInside) {
					isClicked = false;

					SoundUtils.playSnd(mSoundId);
					if (mListener == null) {
						return false;
					}
					mListener.onClick(this);
				}
			} else if (pSceneTouchEvent.isActionMove()) {
				if (!isClicked)
					return false;
				// Coordinates are local to the sprite, so inside means 0 to width and 0 to height.
				// Leaving once cancels the press for good, since isClicked turns false and later
				// moves return early.
				if (this.isActionOutside(pTouchAreaLocalX, pTouchAreaLocalY)) {
					this.onUnselected();
					isInside = false;
					isClicked = false;
				} else {
					this.onSelected();
					isInside = true;
				}
			}
			// Any event on a visible, enabled button that reaches this point is consumed,
			// including other action types.
			return true;
		}
		return false;
	}

	@Override
	protected void preDraw(GLState pGLState, Camera pCamera) {
		// Dithering is switched on in the GL state before each draw of this sprite.
		pGLState.enableDither();
		super.preDraw(pGLState, pCamera);
	}

	protected boolean isActionOutside(final float pX, final float pY) {
		return pX < 0 || pX > this.getWidth() || pY < 0
				|| pY > this.getHeight();
	}

	protected void onSelected() {
		setTextureRegion(mTextureRegion2);
		setScale(mScaleOver);
	}

	protected void onUnselected() {
		setTextureRegion(mTextureRegion1);
		setScale(mScaleDefault);
	}

	public void addToParent(IEntity pEntity) {
		pEntity.attachChild(this);
	}

	public void registerTouchArea(Scene pS) {
		pS.registerTouchArea(this);
	}

	public void unregisterTouchArea(Scene pS) {
		pS.unregisterTouchArea(this);
	}

	public void addAndRegis(IEntity host, Scene pS) {
		addToParent(host);
		registerTouchArea(pS);
	}

	public boolean isEnable() {
		return isEnable;
	}
}

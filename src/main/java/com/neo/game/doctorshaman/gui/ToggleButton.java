/*
 * A tiled sprite button that grows while pressed and switches between two tile frames each time it
 * is released. onAreaTouched scales it up on down and uses isInside to track whether the finger is
 * still within bounds during a move. On up it restores the default scale. If the release was
 * inside and a listener is set, it flips mToggle (when toggling is enabled) before calling
 * onClick, so the listener reads the new state through getFlag.
 */
package com.neo.game.doctorshaman.gui;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ToggleButton extends TiledSprite {

	private float mScaleDefault;
	private float mScaleOver;
	private IOnClickListener mListener;
	private boolean isEnable = true;
	private boolean isEnableToggle = true;
	private boolean mToggle = true;
	private boolean isInside;

	/**
	 * Scales of zero or below fall back to 1.0 and 1.2, so passing 0 selects the defaults.
	 */
	public ToggleButton(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, float scaleDefault, float scaleOver, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		if (scaleDefault > 0) {
			mScaleDefault = scaleDefault;
		} else {
			mScaleDefault = 1.0f;
		}
		if (scaleOver > 0) {
			mScaleOver = scaleOver;
		} else {
			mScaleOver = 1.2f;
		}
	}

	/**
	 * The hover scale here is 1.1, not the 1.2 fallback used by the other constructor.
	 */
	public ToggleButton(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mScaleDefault = 1.0f;
		mScaleOver = 1.1f;
	}

	public void setOnClickListener(IOnClickListener listener) {
		mListener = listener;
	}

	/**
	 * Sets the flag and the tile directly, ignoring isEnableToggle and without notifying the
	 * listener.
	 */
	public void setToggle(boolean toggle) {
		mToggle = toggle;
		updateState();
	}

	public void setEnableToggle(boolean isEnable) {
		this.isEnableToggle = isEnable;
	}

	public boolean getFlag() {
		return mToggle;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean ret = true;
		// A hidden button returns false, so the touch is not reported as handled.
		if (isVisible() && isEnable) {
			if (pSceneTouchEvent.isActionDown()) {
				onSelected();
				isInside = true;
			} else {
				if (pSceneTouchEvent.isActionUp()) {
					onUnselected();
					if (isInside) {
						// Without a listener, a release neither toggles nor notifies.
						if (mListener != null) {
							this.toggle();
							mListener.onClick(this);
						}
					}
				} else if (pSceneTouchEvent.isActionMove()) {
					if (isActionOutside(pTouchAreaLocalX, pTouchAreaLocalY)) {
						onUnselected();
						isInside = false;
					} else {
						onSelected();
						isInside = true;
					}

				} // end if
			}
		} else {
			ret = false;
		}
		return ret;
	}

	protected boolean isActionOutside(final float pX, final float pY) {
		// Touches exactly on an edge, such as x equal to 0 or to getWidth(), still count as
		// inside.
		return pX < 0 || pX > getWidth() || pY < 0 || pY > getHeight();
	}

	private void toggle() {
		if (isEnableToggle) {
			mToggle = !mToggle;
			updateState();
		}
	}

	private void onSelected() {
		this.setScale(mScaleOver);
	}

	private void onUnselected() {
		this.setScale(mScaleDefault);
	}

	private void updateState() {
		// Tile 0 shows the on state and tile 1 the off state.
		if (mToggle) {
			this.setCurrentTileIndex(0);
		} else {
			this.setCurrentTileIndex(1);
		}
	}

	public static interface IOnClickListener {
		public void onClick(ToggleButton toggleButton);
	}
}

/*
 * A sprite placed by its center and driven by animation values, where flipping negates scale,
 * rotation and offsets. setPosition subtracts half the region size, so every position call takes a
 * center point, and getCenterX/Y undo this. A color set through setColor is remembered so that
 * setAlpha can multiply it by alpha. Buffer updates are skipped while the parent is a SpriteBatch.
 */
package com.neo.game.fw.sprite;

import android.opengl.GLES20;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class ZSprite extends ChangeableRegionSprite {
	/**
	 * Region size, captured at construction and on each region change, used for centering instead
	 * of the scaled size.
	 */
	protected float mOrginWidth;
	protected float mOrginHeight;
	protected Color mOrginColor;
	/**
	 * Extra offset added in setPos and mirrored together with the position on flip.
	 */
	protected float mDeviationX;
	protected float mDeviationY;

	private String mName;

	public ZSprite(ITextureRegion pTextureRegion, VertexBufferObjectManager vbo) {
		super(0, 0, pTextureRegion, vbo);
		mOrginWidth = pTextureRegion.getWidth();
		mOrginHeight = pTextureRegion.getHeight();
		setScaleCenter(getWidth() * 0.5f, getHeight() * 0.5f);
		setRotationCenter(getWidth() * 0.5f, getHeight() * 0.5f);
		mOrginColor = new Color(1, 1, 1);
	}

	public void setName(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setDeivation(float dx, float dy) {
		mDeviationX = dx;
		mDeviationY = dy;
	}

	public float getCenterX() {
		return mX + mOrginWidth * 0.5f;
	}

	public float getCenterY() {
		return mY + mOrginHeight * 0.5f;
	}

	public void setSX(float pValue, boolean isFlip) {
		if (isFlip)
			setScaleX(-pValue);
		else
			setScaleX(pValue);
	}

	public void setSY(float pValue, boolean isFlip) {
		if (isFlip)
			setScaleY(-pValue);
		else
			setScaleY(pValue);
	}

	public void setRot(float pValue, boolean isFlip) {
		if (isFlip)
			setRotation(-pValue);
		else
			setRotation(pValue);
	}

	@Override
	public void setTextureRegion(ITextureRegion pTextureRegion) {
		// Scale goes back to 1 so a new region starts unscaled, and the scale and rotation centers
		// follow its size.
		setScale(1f, 1f);
		super.setTextureRegion(pTextureRegion);
		mOrginWidth = pTextureRegion.getWidth();
		mOrginHeight = pTextureRegion.getHeight();
		setScaleCenter(getWidth() * 0.5f, getHeight() * 0.5f);
		setRotationCenter(getWidth() * 0.5f, getHeight() * 0.5f);
		// Standard alpha blending is set again on each region change.
		setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	public void setVisible(boolean flag) {
		super.setVisible(flag);
		// A hidden sprite also stops receiving updates.
		setIgnoreUpdate(!flag);
	}

	@Override
	public void setPosition(float pX, float pY) {
		// Shifts by half the region size so that pX, pY is the center; for example, a 40x20 region
		// at (100, 50) lands at (80, 40).
		super.setPosition(pX - mOrginWidth * 0.5f, pY - mOrginHeight * 0.5f);
	}

	@Override
	public void setAlpha(float pAlpha) {
		// RGB becomes the stored color times alpha, so (1, 0.5, 0) with alpha 0.5 gives (0.5,
		// 0.25, 0). super.setColor is called so the stored color is not overwritten.
		super.setAlpha(pAlpha);
		super.setColor(
				mOrginColor.getRed() * pAlpha, mOrginColor.getGreen() * pAlpha, mOrginColor.getBlue() * pAlpha);
	}

	@Override
	public void setColor(float pR, float pG, float pB) {
		super.setColor(pR, pG, pB);
		mOrginColor.set(pR, pG, pB);
	}

	@Override
	protected void onUpdateColor() {
		if (checkParent())
			super.onUpdateColor();
	}

	@Override
	protected void onUpdateTextureCoordinates() {
		if (checkParent())
			super.onUpdateTextureCoordinates();
	}

	@Override
	protected void onUpdateVertices() {
		if (checkParent())
			super.onUpdateVertices();
	}

	/**
	 * The offset and the deviation are mirrored on flip and then added to the center; for example,
	 * center 100, pX 10 and dx 2 flipped give 100 - 10 - 2 = 88.
	 */
	public void setPos(float centerX, float centerY, float pX, float pY, boolean pFlipHor, boolean pFlipVer) {
		float dx = mDeviationX;
		float dy = mDeviationY;
		if (pFlipHor) {
			pX = -pX;
			dx = -dx;
		}
		if (pFlipVer) {
			pY = -pY;
			dy = -dy;
		}
		setPosition(centerX + pX + dx, centerY + pY + dy);
	}

	public void resetAtt() {
		// Clears the entity state, and the deviation too.
		super.reset();
		setDeivation(0, 0);
	}

	// buffer updates are skipped while the sprite is drawn through a SpriteBatch
	private boolean checkParent() {
		IEntity parent = getParent();
		if (parent != null && parent instanceof SpriteBatch)
			return false;
		return true;
	}

}

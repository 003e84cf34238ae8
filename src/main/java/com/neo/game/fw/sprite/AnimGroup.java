/*
 * Pools ZSprite parts that AnimationSprites borrow and return, all drawn under one parent entity.
 * The pool attaches each new sprite to the parent once, when it creates it, and the sprite then
 * stays attached. obtain resets and shows a sprite with a rising z-index. free hides a sprite and
 * gives it a falling, non-positive z-index, so after sortChildren pooled sprites sort below live
 * ones.
 */
package com.neo.game.fw.sprite;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimGroup {
	private IEntity mParent;
	private Pool<ZSprite> POOL;
	private Array<ZSprite> mLiveOn;
	/**
	 * Next z-index for freed sprites: 0, then -1, -2, and so on.
	 */
	private int mZIndexFreeCounter;
	/**
	 * Next z-index for obtained sprites: 0, then 1, 2, and so on.
	 */
	private int mZIndexObtainCounter;
	/**
	 * All child attach here will have zIndex for free to lower than 0
	 * and zIndex for obtain is higher than 0;
	 * @param pParent
	 * @param pDefaultRegion
	 * @param pvbo
	 */
	public AnimGroup(IEntity pParent, final ITextureRegion pDefaultRegion, final VertexBufferObjectManager pvbo) {
		mParent = pParent;
		POOL = new Pool<ZSprite>() {
			@Override
			protected ZSprite newObject() {
				ZSprite s = new ZSprite(pDefaultRegion, pvbo);
				addChild(s);
				return s;
			}
		};
		mLiveOn = new Array<ZSprite>();
		mZIndexFreeCounter = 0;
		mZIndexObtainCounter = 0;
	}
	
	/**
	 * The hasParent check keeps a sprite from being attached twice.
	 */
	private void addChild(IEntity pEntity) {
		if (mParent != null) {
			if (!pEntity.hasParent()) {
				mParent.attachChild(pEntity);
			}
		}
	}
	
	public void sortChildren() {
		if (mParent != null) {
			mParent.sortChildren();
		}
	}
	
	public ZSprite obtain() {
		ZSprite s = POOL.obtain();
		s.reset();
		s.setVisible(true);
		s.setZIndex(mZIndexObtainCounter);
		mZIndexObtainCounter++;
		mLiveOn.add(s);
		return s;
	}

	public void free(ZSprite pSprite) {
		// Only sprites that are currently live go back to the pool, so freeing the same sprite
		// twice is ignored.
		if (mLiveOn.removeValue(pSprite, false)) {
			pSprite.setZIndex(mZIndexFreeCounter);
			pSprite.setVisible(false);
			POOL.free(pSprite);
			mZIndexFreeCounter--;
		}
	}

	/**
	 * After a reset, later obtains reuse low z-indices, which can tie with sprites that are still
	 * live.
	 */
	public void resetCounter() {
		mZIndexFreeCounter = 0;
		mZIndexObtainCounter = 0;
	}
}

/*
 * Spawns pooled star bursts: newInstance stores one static instance whose stars are drawn in a
 * ZSpriteGroup attached to the given parent. obtain places up to 20 stars around a point. Each
 * star flies outward, scales from 0.5 to 1 and turns 40 degrees over a random 0.4 to 0.7 s, after
 * which its modifier listener calls free to hide it and return it to the pool. mNum and mLiveStars
 * track the stars in flight, capped at 100, and killAll frees them all early.
 */
package com.neo.game.doctorshaman.gui;

import android.opengl.GLES20;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.sprite.MySprite;
import com.neo.game.fw.sprite.ZSpriteGroup;
import com.neo.game.fw.utils.GraphicsUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class PoolExplosion {

	public static final int NUM_EXP_STAR = 15;
	public static final int VELOCITY_EXP_STAR = 200;
	private int mNum;
	private Array<MySprite> mLiveStars;
	private Pool<MySprite> POOL_EXP;
	private static PoolExplosion mInstance;
	/**
	 * Built in the field initializer from the sao.png texture with room for 500 sprites, so it
	 * exists before the constructor attaches it to pParent.
	 */
	IEntity mParent = new ZSpriteGroup(GraphicsUtils.region("sao.png")
			.getTexture(), 500, RGame.vbo);

	public static PoolExplosion getInstance() {
		// Null until newInstance has run.
		return mInstance;
	}

	public static PoolExplosion newInstance(IEntity pParent) {
		mInstance = new PoolExplosion(pParent);
		return mInstance;
	}

	public PoolExplosion(IEntity pParent) {
		pParent.attachChild(mParent);
		mNum = 0;
		mLiveStars = new Array<MySprite>(false, 10);
		final ITextureRegion starRegion = GraphicsUtils
				.region("sao.png");
		// New sprites are attached to mParent once, when created; freed ones stay attached, just
		// hidden and moved off to -500,-500.
		POOL_EXP = new Pool<MySprite>() {
			@Override
			protected MySprite newObject() {
				MySprite p = new MySprite(starRegion, RGame.vbo);
				p.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE_MINUS_SRC_ALPHA);
				mParent.attachChild(p);
				return p;
			}
		};
	}

	public void obtain(float pX, float pY) {
		this.createExplosion(pX, pY);
	}

	public void free(MySprite pSprite, final int pType) {
		pSprite.setPosition(-500, -500);
		pSprite.setVisible(false);
		pSprite.setAlpha(1);
		mLiveStars.removeValue(pSprite, true);

		POOL_EXP.free(pSprite);
		mNum--;
	}

	private void createExplosion(float pX, float pY) {
		// Runs 20 times but adds no stars once 100 are live; for example, with 90 live, only 10
		// more are spawned.
		for (int i = 0; i < NUM_EXP_STAR + 5; i++) {
			if (mNum < 100) {
				mNum++;

				MySprite star = POOL_EXP.obtain();
				star.setVisible(true);
				star.clearEntityModifiers();
				mLiveStars.add(star);
				// Each star gets its own 24-degree step plus 12 to 24 degrees, and uses that angle
				// for both its offset of 5 to 45 px and its speed of 200. For example, i = 2 gives
				// 60 to 72 degrees.
				float degree = i * 24 + MathUtils.random(12, 24);
				float radius = MathUtils.random(5, 45);
				float degreeRotate = MathUtils.random(0, 360);
				star.setScale(0.5f);
				star.setPosition(
						radius * MathUtils.sinDeg(degree) + pX,
						radius * MathUtils.cosDeg(degree) + pY);
				star.setRotation(degreeRotate);
				star.setVelocity(VELOCITY_EXP_STAR * MathUtils.sinDeg(degree),
						VELOCITY_EXP_STAR * MathUtils.cosDeg(degree));
				final float time = MathUtils.random(0.4f, 0.7f);
				star.registerEntityModifier(new ParallelEntityModifier(
						new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pEntity) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pEntity) {
								PoolExplosion.this.free(star, star.getType());
							}
						}, new ScaleModifier(time, 0.5f, 1f),
						new SequenceEntityModifier(new DelayModifier(time * 0.6f),
								new AlphaModifier(time * 0.4f, 1, 1)),
						new RotationModifier(time, degreeRotate, degreeRotate + 40)));
			}

		}
	}

	public void killAll() {
		int len = mLiveStars.size;
		// Walks backward because free removes each star from mLiveStars while the loop runs.
		for (int i = len - 1; i >= 0; i--) {
			free(mLiveStars.get(i), mLiveStars.get(i).getType());
		}
	}
}

/*
 * White-background splash scene that centers one logo sprite when it is built and frees it after a
 * delay. hide registers a DelayModifier on the scene. When the delay ends, the callback runs
 * first; then the logo texture is unloaded and both the logo and the scene are disposed. The scene
 * must not be shown or reused after the callback. back does nothing for this scene.
 */
package com.neo.game.fw.scene;

import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.MUtil;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;

public class SplashScene extends RCamScene {

	private ITextureRegion mLogoRegion;

	private UncoloredSprite logo;

	public SplashScene() {
		super(IRScene.SPLASH, RGame.getContext().getEngine().getCamera());
		setBackground(new Background(1.0f, 1.0f, 1.0f));
		loadAssets();
	}

	@Override
	public void back() {
		
	}

	private void loadAssets() {
		mLogoRegion = GraphicsUtils.region(RGame.getContext(), "splash/zensarel.png", false);
		logo = new UncoloredSprite(0, 0, mLogoRegion, RGame.vbo);
		MUtil.centerEntity(logo, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		attachChild(logo);
		// The logo never moves or animates, so its per-frame updates are skipped.
		logo.setIgnoreUpdate(true);
	}
	
	/**
	 * loadTime is in seconds, as DelayModifier counts time. For example, 2.0f runs the callback
	 * after two seconds of this scene's updates.
	 */
	public void hide(float loadTime, final Callback<Void> pCallback) {
		registerEntityModifier(new DelayModifier(loadTime, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				pCallback.onCallback(null);
				unload();
			}
		}));
	}
	
	/**
	 * The texture is unloaded before the sprites are disposed, and the scene is disposed last,
	 * once the callback has already run.
	 */
	private void unload() {
		mLogoRegion.getTexture().unload();
		logo.dispose();
		dispose();
	}
}

/*
 * Shows a full-screen loading screen whose bar fills in seven one-second steps, shows a
 * full-screen ad on the fifth step, then hands control to the caller's callback. show resets the
 * step counter and the bar, makes this the current scene and starts a looping one-second delay.
 * The delay's finish listener advances the shared count field and sets the bar from it.
 */
package com.neo.game.doctorshaman.scene;

import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.ads.AdManager;
import com.neo.game.fw.scene.RScene;
import com.neo.game.fw.sprite.MaskProgressBar;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.MUtil;
import com.neo.game.fw.utils.SceneManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;

public class LoadingScene2 extends RScene {
	MaskProgressBar progressBar;

	public LoadingScene2() {
		super(IDScene.LOADING2);
		Sprite bg = new Sprite(0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT,
				GraphicsUtils.region("loading_bg.png"), RGame.vbo);
		this.attachChild(bg);

		Sprite loading2 = new Sprite(0, 0,
				GraphicsUtils.region("bar12.png"), RGame.vbo);
		this.attachChild(loading2);
		MUtil.centerEntity(loading2, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		// Horizontal centering is kept; only y is changed, to 275.
		loading2.setY(275);

		progressBar = new MaskProgressBar(0, 0,
				GraphicsUtils.region("bar11.png"), MaskProgressBar.RIGHT, MaskProgressBar.CUT, RGame.vbo);
		// The bar is a child of the bar12 sprite at (0, 0) inside it, so it moves with that frame.
		loading2.attachChild(progressBar);
		extraCount = 0;

	}

	public void setPercent(float pPer) {
		progressBar.setPercentage(pPer);
	}

	int count;
	int extraCount;

	public void show(final Callback<Void> pCallback) {
		count = 0;
		setPercent(0);
		SceneManager.replaceScene(this);

		// Drops any loop left from an earlier show, so two loops never advance count together.
		this.clearEntityModifiers();
		// Advance the bar once per second; the ad shows at step 5 and the callback fires once the bar is full
		this.registerEntityModifier(new LoopEntityModifier(new DelayModifier(1f,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						count++;
						// Tick 8 pins count back at 7, so the bar stays at 7/7 and the count == 5
						// ad check cannot match again. The callback comes about eight seconds
						// after show, and again on each later tick while the loop runs.
						if (count >= 8) {
							count = 7;
							pCallback.onCallback(null);
						}
						if (count == 5) {
							AdManager.admobFullScreenShow();
						}
						// Ticks 1 to 7 give 1/7 ≈ 0.14 up to 7/7 = 1.0; tick 5 gives 5/7 ≈ 0.71
						// right after the ad call.
						setPercent(count * 1f / 7);
					}
				})));
	}

	@Override
	public void back() {
		SceneManager.get(ExitScene.class).show(this);
	}

}

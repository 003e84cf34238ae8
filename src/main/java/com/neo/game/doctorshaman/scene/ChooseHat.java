/*
 * Shows a grid of nine hats, 1 to 5 on the top row and 6 to 9 below, where each touchable sprite
 * opens ChooseHat2 at that hat's number. Touches act only on the down event, play a select sound
 * and hand the number to select. The close button leaves through the inherited back, while the
 * overridden back opens ExitScene.
 */
package com.neo.game.doctorshaman.scene;

import com.neo.game.config.RConfig;
import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.scene.RScene;
import com.neo.game.fw.ui.Button;
import com.neo.game.fw.ui.Button.IOnClickListener;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.MUtil;
import com.neo.game.fw.utils.SceneManager;
import com.neo.game.fw.utils.SoundUtils;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.input.touch.TouchEvent;

public class ChooseHat extends RScene implements IDScene {

	public ChooseHat() {
		super(CHOOSE_HAT);
		this.setBackgroundEnabled(false);

		addGrayRect(this);

		Sprite bg = new Sprite(0, 0, GraphicsUtils.region("bg_choose_hat.png"), RGame.vbo);
		this.attachChild(bg);
		MUtil.centerEntity(bg, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		bg.setY(55);

		// Top row: hats 1 to 5 at x = i*94 - 2 relative to bg; hat 3 (i=2) sits at 186. idx is a
		// final copy, so each anonymous sprite keeps its own number.
		for (int i = 0; i < 5; i++) {
			final int idx = i + 1;
			UncoloredSprite c = new UncoloredSprite(i * 94 - 2, 83f, 104f, 80f, GraphicsUtils.region("hat" + (i + 1) + ".png"), RGame.vbo) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					// Returning true on down consumes the touch. Move and up events fall through
					// with false.
					if (pSceneTouchEvent.isActionDown()) {
						SoundUtils.playSnd(RConfig.SOUND_itemselect3);
						ChooseHat.this.select(idx);
						return true;
					}

					return false;

				}
			};
			this.registerTouchArea(c);
			bg.attachChild(c);
		}
		// Second row: hats 6 to 9, starting at x 33 with a spacing of 99.
		for (int i = 0; i < 4; i++) {
			final int idx = i + 6;
			UncoloredSprite c = new UncoloredSprite(33 + i * 99, 195f, 104f, 80f, GraphicsUtils.region("hat" + (i + 6) + ".png"), RGame.vbo) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						SoundUtils.playSnd(RConfig.SOUND_itemselect3);
						ChooseHat.this.select(idx);
						return true;
					}

					return false;

				}
			};
			this.registerTouchArea(c);
			bg.attachChild(c);
		}

		// bg2 is never attached. It is built only so that close lands where ChooseHat2 places its
		// own close button on the same panel, at offset 398, 25.
		Sprite bg2 = new Sprite(0, 0, GraphicsUtils.region("bg_hat2.png"), RGame.vbo);
		MUtil.centerEntity(bg2, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		bg2.setY(75);
		Button close = new Button(bg2.getX() + 398, bg2.getY() + 25, GraphicsUtils.region("x.png"), RGame.vbo);
		this.registerTouchArea(close);
		this.attachChild(close);
		close.setOnClickListener(new IOnClickListener() {

			@Override
			public void onClick(Button button) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				ChooseHat.super.back();
			}
		});

	}

	/**
	 * Opens the single-hat view over this scene. idx is 1 to 9 and also names the texture
	 * hat<idx>.png.
	 */
	protected void select(int idx) {
		SceneManager.get(ChooseHat2.class).show(idx);
	}

	@Override
	public void back() {
	    SceneManager.get(ExitScene.class).show(this);
	}
}

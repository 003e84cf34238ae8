/*
 * Shows a win overlay on a gray backdrop, with an animated star banner and two mirrored side
 * effects, over Home3Scene. show(int) picks the star animation by a weighted random roll, then
 * opens the scene with Home3Scene as its parent. The next, home and more-games buttons are
 * children of bg, so their positions are offsets from the banner and they move with it.
 */
package com.neo.game.doctorshaman.scene;

import com.badlogic.gdx.math.MathUtils;
import com.neo.game.config.RConfig;
import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.scene.RScene;
import com.neo.game.fw.sprite.AnimGroup;
import com.neo.game.fw.sprite.AnimationSprite;
import com.neo.game.fw.ui.Button;
import com.neo.game.fw.utils.AnimationData;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.SceneManager;
import com.neo.game.fw.utils.SoundUtils;

public class WinScene extends RScene implements IDScene {

	private AnimationSprite bg;
	private AnimationSprite left;
	private AnimationSprite right;

	public WinScene() {
		super(WIN);
		this.setBackgroundEnabled(false);
		addGrayRect(this);
		// All three sprites share this group, built on this scene and the bg_win.png region.
		AnimGroup animGroup = new AnimGroup(this,
				GraphicsUtils.region("bg_win.png"), RGame.vbo);
		bg = new AnimationSprite(animGroup);
		bg.changeAnimData(AnimationData.load("bg_win.json"), null);
		attachChild(bg);
		bg.anim("star2");
		bg.setPosition(RGame.CAMERA_WIDTH * 0.5f, RGame.CAMERA_HEIGHT * 0.5f);

		left = new AnimationSprite(animGroup);
		left.changeAnimData(AnimationData.load("left_effect.json"), null);
		attachChild(left);
		left.anim("active");
		left.setPosition(275, 280);

		// right reuses left_effect.json and is flipped horizontally at x 520, mirroring left at
		// 275.
		right = new AnimationSprite(animGroup);
		right.changeAnimData(AnimationData.load("left_effect.json"), null);
		right.setFlipHorizontal(true);
		attachChild(right);
		right.anim("active");
		right.setPosition(520, 280);

		Button next = new Button(20, 99, GraphicsUtils.region("next_btn22.png"), RGame.vbo);
		registerTouchArea(next);
		bg.attachChild(next);
		next.setOnClickListener(new Button.IOnClickListener() {
			@Override
			public void onClick(Button pButton) {
				// next calls back(), so it opens ExitScene with this scene as parent.
				back();
			}
		});
		
		Button home = new Button(-207, 99, GraphicsUtils.region("home_btn.png"), RGame.vbo);
		registerTouchArea(home);
		bg.attachChild(home);
		home.setOnClickListener(new Button.IOnClickListener() {
			
			@Override
			public void onClick(Button pButton) {
				SceneManager.replaceScene(HOME);
			}
		});
		
		Button moregame = new Button(-275,170, GraphicsUtils.region("more_gamebtn.png"), RGame.vbo);
		bg.attachChild(moregame);
		registerTouchArea(moregame);
		
		moregame.setOnClickListener(new Button.IOnClickListener() {
			@Override
			public void onClick(Button pButton) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				RGame.getContext().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RGame.getContext().gotoLink("https://play.google.com/store/apps/developer?id=Sample+Studio");
					}
				});
			}
		});

	}

	public void show(int pCurrent) {
		if (pCurrent >= 3) {
			// random(0, 99) has 100 equal outcomes and 85 of them are below 85. So pCurrent of 3
			// or more gives star3 85% of the time and star2 otherwise; lower values give star2 85%
			// and star1 15%.
			if (MathUtils.random(0, 99) < 85)
				bg.anim("star3");
			else
				bg.anim("star2");
		} else {
			if (MathUtils.random(0, 99) < 85)
				bg.anim("star2");
			else
				bg.anim("star1");
		}

		// Calls the inherited show(Scene) with Home3Scene as parent, only after the star animation
		// is set.
		show(SceneManager.get(Home3Scene.class));
	}

	@Override
	public void back() {
		SceneManager.get(ExitScene.class).show(this);
	}
}

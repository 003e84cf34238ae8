/*
 * Shows one hat at a time on a panel, starting at the number passed to show and cycling through
 * hats 1 to 9 with the next button. mCurrent is both the hat number and the texture suffix, so
 * show(int) must run before the scene appears. Choosing closes this scene, passes mCurrent to
 * PlayScene and clears PlayScene's child scene. Close just leaves, and device back opens
 * ExitScene.
 */
package com.neo.game.doctorshaman.scene;

import com.neo.game.config.RConfig;
import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.scene.RScene;
import com.neo.game.fw.sprite.ChangeableRegionSprite;
import com.neo.game.fw.ui.Button;
import com.neo.game.fw.ui.Button.IOnClickListener;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.MUtil;
import com.neo.game.fw.utils.SceneManager;
import com.neo.game.fw.utils.SoundUtils;

import org.andengine.entity.sprite.Sprite;

public class ChooseHat2 extends RScene implements IDScene {
	/**
	 * A single sprite whose texture is swapped for each hat.
	 */
	ChangeableRegionSprite mHat;

	float x;

	int mCurrent;

	Button next;

	float y;

	Button open;

	public ChooseHat2() {
		super(CHOOSE_HAT2);
		this.setBackgroundEnabled(false);

		addGrayRect(this);

		Sprite bg2 = new Sprite(0, 0, GraphicsUtils.region("bg_hat2.png"), RGame.vbo);
		this.attachChild(bg2);

		MUtil.centerEntity(bg2, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		bg2.setY(75);

		mHat = new ChangeableRegionSprite(GraphicsUtils.region("hat1.png"), RGame.vbo);
		this.attachChild(mHat);

		// x and y hold the hat's position, 4 to the left of and 22 below the panel's top-left
		// corner.
		x = bg2.getX() - 4;
		y = bg2.getY() + 22;
		mHat.setPosition(x, y);

		open = new Button(bg2.getX() - 47, bg2.getY() + 200, GraphicsUtils.region("choose_button.png"), RGame.vbo);
		this.registerTouchArea(open);
		this.attachChild(open);
		open.setOnClickListener(new IOnClickListener() {

			@Override
			public void onClick(Button button) {
				SoundUtils.playSnd(RConfig.SOUND_dragon_down);
				// The inherited back leaves this scene before PlayScene receives the hat.
				// clearChildScene then drops any child scene still set on PlayScene.
				ChooseHat2.super.back();
				SceneManager.get(PlayScene.class).setSelectHat(mCurrent);
				SceneManager.get(PlayScene.class).clearChildScene();
			}
		});

		next = new Button(bg2.getX() + 146, bg2.getY() + 200, GraphicsUtils.region("next_btn2.png"), RGame.vbo);
		this.registerTouchArea(next);
		this.attachChild(next);

		next.setOnClickListener(new IOnClickListener() {

			@Override
			public void onClick(Button button) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				mCurrent++;
				// Wraps after 9: from 9, mCurrent becomes 10 and is reset to 1, matching the nine
				// hat textures.
				if(mCurrent > 9){
					mCurrent = 1;
				}
				mHat.setTextureRegion(GraphicsUtils.region("hat" + mCurrent + ".png"));
			}
		});
		// Attached to bg2, so 398, 25 is relative to the panel.
		Button close = new Button(398, 25, GraphicsUtils.region("x.png"), RGame.vbo);
		this.registerTouchArea(close);
		bg2.attachChild(close);
		close.setOnClickListener(new IOnClickListener() {

			@Override
			public void onClick(Button button) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				ChooseHat2.super.back();
			}
		});

	}

	/**
	 * Sets the hat number and texture first, then shows this scene with ChooseHat as its parent.
	 * pIdx needs to be 1 to 9 to match a hat texture.
	 */
	public void show(int pIdx) {
		mCurrent = pIdx;
		mHat.setTextureRegion(GraphicsUtils.region("hat" + mCurrent + ".png"));
		show(SceneManager.get(ChooseHat.class));
	}
	@Override
	public void back() {
		  SceneManager.get(ExitScene.class).show(this);
	}

}

/*
 * Displays a promotion overlay over a gray backdrop. Each show picks one of the images at random,
 * and tapping the image opens the store page of the matching package id. show sets mIdx and swaps
 * the texture, and the click handler reads mIdx at click time, so the image and the link always
 * match.
 */
package com.neo.game.doctorshaman.scene;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.math.MathUtils;
import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.scene.RScene;
import com.neo.game.fw.ui.Button;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.MUtil;
import com.neo.game.fw.utils.SceneManager;

import org.andengine.entity.scene.Scene;

public class PromoteScene extends RScene implements IDScene{
	/**
	 * IMAGES and LINKS are parallel: entry i of one goes with entry i of the other, so both must
	 * keep the same length.
	 */
	public static String[] IMAGES = { "xml_cookfoodformybabyinnature.png",
			"xml_cute_puppy_caring.png", "xml_Tasty_Tuna_Burgers_Cooking.png" };
	public static String[] LINKS = { "air.net.samplestudio.CookFoodforMyBabyinNature",
			"air.net.samplestudio.CutePuppyCaring", "air.net.samplestudio.TastyTunaBurgersCooking" };

	public PromoteScene() {
		super(PROMOTE);
		setBackgroundEnabled(false);
		addGrayRect(this);
		mBg = new Button(0, 0,
				GraphicsUtils.region(IMAGES[0]),
				RGame.vbo);
		MUtil.centerEntity(mBg, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		attachChild(mBg);
		registerTouchArea(mBg);

		mBg.setOnClickListener(new Button.IOnClickListener() {
			@Override
			public void onClick(Button pButton) {
				RGame.getContext().runOnUiThread(new Runnable() {
					public void run() {
						// Tries the store app's market: scheme first; if no activity handles it,
						// the same id is opened as a web URL.
						try {
							RGame.getContext().startActivity(
									new Intent(Intent.ACTION_VIEW, Uri
											.parse("market://details?id="+LINKS[mIdx])));
						} catch (ActivityNotFoundException e) {
							RGame.getContext().startActivity(
									new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id="+LINKS[mIdx])));
						}
					}
				});
			}
		});
		mIdx = 0;

		// The close button is a child of mBg at offset (width - 40, -10), so it keeps its place on
		// the image and moves with it.
		Button close = new Button(mBg.getWidth() - 40, -10,
				GraphicsUtils.region("x.png"), RGame.vbo);
		mBg.attachChild(close);
		registerTouchArea(close);
		close.setOnClickListener(new Button.IOnClickListener() {
			@Override
			public void onClick(Button pButton) {
				back();
			}
		});
	}

	private int mIdx;
	private Button mBg;

	@Override
	public void back() {
		SceneManager.get(ExitScene.class).show(this);
	}
	
	@Override
	public void show(Scene pParentScene) {
		// MathUtils.random(int, int) includes both ends, so with three images mIdx is 0, 1 or 2.
		mIdx = MathUtils.random(0, IMAGES.length-1);
		mBg.setTextureRegion(GraphicsUtils.region(IMAGES[mIdx]));
		super.show(pParentScene);
	}

}

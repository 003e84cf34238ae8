/*
 * Loading screen: a centred bar12 background carrying a bar11 MaskProgressBar, whose fill is set
 * through setPercent; back shows ExitScene.
 */
package com.neo.game.doctorshaman.scene;

import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.scene.RScene;
import com.neo.game.fw.sprite.MaskProgressBar;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.MUtil;
import com.neo.game.fw.utils.SceneManager;

import org.andengine.entity.sprite.Sprite;

public class LoadingScene extends RScene implements IDScene {
	MaskProgressBar progressBar;
	public LoadingScene(){
		super(LOADING);
		Sprite background= new Sprite(0, 0, GraphicsUtils.region("bar12.png"), RGame.vbo);
		attachChild(background);
		MUtil.centerEntity(background, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		// As a child of the background, the bar sits at its origin and moves with it.
		progressBar=new MaskProgressBar(0, 0, GraphicsUtils.region("bar11.png"), MaskProgressBar.RIGHT, MaskProgressBar.CUT,RGame.vbo);
		background.attachChild(progressBar);
	}
	
	/**
	 * Forwards straight to the bar with no range check.
	 */
	public void setPercent(float pPercent){
		progressBar.setPercentage(pPercent);
	}
	
	@Override  
	public void back() {
		SceneManager.get(ExitScene.class).show(this);
	}
}

/*
 * Shows a terms screen with a centered button that opens a privacy page in the browser, and an OK
 * button that leaves for the home scene. All parts sit under mContent, which is attached to the
 * scene itself.
 */
package com.neo.game.doctorshaman.scene;

import android.content.Intent;
import android.net.Uri;

import com.neo.game.doctorshaman.MainActivity;
import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.scene.RScene;
import com.neo.game.fw.ui.Button;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.MUtil;
import com.neo.game.fw.utils.SceneManager;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;

public class TermScene extends RScene implements IDScene{
	
	/**
	 * Single parent for the background and buttons, so moving or hiding it affects them as one
	 * group.
	 */
	Entity mContent = new Entity();
	
	public TermScene() {
		super(TERM);
		
		attachChild(mContent);
		Sprite bg = new Sprite(0, 0, GraphicsUtils.region("_0002_Background.png"), RGame.vbo);
		mContent.attachChild(bg);
		MUtil.centerEntity(bg, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		
		Button privacyButton = new Button(0, 0, GraphicsUtils.region("_0001_for-kids-and-parents.png"), RGame.vbo);
		mContent.attachChild(privacyButton);
		MUtil.centerEntity(privacyButton, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		this.registerTouchArea(privacyButton);
		privacyButton.setOnClickListener(new Button.IOnClickListener() {
			
			@Override
			public void onClick(Button pButton) {
				// Launched straight from the click handler through MainActivity.instance, which
				// must be set before the button is tapped.
				MainActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.samplestudio.example/privacy/"))); 
				
			}
		});
		
        Button ok = new Button(0, 195, GraphicsUtils.region("_0000_OK.png"), RGame.vbo);
        mContent.attachChild(ok);
        this.registerTouchArea(ok);
        ok.setOnClickListener(new Button.IOnClickListener() {
			@Override
			public void onClick(Button pButton) {
				// Switches to HOME first, then starts HomeScene's fly animation.
				SceneManager.replaceScene(HOME);
				SceneManager.get(HomeScene.class).fly();
			}
		});
        // Overrides the (0, 195) given to the constructor: with a camera 800 wide the button lands
        // at x 320, y 400.
        ok.setX(RGame.CAMERA_WIDTH*0.5f-80);
        ok.setY(400);
	}

	public void show() {
		SceneManager.replaceScene(this);
	}


	@Override
	public void back() {
		SceneManager.get(ExitScene.class).show(this);
	}
	
}

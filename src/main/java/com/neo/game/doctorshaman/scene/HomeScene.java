/*
 * Title scene with an animated background holding the play and more-games buttons, plus a sound
 * toggle. msecond drives idle animation: while non-negative it counts down, and at zero animbg
 * plays a random ngongay animation and re-arms it. fly plays flyin with the countdown held at -1,
 * then arms a short delay. Play opens Home2Scene with 1.
 */
package com.neo.game.doctorshaman.scene;

import com.badlogic.gdx.math.MathUtils;
import com.neo.game.config.RConfig;
import com.neo.game.doctorshaman.gui.ToggleButton;
import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.scene.RScene;
import com.neo.game.fw.sprite.AnimGroup;
import com.neo.game.fw.sprite.AnimationSprite;
import com.neo.game.fw.ui.Button;
import com.neo.game.fw.utils.AnimationData;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.SceneManager;
import com.neo.game.fw.utils.SoundUtils;

public class HomeScene extends RScene implements IDScene{
	private AnimationSprite bg;
	/**
	 * Seconds until the next idle animation; -1 pauses the countdown while another animation runs.
	 */
	float msecond;
	
	private Button play;
	private Button moregame;
	ToggleButton sound;

	public HomeScene (){
		super(HOME);
		AnimGroup group=new AnimGroup(this, GraphicsUtils.region("bg_win.png"),RGame.vbo);
		bg=new AnimationSprite(group);
		bg.changeAnimData(AnimationData.load("bg_home.json"),null);
		bg.setPosition(RGame.CAMERA_WIDTH*0.5f, RGame.CAMERA_HEIGHT*0.5f);
		bg.anim("binhthuong");
		attachChild(bg);
		bg.setScale(RGame.CAMERA_WIDTH/800.0f, RGame.CAMERA_HEIGHT/480.0f);
		// The first idle animation comes 3 to 5 s after construction.
		msecond=MathUtils.random(3, 5);
		bg.anim("binhthuong");

		// Child of bg, so the offsets are relative to bg and scaled with it.
		play=new Button(-300+0, 90+0, GraphicsUtils.region("play_btn.png"),RGame.vbo);
		bg.attachChild(play);
		registerTouchArea(play);
		play.setOnClickListener(new Button.IOnClickListener() {
			@Override
			public void onClick(Button pButtonSprite) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				SceneManager.get(Home2Scene.class).show(1);
			}
		});

		moregame=new Button(-275+0, 170+0, GraphicsUtils.region("more_gamebtn.png"),RGame.vbo);
		bg.attachChild(moregame);
		registerTouchArea(moregame);
		moregame.setOnClickListener(new Button.IOnClickListener() {
			@Override
			public void onClick(Button pButtonSprite) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				RGame.getContext().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RGame.getContext().gotoLink("https://play.google.com/store/apps/developer?id=Sample+Games");
					}
				});
			}
		});
		bg.setScaleCenter(bg.getWidth()*0.5f, bg.getHeight()*0.5f);
		// Replaces the earlier scale with one that stretches bg's own size to the camera about its
		// centre; an 800-wide bg on a 960 camera gets 1.2.
		bg.setScale(RGame.CAMERA_WIDTH/bg.getWidth(), RGame.CAMERA_HEIGHT/bg.getHeight());

		sound=new ToggleButton(0, 0, GraphicsUtils.tiledregion(RGame.getContext(), "sound.png", 1, 2, true),RGame.vbo);
		sound.setPosition(RGame.CAMERA_WIDTH-sound.getWidth(),0);
		registerTouchArea(sound);
		attachChild(sound);
		sound.setOnClickListener(new ToggleButton.IOnClickListener() {
			@Override
			public void onClick(ToggleButton pButtonSprite) {
		        // Turning on enables all sound with MUSIC_BG1, restarts it, then plays the click;
		        // turning off silences everything.
		        if(sound.getFlag()){
					SoundUtils.on(SoundUtils.ALL, RConfig.MUSIC_BG1);
					SoundUtils.pauseMusic();
					SoundUtils.playMusic(RConfig.MUSIC_BG1);
					SoundUtils.playSnd(RConfig.SOUND_playbutton);

		        }
		        else {
		        	SoundUtils.off(SoundUtils.ALL);
		        }
			}
		});
	
	}

	@Override
	public void back() {
		SoundUtils.playSnd(RConfig.SOUND_playbutton);
		SceneManager.get(ExitScene.class).show(this);
	}
	
	public void fly(){
		// Held at -1 so the countdown cannot start an idle animation during flyin.
		msecond=-1;
		sound.setToggle(SoundUtils.getMusicOpt());
		bg.anim("flyin", 0, new AnimationSprite.IAnimationListener() {
			public void onAnimationStarted(AnimationSprite pAnimatedSprite, int pInitialLoopCount) {}
			public void onAnimationLoopFinished(AnimationSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
				
			}
			public void onAnimationFrameChanged(AnimationSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {	}
			public void onAnimationFinished(AnimationSprite pAnimatedSprite) {
				// Once flyin ends, idle animation resumes after 0.5 to 1 s.
				msecond=MathUtils.random(0.5f, 1.0f);
				bg.anim("binhthuong");
			}
		});
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Setting -1 before animbg makes each expiry fire once; animbg's listener re-arms the
		// timer.
		if(msecond>=0){
			msecond-=pSecondsElapsed;
			if(msecond<=0){
				msecond=-1;
				animbg();
			}
		}
	}
	/**
	 * Plays ngongay1 or ngongay2 twice at random, then returns to binhthuong and waits 5 to 10 s.
	 */
	private void animbg(){
		bg.anim(MathUtils.randomBoolean()?"ngongay1":"ngongay2", 2, new AnimationSprite.IAnimationListener() {
			public void onAnimationStarted(AnimationSprite pAnimatedSprite, int pInitialLoopCount) {}
			public void onAnimationLoopFinished(AnimationSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
				
			}
			public void onAnimationFrameChanged(AnimationSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {	}
			public void onAnimationFinished(AnimationSprite pAnimatedSprite) {
				msecond=MathUtils.random(5, 10);
				bg.anim("binhthuong");
			}
		});
	}
}

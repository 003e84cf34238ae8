/*
 * Shows four characters side by side, each built from a nguoi body sprite carrying a dau child,
 * which carries mat and mHat children, plus a separate tay sprite placed over the body. show2
 * resets the scene for the chosen 1-based character and hat, picks music, schedules WinScene seven
 * seconds later and makes the scene current. onManagedUpdate counts down three per-character
 * timers that trigger ngongay, votay and nhaymat. Each action re-arms its own timer. The
 * more-games, home and sound buttons handle navigation and audio.
 */
package com.neo.game.doctorshaman.scene;

import com.badlogic.gdx.math.MathUtils;
import com.neo.game.config.RConfig;
import com.neo.game.doctorshaman.gui.ToggleButton;
import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.ads.AdManager;
import com.neo.game.fw.scene.RScene;
import com.neo.game.fw.sprite.AnimGroup;
import com.neo.game.fw.sprite.AnimationSprite;
import com.neo.game.fw.sprite.ChangeableRegionSprite;
import com.neo.game.fw.ui.Button;
import com.neo.game.fw.utils.AnimationData;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.SceneManager;
import com.neo.game.fw.utils.SoundUtils;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

import javax.microedition.khronos.opengles.GL10;

public class Home3Scene extends RScene implements IDScene{
	private AnimationSprite bg;
	private ChangeableRegionSprite[] nguoi;
	private ChangeableRegionSprite[] dau;
	private ChangeableRegionSprite[] mat;
	private ChangeableRegionSprite[] mHat;
	private AnimationSprite[] tay;
	/**
	 * The 1-based character chosen by show2; 1 and 3 select MUSIC_BG1, any other value MUSIC_BG2.
	 */
	private int mCurrent=2;
	/**
	 * Holds the hat from the latest setSelectHat call; after show2 that is the call for index 3.
	 */
	int mCurrentHat;
	/**
	 * Seconds left, per character, before the next ngongay, votay and nhaymat; onManagedUpdate
	 * decrements them and fires the action at zero or below.
	 */
	float[] tNgongay=new float[4];
	float[] tVotay=new float[4];
	float[] tNhaymat=new float[4];
	
	private Button home;
	private ToggleButton sound;
	/**
	 * Full-screen white overlay at 0.7 alpha, created hidden; show2 clears its modifiers and hides
	 * it again.
	 */
	Rectangle mRect;
	public Home3Scene() {
		super(HOME3);
		AnimGroup bggroup=new AnimGroup(this, GraphicsUtils.region("bg_win.png"),RGame.vbo);
		bg=new AnimationSprite(bggroup);
		bg.changeAnimData(AnimationData.load("bg_home2.json"),null);
		bg.getSpriteByName("bg_home2").setTextureRegion(GraphicsUtils.region("bg_home22.png"));
		bg.setPosition(RGame.CAMERA_WIDTH*0.5f, RGame.CAMERA_HEIGHT*0.5f);
		bg.anim("init");
		attachChild(bg);
		// Only the horizontal scale is stretched: a 960-wide camera gives 960/800 = 1.2.
		bg.setScaleX(RGame.CAMERA_WIDTH/800.0f);

		nguoi=new ChangeableRegionSprite[4];
		dau=new ChangeableRegionSprite[4];
		mat=new ChangeableRegionSprite[4];
		mHat=new ChangeableRegionSprite[4];
		tay=new AnimationSprite[4];
		// Each body is attached before its hand entity, so a hand draws over its own body, and
		// later bodies draw over earlier hands.
		for (int i = 0; i < 4; i++) {
			nguoi[i]=new ChangeableRegionSprite(355,255, GraphicsUtils.region("c"+(i+1)+"_nguoi.png"),RGame.vbo);
			attachChild(nguoi[i]);
			if (i==0) {
				nguoi[0].setPosition(355, 255);
			}
			else if (i==1) {
				nguoi[1].setPosition(523, 273);
			}
			else if (i==2) {
				nguoi[2].setPosition(9, 256);
			}
			else if (i==3) {
				nguoi[3].setPosition(175, 273);
			}
			
			// dau, mat and mHat are children, so rotating dau in ngongay carries the eyes and hat
			// with it.
			dau[i]=new ChangeableRegionSprite(GraphicsUtils.region("c"+(i+1)+"_dau.png"),RGame.vbo);
			dau[i].setPosition(12, -162);
			nguoi[i].attachChild(dau[i]);
			
			mat[i]=new ChangeableRegionSprite(GraphicsUtils.region("c"+(i+1)+"_mat1.png"), RGame.vbo);
			// Centres the eye frame on (110, 131) in head coordinates: a 60x40 frame lands at (80,
			// 111). This is redone after every texture change because frames may differ in size.
			mat[i].setPosition(110-mat[i].getWidth()*0.5f, 131-mat[i].getHeight()*0.5f);
			dau[i].attachChild(mat[i]);
			
			mHat[i]=new ChangeableRegionSprite(GraphicsUtils.region("hat"+(i+1)+".png"), RGame.vbo);
			mHat[i].setPosition(-23, -48);
			dau[i].attachChild(mHat[i]);
			
			// The hand sits in its own entity on the scene, not under nguoi, so it does not rotate
			// with the head and its position is computed in scene coordinates.
			Entity ent=new Entity();
			attachChild(ent);
			
			AnimGroup group=new AnimGroup(ent, GraphicsUtils.region("bg_win.png"),RGame.vbo);
			tay[i]=new AnimationSprite(group);
			tay[i].changeAnimData(AnimationData.load("tay.json"),null);
			ent.attachChild(tay[i]);
			tay[i].anim("binhthuong");
			// Places the hand at the body's centre: a body at (355, 255) measuring 200x300 gives
			// (455, 405).
			tay[i].setPosition(nguoi[i].getX()+nguoi[i].getWidth()*0.5f, nguoi[i].getY()+nguoi[i].getHeight()*0.5f);
		}
		
		// A child of bg, so these offsets are relative to bg and scaled with it.
		Button moregame=new Button(-275+0, 170+0, GraphicsUtils.region("more_gamebtn.png"),RGame.vbo);
		bg.attachChild(moregame);
		registerTouchArea(moregame);
		moregame.setOnClickListener(new Button.IOnClickListener() {
			@Override
			public void onClick(Button pButtonSprite) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				// gotoLink is posted to the Android UI thread through runOnUiThread.
				RGame.getContext().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RGame.getContext().gotoLink("https://play.google.com/store/apps/developer?id=Sample+Games");
					}
				});
			}
		});
		
		
		home=new Button(5, 385, GraphicsUtils.region("home_btn22.png"),RGame.vbo);
		// Overrides the constructor position to pin the button to the bottom-right corner.
		home.setPosition(RGame.CAMERA_WIDTH-home.getWidth(),RGame.CAMERA_HEIGHT-home.getHeight());
		registerTouchArea(home);
		attachChild(home);
		home.setOnClickListener(new Button.IOnClickListener() {
			@Override
			public void onClick(Button pButtonSprite) {
				
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				// Drops the pending seven-second delay from show2 so WinScene does not open after
				// leaving.
				Home3Scene.this.clearEntityModifiers();
				SceneManager.replaceScene(HOME);
			}
		});
		
		sound=new ToggleButton(0, 0, GraphicsUtils.tiledregion(RGame.getContext(), "sound.png", 1, 2, true),RGame.vbo);
		// Uses home's width so the toggle lines up above the home button at the right edge.
		sound.setPosition(RGame.CAMERA_WIDTH-home.getWidth(),0);
		registerTouchArea(sound);
		attachChild(sound);
		sound.setOnClickListener(new ToggleButton.IOnClickListener() {
			@Override
			public void onClick(ToggleButton pButtonSprite) {
				// Turning on enables all sound with the track matching mCurrent, restarts that
				// track, then plays the click so the click is audible; turning off silences
				// everything.
				if(sound.getFlag()){
					int snd=1==mCurrent||3==mCurrent?RConfig.MUSIC_BG1:RConfig.MUSIC_BG2;
					SoundUtils.on(SoundUtils.ALL, snd);
					if (1==mCurrent||3==mCurrent) {
						SoundUtils.pauseMusic();
						SoundUtils.playMusic(RConfig.MUSIC_BG1);
					}else{
						SoundUtils.pauseMusic();
						SoundUtils.playMusic(RConfig.MUSIC_BG2);
					}
					
					SoundUtils.playSnd(RConfig.SOUND_playbutton);
		        }
		        else {
		        	SoundUtils.off(SoundUtils.ALL);
		        }
			}
		});
		
		mRect=new Rectangle(0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT, RGame.vbo);
		mRect.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        mRect.setColor(Color.WHITE);
		mRect.setAlpha(0.7f);
		mRect.setVisible(false);
		attachChild(mRect);
	}
	
	
	
	/**
	 * Order matters: pending modifiers and child scenes are cleared, the toggle is synced with the
	 * saved music option, hats and animations are reset, the win timer is armed, and only then is
	 * the scene made current.
	 */
	public void show2(int pCharacter, int hat){
		AdManager.admobBannerHide();
		clearEntityModifiers();
		clearChildScene();
		mRect.clearEntityModifiers();
		mRect.setVisible(false);
		sound.setToggle(SoundUtils.getMusicOpt());
		AdManager.admobFullScreenShow();
		if(1==pCharacter||3==pCharacter){
			SoundUtils.pauseMusic();
			SoundUtils.playMusic(RConfig.MUSIC_BG1);
		}else{
			SoundUtils.pauseMusic();
			SoundUtils.playMusic(RConfig.MUSIC_BG2);
		}
		clearChildScene();
		// Only index pCharacter-1 gets the hat; -1 hides every other hat. For example, pCharacter
		// 3 with hat 2 shows hat2.png on index 2.
		for (int i = 0; i < 4; i++) {
			if(i==pCharacter-1){
				setSelectHat(hat, i);
			}else{
				setSelectHat(-1, i);
			}
		}
		
		mCurrent=pCharacter;
		bg.anim("binhthuong");
		// Stops any sway or blink left from a previous showing and returns each hand to its idle
		// animation.
		for (int i = 0; i < 4; i++) {
			dau[i].clearEntityModifiers();
			mat[i].clearEntityModifiers();
			tay[i].anim("binhthuong");
		}
		
		for (int i = 0; i < 4; i++) {
			// The first wave comes after 10 to 13 s and the first blink after 3 s; ngongay starts
			// a sway at once and arms its own timer.
			tVotay[i]=MathUtils.random(10, 13);
			tNhaymat[i]=3;
			ngongay(i);
			mat[i].clearEntityModifiers();
			mat[i].setTextureRegion(GraphicsUtils.region("c"+(i+1)+"_mat1.png"));
			mat[i].setPosition(110-mat[i].getWidth()*0.5f, 131-mat[i].getHeight()*0.5f);
		}
		// Ensures the delay below is the only scene modifier, so WinScene is opened once.
		clearEntityModifiers();
		registerEntityModifier(new DelayModifier(7, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundUtils.playSnd(RConfig.SOUND_win);
				SceneManager.get(WinScene.class).show(mCurrent);
			}
		}));
		
		SceneManager.replaceScene(this);
	}
	
	/**
	 * One sway runs 1.3 s from 0 to 10 degrees, then two 2.5 s swings between 10 and -15, then 1.3
	 * s back to 0, for 7.6 s in all. The next sway comes at least 12 s later, so sways do not
	 * overlap.
	 */
	private void ngongay(final int idx){
		// The pivot is in head coordinates; resetting rotation makes each sway start upright.
		dau[idx].setRotationCenter(111, 165);
		dau[idx].setRotation(0);
		dau[idx].registerEntityModifier(new SequenceEntityModifier(new RotationModifier(1.3f, 0, 10), 
				new LoopEntityModifier(new SequenceEntityModifier(new RotationModifier(1.2f, 10, -15), new RotationModifier(1.3f, -15, 10)),2, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						dau[idx].registerEntityModifier(new RotationModifier(1.3f, 10, 0));
					}
				})));
		tNgongay[idx]=MathUtils.random(12, 20);
	}
	
	/**
	 * Re-arms 7 to 10 s, plays votay three times, then returns the hand to binhthuong.
	 */
	private void votay(final int idx){
		tVotay[idx]=MathUtils.random(7, 10);
		tay[idx].anim("votay", 3, new AnimationSprite.IAnimationListener() {
			public void onAnimationStarted(AnimationSprite pAnimatedSprite, int pInitialLoopCount) {}
			public void onAnimationLoopFinished(AnimationSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
				
			}
			public void onAnimationFrameChanged(AnimationSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {	}
			public void onAnimationFinished(AnimationSprite pAnimatedSprite) {
				tay[idx].anim("binhthuong");
			}
		});
	}
	
	/**
	 * Plays a random voice line, then loops 3 times: after 0.7 s a random fr2 frame, after 1 s a
	 * random fr frame. That takes 5.1 s, and after 1 s more mat1 returns, for 6.1 s in all. The
	 * next blink can come after 5 s, so clearing first discards an unfinished cycle.
	 */
	private void nhaymat(final int idx){
		tNhaymat[idx]=MathUtils.random(5, 7);
		final String[] fr={"c"+(idx+1)+"_mat1.png", "c"+(idx+1)+"_mat4.png"};
		final String[] fr2={"c"+(idx+1)+"_mat3.png", "c"+(idx+1)+"_mat6.png"};
		int[] snd={RConfig.SOUND_cuoi,RConfig.SOUND_hello,RConfig.SOUND_lalala, RConfig.SOUND_nodua};

		SoundUtils.playSnd(snd[MathUtils.random(0, snd.length-1)]);
		mat[idx].clearEntityModifiers();
		mat[idx].registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(.7f, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				mat[idx].setTextureRegion(GraphicsUtils.region(fr2[MathUtils.random(0, 1)]));
				mat[idx].setPosition(110-mat[idx].getWidth()*0.5f, 131-mat[idx].getHeight()*0.5f);
			}
		}), new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				mat[idx].setTextureRegion(GraphicsUtils.region(fr[MathUtils.random(0, 1)]));
				mat[idx].setPosition(110-mat[idx].getWidth()*0.5f, 131-mat[idx].getHeight()*0.5f);
			}
		})), 3, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				mat[idx].registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mat[idx].setTextureRegion(GraphicsUtils.region("c"+(idx+1)+"_mat1.png"));
						mat[idx].setPosition(110-mat[idx].getWidth()*0.5f, 131-mat[idx].getHeight()*0.5f);
					}
				}));
			}
		}));
	}
	
	
	/**
	 * super runs first so modifiers and children advance. An action fires once per expiry because
	 * it sets a new positive timer: 0.01 minus a 0.016 s frame gives -0.006, and votay resets it
	 * to 7 to 10.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		for (int i = 0; i < 4; i++) {
			tNgongay[i]-=pSecondsElapsed;
			if(tNgongay[i]<=0) ngongay(i);
			tVotay[i]-=pSecondsElapsed;
			if(tVotay[i]<=0) votay(i);
			tNhaymat[i]-=pSecondsElapsed;
			if(tNhaymat[i]<=0) nhaymat(i);
		}
	}
	
	/**
	 * Zero or negative hides the hat; otherwise hatN.png is shown for N = pHat.
	 */
	public void setSelectHat(int pHat, int idx) {
		mCurrentHat=pHat;
		if (mCurrentHat<=0) {
			mHat[idx].setVisible(false);
		}else{
			mHat[idx].setVisible(true);
			mHat[idx].setTextureRegion(GraphicsUtils.region("hat"+mCurrentHat+".png"));
		}
	}
	

	@Override
	public void back() {
		SceneManager.get(ExitScene.class).show(this);
	}
}

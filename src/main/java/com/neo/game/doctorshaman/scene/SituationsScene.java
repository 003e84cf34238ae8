/*
 * Runs an idle character screen: a body sprite carries a head, which carries an eye sprite, next
 * to a hand animation. show(int) picks the character set by loading c<n>_ textures and resetting
 * positions before making the scene current. onManagedUpdate counts down three timers; when one
 * reaches zero it runs ngongay, votay or nhaymat, and each of these re-arms its own timer with a
 * random whole number of seconds. The welcome button passes mCurrent on to PlayScene.
 */
package com.neo.game.doctorshaman.scene;

import com.badlogic.gdx.math.MathUtils;
import com.neo.game.config.RConfig;
import com.neo.game.doctorshaman.gui.ButtonChangeState;
import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.scene.RScene;
import com.neo.game.fw.sprite.AnimGroup;
import com.neo.game.fw.sprite.AnimationSprite;
import com.neo.game.fw.sprite.ChangeableRegionSprite;
import com.neo.game.fw.ui.Button;
import com.neo.game.fw.utils.AnimationData;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.MUtil;
import com.neo.game.fw.utils.SceneManager;
import com.neo.game.fw.utils.SoundUtils;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

public class SituationsScene extends RScene implements IDScene {
	private ChangeableRegionSprite nguoi;
	private ChangeableRegionSprite dau;
	private ChangeableRegionSprite mat;
	/**
	 * Countdowns in seconds for ngongay, nhaymat and votay. They start at 0, so all three routines
	 * fire on the first update.
	 */
	float tNgongay;
	float tNhaymat;
	float tVotay;
	private AnimationSprite tay;

	public SituationsScene() {
		super(SITUATIONS);

		Sprite bg = new Sprite(0,0, GraphicsUtils.region("bg_3.png"), RGame.vbo);
		attachChild(bg);
		MUtil.centerEntity(bg, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);

		ButtonChangeState welcome = new ButtonChangeState(486, 348, GraphicsUtils.region("welcom1.png"), GraphicsUtils.region("welcom2.png"), RGame.vbo);
		bg.attachChild(welcome);
		registerTouchArea(welcome);
		welcome.setOnClickListener(new ButtonChangeState.IOnClickListener() {

			@Override
			public void onClick(ButtonChangeState pButton) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				// Passes the index last given to show(int); before any show it is 0.
				SceneManager.get(PlayScene.class).show(mCurrent);
			}
		});

		nguoi = new ChangeableRegionSprite(85, 240, GraphicsUtils.region("c2_nguoi.png"), RGame.vbo);
		bg.attachChild(nguoi);

		
		// The head is a child of nguoi and the eye a child of the head, so rotating the head in
		// ngongay carries the eye with it.
		dau = new ChangeableRegionSprite(GraphicsUtils.region("c2_dau.png"), RGame.vbo);
		dau.setPosition(12, -162);
		nguoi.attachChild(dau);

		mat = new ChangeableRegionSprite(GraphicsUtils.region("c2_mat1.png"), RGame.vbo);
		// Centers the eye on (110, 131) in head space: a frame 40 wide and 20 high goes to (90,
		// 121). Every texture swap below repeats this, so frames of any size stay centered.
		mat.setPosition(110 - 0.5f * mat.getWidth(), 131 - 0.5f * mat.getHeight());
		dau.attachChild(mat);

		Entity effectLayer = new Entity();
		bg.attachChild(effectLayer);

		AnimGroup animGroup = new AnimGroup(effectLayer, GraphicsUtils.region("bg_win.png"), RGame.vbo);

		tay = new AnimationSprite(animGroup);
		tay.changeAnimData(AnimationData.load("tay.json"), null);
		effectLayer.attachChild(tay);
		tay.anim("binhthuong");

		// effectLayer sits at bg's origin, so this puts the hand at the center of nguoi's box, for
		// example at x = 85 + 0.5 × width.
		tay.setPosition(nguoi.getX()+0.5f*nguoi.getWidth(),  nguoi.getY()+0.5f*nguoi.getHeight());
		Button back = new Button(5,385, GraphicsUtils.region("backbtn.png"), RGame.vbo);
		back.setPosition(0, RGame.CAMERA_HEIGHT-back.getHeight());
		registerTouchArea(back);
		attachChild(back);
		back.setOnClickListener(new Button.IOnClickListener() {
			@Override
			public void onClick(Button pButton) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				SceneManager.get(Home2Scene.class).show(1);
			}
		});
		
		Button moregame = new Button(125,410, GraphicsUtils.region("more_gamebtn.png"), RGame.vbo);
		attachChild(moregame);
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

	int mCurrent;

	public void show(int pCurrent) {
		mCurrent = pCurrent;
		// Textures are looked up by index: pCurrent 3 loads c3_nguoi.png, c3_dau.png and
		// c3_mat8.png. Positions are reset to the values the constructor uses.
		nguoi.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_nguoi.png"));
		nguoi.setPosition(85, 240);

		
		dau.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_dau.png"));
		dau.setPosition(12, -162);

		// mat8 is the resting eye frame that nhaymat returns to.
		mat.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_mat8.png"));
		mat.setPosition(110 - 0.5f * mat.getWidth(), 131 - 0.5f * mat.getHeight());

		SceneManager.replaceScene(this);		
	}
	
	private void ngongay() {
		// Sets the rotation pivot in head space, and resets rotation to 0 so each sway starts
		// level.
		dau.setRotationCenter(111, 165);
		dau.setRotation(0);
		// Sway: 1.3 s from 0 to 10 degrees, then two loops of 10 to -15 (1.2 s) and back (1.3 s),
		// then the finish listener eases 10 back to 0 in 1.3 s, 7.6 s in all. The next timer of 12
		// to 20 s starts now, so sways never overlap.
		dau.registerEntityModifier(new SequenceEntityModifier(
				new RotationModifier(1.3f, 0, 10), new LoopEntityModifier(
						new SequenceEntityModifier(new RotationModifier(1.2f,
								10, -15), new RotationModifier(1.3f, -15, 10)),2,new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
								
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								dau.registerEntityModifier(new RotationModifier(1.3f, 10, 0));
								
							}
						})));
		tNgongay = MathUtils.random(12, 20);
	}

	private void votay() {
		// 10 to 13 whole seconds until the next wave, counted from the start of this one.
		tVotay = MathUtils.random(10, 13);
		// 3 is passed as the run count. When the listener reports the animation finished, the hand
		// goes back to binhthuong.
		tay.anim("votay", 3, new AnimationSprite.IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimationSprite pAnimatedSprite, int pInitialLoopCount) {
				
				
			}

			@Override
			public void onAnimationLoopFinished(AnimationSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
				
				
			}

			@Override
			public void onAnimationFrameChanged(AnimationSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
				
				
			}

			@Override
			public void onAnimationFinished(AnimationSprite pAnimatedSprite) {
				tay.anim("binhthuong");
				
			}
			
		});
	}

	private void nhaymat() {
		tNhaymat = MathUtils.random(5,15);
		int sounds[] = {RConfig.SOUND_noilanh,RConfig.SOUND_ho,RConfig.SOUND_vuotmat,RConfig.SOUND_ximui};
	
		SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);
		
		// Clears only the scene's own modifiers; the head sway lives on dau and keeps running. A
		// new call cuts off any unfinished sequence, including its pending mat8 reset, instead of
		// running two at once.
		this.clearEntityModifiers();
		// Each of 3 loops waits 0.7 s and shows mat2, then 1 s more and shows mat7, 5.1 s in all.
		// The finish listener then waits 0.3 s and restores mat8, so the eye is back at rest 5.4 s
		// after the call.
		this.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
			new DelayModifier(.7f, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(
						IModifier<IEntity> pModifier, IEntity pItem) {
				}

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
					mat.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_mat2.png"));
					mat.setPosition(110 - 0.5f * mat.getWidth(), 131 - 0.5f * mat.getHeight());
				}
			}),
			new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(
						IModifier<IEntity> pModifier, IEntity pItem) {
				}

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
					mat.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_mat7.png"));
					mat.setPosition(110 - 0.5f * mat.getWidth(), 131 - 0.5f * mat.getHeight());
				}
			}))
		,3, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				registerEntityModifier(new DelayModifier(.3f, new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						mat.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_mat8.png"));
						mat.setPosition(110 - 0.5f * mat.getWidth(), 131 - 0.5f * mat.getHeight());
					}
				}));
			}
		}));
	}
	

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// super runs first, so modifiers and animations advance before the timers are checked.
		super.onManagedUpdate(pSecondsElapsed);
		tNgongay -= pSecondsElapsed;
		// Each routine re-arms its timer, so it fires once per countdown rather than every frame.
		if(tNgongay<=0){
			ngongay();
		}
		
		tVotay -= pSecondsElapsed;
		if(tVotay<=0){
			votay();
		}
		
		tNhaymat -= pSecondsElapsed;
		if(tNhaymat<=0){
			nhaymat();
		}
	}

	@Override
	public void back() {
		SceneManager.get(ExitScene.class).show(this);
	}


}

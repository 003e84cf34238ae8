/*
 * Presents a four-character picker as a strip seen through a clip window that is 227 pixels wide,
 * with next and back buttons sliding the strip one slot at a time and per-character buttons
 * confirming the pick. mCurrent holds the slot in view and x holds the strip offset for slot 0.
 * Every slide targets x - mCurrent * 227, so both must stay in step with the 227-pixel spacing of
 * the characters. Confirming shows LoadingScene2, whose callback hands the chosen number (1 to 4)
 * to Home2Scene and leaves this scene. show() resets the strip to slot 0 before each display.
 */
package com.neo.game.doctorshaman.scene;

import com.neo.game.config.RConfig;
import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.scene.RScene;
import com.neo.game.fw.ui.Button;
import com.neo.game.fw.ui.Button.IOnClickListener;
import com.neo.game.fw.ui.ClipEntity;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.MUtil;
import com.neo.game.fw.utils.SceneManager;
import com.neo.game.fw.utils.SoundUtils;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;

public class ChooseCharacter extends RScene implements IDScene {
	/**
	 * Slot order equals array order. Each Character's unlock and choose buttons are registered as
	 * touch areas on this scene so taps reach them.
	 */
	private com.neo.game.doctorshaman.gui.Character[] characters = new com.neo.game.doctorshaman.gui.Character[4];

	private Button next;

	private Button back;

	private int mCurrent;

	private float x;

	private Entity mEntity;

	/**
	 * Gate flags for the four confirm handlers: when one is false, a tap on that character's
	 * buttons only sets it back to true and does nothing else. All start true, and nothing in this
	 * class sets them false.
	 */
	private boolean mShow1 = true;
	private boolean mShow2 = true;
	private boolean mShow3 = true;
	private boolean mShow4 = true;

	public ChooseCharacter() {

		super(CHOOSE_CHARACTER);
		this.setBackgroundEnabled(false);
		addGrayRect(this);

		Sprite bg = new Sprite(0, 0, GraphicsUtils.region("bg_choose_character.png"), RGame.vbo);
		this.attachChild(bg);
		MUtil.centerEntity(bg, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		bg.setY(65);
		// The clip window is one character slot wide (227), and x = CAMERA_WIDTH/2 - 113 centres
		// it, so only the character in view is visible.
		ClipEntity clip = new ClipEntity(0, 0, 227, 450);
		clip.setPosition(RGame.CAMERA_WIDTH / 2.0f - 113, -20);
		this.attachChild(clip);

		// mEntity is the strip that slides. With the strip at y 350 and the characters at y -313
		// on it, the characters sit at y 37 inside the clip.
		mEntity = new Entity(0, 350);
		clip.attachChild(mEntity);
		characters[0] = new com.neo.game.doctorshaman.gui.Character(1, GraphicsUtils.region("c1.png"), RGame.vbo);
		this.registerTouchArea(characters[0].unlock);
		this.registerTouchArea(characters[0].choose);
		// Characters are placed 227 apart (217, 444, 671, 898), matching the clip width. With the
		// strip at x - i*227, slot i lands at x -10 in the clip; for slot 2, 671 + (-227 - 454) =
		// -10.
		characters[0].setPosition(217, -313);
		mEntity.attachChild(characters[0]);
		characters[0].isUnlock = true;

		characters[1] = new com.neo.game.doctorshaman.gui.Character(2, GraphicsUtils.region("c2.png"), RGame.vbo);
		characters[1].setPosition(444, -313);
		this.registerTouchArea(characters[1].unlock);
		this.registerTouchArea(characters[1].choose);
		mEntity.attachChild(characters[1]);
		characters[1].isUnlock = true;

		characters[2] = new com.neo.game.doctorshaman.gui.Character(3, GraphicsUtils.region("c3.png"), RGame.vbo);
		characters[2].setPosition(671, -313);
		this.registerTouchArea(characters[2].unlock);
		this.registerTouchArea(characters[2].choose);
		mEntity.attachChild(characters[2]);
		characters[2].isUnlock = true;

		characters[3] = new com.neo.game.doctorshaman.gui.Character(4, GraphicsUtils.region("c4.png"), RGame.vbo);
		characters[3].setPosition(898, -313);
		this.registerTouchArea(characters[3].unlock);
		this.registerTouchArea(characters[3].choose);
		mEntity.attachChild(characters[3]);
		characters[3].isUnlock = true;

		// Same reset as show(), so the strip already starts at slot 0 when construction ends.
		x = -227;
		mCurrent = 0;
		mEntity.setX(x);

		characters[0].choose.setOnClickListener(new IOnClickListener() {

			@Override
			public void onClick(Button button) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				if (!mShow1) {
					mShow1 = true;
					return;
				}
				// Loading runs first, and only its callback sets the character and leaves the
				// scene. ChooseCharacter.super.back() calls the inherited back, because this
				// class's own back() would open ExitScene instead.
				SceneManager.get(LoadingScene2.class).show(new Callback<Void>() {

					@Override
					public void onCallback(Void pCallbackValue) {
						SceneManager.get(Home2Scene.class).setChar(1);
						ChooseCharacter.super.back();
					}
				});

			}
		});

		// Unlock does exactly what choose does for the same character, so either button confirms
		// it.
		characters[0].unlock.setOnClickListener(new IOnClickListener() {
			@Override
			public void onClick(Button button) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				if (!mShow1) {
					mShow1 = true;
					return;
				}
				SceneManager.get(LoadingScene2.class).show(new Callback<Void>() {

					@Override
					public void onCallback(Void pCallbackValue) {
						SceneManager.get(Home2Scene.class).setChar(1);
						ChooseCharacter.super.back();
					}
				});

			}
		});

		// Same flow as character 1, using mShow2 and number 2. The eight handlers differ only in
		// flag and number, so a change to one belongs in all of them.
		characters[1].choose.setOnClickListener(new IOnClickListener() {

			@Override
			public void onClick(Button button) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				if (!mShow2) {
					mShow2 = true;
					return;
				}
				SceneManager.get(LoadingScene2.class).show(new Callback<Void>() {

					@Override
					public void onCallback(Void pCallbackValue) {
						SceneManager.get(Home2Scene.class).setChar(2);
						ChooseCharacter.super.back();
					}
				});

			}
		});

		characters[1].unlock.setOnClickListener(new IOnClickListener() {

			@Override
			public void onClick(Button button) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				if (!mShow2) {
					mShow2 = true;
					return;
				}
				SceneManager.get(LoadingScene2.class).show(new Callback<Void>() {

					@Override
					public void onCallback(Void pCallbackValue) {
						SceneManager.get(Home2Scene.class).setChar(2);
						ChooseCharacter.super.back();
					}
				});

			}
		});

		characters[2].choose.setOnClickListener(new IOnClickListener() {

			@Override
			public void onClick(Button button) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				if (!mShow3) {
					mShow3 = true;
					return;
				}
				SceneManager.get(LoadingScene2.class).show(new Callback<Void>() {

					@Override
					public void onCallback(Void pCallbackValue) {
						SceneManager.get(Home2Scene.class).setChar(3);
						ChooseCharacter.super.back();
					}
				});

			}
		});

		characters[2].unlock.setOnClickListener(new IOnClickListener() {

			@Override
			public void onClick(Button button) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				if (!mShow3) {
					mShow3 = true;
					return;
				}
				SceneManager.get(LoadingScene2.class).show(new Callback<Void>() {

					@Override
					public void onCallback(Void pCallbackValue) {
						SceneManager.get(Home2Scene.class).setChar(3);
						ChooseCharacter.super.back();
					}
				});

			}
		});

		characters[3].choose.setOnClickListener(new IOnClickListener() {

			@Override
			public void onClick(Button button) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				if (!mShow4) {
					mShow4 = true;
					return;
				}

				SceneManager.get(LoadingScene2.class).show(new Callback<Void>() {

					@Override
					public void onCallback(Void pCallbackValue) {
						SceneManager.get(Home2Scene.class).setChar(4);
						ChooseCharacter.super.back();
					}
				});

			}
		});

		characters[3].unlock.setOnClickListener(new IOnClickListener() {

			@Override
			public void onClick(Button button) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				if (!mShow4) {
					mShow4 = true;
					return;
				}

				SceneManager.get(LoadingScene2.class).show(new Callback<Void>() {

					@Override
					public void onCallback(Void pCallbackValue) {
						SceneManager.get(Home2Scene.class).setChar(4);
						ChooseCharacter.super.back();
					}
				});

			}
		});

		// next and back are children of bg, so their coordinates are relative to the background
		// sprite.
		next = new Button(375, 155, GraphicsUtils.region("nextbtn.png"), RGame.vbo);
		bg.attachChild(next);
		registerTouchArea(next);

		next.setOnClickListener(new IOnClickListener() {

			@Override
			public void onClick(Button button) {
				// Advance, then clamp: at slot 3 a tap raises mCurrent to 4, which is reset to 3
				// and returns with no sound or slide. Reaching 3 hides next because no slot
				// follows.
				mCurrent++;
				if (mCurrent >= 4) {
					mCurrent = 3;
					return;
				} else if (mCurrent == 3) {
					back.setVisible(true);
					next.setVisible(false);
				} else {
					back.setVisible(true);
					next.setVisible(true);
				}

				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				// Slides over 0.2 s starting from the strip's current x rather than a slot
				// position, so a slide begun mid-animation still ends on the target.
				mEntity.registerEntityModifier(new MoveXModifier(0.2f, mEntity.getX(), x - mCurrent * 227, new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// Hides both the slot being left and the slot arriving while the strip
						// moves; the arriving one is shown again when the slide finishes. mCurrent
						// is read when the listener fires, not when the modifier was created.
						characters[mCurrent - 1].hide();
						characters[mCurrent].hide();
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						characters[mCurrent].show();
					}
				}));

			}
		});

		back = new Button(19, 155, GraphicsUtils.region("back_btn.png"), RGame.vbo);
		bg.attachChild(back);
		registerTouchArea(back);

		back.setOnClickListener(new IOnClickListener() {

			@Override
			public void onClick(Button button) {
				// Mirror of next: from slot 0 mCurrent drops to -1, is reset to 0 and returns.
				// Arriving at 0 hides back.
				mCurrent--;
				if (mCurrent < 0) {
					mCurrent = 0;
					return;
				} else if (mCurrent == 0) {
					back.setVisible(false);
					next.setVisible(true);
				} else {
					back.setVisible(true);
					next.setVisible(true);
				}
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				mEntity.registerEntityModifier(new MoveXModifier(0.2f, mEntity.getX(), x - mCurrent * 227, new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// mCurrent + 1 is the slot just left.
						characters[mCurrent + 1].hide();
						characters[mCurrent].hide();
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						characters[mCurrent].show();
					}
				}));

			}
		});

	}

	/**
	 * Device back from this scene asks to quit through ExitScene instead of closing the picker.
	 */
	@Override
	public void back() {
		SceneManager.get(ExitScene.class).show(this);
	}

	/**
	 * Resets the strip, mCurrent and button visibility to slot 0, shows character 0, and then
	 * displays this scene over Home2Scene.
	 */
	public void show() {
		x = -227;
		mCurrent = 0;
		mEntity.setX(x);
		back.setVisible(false);
		next.setVisible(true);
		characters[mCurrent].show();
		show(SceneManager.get(Home2Scene.class));
	}
}

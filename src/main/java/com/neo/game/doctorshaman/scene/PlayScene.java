/*
 * Runs one guided treatment session as an AndEngine scene. The constructor builds the patient,
 * tools, doctor, speech text, hint arrows and buttons once, and show(pCurrent) reskins and resets
 * them for the chosen character, then starts a timed chain. Progress moves through the stepN
 * methods, linked by animation and modifier callbacks; steps that wait for the player set mTouch,
 * which picks the branch of onSceneTouchEvent allowed to take the next tap or drag. An accepted
 * drop disables input and, through callbacks, calls the next step. onManagedUpdate fills the
 * countdown bars and fires the patient's random idle animations on every frame.
 */
package com.neo.game.doctorshaman.scene;

import android.graphics.Color;
import android.opengl.GLES20;

import com.badlogic.gdx.math.MathUtils;
import com.neo.game.config.RConfig;
import com.neo.game.doctorshaman.gui.PoolExplosion;
import com.neo.game.doctorshaman.gui.ToggleButton;
import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.scene.RScene;
import com.neo.game.fw.sprite.AnimGroup;
import com.neo.game.fw.sprite.AnimationSprite;
import com.neo.game.fw.sprite.AnimationSprite.IAnimationListener;
import com.neo.game.fw.sprite.ChangeableRegionSprite;
import com.neo.game.fw.sprite.MaskProgressBar;
import com.neo.game.fw.ui.Button;
import com.neo.game.fw.ui.Button.IOnClickListener;
import com.neo.game.fw.utils.AnimationData;
import com.neo.game.fw.utils.FontsUtils;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.MUtil;
import com.neo.game.fw.utils.RLog;
import com.neo.game.fw.utils.SceneManager;
import com.neo.game.fw.utils.SoundUtils;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

/**
 * Registered as its own scene touch listener at the end of the constructor, so touches that the
 * registered button areas do not handle reach onSceneTouchEvent, which decides from mTouch whether
 * any tool currently reacts.
 */
public class PlayScene extends RScene implements IDScene, IOnSceneTouchListener{
	
	/**
	 * Set by the listener that ends capnhietdo's move to the patient. While it is true,
	 * onManagedUpdate counts secondElapsed down and fills capnhietdo1. The countdown clears it
	 * when it reaches zero, just before step2, so step2 runs once per session.
	 */
	boolean updateCapnhietdo=false;	
	/**
	 * Character number passed to show. It builds texture names such as "c"+mCurrent+"_nguoi.png"
	 * and "c"+mCurrent+"_mat2.png". Values 1 and 3 select MUSIC_BG1, other values MUSIC_BG2.
	 * Values above 2 reveal the hat chooser at the end of the session.
	 */
	private int mCurrent;
	/**
	 * Hat index: -1 after show. Through setSelectHat, 0 or below hides mHat and a positive value
	 * loads "hat"+index+".png". The next button passes it together with mCurrent to
	 * Home3Scene.show2.
	 */
	private int mCurrentHat;
	/**
	 * Patient body on bg. dau is its child, and mat, mHat, tuinuoc and thuocnhomatSprite are
	 * children of dau, so the head rotation in ngongay carries the face, hat and the two overlays
	 * with it.
	 */
	private ChangeableRegionSprite nguoi;
	private ChangeableRegionSprite dau;
	private ChangeableRegionSprite mat;
	private ChangeableRegionSprite mHat;
	/**
	 * Doctor animation. The "noi" clip plays while a step waits for input. The "tich1" to "tich8"
	 * clips end steps, each with a listener whose onAnimationFinished calls the following step.
	 */
	private AnimationSprite thaythuoc;
	/**
	 * Prompt text attached to the doctor's "comment" sprite. After every setText the code
	 * re-centres it with x = 120 - width/2, so a 100-wide text goes to x = 70.
	 */
	private Text mText;
	/**
	 * Two trays holding the tools. show sets mTable1 to y 0 and mTable2 to y 200, and step12 moves
	 * them to 300 and 0, which brings the two mTable2 bottles and gaysao up when the first bottle
	 * is done.
	 */
	private Entity mTable1,mTable2;
	private Sprite capnhietdo,thuocnhomui,thuocnhomat,hopkhangiay,khangiay;
	/**
	 * Bottle animations and the two head overlays. Each bottle's position is the origin for both
	 * its tap hit box and the spoon's resting spot at x+75, y-53.
	 */
	private AnimationSprite lothuoctim,lothuocxanh,lothuocdo,tuinuoc,thuocnhomatSprite; 
	private AnimationSprite tay;
	private Sprite gaysao;
	/**
	 * One spoon shared by all three bottles. It hangs on bg, not on a tray, so moving mTable1 or
	 * mTable2 does not move it. Each bottle flow therefore places it explicitly and switches it to
	 * that bottle's clip variant.
	 */
	private AnimationSprite thiaday;
	/**
	 * Hint arrows. muiten1 bobs vertically over the item to pick up. muiten2 is turned -90 and
	 * bobs horizontally at the drop target. The touch handler swaps which one is visible when a
	 * drag starts and when it is returned.
	 */
	private Sprite muiten1,muiten2;
	/**
	 * Fill of capnhietdo. show sets it to full, and onManagedUpdate sets it to (3 - secondElapsed)
	 * / 3 while the countdown runs.
	 */
	private MaskProgressBar capnhietdo1;
	private Sprite capnhietdo2,bar1;
	/**
	 * Inner bar of bar1. During the spray, onManagedUpdate sets it to (6.5 - mSecondBar) / 6.5.
	 */
	private MaskProgressBar bar2;
	private Button next;
	private ToggleButton sound;
	
	/**
	 * Hat chooser button. show hides it, and it appears pulsing only when the session ends with
	 * mCurrent greater than 2.
	 */
	private Button chonmu;
	
	/**
	 * Values of mTouch, each selecting one case of onSceneTouchEvent. They must stay distinct and
	 * different from -1, the value the handler treats as "no input accepted", where it returns
	 * false.
	 */
	public static final int TOUCH_CAPNHIETDO=0;
	public static final int TOUCH_LOTHUOCTIM=1;
	public static final int TOUCH_THIADAY=2;
	public static final int TOUCH_THUOCNHOMUI=3;
	public static final int TOUCH_HOPKHANMAT=4;
	public static final int TOUCH_KHANMAT=5;
	public static final int TOUCH_GAYTHAN=6;
	public static final int TOUCH_THUOCNHOMAT=7;
	public static final int TOUCH_LOTHUOCXANH=8;
	public static final int TOUCH_LOTHUOCDO=9;
	public static final int TOUCH_THIADAYLOTHUOCXANH=10;
	public static final int TOUCH_THIADAYLOTHUOCDO=11;
	
	
	/**
	 * Current interaction state. Steps that wait for the player set it. Handlers set it to -1 as
	 * soon as a drop or bottle tap is accepted, so touches are ignored while the resulting
	 * animations run, until a callback sets the next state. TOUCH_HOPKHANMAT is the exception: it
	 * moves straight to TOUCH_KHANMAT.
	 */
	private int mTouch;
	
	/**
	 * Prompts shown in mText. The \n breaks give multi-line text, which
	 * TextOptions(HorizontalAlign.CENTER) centres line by line.
	 */
	public static final String STRING1="Check the body\ntemperature using\nthermometer";
	public static final String STRING2="Give the\ncougthing syrup";
	public static final String STRING3="Apply the\nnasal spray";
	public static final String STRING4="Clean the baby";
	
	
	/**
	 * True only between a down event that hit the current item and the up or other event that ends
	 * the drag. Move events reposition the item only while it is set, so a drag that started off
	 * the item does nothing.
	 */
	boolean mDragging;
	/**
	 * Seconds left in the 3-second capnhietdo countdown. show resets it to 3.0, and
	 * onManagedUpdate clamps it at 0 when it runs out.
	 */
	float secondElapsed;
	/**
	 * Number of step16 calls since show. step15 makes it 1 and each accepted gaysao drop adds one,
	 * so the ending block runs on the third drop, when the count reaches 4. Later drops raise it
	 * further without repeating the ending.
	 */
	private int mCountGayThan;
	/**
	 * While true, onManagedUpdate counts mSecondBar down from 6.5 and updates bar2. The spray
	 * animations set it, and it clears itself at zero.
	 */
	private boolean updatebar;
	private float mSecondBar;
	/**
	 * Set by step9 once the wipe is done, and cleared by show. It makes rungtuinuoc pick the
	 * rungkhongnuocmui clips instead of rung1 and rung2.
	 */
	boolean finish8;
	
	/**
	 * Builds the scene graph once. show only repositions, reskins and resets these entities for
	 * each session. Children attached later are drawn over earlier ones, which is why the trays,
	 * spoon, arrows and buttons are attached after the patient.
	 */
	public PlayScene() {
		super(PLAY);
		Sprite bg=new Sprite(0, 0, GraphicsUtils.region("bg_play.png"), RGame.vbo);
		attachChild(bg);
		// Centres bg in the camera. Every other gameplay entity hangs below bg, so coordinates in
		// this class are relative to it or to deeper parents.
		MUtil.centerEntity(bg, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);

		nguoi = new ChangeableRegionSprite(441, 234, GraphicsUtils.region("c2_nguoi.png"), RGame.vbo);
		bg.attachChild(nguoi);
		
		dau=new ChangeableRegionSprite(GraphicsUtils.region("c2_dau.png"), RGame.vbo);
		dau.setPosition(12,-162);
		// Head offset inside nguoi. show sets the same (12, -162) again, which undoes any leftover
		// rotation center use.
		nguoi.attachChild(dau);	
		
		mat=new ChangeableRegionSprite(GraphicsUtils.region("c2_mat1.png"), RGame.vbo);
		// Centres the face at (110, 131) inside dau: a 40x30 region goes to (90, 116). The same
		// formula runs again whenever mat gets a new region, so regions of another size stay
		// centred on the same point.
		mat.setPosition(110-mat.getWidth()*0.5f, 131-mat.getHeight()*0.5f);
		dau.attachChild(mat);	
		
		mHat=new ChangeableRegionSprite(GraphicsUtils.region("hat1.png"), RGame.vbo);
		// Hat offset on the head. show hides it through setSelectHat(-1) until a positive index is
		// chosen.
		mHat.setPosition(-23,-48);
		dau.attachChild(mHat);	
		
		bg.attachChild(new Sprite(400, 304, GraphicsUtils.region("chan.png"), RGame.vbo));
		
		Entity e=new Entity();
		bg.attachChild(e);
		// g1 is shared by tay, thaythuoc and thiaday, and g2 below by the two mTable2 bottles.
		// Each AnimationSprite then loads its own clip data with changeAnimData.
		AnimGroup g1=new AnimGroup(e, GraphicsUtils.region("bg_win.png"), RGame.vbo);
		
		tay = new AnimationSprite(g1);
		tay.changeAnimData(AnimationData.load("tay.json"), null);
		nguoi.attachChild(tay);
		tay.anim("binhthuong");
		// Puts tay at the centre of nguoi using nguoi's own x and y plus half its size. tay is a
		// child of nguoi, so the result is in nguoi's local coordinates.
		tay.setPosition(nguoi.getX()+nguoi.getWidth()*0.5f, nguoi.getY()+nguoi.getHeight()*0.5f);
		
		tuinuoc = new AnimationSprite(new AnimGroup(dau, GraphicsUtils.region("bg_win.png"), RGame.vbo));
		tuinuoc.changeAnimData(AnimationData.load("tuinuoc.json"), null);
		dau.attachChild(tuinuoc);
		tuinuoc.anim("binhthuong");
		// Both head overlays sit at the centre of dau. thuocnhomatSprite starts on its "init" clip
		// and show keeps it hidden until the eye-drop step swaps it in.
		tuinuoc.setPosition(dau.getWidth()*0.5f, dau.getHeight()*0.5f);
		
		thuocnhomatSprite = new AnimationSprite(new AnimGroup(dau, GraphicsUtils.region("bg_win.png"), RGame.vbo));
		thuocnhomatSprite.changeAnimData(AnimationData.load("thuonnhomat.json"), null);
		dau.attachChild(thuocnhomatSprite);
		thuocnhomatSprite.anim("init");
		thuocnhomatSprite.setPosition(dau.getWidth()*0.5f, dau.getHeight()*0.5f);
		
		thaythuoc = new AnimationSprite(g1);
		thaythuoc.changeAnimData(AnimationData.load("thaythuoc.json"), null);
		
		thaythuoc.setPosition(200, 250);
		thaythuoc.anim("noi");
		bg.attachChild(thaythuoc);
		
		// The font is loaded at size 18 with an ARGB colour of full alpha. The text starts as
		// STRING1 and is re-centred right after attaching, because its width is known only once
		// created.
		mText=new Text(6, 48, FontsUtils.font("arial.ttf", "arial.ttf", 18, Color.argb(255, 255, 38, 255)), STRING1, new TextOptions(HorizontalAlign.CENTER), RGame.vbo);
		thaythuoc.getSpriteByName("comment").attachChild(mText);
		mText.setX(120-mText.getWidth()/2);
		
		mTable1=new Entity();
		bg.attachChild(mTable1);
		
		mTable2=new Entity();
		bg.attachChild(mTable2);
		
		capnhietdo=new Sprite(0, 0, GraphicsUtils.region("capnhietdo1.png"), RGame.vbo);
		mTable1.attachChild(capnhietdo);
		
		capnhietdo1=new MaskProgressBar(30, 14, GraphicsUtils.region("capnhietdo2.png"), MaskProgressBar.LEFT, MaskProgressBar.CUT, RGame.vbo);
		capnhietdo.attachChild(capnhietdo1);
		// Starts full. show sets it full again, and the countdown refills it from 0 during the
		// measurement.
		capnhietdo1.setPercentage(1f);
		capnhietdo1.setScaleCenter(36, 13.5f);
		// capnhietdo rotates about its left edge point (0, 29) but scales about its centre, set a
		// few lines below. In step2 the tool therefore swings from that point while growing evenly
		// to 1.5.
		capnhietdo.setRotationCenter(0, 29);
		
		capnhietdo2=new Sprite(76, 15, 26, 28, GraphicsUtils.region("duoinhietke.png"), RGame.vbo);
		capnhietdo.attachChild(capnhietdo2);	
		// The bulb pulses about its own centre (13, 14) in step2, so scaling it does not shift it
		// inside capnhietdo.
		capnhietdo2.setScaleCenter(13, 14);
		
		capnhietdo.setScaleCenter(capnhietdo.getWidth()*0.5f, capnhietdo.getHeight()*0.5f);
		// This tilt is only the constructor pose. show and every return path set rotation -35 at
		// (290, 450).
		capnhietdo.setRotation(30);
		
		thuocnhomui=new Sprite(0, 0, GraphicsUtils.region("thuocnhomui.png"), RGame.vbo);
		// thuocnhomui tilts about (15, 0) when picked up (rotation -15), and thuocnhomat likewise
		// about (22, 0).
		thuocnhomui.setRotationCenter(15, 0);
		mTable1.attachChild(thuocnhomui);
		
		thuocnhomat=new Sprite(0, 0, GraphicsUtils.region("thuonnhomat.png"), RGame.vbo);
		thuocnhomat.setRotationCenter(22, 0);
		mTable1.attachChild(thuocnhomat);
		// Alpha blending lets the AlphaModifier fade in the eye-drop step show through. khangiay
		// and gaysao get the same blend for their fades.
		thuocnhomat.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		hopkhangiay=new Sprite(0, 0, GraphicsUtils.region("hopkhan.png"), RGame.vbo);
		mTable1.attachChild(hopkhangiay);
		
		khangiay=new Sprite(0, 0, GraphicsUtils.region("khanmat.png"), RGame.vbo);
		mTable1.attachChild(khangiay);
		khangiay.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		lothuoctim=new AnimationSprite(new AnimGroup(mTable1, GraphicsUtils.region("bg_win.png"), RGame.vbo));
		lothuoctim.changeAnimData(AnimationData.load("lothuoctim.json"), null);
		// Constructor position only. show moves lothuoctim to (650, 450), which all later hit
		// boxes and spoon positions are based on.
		lothuoctim.setPosition(675, 450);
		lothuoctim.anim("binhthuong");
		mTable1.attachChild(lothuoctim);
		
		AnimGroup g2=new AnimGroup(mTable2, GraphicsUtils.region("bg_win.png"), RGame.vbo);
		lothuocxanh=new AnimationSprite(g2);
		lothuocxanh.changeAnimData(AnimationData.load("lothuocxanh.json"), null);
		// Both mTable2 bottles start at (675, 450) here. show moves them to (428, 456) and (540,
		// 456).
		lothuocxanh.setPosition(675, 450);
		lothuocxanh.anim("binhthuong");
		mTable2.attachChild(lothuocxanh);
		
		lothuocdo=new AnimationSprite(g2);
		lothuocdo.changeAnimData(AnimationData.load("lothuocdo.json"), null);
		lothuocdo.setPosition(675, 450);
		lothuocdo.anim("binhthuong");
		mTable2.attachChild(lothuocdo);
		
		gaysao=new Sprite(0, 0, GraphicsUtils.region("gaysao.png"), RGame.vbo);
		mTable2.attachChild(gaysao);
		
		thiaday=new AnimationSprite(g1);
		thiaday.changeAnimData(AnimationData.load("thia.json"), null);
		// Attached to bg after both trays, so the spoon draws over the bottles. show hides it
		// until a bottle's pour reaches frame 30.
		bg.attachChild(thiaday);
		thiaday.anim("binhthuong");
		// Placeholder position. Each bottle flow moves it to bottle x+75, y-53 before showing it.
		thiaday.setPosition(lothuoctim.getX()+nguoi.getWidth()*0.5f, lothuoctim.getY()+nguoi.getHeight()*0.5f);
		
		gaysao.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		muiten1=new Sprite(0, 0, GraphicsUtils.region("muiten.png"), RGame.vbo);
		bg.attachChild(muiten1);
		
		muiten2=new Sprite(0, 0, GraphicsUtils.region("muiten.png"), RGame.vbo);
		bg.attachChild(muiten2);
		muiten2.setRotationCenter(muiten2.getWidth()*0.5f, muiten2.getHeight()*0.5f);
		// muiten2 is turned about its centre to -90. setPositionMuiten2 bobs it along X instead of
		// Y.
		muiten2.setRotation(-90);
		
		final Button back=new Button(5, 385, GraphicsUtils.region("backbtn.png"),RGame.vbo);
		back.setPosition(0, RGame.CAMERA_HEIGHT-back.getHeight());
		// Registered touch areas get events before the scene listener, so button taps never reach
		// onSceneTouchEvent.
		registerTouchArea(back);
		attachChild(back);
		back.setOnClickListener(new IOnClickListener() {		
			@Override
			public void onClick(Button pButton) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				// Leaves for the HOME scene with nothing saved. A new session starts again through
				// show.
				SceneManager.replaceScene(HOME);
			}
		});
		
		Button moregame=new Button(125, 410, GraphicsUtils.region("more_gamebtn.png"),RGame.vbo);
		attachChild(moregame);
		registerTouchArea(moregame);
		moregame.setOnClickListener(new IOnClickListener() {
			
			@Override
			public void onClick(Button pButton) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				// gotoLink is posted to the Android UI thread with runOnUiThread instead of being
				// called from the click callback directly.
				RGame.getContext().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						RGame.getContext().gotoLink("https://play.google.com/store/apps/developer?id=Example+Studio");
					}
				});
			}
		});
		
		bar1=new Sprite(465, 65, GraphicsUtils.region("bar5.png"), RGame.vbo);
		// Hidden by show. The spray animations show it and hide it when their loop ends.
		bg.attachChild(bar1);
		
		bar2=new MaskProgressBar(2, 2, GraphicsUtils.region("bar4.png"), MaskProgressBar.RIGHT, MaskProgressBar.CUT, RGame.vbo);
		bar1.attachChild(bar2);
		bar1.attachChild(new Sprite(2, 2, GraphicsUtils.region("bar3.png"), RGame.vbo));
		// Starts full. During the spray, onManagedUpdate sets it from mSecondBar.
		bar2.setPercentage(1f);
		
		next=new Button(5, 385, GraphicsUtils.region("next_btn.png"),0.75f,0.8f,RGame.vbo);
		// Bottom-right corner. Hidden by show and revealed pulsing in the session end callback of
		// step16.
		next.setPosition(RGame.CAMERA_WIDTH-next.getWidth(), RGame.CAMERA_HEIGHT-next.getHeight());
		registerTouchArea(next);
		attachChild(next);
		next.setOnClickListener(new IOnClickListener() {
			
			@Override
			public void onClick(Button pButton) {
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				// Hands the character and chosen hat to Home3Scene.show2. mCurrentHat is still -1
				// if no hat was chosen.
				SceneManager.get(Home3Scene.class).show2(mCurrent, mCurrentHat);
			}
		});
		
		sound = new ToggleButton(0, 0, GraphicsUtils.tiledregion(RGame.getContext(), "sound.png",1,2,true), RGame.vbo);
		// Placed top-right, using next's width so it lines up with the next button below.
		sound.setPosition(RGame.CAMERA_WIDTH-next.getWidth(), 0);
		registerTouchArea(sound);
		attachChild(sound);
		sound.setOnClickListener(new ToggleButton.IOnClickListener() {
			@Override
			public void onClick(ToggleButton pButton) {
				if(sound.getFlag()){
					// Switching sound on restarts the track for the current character: 1 or 3
					// gives MUSIC_BG1 at volume 0.6, others MUSIC_BG2 at 0.9, the same rule as
					// show. Switching off silences everything through
					// SoundUtils.off(SoundUtils.ALL).
					int music = (mCurrent ==1 || mCurrent ==3)?RConfig.MUSIC_BG1:RConfig.MUSIC_BG2;
				SoundUtils.on(SoundUtils.ALL, music);
				if(mCurrent ==1 || mCurrent ==3){
					SoundUtils.pauseMusic();
					SoundUtils.playMusic(RConfig.MUSIC_BG1, 0.6f);
				}else{
					SoundUtils.pauseMusic();
					SoundUtils.playMusic(RConfig.MUSIC_BG2, 0.9f);
				}
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
				}else{
					SoundUtils.off(SoundUtils.ALL);
				}
			}
		});
		
		chonmu=new Button(5, 385, GraphicsUtils.region("icon_coin.png"),0.75f,0.8f,RGame.vbo);
		chonmu.setPosition(RGame.CAMERA_WIDTH-chonmu.getWidth(), 85);
		registerTouchArea(chonmu);
		attachChild(chonmu);
		chonmu.setOnClickListener(new IOnClickListener() {		
			@Override
			public void onClick(Button pButton) {
				// Opens ChooseHat over this scene. The session end in step16 opens it the same way
				// after clearing ChooseHat's child scene.
				SceneManager.get(ChooseHat.class).show(PlayScene.this);
				SoundUtils.playSnd(RConfig.SOUND_playbutton);
			}
		});
		
		// Sets up the PoolExplosion instance bound to this scene. Accepted gaysao drops obtain
		// effects from it, and show calls killAll on it so none survive into a new session.
		PoolExplosion.newInstance(this);
		
		setOnSceneTouchListener(this);	
	}
	
	/**
	 * Starts a session for character pCurrent. It resets the fields and entities a session changes
	 * (positions, rotations, alphas, visibility, clips, counters and pending modifiers), so a
	 * replayed session starts like the first. Input stays off (mTouch -1) until a 1.5 s delay
	 * calls step1.
	 */
	public void show(int pCurrent) {
		finish8=false;
		tuinuoc.setVisible(true);
		tuinuoc.anim("binhthuong");
		// The first tuinuoc shake is due 2, 3 or 4 seconds in. libgdx MathUtils.random(int, int)
		// includes both bounds, and the int is stored in a float.
		tuinuocrung=MathUtils.random(2, 4);
		
		thuocnhomatSprite.setVisible(false);
		updatebar=false;
		bar1.setVisible(false);
		bar2.setPercentage(1f);
		
		// The toggle reflects the stored music option before the music for this character starts.
		sound.setToggle(SoundUtils.getMusicOpt());
		if(pCurrent ==1 || pCurrent ==3){
			SoundUtils.pauseMusic();
			SoundUtils.playMusic(RConfig.MUSIC_BG1, 0.6f);
		}else{
			SoundUtils.pauseMusic();
			SoundUtils.playMusic(RConfig.MUSIC_BG2, 0.9f);	
			}
		
		SoundUtils.playSnd(RConfig.SOUND_vaogamedongcua);
		// Clears the wipe-in-progress and session-finished flags, so idle hand animations and the
		// coughing face branch of nhaymat work again.
		xoaing=false;
		finish=false;
		chonmu.setVisible(false);
		mCurrentHat=-1;
		mCurrent=pCurrent;
		next.setVisible(false);
		// Sets mCurrentHat to -1 again and hides mHat, because any index of 0 or below hides it.
		setSelectHat(-1);
		// Swaps body, head and face regions for the chosen character. The region names are built
		// from mCurrent, so each character needs its own set of images.
		nguoi.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_nguoi.png"));
		dau.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_dau.png"));
		dau.setPosition(12,-162);
		mat.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_mat1.png"));
		
		// Removes explosion effects and leftover move or fade modifiers of the previous session,
		// so nothing still animating can move the tools after they are reset.
		PoolExplosion.getInstance().killAll();
		thuocnhomui.clearEntityModifiers();
		thuocnhomat.clearEntityModifiers();
		
		mCountGayThan=0;
		capnhietdo.setRotation(0);
		// Resting pose of capnhietdo on the tray. The touch handler and step3 restore exactly this
		// position and rotation.
		capnhietdo.setPosition(290, 450);
		capnhietdo.setRotation(-35);
		thuocnhomui.setRotation(0);
		thuocnhomat.setRotation(0);
		lothuoctim.setPosition(650, 450);
		thuocnhomui.setPosition(405, 390);
		thuocnhomat.setPosition(455, 373);
		thuocnhomat.setAlpha(1);
		thuocnhomat.setVisible(true);
		hopkhangiay.setPosition(510, 360);
		gaysao.setPosition(585, 390);
		
		khangiay.setVisible(false);
		khangiay.setPosition(563, 360);
		khangiay.clearEntityModifiers();
		khangiay.setAlpha(1);
		lothuocxanh.setPosition(428, 456);
		lothuocdo.setPosition(540, 456);
		// Input stays off until step1 runs. TOUCH_... states from an abandoned session do not
		// carry over.
		mTouch=-1;
		tay.anim("binhthuong");
		thiaday.clearEntityModifiers();
		// The sound button also hosts the delay timers (the show delays and the post-spoon
		// delays). Clearing them stops a pending step from the old session from firing into the
		// new one.
		sound.clearEntityModifiers();
		thiaday.anim("binhthuong");
		thiaday.setVisible(false);
		
		updateCapnhietdo=false;
		// Countdown length for capnhietdo. onManagedUpdate takes it to 0 only after
		// updateCapnhietdo is set by the placing move.
		secondElapsed=3.0f;
		capnhietdo1.setPercentage(1f);
		capnhietdo.setScale(1f);
		capnhietdo2.clearEntityModifiers();
		capnhietdo2.setScale(1f);
		
		// 0 means no bottle has started. step10, step12 and step14 set it to 1 when their bottle
		// begins.
		mcounddothuoc=0;
		capnhietdo.clearEntityModifiers();
		muiten1.setVisible(false);
		muiten2.setVisible(false);		
		thaythuoc.anim("binhthuong");
		
		mTable1.setY(0);
		// First tray up and second tray lowered out of place. step12 exchanges them.
		mTable2.setY(200);
		
		// Shows this scene before the timers start, so both delays count from the moment the scene
		// is displayed.
		SceneManager.replaceScene(this);
		// The two delays run in parallel on the sound button: the greeting sound at 0.4 s and
		// step1 at 1.5 s.
		sound.registerEntityModifier(new DelayModifier(1.5f,new IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				step1();
			}
		}));
		
		sound.registerEntityModifier(new DelayModifier(0.4f,new IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundUtils.playSnd(RConfig.SOUND_thayphuthuychao);
			}
		}));
	}

	/**
	 * Parks muiten1 at (pX, pY) and bobs it forever. For (323, 330), top is 315: it moves 315 to
	 * 330 with ease-in over 0.5 s and back with ease-out, and -1 on LoopEntityModifier repeats
	 * without end. Clearing first stops an earlier loop from moving it as well.
	 */
	public void setPositionMuiten1(float pX,float pY){
		muiten1.clearEntityModifiers();
		muiten1.setPosition(pX, pY);
		float top=muiten1.getY()-15;
		muiten1.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveYModifier(0.5f, top, top+15, EaseQuadIn.getInstance())
				,new MoveYModifier(0.5f, top+15, top,EaseQuadOut.getInstance())
				)
				, -1));
	}
	
	/**
	 * Same bob along X for muiten2. For (495, 190), left is 480 and it swings 480 to 495 and back,
	 * 1 s per cycle.
	 */
	public void setPositionMuiten2(float pX,float pY){
		muiten2.clearEntityModifiers();
		muiten2.setPosition(pX, pY);
		float left=muiten2.getX()-15;
		muiten2.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveXModifier(0.5f, left, left+15, EaseQuadIn.getInstance())
				,new MoveXModifier(0.5f, left+15, left, EaseQuadOut.getInstance())
				)
				, -1));
	}

	/**
	 * First waiting step: shows STRING1, points muiten1 at capnhietdo and prepares muiten2 at the
	 * drop target (hidden until a drag starts). Clearing capnhietdo's modifiers first keeps a
	 * stale move from dragging it off the tray. Enables the capnhietdo drag.
	 */
	private void step1(){
		mText.setText(STRING1);
		mText.setX(120-mText.getWidth()*0.5f);
		thaythuoc.anim("noi");
		muiten1.setVisible(true);
		muiten2.setVisible(false);
		capnhietdo.clearEntityModifiers();
		setPositionMuiten1(323, 330);
		setPositionMuiten2(495, 190);
		mTouch=TOUCH_CAPNHIETDO;
	}
	
	/**
	 * Runs when the 3 s countdown ends. Rotation to 0, scale 1 to 1.5 and the move to (320, 185)
	 * are three modifiers over the same 1.2 s, so they run together. The move's listener then
	 * pulses capnhietdo2 for 5 loops of 0.8 s (4 s) before step3.
	 */
	private void step2(){
		thaythuoc.anim("binhthuong");
		capnhietdo.registerEntityModifier(new RotationModifier(1.2f, capnhietdo.getRotation(), 0));
		capnhietdo.registerEntityModifier(new ScaleModifier(1.2f, 1f, 1.5f));
		capnhietdo.registerEntityModifier(new MoveModifier(1.2f, capnhietdo.getX(), 320, capnhietdo.getY(), 185, new IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				capnhietdo2.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1, 1.1f), new ScaleModifier(0.3f, 1.1f, 1f)), 5, new IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						step3();
					}
				}));
			}
		}));
		
	}
	
	/**
	 * Puts capnhietdo back in its tray pose, hides both arrows, plays one of two success sounds
	 * and lets the doctor's "tich1" clip end in step4.
	 */
	private void step3(){
		capnhietdo.setScale(1f);
		capnhietdo.setRotation(0);
		capnhietdo.setPosition(290, 450);
		capnhietdo.setRotation(-35);
		muiten2.setVisible(false);
		muiten1.setVisible(false);
		
		int[] sounds=new int[]{
				RConfig.SOUND_hoanthanhthaotac,
				RConfig.SOUND_tich};
		// Picks index 0 or 1 at random. The libgdx bounds are inclusive, so both sounds can play.
		// Every other success and pick-up sound in this class uses the same pattern.
		SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);
		thaythuoc.anim("tich1", 6,new IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}
			
			@Override
			public void onAnimationFinished(AnimationSprite pAnimationSprite) {
				step4();
			}
		});
	}
	
	/**
	 * Prompts for thuocnhomui and enables its drag. The arrows point at the bottle (390, 325) and
	 * the target (500, 177).
	 */
	private void step4(){
		mText.setText(STRING3);
		mText.setX(120-mText.getWidth()*0.5f);
		thaythuoc.anim("noi");
		muiten1.setVisible(true);
		muiten2.setVisible(false);
		setPositionMuiten1(390, 325);
		setPositionMuiten2(500, 177);
		mTouch=TOUCH_THUOCNHOMUI;
	}
	
	/**
	 * Runs after the 7-loop spray. It resets thuocnhomui to its tray pose and rotation, plays a
	 * success sound, and after "tich2" calls step6.
	 */
	private void step5(){
		muiten1.setVisible(false);
		muiten2.setVisible(false);
		
		int[] sounds=new int[]{
				RConfig.SOUND_hoanthanhthaotac,
				RConfig.SOUND_tich};
		SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);
		thuocnhomui.setRotation(0);
		thuocnhomui.setPosition(405, 390);
		thaythuoc.anim("tich2", 6,new IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}
			
			@Override
			public void onAnimationFinished(AnimationSprite pAnimationSprite) {
				step6();
			}
		});
	}
	
	/**
	 * Enables the thuocnhomat drag with the arrow at (445, 315) and shows STRING3 again.
	 */
	private void step6(){
		mText.setText(STRING3);
		mText.setX(120-mText.getWidth()*0.5f);
		thaythuoc.anim("noi");
		muiten1.setVisible(true);
		muiten2.setVisible(false);
		setPositionMuiten1(445, 315);
		setPositionMuiten2(500, 177);
		mTouch=TOUCH_THUOCNHOMAT;
	}
	
	/**
	 * Hides the eye-drop overlay once its clip has run, resets thuocnhomat to (455, 373) and moves
	 * on to step8 after "tich3".
	 */
	private void step7(){
		thuocnhomatSprite.setVisible(false);
		muiten1.setVisible(false);
		muiten2.setVisible(false);
		
		int[] sounds=new int[]{
				RConfig.SOUND_hoanthanhthaotac,
				RConfig.SOUND_tich};
		SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);
		thuocnhomat.setRotation(0);
		thuocnhomat.setPosition(455, 373);
		thaythuoc.anim("tich3", 6,new IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}
			
			@Override
			public void onAnimationFinished(AnimationSprite pAnimationSprite) {
				step8();
			}
		});
	}
	
	/**
	 * Shows STRING4 and enables a tap on hopkhangiay. The tap leads to the khangiay drag, and that
	 * wipe ends in step9.
	 */
	private void step8(){
		mText.setText(STRING4);
		mText.setX(120-mText.getWidth()*0.5f);
		thaythuoc.anim("noi");
		muiten1.setVisible(true);
		muiten2.setVisible(false);
		setPositionMuiten1(525, 305);
		setPositionMuiten2(430, 165);
		mTouch=TOUCH_HOPKHANMAT;
	}
	
	/**
	 * Sets finish8 before calling rungtuinuoc, so this shake and every later one use the
	 * rungkhongnuocmui clips. The call also restarts the shake cycle immediately instead of
	 * waiting for tuinuocrung.
	 */
	private void step9(){
		finish8=true;
		rungtuinuoc();
		int[] sounds=new int[]{
				RConfig.SOUND_hoanthanhthaotac,
				RConfig.SOUND_tich};
		SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);
		
		muiten1.setVisible(false);
		muiten2.setVisible(false);
		// Returns the hand to its idle clip after the wipe, then "tich4" leads to step10.
		tay.anim("binhthuong");
		thaythuoc.anim("tich4", 6,new IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}
			
			@Override
			public void onAnimationFinished(AnimationSprite pAnimationSprite) {
				step10();
			}
		});
	}
	
	/**
	 * Spoonful counter for the current bottle. step10, step12 and step14 set it to 1, and each
	 * non-final step11, step13 or step15 adds one. When it is 3 the bottle ends, so each bottle
	 * takes three spoonfuls. Only at 1 does a bottle tap play "monap" before "rotthuoc".
	 */
	int mcounddothuoc;
	/**
	 * Starts the lothuoctim bottle: STRING2, arrow over the bottle at (618, 295), count 1, bottle
	 * tap enabled.
	 */
	private void step10(){
		mText.setText(STRING2);
		mText.setX(120-mText.getWidth()*0.5f);
		thaythuoc.anim("noi");
		muiten1.setVisible(true);
		muiten2.setVisible(false);
		setPositionMuiten1(618, 295);
		setPositionMuiten2(495, 190);
		mTouch=TOUCH_LOTHUOCTIM;
		mcounddothuoc=1;
	}
	
	/**
	 * Called 0.5 s after each lothuoctim spoonful. Trace: the first spoonful finds count 1, so it
	 * goes to the else branch, sets the bottle to "damonap", re-enables the tap and makes count 2.
	 * The second makes count 3. The third finds 3, hides the spoon, closes the bottle and goes
	 * through "tich5" to step12.
	 */
	private void step11(){
		if(mcounddothuoc==3){
			int[] sounds=new int[]{
					RConfig.SOUND_hoanthanhthaotac,
					RConfig.SOUND_tich};
			SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);
			
			muiten1.setVisible(false);
			muiten2.setVisible(false);
			setPositionMuiten1(410, 300);
			setPositionMuiten2(495, 190);
			thiaday.anim("binhthuong");
			thiaday.setVisible(false);
			// Parks the hidden spoon at its rest spot next to lothuoctim (x+75, y-53), ready for
			// the next pour's frame-30 reveal.
			thiaday.setPosition(lothuoctim.getX()+75, lothuoctim.getY()-53);
			lothuoctim.anim("binhthuong");
			thaythuoc.anim("tich5", 6,new IAnimationListener() {
				
				@Override
				public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
				
				@Override
				public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
				
				@Override
				public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}

				@Override
				public void onAnimationFinished(AnimationSprite pAnimationSprite) {
					step12();
				}
			});
		}else{
			muiten1.setVisible(true);
			muiten2.setVisible(false);
			setPositionMuiten1(618, 295);
			setPositionMuiten2(495, 190);
			thiaday.anim("binhthuong");
			thiaday.setVisible(false);
			thiaday.setPosition(lothuoctim.getX()+75, lothuoctim.getY()-53);
			lothuoctim.anim("damonap");
			mTouch=TOUCH_LOTHUOCTIM;
			mcounddothuoc++;
		}
	}

	/**
	 * Swaps the trays (mTable1 down to y 300, mTable2 up to y 0) so lothuocxanh and lothuocdo come
	 * into reach. It then starts the lothuocxanh bottle with count 1.
	 */
	private void step12() {
		mTable1.setY(300);
		mTable2.setY(0);
		mText.setText(STRING2);
		mText.setX(120-mText.getWidth()*0.5f);
		thaythuoc.anim("noi");
		muiten1.setVisible(true);
		muiten2.setVisible(false);
		setPositionMuiten1(395, 320);
		setPositionMuiten2(495, 190);
		mTouch=TOUCH_LOTHUOCXANH;
		mcounddothuoc=1;
	}
	
	/**
	 * Same three-spoonful logic as step11 for lothuocxanh, using the "binhthuongxanh" spoon clip.
	 * It ends through "tich6" in step14.
	 */
	private void step13(){
		if(mcounddothuoc==3){
			int[] sounds=new int[]{
					RConfig.SOUND_hoanthanhthaotac,
					RConfig.SOUND_tich};
			SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);
			
			muiten1.setVisible(false);
			muiten2.setVisible(false);
			setPositionMuiten1(410, 300);
			setPositionMuiten2(495, 190);
			thiaday.anim("binhthuongxanh");
			thiaday.setVisible(false);
			thiaday.setPosition(lothuocxanh.getX()+75, lothuocxanh.getY()-53);
			lothuocxanh.anim("binhthuong");
			thaythuoc.anim("tich6", 6,new IAnimationListener() {
				
				@Override
				public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
				
				@Override
				public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
				
				@Override
				public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}

				@Override
				public void onAnimationFinished(AnimationSprite pAnimationSprite) {
					step14();
				}
			});
		}else{
			muiten1.setVisible(true);
			muiten2.setVisible(false);
			setPositionMuiten1(395, 320);
			setPositionMuiten2(495, 190);
			thiaday.anim("binhthuongxanh");
			thiaday.setVisible(false);
			thiaday.setPosition(lothuocxanh.getX()+75, lothuocxanh.getY()-53);
			lothuocxanh.anim("damonap");
			mTouch=TOUCH_LOTHUOCXANH;
			mcounddothuoc++;
		}
	}
	
	/**
	 * Starts the lothuocdo bottle: arrow at (509, 325), count 1, tap enabled.
	 */
	private void step14() {
		mText.setText(STRING2);
		mText.setX(120-mText.getWidth()*0.5f);
		thaythuoc.anim("noi");
		muiten1.setVisible(true);
		muiten2.setVisible(false);
		setPositionMuiten1(509, 325);
		setPositionMuiten2(495, 190);
		mTouch=TOUCH_LOTHUOCDO;
		mcounddothuoc=1;
	}
	
	/**
	 * Same three-spoonful logic for lothuocdo with the "binhthuongdo" spoon. After "tich7" it
	 * calls step16, the only entry into the gaysao phase.
	 */
	private void step15(){
		if(mcounddothuoc==3){
			int[] sounds=new int[]{
					RConfig.SOUND_hoanthanhthaotac,
					RConfig.SOUND_tich};
			SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);
			
			muiten1.setVisible(false);
			muiten2.setVisible(false);
			setPositionMuiten1(410, 300);
			setPositionMuiten2(495, 190);
			thiaday.anim("binhthuongdo");
			thiaday.setVisible(false);
			thiaday.setPosition(lothuocdo.getX()+75, lothuocdo.getY()-53);
			lothuocdo.anim("binhthuong");
			thaythuoc.anim("tich7", 6,new IAnimationListener() {
				
				@Override
				public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
				
				@Override
				public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
				
				@Override
				public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}

				@Override
				public void onAnimationFinished(AnimationSprite pAnimationSprite) {
					step16();
				}
			});
		}else{
			muiten1.setVisible(true);
			muiten2.setVisible(false);
			setPositionMuiten1(509, 325);
			setPositionMuiten2(495, 190);
			thiaday.anim("binhthuongdo");
			thiaday.setVisible(false);
			thiaday.setPosition(lothuocdo.getX()+75, lothuocdo.getY()-53);
			lothuocdo.anim("damonap");
			mTouch=TOUCH_LOTHUOCDO;
			mcounddothuoc++;
		}
	}
	
	/**
	 * Entered first from step15 and then 0.75 s after each accepted gaysao drop. It marks the
	 * session finished for nhaymat, counts the call and re-enables the gaysao drag. On the fourth
	 * call (the third drop) it runs the ending instead.
	 */
	private void step16(){
		finish=true;
		thaythuoc.anim("binhthuong");
		mCountGayThan++;
		mTouch=TOUCH_GAYTHAN;
		// Ending: hides tuinuoc, blocks input, starts a face animation, plays the closing sounds,
		// and when "tich8" ends shows the buttons and re-enables the gaysao drag.
		if(mCountGayThan==4){
			tuinuoc.setVisible(false);
			mTouch=-1;
		nhaymat();
		SoundUtils.playSnd(RConfig.SOUND_cuoidone);
		int[] sounds=new int[]{
				RConfig.SOUND_hoanthanhthaotac,
				RConfig.SOUND_tich};
		SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);
		thaythuoc.anim("tich8", 6,new IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}
			
			@Override
			public void onAnimationFinished(AnimationSprite pAnimationSprite) {
				// Only characters numbered above 2 get the pulsing hat button and the automatic
				// ChooseHat overlay. next is shown for every character.
				if(mCurrent>2){
				chonmu.setVisible(true);
				chonmu.clearEntityModifiers();
				chonmu.registerEntityModifier(new SequenceEntityModifier(
						new LoopEntityModifier(new SequenceEntityModifier(
								new ScaleModifier(0.8f,0.75f, 0.9f),
								new ScaleModifier(1f,0.9f, 0.75f)
								), -1)));
				// Clears any child scene ChooseHat still has before showing it again over this
				// scene.
				SceneManager.get(ChooseHat.class).clearChildScene();
				SceneManager.get(ChooseHat.class).show(PlayScene.this);
				}
				
				next.setVisible(true);
				next.clearEntityModifiers();
				next.registerEntityModifier(new SequenceEntityModifier(
						new LoopEntityModifier(new SequenceEntityModifier(
								new ScaleModifier(0.8f,0.75f, 0.9f),
								new ScaleModifier(1f,0.9f, 0.75f)
								), -1)));
				thaythuoc.anim("binhthuong");
				// The wand stays usable after the ending. Later drops call step16 with counts
				// above 4, which skip the ending block and keep both arrows hidden.
				mTouch=TOUCH_GAYTHAN;
			}
		});
		gaysao.setAlpha(1f);
		gaysao.setPosition(590, 395);
		}
		// gaysao returns to (590, 395) at full alpha after each use, undoing the 0.1 s fade from
		// the drop.
		gaysao.setAlpha(1f);
		gaysao.setPosition(590, 395);
		if(mCountGayThan>=4){
		muiten1.setVisible(false);
		muiten2.setVisible(false);
		}else{
		muiten1.setVisible(true);
		muiten2.setVisible(false);
		}
		setPositionMuiten1(665, 330);
		setPositionMuiten2(430, 165);
	}

	/**
	 * Dispatches on mTouch. It returns true for every state with a case, even when the event
	 * misses the item, and false when mTouch is -1 or unknown. The drag cases share one pattern: a
	 * down on the item sets mDragging, moves follow the finger, an up inside the drop zone is
	 * accepted, and an up outside it or any other action type returns the item.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		switch(mTouch){
		case TOUCH_CAPNHIETDO:
			// mDragging is cleared on every down and set only when the down lands on the tool, so
			// move and up events of a drag that began elsewhere do nothing.
			if(pSceneTouchEvent.isActionDown()){
				mDragging=false;
				// contains tests the scene coordinates of the touch against the sprite's own area,
				// so the grab spot is the drawn sprite and not a fixed box.
				if(capnhietdo.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
					int[] sounds=new int[]{
							RConfig.SOUND_itemselect1,
							RConfig.SOUND_itemselect2,
							RConfig.SOUND_itemselect3
					};
					SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);	
					
					capnhietdo.setRotation(30);
					// The tool is offset (-95, -75) from the finger and tilted to 30 while held,
					// so it appears in the hand instead of under the fingertip.
					capnhietdo.setPosition(pSceneTouchEvent.getX()-95, pSceneTouchEvent.getY()-75);
					mDragging=true;
					muiten2.setVisible(true);
					muiten1.setVisible(false);	
				}
			}else{
				if(pSceneTouchEvent.isActionMove()){
					if(mDragging){
						capnhietdo.setPosition(pSceneTouchEvent.getX()-95, pSceneTouchEvent.getY()-75);
					}
				}else{
					if(pSceneTouchEvent.isActionUp()){
						if(mDragging){
							// The drop point is derived from the finger, not from the sprite.
							// Example: lifting at (CAMERA_WIDTH/2+250, 240) gives dropX =
							// CAMERA_WIDTH/2+160 and dropY = 240-75+15 = 180, both inside the
							// zone, so it is accepted. Fingers at y 210 to 290 and x
							// CAMERA_WIDTH/2+205 to +295 are accepted.
							float dropX=pSceneTouchEvent.getX()-90;
							float dropY=pSceneTouchEvent.getY()-75+15;
							// dropped outside the patient's mouth area: put the thermometer back
							if(dropY<150 ||
									dropY>230||
									dropX<RGame.CAMERA_WIDTH*0.5f+115||
									dropX>RGame.CAMERA_WIDTH*0.5f+205){
								capnhietdo.setRotation(0);
								capnhietdo.setPosition(290, 450);
								capnhietdo.setRotation(-35);
								muiten2.setVisible(false);
								muiten1.setVisible(true);
							}else{
								// Accepting disables input before the 0.2 s move, so further
								// touches cannot restart the drag while it runs.
								mDragging=false;
								mTouch=-1;
								// The target is taken from nguoi's position, so moving the patient
								// moves the target with it.
								float targetX=nguoi.getX()+120-5;
								float targetY=nguoi.getY()-5-30;
								capnhietdo.registerEntityModifier(new MoveModifier(0.2f, capnhietdo.getX(), targetX, capnhietdo.getY(), targetY, new IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										// Only now does onManagedUpdate begin counting, so the 3 s
										// measurement starts after the tool reaches the patient.
										updateCapnhietdo=true;	
									}
								}));
								muiten2.setVisible(false);
								muiten1.setVisible(false);	
							}
						}
					}else{
						// Actions other than down, move and up (for example a cancel) return a
						// held tool to its tray pose, as a missed drop does.
						if(mDragging){
							capnhietdo.setRotation(0);
							capnhietdo.setPosition(290, 450);
							capnhietdo.setRotation(-35);
							muiten2.setVisible(false);
							muiten1.setVisible(true);	
						}
					}
				}
			}
			break;
		case TOUCH_LOTHUOCTIM:
			if(pSceneTouchEvent.isActionDown()){
				float dx=pSceneTouchEvent.getX()-lothuoctim.getX();
				float dy=pSceneTouchEvent.getY()-lothuoctim.getY();
				// Hit box measured from the bottle's position: less than 72 either side
				// horizontally and up to 90 above it (dy between -90 and 0).
				if(Math.abs(dx)<72 && dy<0 && dy>-90){
					int[] sounds=new int[]{
							RConfig.SOUND_itemselect1,
							RConfig.SOUND_itemselect2,
							RConfig.SOUND_itemselect3
					};
					SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);
					// Blocks further taps while the bottle animates. The final listener of the
					// pour sets TOUCH_THIADAY.
					mTouch=-1;
					muiten1.setVisible(false);
					// Only the first spoonful opens the bottle with "monap". Later ones start
					// straight at "rotthuoc", because the non-final step11 leaves the bottle on
					// "damonap".
					if(mcounddothuoc==1){
						lothuoctim.anim("monap",0,new IAnimationListener() {
							
							@Override
							public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
							
							@Override
							public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
							
							@Override
							public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}
							
							@Override
							public void onAnimationFinished(AnimationSprite pAnimationSprite) {
								lothuoctim.anim("rotthuoc",0,new IAnimationListener() {
									
									@Override
									public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
									
									@Override
									public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
									
									@Override
									public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {
										// Reveals the spoon at its rest spot at frame 30 of the
										// pour, before the clip ends. The finish listener repeats
										// the placement in case that frame is not reported.
										if(pNewFrameIndex==30){
										thiaday.setPosition(lothuoctim.getX()+75, lothuoctim.getY()-53);
										thiaday.setVisible(true);
										thiaday.anim("binhthuong");
										}
									}
									
									@Override
									public void onAnimationFinished(AnimationSprite pAnimationSprite) {
										muiten1.setVisible(true);
										muiten2.setVisible(false);
										thiaday.anim("binhthuong");
										thiaday.setPosition(lothuoctim.getX()+75, lothuoctim.getY()-53);
										thiaday.setVisible(true);
										setPositionMuiten1(685, 295);
										// Enables the spoon drag and moves the arrow onto the
										// spoon at (685, 295).
										mTouch=TOUCH_THIADAY;
									}
								});
							}
						});
					}else{
						lothuoctim.anim("rotthuoc",0,new IAnimationListener() {
							
							@Override
							public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
							
							@Override
							public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
							
							@Override
							public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {
								if(pNewFrameIndex==30){
								thiaday.setPosition(lothuoctim.getX()+75, lothuoctim.getY()-53);
								thiaday.setVisible(true);
								thiaday.anim("binhthuong");
								}
							}
							
							@Override
							public void onAnimationFinished(AnimationSprite pAnimationSprite) {
								muiten1.setVisible(true);
								muiten2.setVisible(false);
								thiaday.anim("binhthuong");
								thiaday.setPosition(lothuoctim.getX()+75, lothuoctim.getY()-53);
								thiaday.setVisible(true);
								setPositionMuiten1(685, 295);
								mTouch=TOUCH_THIADAY;
							}
						});	
					}
				}
			}
			break;
		// Spoon drag for lothuoctim. The grab box is 92 either side horizontally and 55 vertically
		// around the spoon's position, larger than the bottle box, so the small spoon is easy to
		// catch.
		case TOUCH_THIADAY:
			if(pSceneTouchEvent.isActionDown()){
				mDragging=false;
				float dx=pSceneTouchEvent.getX()-thiaday.getX();
				float dy=pSceneTouchEvent.getY()-thiaday.getY();
				if(Math.abs(dx)<92 &&
						Math.abs(dy)<55){
					mDragging=true;
					muiten1.setVisible(false);
					muiten2.setVisible(true);
					// The spoon hangs (-40, +27) from the finger while held.
					thiaday.setPosition(pSceneTouchEvent.getX()-40, pSceneTouchEvent.getY()+27);
				}
			}else{
				if(pSceneTouchEvent.isActionMove()){
					if(mDragging){
						thiaday.setPosition(pSceneTouchEvent.getX()-40, pSceneTouchEvent.getY()+27);
					}
				}else{
					if(pSceneTouchEvent.isActionUp()){
						if(mDragging){
							// Zone check from the finger: dropY = y+54 must be 150 to 250, so y 96
							// to 196. dropX = x-80 must be CAMERA_WIDTH/2+115 to +205. Lifting at
							// y 120 gives dropY 174, inside.
							float dropX=pSceneTouchEvent.getX()-80;
							float dropY=pSceneTouchEvent.getY()+54;
							if(dropY<150 ||
									dropY>250 ||
									dropX<RGame.CAMERA_WIDTH*0.5f+115||
									dropX>RGame.CAMERA_WIDTH*0.5f+205){
								muiten1.setVisible(true);
								muiten2.setVisible(false);
								// A miss puts the spoon back beside lothuoctim and shows muiten1
								// again. The state stays TOUCH_THIADAY, so the player can retry.
								thiaday.setPosition(lothuoctim.getX()+75,lothuoctim.getY()-53);
								thiaday.setVisible(true);
								mDragging=false;
							}else{
								mTouch=-1;
								mDragging=false;
								// Target beside the patient: nguoi x+170, y-25. After the 0.2 s
								// move the "dothuoc" clip plays with the drinking sound.
								float targetX=nguoi.getX()+120+50;
								float targetY=nguoi.getY()-5-20;
								thiaday.registerEntityModifier(new MoveModifier(0.2f, thiaday.getX(), targetX, thiaday.getY(), targetY, new IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundUtils.playSnd(RConfig.SOUND_uongthuoc);
										thiaday.anim("dothuoc", 0,new IAnimationListener() {
											
											@Override
											public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
											
											@Override
											public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
											
											@Override
											public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}
											
											@Override
											public void onAnimationFinished(AnimationSprite pAnimationSprite) {
												RLog.e("Finish Do thuoc 1");
												// Replaces any pending timer on the sound button
												// with a 0.5 s delay that calls step11. The same
												// chain for the other bottles calls step13 or
												// step15.
												sound.clearEntityModifiers();
												sound.registerEntityModifier(new DelayModifier(0.5f, new IEntityModifierListener() {
													
													@Override
													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
													
													@Override
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
														RLog.e("Finish Do thuoc 2");
														step11();
													}
												}));
												
												
											}
										});
									}
								}));
							}
						}
					}else{
						// Other actions during a drag return the spoon beside lothuoctim. Unlike a
						// missed drop, mDragging stays set until the next down clears it.
						if(mDragging){
							muiten1.setVisible(true);
							muiten2.setVisible(false);
							thiaday.setPosition(lothuoctim.getX()+75,lothuoctim.getY()-53);
							thiaday.setVisible(true);
							}
						}
				}
			}
			break;
		// A single tap on hopkhangiay reveals khangiay and switches straight to its drag state.
		// There is no drag for the box itself.
		case TOUCH_HOPKHANMAT:
			if(pSceneTouchEvent.isActionDown()){
				if(hopkhangiay.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
					mTouch=TOUCH_KHANMAT;
					setPositionMuiten1(535, 290);
					khangiay.setVisible(true);
					int[] sounds=new int[]{
							RConfig.SOUND_itemselect1,
							RConfig.SOUND_itemselect2,
							RConfig.SOUND_itemselect3
					};
					SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);	
				}
			}
			break;
		case TOUCH_KHANMAT:
			if(pSceneTouchEvent.isActionDown()){
				mDragging=false;
				if(khangiay.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
					mDragging=true;
					muiten1.setVisible(false);
					muiten2.setVisible(true);
					// khangiay follows the finger offset by (-15, -25).
					khangiay.setPosition(pSceneTouchEvent.getX()-15, pSceneTouchEvent.getY()-25);
				}
			}else{
				if(pSceneTouchEvent.isActionMove()){
					if(mDragging){
						khangiay.setPosition(pSceneTouchEvent.getX()-15, pSceneTouchEvent.getY()-25);
					}
				}else{
					if(pSceneTouchEvent.isActionUp()){
						if(mDragging){
							// This zone uses the raw finger coordinates with no offset: y 150 to
							// 230 and x CAMERA_WIDTH/2+115 to +205.
							if(pSceneTouchEvent.getY()<150 ||
									pSceneTouchEvent.getY()>230||
									pSceneTouchEvent.getX()<RGame.CAMERA_WIDTH*0.5f+115||
									pSceneTouchEvent.getX()>RGame.CAMERA_WIDTH*0.5f+205){
								muiten1.setVisible(true);
								muiten2.setVisible(false);
								khangiay.setPosition(563, 360);
							}else{
								mTouch=-1;
								mDragging=false;
								muiten1.setVisible(false);
								muiten2.setVisible(false);
								// Marks the wipe as running so ngongay and votay do not start hand
								// clips on tay, which the wipe is animating.
								xoaing=true;
								khangiay.registerEntityModifier(new AlphaModifier(0.5f, 1f, 0f, new IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										// After the 0.5 s fade, tay plays "dualen" and then "xoa"
										// with a count of 4, playing a wipe sound each time a loop
										// of "xoa" finishes. The flag is cleared before step9.
										tay.anim("dualen",0,new IAnimationListener() {
											
											@Override
											public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
											
											@Override
											public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
											
											@Override
											public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}
											
											@Override
											public void onAnimationFinished(AnimationSprite pAnimationSprite) {
												tay.anim("xoa",4,new IAnimationListener() {
													
													@Override
													public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
													
													@Override
													public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {
														SoundUtils.playSnd(RConfig.SOUND_vuotmat);
													}
													
													@Override
													public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}
													
													@Override
													public void onAnimationFinished(AnimationSprite pAnimationSprite) {
														xoaing=false;
														step9();
														
													}
												});
											}
										});
										
									}
								}));
							}
						}
					}else{
						if(mDragging){
							muiten1.setVisible(true);
							muiten2.setVisible(false);
							khangiay.setPosition(563, 360);
						}
					}
				}
			}
			break;
		// Wand drag. Its zone is larger than the others: raw finger y 110 to 320 and x
		// CAMERA_WIDTH/2+85 to +205.
		case TOUCH_GAYTHAN:
			if(pSceneTouchEvent.isActionDown()){
				mDragging=false;
				if(gaysao.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
					int[] sounds=new int[]{
							RConfig.SOUND_itemselect1,
							RConfig.SOUND_itemselect2,
							RConfig.SOUND_itemselect3
					};
					SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);	
					
					mDragging=true;
					muiten1.setVisible(false);
					muiten2.setVisible(true);
					// gaysao hangs (-110, -25) from the finger.
					gaysao.setPosition(pSceneTouchEvent.getX()-110, pSceneTouchEvent.getY()-25);
				}
			}else{
				if(pSceneTouchEvent.isActionMove()){
					if(mDragging){
						gaysao.setPosition(pSceneTouchEvent.getX()-110, pSceneTouchEvent.getY()-25);
					}
				}else{
					if(pSceneTouchEvent.isActionUp()){
						if(mDragging){
							if(pSceneTouchEvent.getY()<110||
									pSceneTouchEvent.getY()>320||
									pSceneTouchEvent.getX()<RGame.CAMERA_WIDTH*0.5f+85||
									pSceneTouchEvent.getX()>RGame.CAMERA_WIDTH*0.5f+205){
								muiten1.setVisible(true);
								muiten2.setVisible(false);
								gaysao.setPosition(590, 395);
							}else{
								mTouch=-1;
								mDragging=false;
								muiten1.setVisible(false);
								muiten2.setVisible(false);
								SoundUtils.playSnd(RConfig.SOUND_vunggayphep);
								// Fade (0.1 s) and delay (0.75 s) run together. step16 then resets
								// alpha and position for the next use.
								gaysao.registerEntityModifier(new AlphaModifier(0.1f, 1f, 0f));
								gaysao.registerEntityModifier(new DelayModifier(0.75f, new IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										step16();
									}
								}));
								// An explosion from the pool appears near the release point,
								// offset (-20, -20).
								PoolExplosion.getInstance().obtain(pSceneTouchEvent.getX()-20, pSceneTouchEvent.getY()-20);
							}
						}
					}else{
						if(mDragging){
							muiten1.setVisible(true);
							muiten2.setVisible(false);
							gaysao.setPosition(590, 395);
						}
					}
				}
			}
			break;
		// Nasal spray drag. The bottle tilts to -15 about its rotation center while held and
		// returns to 0 on any miss.
		case TOUCH_THUOCNHOMUI:
			if(pSceneTouchEvent.isActionDown()){
				mDragging=false;
				if(thuocnhomui.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
					int[] sounds=new int[]{
							RConfig.SOUND_itemselect1,
							RConfig.SOUND_itemselect2,
							RConfig.SOUND_itemselect3
					};
					SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);	
					
					mDragging=true;
					muiten1.setVisible(false);
					muiten2.setVisible(true);
					thuocnhomui.setRotation(-15);
					thuocnhomui.setPosition(pSceneTouchEvent.getX()-15, pSceneTouchEvent.getY()-50);
				}
			}else{
				if(pSceneTouchEvent.isActionMove()){
					if(mDragging){
						thuocnhomui.setPosition(pSceneTouchEvent.getX()-15, pSceneTouchEvent.getY()-50);
					}
				}else{
					if(pSceneTouchEvent.isActionUp()){
						if(mDragging){
							// Uses the same offsets as the drag, so the zone tests the sprite's
							// own position. Finger y 200 to 300 and x CAMERA_WIDTH/2+130 to +220
							// are accepted.
							float dropX=pSceneTouchEvent.getX()-15;
							float dropY=pSceneTouchEvent.getY()-50;
							if(dropY<150 ||
									dropY>250||
									dropX<RGame.CAMERA_WIDTH*0.5f+115||
									dropX>RGame.CAMERA_WIDTH*0.5f+205){
								muiten1.setVisible(true);
								muiten2.setVisible(false);
								thuocnhomui.setRotation(0);
								thuocnhomui.setPosition(405, 390);
							}else{
								mTouch=-1;
								mDragging=false;
								muiten1.setVisible(false);
								muiten2.setVisible(false);
								// Final so the move listener can pass the same point to
								// animationThuocnhomui, which shakes around it.
								final float targetX=nguoi.getX()+120-15;
								final float targetY=nguoi.getY()-5-20;
								thuocnhomui.registerEntityModifier(new MoveModifier(0.2f, thuocnhomui.getX(), targetX, thuocnhomui.getY(), targetY, new IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										animationThuocnhomui(targetX, targetY);
									}
								}));
							}
						}
					}else{
						if(mDragging){
							muiten1.setVisible(true);
							muiten2.setVisible(false);
							thuocnhomui.setRotation(0);
							thuocnhomui.setPosition(405, 390);
						}
					}
				}
			}
			break;
		// Eye-drop drag. Same zone and offsets as the spray, but success fades the bottle and
		// plays an overlay on the head instead of a shake.
		case TOUCH_THUOCNHOMAT:
			if(pSceneTouchEvent.isActionDown()){
				mDragging=false;
				if(thuocnhomat.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
					int[] sounds=new int[]{
							RConfig.SOUND_itemselect1,
							RConfig.SOUND_itemselect2,
							RConfig.SOUND_itemselect3
					};
					SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);	
					
					mDragging=true;
					muiten1.setVisible(false);
					muiten2.setVisible(true);
					thuocnhomat.setRotation(-15);
					thuocnhomat.setPosition(pSceneTouchEvent.getX()-15, pSceneTouchEvent.getY()-50);
				}
			}else{
				if(pSceneTouchEvent.isActionMove()){
					if(mDragging){
						thuocnhomat.setPosition(pSceneTouchEvent.getX()-15, pSceneTouchEvent.getY()-50);
					}
				}else{
					if(pSceneTouchEvent.isActionUp()){
						if(mDragging){
							float dropX=pSceneTouchEvent.getX()-15;
							float dropY=pSceneTouchEvent.getY()-50;
							if(dropY<150 ||
									dropY>250||
									dropX<RGame.CAMERA_WIDTH*0.5f+115||
									dropX>RGame.CAMERA_WIDTH*0.5f+205){
								muiten1.setVisible(true);
								muiten2.setVisible(false);
								thuocnhomat.setRotation(0);
								thuocnhomat.setPosition(455, 373);
							}else{
								mTouch=-1;
								mDragging=false;
								muiten1.setVisible(false);
								muiten2.setVisible(false);
								thuocnhomat.setAlpha(1f);
								// The modifier starts from 0 and rises to 0.3 over 1 s, so the
								// bottle drops nearly out of sight at once. The setAlpha(1) above
								// only matters until the first update.
								thuocnhomat.registerEntityModifier(new AlphaModifier(1f, 0f, 0.3f, new IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										thuocnhomat.setVisible(false);
										// The hand-held bottle is hidden and the overlay on dau
										// plays "nhomat" with a count of 1. When it ends, the
										// bottle goes back to its tray pose at full alpha before
										// step7.
										thuocnhomatSprite.setVisible(true);
										thuocnhomatSprite.anim("nhomat",1,new IAnimationListener() {
											
											@Override
											public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
											
											@Override
											public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
											
											@Override
											public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}
											
											@Override
											public void onAnimationFinished(AnimationSprite pAnimationSprite) {
												thuocnhomat.setPosition(455, 373);
												thuocnhomat.setAlpha(1f);
												thuocnhomat.setVisible(true);
												step7();
											}
										});
									}
								}));
							}
						}
					}else{
						if(mDragging){
							muiten1.setVisible(true);
							muiten2.setVisible(false);
							thuocnhomat.setRotation(0);
							thuocnhomat.setPosition(455, 373);
						}
					}
				}
			}
			break;
		// Tap on lothuocxanh. Its box is narrower than lothuoctim's: less than 46 either side and
		// up to 76 above. With the bottle at (428, 456), a tap at (450, 420) gives dx 22 and dy
		// -36, a hit.
		case TOUCH_LOTHUOCXANH:
			if(pSceneTouchEvent.isActionDown()){
				float dx=pSceneTouchEvent.getX()-lothuocxanh.getX();
				float dy=pSceneTouchEvent.getY()-lothuocxanh.getY();
				if(Math.abs(dx)<46 && dy<0 && dy>-76){
					int[] sounds=new int[]{
							RConfig.SOUND_itemselect1,
							RConfig.SOUND_itemselect2,
							RConfig.SOUND_itemselect3
					};
					SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);
					mTouch=-1;
					muiten1.setVisible(false);
					// First spoonful opens the bottle. Both paths end by setting
					// TOUCH_THIADAYLOTHUOCXANH with the spoon beside lothuocxanh.
					if(mcounddothuoc==1){
						lothuocxanh.anim("monap",0,new IAnimationListener() {
							
							@Override
							public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
							
							@Override
							public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
							
							@Override
							public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}
							
							@Override
							public void onAnimationFinished(AnimationSprite pAnimationSprite) {
								lothuocxanh.anim("rotthuoc",0,new IAnimationListener() {
									
									@Override
									public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
									
									@Override
									public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
									
									@Override
									public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {
										if(pNewFrameIndex==30){
											thiaday.setPosition(lothuocxanh.getX()+75, lothuocxanh.getY()-53);
											thiaday.setVisible(true);
											thiaday.anim("binhthuongxanh");
										}
									}
									
									@Override
									public void onAnimationFinished(AnimationSprite pAnimationSprite) {
										muiten1.setVisible(true);
										muiten2.setVisible(false);
										thiaday.anim("binhthuongxanh");
										thiaday.setPosition(lothuocxanh.getX()+75, lothuocxanh.getY()-53);
										thiaday.setVisible(true);
										// Arrow over the spoon at (450, 335), which is where
										// lothuocxanh's spoon rests once mTable2 is at y 0.
										setPositionMuiten1(450, 335);
										mTouch=TOUCH_THIADAYLOTHUOCXANH;
									}
								});
							}
						});
					}else{
						lothuocxanh.anim("rotthuoc",0,new IAnimationListener() {
							
							@Override
							public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
							
							@Override
							public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
							
							@Override
							public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {
								if(pNewFrameIndex==30){
									thiaday.setPosition(lothuocxanh.getX()+75, lothuocxanh.getY()-53);
									thiaday.setVisible(true);
									thiaday.anim("binhthuongxanh");
								}
							}
							
							@Override
							public void onAnimationFinished(AnimationSprite pAnimationSprite) {
								muiten1.setVisible(true);
								muiten2.setVisible(false);
								thiaday.anim("binhthuongxanh");
								thiaday.setPosition(lothuocxanh.getX()+75, lothuocxanh.getY()-53);
								thiaday.setVisible(true);
								setPositionMuiten1(450, 335);
								mTouch=TOUCH_THIADAYLOTHUOCXANH;
							}
						});	
					}
				}
			}
			break;
		// Tap on lothuocdo, with the same 46 by 76 box as lothuocxanh. Its spoon flow uses the
		// "binhthuongdo" and "dothuocdo" clips and returns through step15.
		case TOUCH_LOTHUOCDO:
			if(pSceneTouchEvent.isActionDown()){
				float dx=pSceneTouchEvent.getX()-lothuocdo.getX();
				float dy=pSceneTouchEvent.getY()-lothuocdo.getY();
				if(Math.abs(dx)<46 && dy<0 && dy>-76){
					int[] sounds=new int[]{
							RConfig.SOUND_itemselect1,
							RConfig.SOUND_itemselect2,
							RConfig.SOUND_itemselect3
					};
					SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);
					mTouch=-1;
					muiten1.setVisible(false);
					if(mcounddothuoc==1){
						lothuocdo.anim("monap",0,new IAnimationListener() {
							
							@Override
							public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
							
							@Override
							public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
							
							@Override
							public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}
							
							@Override
							public void onAnimationFinished(AnimationSprite pAnimationSprite) {
								lothuocdo.anim("rotthuoc",0,new IAnimationListener() {
									
									@Override
									public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
									
									@Override
									public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
									
									@Override
									public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {
										if(pNewFrameIndex==30){
											thiaday.setPosition(lothuocdo.getX()+75, lothuocdo.getY()-53);
											thiaday.setVisible(true);
											thiaday.anim("binhthuongdo");
										}
									}
									
									@Override
									public void onAnimationFinished(AnimationSprite pAnimationSprite) {
										muiten1.setVisible(true);
										muiten2.setVisible(false);
										thiaday.anim("binhthuongdo");
										thiaday.setPosition(lothuocdo.getX()+75, lothuocdo.getY()-53);
										thiaday.setVisible(true);
										setPositionMuiten1(555, 345);
										mTouch=TOUCH_THIADAYLOTHUOCDO;
									}
								});
							}
						});
					}else{
						lothuocdo.anim("rotthuoc",0,new IAnimationListener() {
							
							@Override
							public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
							
							@Override
							public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
							
							@Override
							public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {
								if(pNewFrameIndex==30){
									thiaday.setPosition(lothuocdo.getX()+75, lothuocdo.getY()-53);
									thiaday.setVisible(true);
									thiaday.anim("binhthuongdo");
								}
							}
							
							@Override
							public void onAnimationFinished(AnimationSprite pAnimationSprite) {
								muiten1.setVisible(true);
								muiten2.setVisible(false);
								thiaday.anim("binhthuongdo");
								thiaday.setPosition(lothuocdo.getX()+75, lothuocdo.getY()-53);
								thiaday.setVisible(true);
								setPositionMuiten1(555, 345);
								mTouch=TOUCH_THIADAYLOTHUOCDO;
							}
						});	
					}
				}
			}
			break;
		// Spoon drag for lothuocxanh. It mirrors TOUCH_THIADAY except that misses return the spoon
		// beside lothuocxanh and the success chain calls step13.
		case TOUCH_THIADAYLOTHUOCXANH:
			if(pSceneTouchEvent.isActionDown()){
				mDragging=false;
				float dx=pSceneTouchEvent.getX()-thiaday.getX();
				float dy=pSceneTouchEvent.getY()-thiaday.getY();
				if(Math.abs(dx)<92 &&
						Math.abs(dy)<55){
					mDragging=true;
					muiten1.setVisible(false);
					muiten2.setVisible(true);
					thiaday.setPosition(pSceneTouchEvent.getX()-40, pSceneTouchEvent.getY()+27);
				}
			}else{
				if(pSceneTouchEvent.isActionMove()){
					if(mDragging){
						thiaday.setPosition(pSceneTouchEvent.getX()-40, pSceneTouchEvent.getY()+27);
					}
				}else{
					if(pSceneTouchEvent.isActionUp()){
						if(mDragging){
							float dropX=pSceneTouchEvent.getX()-80;
							float dropY=pSceneTouchEvent.getY()+54;
							if(dropY<150 ||
									dropY>250 ||
									dropX<RGame.CAMERA_WIDTH*0.5f+115||
									dropX>RGame.CAMERA_WIDTH*0.5f+205){
								muiten1.setVisible(true);
								muiten2.setVisible(false);
								thiaday.setPosition(lothuocxanh.getX()+75,lothuocxanh.getY()-53);
								thiaday.setVisible(true);
								mDragging=false;
							}else{
								mTouch=-1;
								mDragging=false;
								float targetX=nguoi.getX()+120+50;
								float targetY=nguoi.getY()-5-20;
								thiaday.registerEntityModifier(new MoveModifier(0.2f, thiaday.getX(), targetX, thiaday.getY(), targetY, new IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundUtils.playSnd(RConfig.SOUND_uongthuoc);
										thiaday.anim("dothuocxanh", 0,new IAnimationListener() {
											
											@Override
											public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
											
											@Override
											public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
											
											@Override
											public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}
											
											@Override
											public void onAnimationFinished(AnimationSprite pAnimationSprite) {
												RLog.e("Finish Do thuoc 1");
												sound.clearEntityModifiers();
												sound.registerEntityModifier(new DelayModifier(0.5f, new IEntityModifierListener() {
													
													@Override
													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
													
													@Override
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
														RLog.e("Finish Do thuoc 2");
														step13();
													}
												}));
											}
										});
									}
								}));
							}
						}
					}else{
						if(mDragging){
							muiten1.setVisible(true);
							muiten2.setVisible(false);
							thiaday.setPosition(lothuocxanh.getX()+75,lothuocxanh.getY()-53);
							thiaday.setVisible(true);
						}
					}
				}
			}
			break;
		// Spoon drag for lothuocdo. Misses return the spoon beside lothuocdo and success calls
		// step15.
		case TOUCH_THIADAYLOTHUOCDO:
			if(pSceneTouchEvent.isActionDown()){
				mDragging=false;
				float dx=pSceneTouchEvent.getX()-thiaday.getX();
				float dy=pSceneTouchEvent.getY()-thiaday.getY();
				if(Math.abs(dx)<92 &&
						Math.abs(dy)<55){
					mDragging=true;
					muiten1.setVisible(false);
					muiten2.setVisible(true);
					thiaday.setPosition(pSceneTouchEvent.getX()-40, pSceneTouchEvent.getY()+27);
				}
			}else{
				if(pSceneTouchEvent.isActionMove()){
					if(mDragging){
						thiaday.setPosition(pSceneTouchEvent.getX()-40, pSceneTouchEvent.getY()+27);
					}
				}else{
					if(pSceneTouchEvent.isActionUp()){
						if(mDragging){
							float dropX=pSceneTouchEvent.getX()-80;
							float dropY=pSceneTouchEvent.getY()+54;
							if(dropY<150 ||
									dropY>250 ||
									dropX<RGame.CAMERA_WIDTH*0.5f+115||
									dropX>RGame.CAMERA_WIDTH*0.5f+205){
								muiten1.setVisible(true);
								muiten2.setVisible(false);
								thiaday.setPosition(lothuocdo.getX()+75,lothuocdo.getY()-53);
								thiaday.setVisible(true);
								mDragging=false;
							}else{
								mTouch=-1;
								mDragging=false;
								float targetX=nguoi.getX()+120+50;
								float targetY=nguoi.getY()-5-20;
								thiaday.registerEntityModifier(new MoveModifier(0.2f, thiaday.getX(), targetX, thiaday.getY(), targetY, new IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundUtils.playSnd(RConfig.SOUND_uongthuoc);
										thiaday.anim("dothuocdo", 0,new IAnimationListener() {
											
											@Override
											public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
											
											@Override
											public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
											
											@Override
											public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}
											
											@Override
											public void onAnimationFinished(AnimationSprite pAnimationSprite) {
												RLog.e("Finish Do thuoc 1");
												sound.clearEntityModifiers();
												sound.registerEntityModifier(new DelayModifier(0.5f, new IEntityModifierListener() {
													
													@Override
													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
													
													@Override
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
														RLog.e("Finish Do thuoc 2");
														step15();
													}
												}));
													
											}
										});
									}
								}));
							}
						}
					}else{
						if(mDragging){
							muiten1.setVisible(true);
							muiten2.setVisible(false);
							thiaday.setPosition(lothuocdo.getX()+75,lothuocdo.getY()-53);
							thiaday.setVisible(true);
						}
					}
				}
			}
			break;
		default:
			// mTouch -1 (set while animations run or before step1) leaves the event unhandled.
			return false;
		}
		return true;
	}
	
	/**
	 * Per-frame driver: two progress countdowns plus four idle timers. The idle timers fire in
	 * every session phase, independent of mTouch.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(updateCapnhietdo){
			// With secondElapsed at 1.8, the next line sets the fill to (3 - 1.8) / 3 = 0.4. At
			// zero it clamps, clears the flag and calls step2 once, and the fill ends at 1.
			secondElapsed-=pSecondsElapsed;
			if(secondElapsed<=0) {
				secondElapsed=0;
				updateCapnhietdo=false;
				step2();
				capnhietdo1.setPercentage(1f);
			}
			capnhietdo1.setPercentage((3.0f-secondElapsed)/3.0f);
		}
		if(updatebar){
			mSecondBar-=pSecondsElapsed;
			if(mSecondBar<=0) {
				mSecondBar=0;
				updatebar=false;
				capnhietdo1.setPercentage(1f);
			}
			// With 3.25 s left the bar shows (6.5 - 3.25) / 6.5 = 0.5. It is full at 6.5 s, before
			// the 7 s spray loop ends.
			bar2.setPercentage((6.5f-mSecondBar)/6.5f);
		}
		
		// These timers start at 0, so all three idle animations fire on the first frame and then
		// reschedule themselves with random delays.
		tNgongay-=pSecondsElapsed;
		if(tNgongay<=0){
			ngongay();
		}
		tVotay-=pSecondsElapsed;
		if(tVotay<=0){
			votay();
		}
		tNhaymat-=pSecondsElapsed;
		if(tNhaymat<=0){
			nhaymat();
		}
		// A negative value pauses the countdown while a shake runs. rungtuinuoc sets -1 and its
		// finish listener sets 2 to 4 again. It also stops counting while tuinuoc is hidden after
		// the ending.
		if(tuinuocrung>=0 && tuinuoc.isVisible()){
			tuinuocrung-=pSecondsElapsed;
			if(tuinuocrung<=0){
				rungtuinuoc();
			}
		}
	}
	
	/**
	 * Seconds until the next tuinuoc shake, or -1 while one is playing.
	 */
	float tuinuocrung;
	/**
	 * Seconds until the next ngongay, votay and nhaymat call. Each method sets its own next delay.
	 */
	float tNgongay,tVotay,tNhaymat;
	/**
	 * Set by step16 and cleared by show. It makes nhaymat always take the cheerful branch.
	 */
	boolean finish;
	/**
	 * Idle animation. About 40% of calls (random 0 to 99 of at least 60, with no wipe running)
	 * play "ngongay" on tay. The rest, and every call during the wipe, rock the head instead. The
	 * next call is due 12 to 20 s later.
	 */
	private void ngongay(){
		if(MathUtils.random(0, 99)>=60 && !xoaing){
		tay.anim("ngongay", 3,new IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}
			
			@Override
			public void onAnimationFinished(AnimationSprite pAnimationSprite) {
				tay.anim("binhthuong");
			}
		});
		}else{
		// Head rocks about (111, 165): 0 to 10 over 1.3 s, two loops of 10 to -15 to 10 (2.5 s
		// each), then the loop listener adds 10 to 0 over 1.3 s, 7.6 s in all.
		dau.setRotationCenter(111, 165);
		dau.setRotation(0);
		dau.registerEntityModifier(new SequenceEntityModifier(
				new RotationModifier(1.3f, 0, 10),
				new LoopEntityModifier(
				new SequenceEntityModifier(
				new RotationModifier(1.2f, 10, -15),
				new RotationModifier(1.3f, -15, 10)),2, new IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					dau.registerEntityModifier(new RotationModifier(1.3f, 10, 0));
				}
		})));
		}
		tNgongay=MathUtils.random(12, 20);
	}
	
	/**
	 * Reschedules first (10 to 13 s), then plays "votay" only when no wipe is using tay.
	 */
	private void votay(){
		tVotay=MathUtils.random(10, 13);
		if(!xoaing){
		tay.anim("votay", 3,new IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}
			
			@Override
			public void onAnimationFinished(AnimationSprite pAnimationSprite) {
				tay.anim("binhthuong");
			}
		});
		}
	}

	/**
	 * Sets tuinuocrung to -1 so onManagedUpdate stops counting, then picks one of two shake clips
	 * at random. Before the wipe these are rung1 and rung2, after it the rungkhongnuocmui pair.
	 * When the clip ends, the listener idles tuinuoc and schedules the next shake 2 to 4 s later.
	 */
	private void rungtuinuoc() {
		tuinuocrung=-1;
		String shake;
		if(!finish8){
			if(MathUtils.randomBoolean()){
				shake="rung1";
			}else{
				shake="rung2";
			}
		}else{
			if(MathUtils.randomBoolean()){
				shake="rungkhongnuocmui1";
			}else{
				shake="rungkhongnuocmui2";
			}	
		}
		tuinuoc.anim(shake, 4,new IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimationSprite pAnimationSprite, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationLoopFinished(AnimationSprite pAnimationSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
			
			@Override
			public void onAnimationFrameChanged(AnimationSprite pAnimationSprite, int pOldFrameIndex, int pNewFrameIndex) {}
			
			@Override
			public void onAnimationFinished(AnimationSprite pAnimationSprite) {
				tuinuoc.anim("binhthuong");
				tuinuocrung=MathUtils.random(2, 4);
			}
		});
	}

	/**
	 * Face animation on the scene's own modifiers, next due in 5 to 15 s. About 80% of calls while
	 * the session is unfinished play a sick sound and sick faces. The rest, and every call after
	 * step16, play a cheerful sound and alternating happy faces.
	 */
	private void nhaymat(){
		tNhaymat=MathUtils.random(5, 15);
		if(MathUtils.random(0, 99)>=20 && !finish){
		int[] sounds=new int[]{
				RConfig.SOUND_noilanh,
				RConfig.SOUND_ho,
				RConfig.SOUND_vuotmat,
				RConfig.SOUND_ximui
				};
		SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);
		// Clears all scene-level modifiers so the new face loop replaces any still running.
		// nhaymat is the only place that registers modifiers on the scene.
		clearEntityModifiers();
		// Each loop is 0.7 s to mat2 then 1 s to mat7. Three loops take 5.1 s, then after 0.3 s
		// more the face settles on mat8. A call due sooner than that clears the rest.
		registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.7f,new IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mat.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_mat2.png"));
						mat.setPosition(110-mat.getWidth()*0.5f, 131-mat.getHeight()*0.5f);
					}
				})
				,new DelayModifier(1f,new IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mat.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_mat7.png"));
						mat.setPosition(110-mat.getWidth()*0.5f, 131-mat.getHeight()*0.5f);
					}
				})),3,new IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						registerEntityModifier(new DelayModifier(0.3f, new IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								mat.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_mat8.png"));
								mat.setPosition(110-mat.getWidth()*0.5f, 131-mat.getHeight()*0.5f);
							}
						}));
					}
				}));
		}else{
		int[] sounds=new int[]{
				RConfig.SOUND_cuoi,
				RConfig.SOUND_hello,
				RConfig.SOUND_lalala,
				RConfig.SOUND_nodua
		};
		SoundUtils.playSnd(sounds[MathUtils.random(0,sounds.length-1)]);
		// Two candidate faces per phase. Each delay picks one of the pair at random, so the face
		// switches 0.7 s and 1.7 s into each of the three loops.
		final String[] arr1=new String[]{"c"+mCurrent+"_mat1.png","c"+mCurrent+"_mat4.png"};
		final String[] arr2=new String[]{"c"+mCurrent+"_mat3.png","c"+mCurrent+"_mat6.png"};
		clearEntityModifiers();
		registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.7f,new IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mat.setTextureRegion(GraphicsUtils.region(arr2[MathUtils.random(0,1)]));
						mat.setPosition(110-mat.getWidth()*0.5f, 131-mat.getHeight()*0.5f);
					}
				})
				,new DelayModifier(1f,new IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mat.setTextureRegion(GraphicsUtils.region(arr1[MathUtils.random(0,1)]));
						mat.setPosition(110-mat.getWidth()*0.5f, 131-mat.getHeight()*0.5f);
					}
				})),3));
		}
	}

	/**
	 * Spray shake: starts the 6.5 s bar, then 7 times moves from (pX, pY) to (pX+2, pY+5) and
	 * back, 0.5 s each way, with a spray sound on each outward move. At the end it hides the bar
	 * and calls step5.
	 */
	public void animationThuocnhomui(float pX,float pY) {
		// Shows bar1 and starts the 6.5 s bar countdown. The shake then runs 7 loops of 0.5 s out
		// and 0.5 s back, 7 s in all, so the bar is full before step5 is called.
		bar1.setVisible(true);
		updatebar=true;
		mSecondBar=6.5f;
		thuocnhomui.setPosition(pX, pY);
		final float y1=pY+5f;
		final float x1=pX+2f;
		thuocnhomui.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
				new MoveModifier(0.5f, pX, x1, pY, y1, new IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundUtils.playSnd(RConfig.SOUND_xitmui);
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						
					}
				}, EaseQuadIn.getInstance())
				,new MoveModifier(0.5f, x1, pX, y1, pY, EaseQuadOut.getInstance())), 7,new IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						bar1.setVisible(false);
						step5();
					}
				}));
	}
	
	/**
	 * Same spray pattern as animationThuocnhomui, applied to thuocnhomat and ending in step7. The
	 * eye-drop touch branch instead uses the fade and overlay clip.
	 */
	public void animationThuocnhomat(float pX,float pY) {
		bar1.setVisible(true);
		updatebar=true;
		mSecondBar=6.5f;
		thuocnhomat.setPosition(pX, pY);
		final float y1=pY+5f;
		final float x1=pX+2f;
		thuocnhomat.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
				new MoveModifier(0.5f, pX, x1, pY, y1, new IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundUtils.playSnd(RConfig.SOUND_xitmui);	
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {}

				}, EaseQuadIn.getInstance())
				,new MoveModifier(0.5f, x1, pX, y1, pY, EaseQuadOut.getInstance())), 7,new IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						bar1.setVisible(false);
						step7();
					}
				}));
	}
	
	/**
	 * True from an accepted khangiay drop until the "xoa" clip ends. Checked by ngongay and votay,
	 * and cleared by show.
	 */
	boolean xoaing;
	/**
	 * Back action: opens ExitScene over this scene. The session state stays as it is.
	 */
	@Override
	public void back() {
		SceneManager.get(ExitScene.class).show(this);
	}

	/**
	 * Stores the index and updates mHat. A value of 0 or below only hides the hat and keeps the
	 * last region, while a positive value loads the matching hat image.
	 */
	public void setSelectHat(int pIdx) {
		mCurrentHat=pIdx;
		if(mCurrentHat<=0){
			mHat.setVisible(false);
		}else{
			mHat.setVisible(true);
			mHat.setTextureRegion(GraphicsUtils.region("hat"+mCurrentHat+".png"));
		}
	}

}

/*
 * Builds a character screen from nested sprites (body, head, face, hat, and a separate arm) over
 * an animated background, with weather, an overlay and buttons on top. Idle motion comes from
 * three countdown timers that onManagedUpdate runs down and that ngongay, votay and nhaymat each
 * reset. show resets the scene to a calm state for a character id, and setChar swaps the character
 * and, after three seconds, starts a flash-and-rain sequence that ends by opening SituationsScene.
 * The mua flag and the scene's own entity modifiers are the shared state: once rain starts,
 * nhaymat stops touching the face, so the rain loop and the pending scene change stay in place
 * until show clears them.
 */
package com.neo.game.doctorshaman.scene;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.math.MathUtils;
import com.neo.game.config.RConfig;
import com.neo.game.doctorshaman.gui.ToggleButton;
import com.neo.game.doctorshaman.gui.Weather;
import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.ads.AdManager;
import com.neo.game.fw.ads.AdMobUtils;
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
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class Home2Scene extends RScene implements IDScene {
    /**
     * Animated background; it also parents the more-games button, so that button is placed
     * relative to bg rather than to the scene.
     */
    private AnimationSprite bg;
    /**
     * Root of the character hierarchy: dau is its child, and mat and mHat are children of dau, so
     * rotating dau carries the face and hat with it.
     */
    private ChangeableRegionSprite nguoi;
    private ChangeableRegionSprite dau;
    private ChangeableRegionSprite mat;
    private ChangeableRegionSprite mHat;
    /**
     * Not a child of nguoi: it lives in its own entity and is placed once from nguoi's position,
     * so it does not follow the head rotation.
     */
    private AnimationSprite tay;
    private ToggleButton sound;
    public Home2Scene() {
        super(HOME2);
        // The group is built on the scene itself, and AnimationData must be loaded before
        // anim("init"), because animation names resolve from the loaded json.
        AnimGroup anims = new AnimGroup(this, GraphicsUtils.region("bg_win.png"), RGame.vbo);
        bg = new AnimationSprite(anims);
        bg.changeAnimData(AnimationData.load("bg_home2.json"), null);
        bg.setPosition(RGame.CAMERA_WIDTH * 0.5f, RGame.CAMERA_HEIGHT * 0.5f);
        bg.anim("init");
        attachChild(bg);
        
        // Starts on the c2 textures, which match the default mCurrent of 2 until show or setChar
        // swaps them.
        nguoi = new ChangeableRegionSprite(408, 263, GraphicsUtils.region("c2_nguoi.png"), RGame.vbo);
        attachChild(nguoi);
        
        dau = new ChangeableRegionSprite(GraphicsUtils.region("c2_dau.png"), RGame.vbo);
        dau.setPosition(12, -162);
        nguoi.attachChild(dau);
        
        mat = new ChangeableRegionSprite(GraphicsUtils.region("c2_mat1.png"), RGame.vbo);
        // Positions are top-left corners, so subtracting half the size centres the face at
        // (110,131) inside dau; a 40-pixel-wide region lands at x = 90. Every texture swap below
        // repeats this so differently sized faces stay centred.
        mat.setPosition(110 - mat.getWidth()*0.5f, 131- mat.getHeight()*0.5f);
        dau.attachChild(mat);
        
        mHat = new ChangeableRegionSprite(GraphicsUtils.region("hat1.png"), RGame.vbo);
        mHat.setPosition(-23, -48);
        dau.attachChild(mHat);
        
        Entity enTay = new Entity();
        attachChild(enTay);
        AnimGroup tayGroup = new AnimGroup(enTay, GraphicsUtils.region("bg_win.png"), RGame.vbo);
        tay = new AnimationSprite(tayGroup);
        tay.changeAnimData(AnimationData.load("tay.json"), null);
        enTay.attachChild(tay);
        tay.anim("binhthuong");
        // Computed once from nguoi's fixed position (408,263); show and setChar reset nguoi to the
        // same spot, so the arm stays aligned.
        tay.setPosition(nguoi.getX() + nguoi.getWidth()*0.5f, nguoi.getY() + nguoi.getHeight()*0.5f);
        
        // Attached after the character and before the buttons, so the rain draws over the
        // character but under the controls.
        mWeather = new Weather(RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
        attachChild(mWeather);
        mWeather.load(Weather.RAIN);
        
        next = new Button(5, 385, GraphicsUtils.region("next_btn.png"), RGame.vbo);
        next.setPosition(RGame.CAMERA_WIDTH - next.getWidth(), RGame.CAMERA_HEIGHT - next.getHeight());
        registerTouchArea(next);
        attachChild(next);
        // Clearing mHat's modifiers before leaving keeps any hat animation from running on in the
        // background.
        next.setOnClickListener(new Button.IOnClickListener() {
            @Override
            public void onClick(Button pButton) {
                SoundUtils.playSnd(RConfig.SOUND_playbutton);
                mHat.clearEntityModifiers();
                SceneManager.get(SituationsScene.class).show(mCurrent);
            }
        });
        
        back = new Button(5, 385, GraphicsUtils.region("backbtn.png"), RGame.vbo);
        // Anchored to the bottom-left corner, mirroring next at the bottom-right.
        back.setPosition(0, RGame.CAMERA_HEIGHT - next.getHeight());
        registerTouchArea(back);
        attachChild(back);
        back.setOnClickListener(new Button.IOnClickListener() {
            @Override
            public void onClick(Button pButton) {
                SoundUtils.playSnd(RConfig.SOUND_playbutton);
                mHat.clearEntityModifiers();
                SceneManager.replaceScene(HOME);
            }
        });
        
        // The tiled region has one column and two rows, giving the toggle one tile for each state.
        sound = new ToggleButton(0
                        , 0
                        , GraphicsUtils.tiledregion(RGame.getContext(), "sound.png", 1, 2, true), RGame.vbo);
        sound.setPosition(RGame.CAMERA_WIDTH - next.getWidth(), 0);
        registerTouchArea(sound);
        attachChild(sound);
        sound.setOnClickListener(new ToggleButton.IOnClickListener() {
            @Override
            public void onClick(ToggleButton pButton) {
                // When turned on, characters 1 and 3 get MUSIC_BG1 and every other id gets
                // MUSIC_BG2, the same split setChar uses; when turned off, all sound stops.
                if(sound.getFlag()) {
                    int cur = mCurrent == 1 || mCurrent == 3 ? RConfig.MUSIC_BG1 : RConfig.MUSIC_BG2;
                    SoundUtils.on(SoundUtils.ALL, cur);
                    if(mCurrent == 1 || mCurrent == 3) {
                        SoundUtils.pauseMusic();
                        SoundUtils.playMusic(RConfig.MUSIC_BG1);
                    } else {
                        SoundUtils.pauseMusic();
                        SoundUtils.playMusic(RConfig.MUSIC_BG2);
                    } 
                    SoundUtils.playSnd(RConfig.SOUND_playbutton);
                } else                     
                    SoundUtils.off(SoundUtils.ALL);
            }
        });
        final Button btnMoregame = new Button(-275, 170, GraphicsUtils.region("more_gamebtn.png"), RGame.vbo);
        bg.attachChild(btnMoregame);
        registerTouchArea(btnMoregame);
        btnMoregame.setOnClickListener(new Button.IOnClickListener() {
            @Override
            public void onClick(Button pButton) {
                SoundUtils.playSnd(RConfig.SOUND_playbutton);
                // The link is opened through the Android context, so the call is posted to the UI
                // thread instead of running inside the scene's touch callback.
                RGame.getContext().runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        RGame.getContext().gotoLink("https://play.google.com/store/apps/developer?id=Sample+Games");
                    }
                });
            }
        });
        
        // Full-screen white overlay, attached last so it draws over everything; it stays hidden
        // until setChar uses it as a flash that fades from 0.7 to 0.
        mRect = new Rectangle(0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT, RGame.vbo);
        mRect.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        mRect.setColor(Color.WHITE);
        mRect.setAlpha(0.7f);
        mRect.setVisible(false);
        attachChild(mRect);
    }
    private Button next;
    private Button back;
    
    /**
     * Id of the character on screen; it builds every texture name as "c" + id + suffix and picks
     * the music.
     */
    private int mCurrent = 2;
    /**
     * Hat index; 0 or below means no hat.
     */
    int mCurrentHat;
    
    
    private Weather mWeather;
    
    /**
     * Resets the scene for character pId, clearing every modifier a previous visit could have
     * left, then shows the scene and the ChooseCharacter scene.
     */
    public void show(int pId) {
        AdManager.admobBannerShow(AdMobUtils.TOP_LEFT);
        back.setVisible(true);
        mRect.clearEntityModifiers();
        mRect.setVisible(false);
        // the rain faces and the scene change that a visit left during the rain
        clearEntityModifiers();
        // The toggle mirrors the saved music option, so it matches even if sound changed
        // elsewhere.
        sound.setToggle(SoundUtils.getMusicOpt());
        mHat.clearEntityModifiers();
        // This removes the 3-second rain trigger that setChar puts on nguoi, so a pending storm
        // cannot fire after a reset.
        nguoi.clearEntityModifiers();
        clearChildScene();
        next.setVisible(true);
        // Passing -1 hides the hat.
        setSelectHat(-1);
        mCurrent = pId;
        // For pId 3 this loads "c3_nguoi.png", "c3_dau.png" and "c3_mat1.png"; positions are
        // reapplied because the new regions may differ in size.
        nguoi.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_nguoi.png"));
        nguoi.setPosition(408, 263);

        dau.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_dau.png"));
        dau.setPosition(12, -162);
        mat.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_mat1.png"));
        mat.setPosition(110 - mat.getWidth()*0.5f, 131- mat.getHeight()*0.5f);
        mWeather.load(-1);
        // Clearing mua lets nhaymat animate the face again.
        mua = false;
        
        // The 1000 is overwritten at once by the ngongay call below, which sets 12–20 seconds; the
        // arm starts after 10–13 seconds and the face after 3.
        tNgongay = 1000;
        tVotay = MathUtils.random(10, 13);
        tNhaymat = 3;
        
        // Cleared before ngongay so the new head swing does not stack on one left over from an
        // earlier visit.
        dau.clearEntityModifiers();
        mat.clearEntityModifiers();
        bg.anim("binhthuong");
        tay.anim("binhthuong");
        ngongay();
        
        SceneManager.replaceScene(this);
        SceneManager.get(ChooseCharacter.class).show();
    }
    
    /**
     * Swings dau about a pivot: 1.3 s from 0 to 10 degrees, two loops of 10 → -15 → 10 taking 2.5
     * s each, then 1.3 s back to 0, which is 7.6 s in all. The next swing comes 12–20 s later, so
     * swings do not overlap even though this method does not clear dau's modifiers.
     */
    private void ngongay() {
        // Pivot in dau's local coordinates; the rotation is set back to 0 so each swing starts
        // from upright.
        dau.setRotationCenter(111, 165);
        dau.setRotation(0);
        dau.registerEntityModifier(new SequenceEntityModifier(
                new RotationModifier(1.3f, 0, 10),
                new LoopEntityModifier(
                        new SequenceEntityModifier(
                            new RotationModifier(1.2f, 10, -15),
                            new RotationModifier(1.3f, -15, 10)
                        ), 2, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                
                            }
                            
                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                // Registered when the two loops finish, so the head returns from
                                // 10 to 0 as a separate modifier.
                                dau.registerEntityModifier(new RotationModifier(1.3f, 10, 0));
                            }
                        }
                )
            ));
        
        // MathUtils.random with int bounds includes both ends, so this gives a whole number of
        // seconds from 12 to 20.
        tNgongay = MathUtils.random(12, 20);
    }
    
    float tNgongay;
    float tVotay;
    float tNhaymat;
    
    /**
     * Plays the arm animation and, once it finishes, returns to "binhthuong"; the timer is reset
     * first, so the next wave is 7–10 s later.
     */
    private void votay() {
        tVotay = MathUtils.random(7, 10);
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
    
    Rectangle mRect;
    private boolean mua;
    
    /**
     * Plays one of four sounds and flips the face between mat3/mat6 and mat1/mat4. The timer is
     * reset before the mua check, so during rain it keeps returning every 5–7 s but does nothing.
     */
    private void nhaymat() {
        tNhaymat = MathUtils.random(5, 7);
        // During rain this must return early: the scene-level clearEntityModifiers below would
        // remove the rain face loop and the delayed switch to SituationsScene.
        if(mua) return;
        // arr2 holds the faces shown after the first delay and arr1 the faces shown after the
        // second; each pick chooses one of the two at random.
        final String[] arr1 = new String[] {"c"+mCurrent+"_mat1.png", "c"+mCurrent+"_mat4.png"};
        final String[] arr2 = new String[] {"c"+mCurrent+"_mat3.png", "c"+mCurrent+"_mat6.png"};
        int[] snd = new int[] {RConfig.SOUND_cuoi, RConfig.SOUND_hello, RConfig.SOUND_lalala, RConfig.SOUND_nodua};
        SoundUtils.playSnd(snd[MathUtils.random(0, snd.length-1)]);
        clearEntityModifiers();
        // Three loops of 0.7 s plus 1 s, about 5.1 s in total, ending on a mat1 or mat4 face.
        registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
                new DelayModifier(0.7f, new IEntityModifier.IEntityModifierListener(){

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        mat.setTextureRegion(GraphicsUtils.region(arr2[MathUtils.random(0, 1)]));
                        mat.setPosition(110 - mat.getWidth()*0.5f, 131- mat.getHeight()*0.5f);
                    }
                    
                }),
                new DelayModifier(1f, new IEntityModifier.IEntityModifierListener(){

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        mat.setTextureRegion(GraphicsUtils.region(arr1[MathUtils.random(0, 1)]));
                        mat.setPosition(110 - mat.getWidth()*0.5f, 131- mat.getHeight()*0.5f);
                    }
                    
                })), 3)
            );
    }
    
    /**
     * Switches the character and music, then 3 s later starts the storm: a sound, a faster
     * background, a white flash and the "rain" background animation, which at its end starts the
     * rain weather, the rain face loop and a 2 s timer to SituationsScene.
     */
    public void setChar(int pId) {
        if(pId == 1 || pId == 3) {
            SoundUtils.pauseMusic();
            SoundUtils.playMusic(RConfig.MUSIC_BG1);
        } else {
            SoundUtils.pauseMusic();
            SoundUtils.playMusic(RConfig.MUSIC_BG2);
        } 
        
        mCurrent = pId;
        nguoi.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_nguoi.png"));
        nguoi.setPosition(408, 263);

        dau.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_dau.png"));
        dau.setPosition(12, -162);
        mat.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_mat1.png"));
        mat.setPosition(110 - mat.getWidth()*0.5f, 131- mat.getHeight()*0.5f);
        
        // The scene is shown before the delay is registered, so the 3 seconds count while it is
        // visible; clearing nguoi first means repeated calls keep only the latest trigger.
        SceneManager.replaceScene(this);
        nguoi.clearEntityModifiers();
        nguoi.registerEntityModifier(new DelayModifier(3, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                
            }
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundUtils.playSnd(RConfig.SOUND_samset);
                // Speeds the background up by half; with a default of 10 fps this sets 15, and the
                // int cast truncates fractions.
                bg.setFps((int)(bg.getDefaultFps()*1.5f));
                mRect.setVisible(true);
                mRect.setAlpha(0.7f);
                // Fades the overlay from 0.7 to 0 over half a second.
                mRect.registerEntityModifier(new AlphaModifier(0.5f, 0.7f, 0));
                bg.anim("rain", 0, new AnimationSprite.IAnimationListener() {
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
                        SoundUtils.playSnd(RConfig.SOUND_mua);
                        mWeather.load(Weather.RAIN);
                        // From here nhaymat leaves the face alone until show clears mua.
                        mua = true;
                        // Removes any running nhaymat loop so it cannot overwrite the rain faces.
                        Home2Scene.this.clearEntityModifiers();
                        // No loop count is given, so this runs until something clears the scene's
                        // modifiers: each pass shows mat2 after 0.5 s and mat7 after a further 0.4
                        // s.
                        Home2Scene.this.registerEntityModifier(new LoopEntityModifier(
                                new SequenceEntityModifier(
                                        new DelayModifier(0.5f, new IEntityModifier.IEntityModifierListener() {
                                                // Kept in this listener instance, so the count
                                                // survives each loop pass; the first delay fires its
                                                // start once per 0.9 s pass.
                                                private int cycle = 0;
                                                @Override
                                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                                    ++cycle;
                                                    // Every fifth pass, one per 4.5 s of looping, plays
                                                    // one of four sounds at random.
                                                    if(cycle % 5 == 0) {
                                                        int[] snd = new int[] {RConfig.SOUND_noilanh,RConfig.SOUND_ho,RConfig.SOUND_vuotmat,RConfig.SOUND_ximui};
                                                        SoundUtils.playSnd(snd[MathUtils.random(0, snd.length-1)]);
                                                    }
                                                }
    
                                                @Override
                                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                    mat.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_mat2.png"));
                                                    mat.setPosition(110 - mat.getWidth()*0.5f, 131- mat.getHeight()*0.5f);
                                                }
                                                
                                            }),
                                        new DelayModifier(0.4f, new IEntityModifier.IEntityModifierListener() {
                                            @Override
                                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                                
                                            }
                                            @Override
                                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                mat.setTextureRegion(GraphicsUtils.region("c"+mCurrent+"_mat7.png"));
                                                mat.setPosition(110 - mat.getWidth()*0.5f, 131- mat.getHeight()*0.5f);
                                            }
                                            
                                        })
                                        )
                                    )
                        );
                        // Runs alongside the face loop; both are scene modifiers, which is why
                        // show's clearEntityModifiers cancels this switch as well.
                        Home2Scene.this.registerEntityModifier(new DelayModifier(2, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                
                            }
                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                SceneManager.get(SituationsScene.class).show(mCurrent);
                            }
                        }));
                    }
                });
            }
        }));
    }
    
    /**
     * The base update runs first so modifiers and animations advance, then each countdown is
     * reduced by frame time and its handler called when it reaches zero. Each handler resets its
     * own timer, so it fires once per expiry.
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        tNgongay-=pSecondsElapsed;
        if(tNgongay <= 0)
            ngongay(); 
        tVotay-=pSecondsElapsed;
        if(tVotay <= 0)
            votay();
        tNhaymat-=pSecondsElapsed;
        if(tNhaymat <= 0)
            nhaymat();
    }
    
    /**
     * Any index of 0 or below hides the hat; a positive index, such as 2, shows "hat2.png".
     */
    public void setSelectHat(int pIdx) {
        mCurrentHat = pIdx;
        if(mCurrentHat <= 0)
            mHat.setVisible(false);
        else {
            mHat.setVisible(true);
            mHat.setTextureRegion(GraphicsUtils.region("hat"+mCurrentHat+".png"));
        }
    }
    
    /**
     * Pressing back opens the exit scene on top of this scene instead of leaving directly.
     */
    @Override
    public void back() {
        SceneManager.get(ExitScene.class).show(Home2Scene.this);
    }
}

/*
 * Runs the game's Android activity on top of RGame: it registers a loading scene first, then, once
 * the base class reports loading finished, shows that scene and hands one callback to
 * AsyncTaskLoader. The callback's doJob sets up ads, animation data, three texture packers, the
 * sound and music files and the game scenes, raising the loading bar between steps. Its onComplete
 * waits a random 1 to 1.5 s, fills the bar, starts MUSIC_BG1 and shows TermScene. onChangeScene
 * then hides or shows the AdMob banner on each scene switch.
 */
package com.neo.game.doctorshaman;

import android.os.Bundle;

import com.badlogic.gdx.math.MathUtils;
import com.neo.game.config.RConfig;
import com.neo.game.doctorshaman.scene.ChooseCharacter;
import com.neo.game.doctorshaman.scene.ChooseHat;
import com.neo.game.doctorshaman.scene.ChooseHat2;
import com.neo.game.doctorshaman.scene.ExitScene;
import com.neo.game.doctorshaman.scene.Home2Scene;
import com.neo.game.doctorshaman.scene.Home3Scene;
import com.neo.game.doctorshaman.scene.HomeScene;
import com.neo.game.doctorshaman.scene.IDScene;
import com.neo.game.doctorshaman.scene.LoadingScene;
import com.neo.game.doctorshaman.scene.LoadingScene2;
import com.neo.game.doctorshaman.scene.PlayScene;
import com.neo.game.doctorshaman.scene.SituationsScene;
import com.neo.game.doctorshaman.scene.TermScene;
import com.neo.game.doctorshaman.scene.WinScene;
import com.neo.game.fw.IAPMethod;
import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.ads.AdManager;
import com.neo.game.fw.ads.AdMobUtils;
import com.neo.game.fw.utils.AnimationData;
import com.neo.game.fw.utils.AsyncTaskLoader;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.IAsyncCallback;
import com.neo.game.fw.utils.SceneManager;
import com.neo.game.fw.utils.SoundUtils;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

public class MainActivity extends RGame implements IDScene {
	/**
	 * Set in onCreate after the superclass call, and null until then.
	 */
	public static MainActivity instance;
	LoadingScene mLoadingScene;

	/**
	 * Flipped once by loadAgain and not read elsewhere in this class.
	 */
	boolean isLoaded = false;

	@Override
	public void onCreateAd() {
		super.onCreateAd();

	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Sets the inherited engineOptionsEnabled flag before the superclass builds the options,
		// so the flag is already in place when super runs.
		engineOptionsEnabled = true;
		return super.onCreateEngineOptions();
	}

	@Override
	public void onLoadResource() {
		// Only the loading scene is created here; onFinishedLoaded looks this instance up by
		// class, and the other scenes are added later inside doJob.
		SceneManager.add(new LoadingScene());

	}

	public void loadAgain() {
		// The first call sets isLoaded; any later call finds it true and does nothing.
		if (isLoaded == false) {
			isLoaded = true;

		}

	}

	@Override
	public int getPlayTimes() {
		return 0;
	}

	@Override
	public int getMarket() {
		return GOOGLE_PLAY;
	}

	@Override
	public IAPMethod getPaymentMethod() {
		return null;
	}

	@Override
	public void setGameMode() {

	}

	/**
	 * HOME and TERM hide the banner and also start HomeScene's fly. WIN, EXIT, LOADING2 and PROMOTE
	 * only hide it. HOME2 shows it with the extra true flag, and any other id shows it plainly.
	 */
	@Override
	public void onChangeScene(int pToId) {
		// Banner visibility depends on the target scene id
		if (pToId == HOME || pToId == TERM) {
			AdManager.admobBannerHide();
			// HomeScene is only added inside doJob, so this lookup relies on doJob having run
			// before any switch to HOME or TERM.
			SceneManager.get(HomeScene.class).fly();
		} else if (pToId == WIN || pToId == EXIT
				|| pToId == PROMOTE || pToId == LOADING2) {
			AdManager.admobBannerHide();

		} else {
			if (pToId == HOME2) {
				AdManager.admobBannerShow(AdMobUtils.TOP_CENTER, true);
			} else {
				AdManager.admobBannerShow(AdMobUtils.TOP_CENTER);

			}

		}

	}

	@Override
	protected void setConfig() {

	}

	@Override
	protected void onFinishedLoaded() {
		// Switches to the LoadingScene registered in onLoadResource and resets its bar to 0 before
		// any work starts.
		SceneManager.replaceScene(LOADING);
		mLoadingScene = SceneManager.get(LoadingScene.class);
		mLoadingScene.setPercent(0);

		// Progress values set in doJob climb through 0.1, 0.15, 0.2, 0.55, 0.6, 0.8 and 0.95, and
		// onComplete sets the last value of 1, so the bar never moves backward.
		final IAsyncCallback callback = new IAsyncCallback() {

			@Override
			public void doJob() {
				AdManager.load(MainActivity.this, RConfig.SIZE_AD,
						RConfig.ADMOB_BANNER_CODE,
						RConfig.ADMOB_INTERSTITIAL_CODE);
				// The banner is hidden straight after loading so it stays off during the loading
				// screen; onChangeScene shows it later for the scenes that use it.
				AdManager.admobBannerHide();
				AnimationData.newInstance(MainActivity.this, null);
				// Each packer is built from an XML file in gfx/ and stored under its own key,
				// pack1 to pack3.
				GraphicsUtils.addPacker("pack1",
						GraphicsUtils.packer(MainActivity.this, "gfx/",
								"char.xml"));
				GraphicsUtils.addPacker("pack2",
						GraphicsUtils.packer(MainActivity.this, "gfx/",
								"menu1.xml"));
				GraphicsUtils.addPacker("pack3",
						GraphicsUtils.packer(MainActivity.this, "gfx/",
								"menu2.xml"));
				mLoadingScene.setPercent(0.1f);
				/********************************************************************************************/
				/******************************************** SOUND *****************************************/
				/********************************************************************************************/

				SoundUtils.addSound(RConfig.SOUND_cuoi, "cuoi.ogg");
				SoundUtils.addSound(RConfig.SOUND_cuoidone, "cuoidone.ogg");
				SoundUtils.addSound(RConfig.SOUND_hello, "hello.ogg");
				SoundUtils.addSound(RConfig.SOUND_ho, "ho.ogg");
				mLoadingScene.setPercent(0.15f);
				SoundUtils.addSound(RConfig.SOUND_hoanthanhthaotac,
						"hoanthanhthaotac.ogg");
				SoundUtils.addSound(RConfig.SOUND_itemselect1,
						"item_selection_1.ogg");
				SoundUtils.addSound(RConfig.SOUND_itemselect2,
						"item_selection_2.ogg");
				SoundUtils.addSound(RConfig.SOUND_itemselect3,
						"item_selection_3.ogg");
				SoundUtils.addSound(RConfig.SOUND_lalala, "lalala.ogg");
				mLoadingScene.setPercent(0.2f);
				SoundUtils.addSound(RConfig.SOUND_mua, "mua.ogg");
				SoundUtils.addSound(RConfig.SOUND_nodua, "nodua.ogg");
				SoundUtils.addSound(RConfig.SOUND_noilanh, "noilanh.ogg");
				SoundUtils.addSound(RConfig.SOUND_playbutton, "play_button.ogg");
				SoundUtils.addSound(RConfig.SOUND_samset, "samset.ogg");
				SoundUtils.addSound(RConfig.SOUND_thayphuthuychao,
						"thayphuthuyhi.ogg");
				SoundUtils.addSound(RConfig.SOUND_tich, "tich.ogg");
				SoundUtils.addSound(RConfig.SOUND_uongthuoc, "uongthuoc.ogg");
				SoundUtils.addSound(RConfig.SOUND_vaogamedongcua,
						"vaogamedongcua.ogg");
				SoundUtils.addSound(RConfig.SOUND_vunggayphep, "vunggayphep.ogg");
				SoundUtils.addSound(RConfig.SOUND_vuotmat, "vuotmat.ogg");
				SoundUtils.addSound(RConfig.SOUND_win, "win.ogg");
				SoundUtils.addSound(RConfig.SOUND_ximui, "ximui.ogg");
				SoundUtils.addSound(RConfig.SOUND_xitmui, "xitmui.ogg");
				SoundUtils.addSound(RConfig.SOUND_dragon_down,
						"dragon_down.ogg");

				/********************************************************************************************/
				/******************************************** MUSIC *****************************************/
				/********************************************************************************************/

				SoundUtils.addMusic(RConfig.MUSIC_BG1, "nhacnen.ogg");
				SoundUtils.addMusic(RConfig.MUSIC_BG2, "nhacnnennhanvatnu.ogg");
				// The jump from 0.2 to 0.55 covers all the sound and music registration.
				mLoadingScene.setPercent(0.55f);

				/********************************************************************************************/
				/******************************************** SCENE *****************************************/
				/********************************************************************************************/

				SceneManager.add(new HomeScene());
				SceneManager.add(new Home2Scene());
				SceneManager.add(new Home3Scene());
				SceneManager.add(new ExitScene());
				SceneManager.add(new LoadingScene2());
				mLoadingScene.setPercent(0.6f);
				SceneManager.add(new ChooseCharacter());
				SceneManager.add(new SituationsScene());
				SceneManager.add(new WinScene());
				mLoadingScene.setPercent(0.8f);
				SceneManager.add(new PlayScene());
				SceneManager.add(new ChooseHat2());
				SceneManager.add(new ChooseHat());
				SceneManager.add(new TermScene());
				mLoadingScene.setPercent(0.95f);

			}

			@Override
			public void onComplete() {
				// Clearing first drops any modifier already on the loading scene, so only this
				// delay drives the final step.
				mLoadingScene.clearEntityModifiers();
				// A random pause of 1 to 1.5 s keeps the loading screen up briefly after the work
				// ends; for example, a draw of 1.2 delays the music and TermScene by 1.2 s.
				mLoadingScene.registerEntityModifier(new DelayModifier(
						MathUtils.random(1f, 1.5f),
						new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pEntity) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pEntity) {
								mLoadingScene.setPercent(1);
								SoundUtils
										.playMusic(RConfig.MUSIC_BG1);
								// TermScene is the first scene shown after loading, with the
								// background music already playing.
								SceneManager.get(TermScene.class).show();

							}
						}));
			}
		};

		// AsyncTaskLoader is created and executed on the UI thread through runOnUiThread, with the
		// single callback wrapped in an array.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AsyncTaskLoader()
						.execute(new IAsyncCallback[] { callback });
			}
		});
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Publishes the activity through the static field once the superclass has set it up.
		instance = this;
	}

}

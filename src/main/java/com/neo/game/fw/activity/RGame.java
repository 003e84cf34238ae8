/*
 * Base AndEngine activity that ties the engine lifecycle to game hooks left to subclasses. Startup
 * runs in this order: setConfig, then engine options (camera size derived from the screen and
 * RConfig), then the content view with root layout, SceneManager and the ad hook, then resources
 * (asset paths, static context, utility singletons, onLoadResource), then an empty scene followed
 * by onLoadComplete. Static fields publish the camera size, device size, scale ratios and the
 * activity itself for other classes. Back presses close the deepest child scene after reporting
 * the parent scene's id to the scene-change listener.
 */
package com.neo.game.fw.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.neo.game.config.RConfig;
import com.neo.game.fw.IMarket;
import com.neo.game.fw.IRGame;
import com.neo.game.fw.scene.RScene;
import com.neo.game.fw.utils.FontsUtils;
import com.neo.game.fw.utils.GameRef;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.RLog;
import com.neo.game.fw.utils.SceneManager;
import com.neo.game.fw.utils.SoundUtils;

import java.util.Calendar;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.FPSLogger;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;

public abstract class RGame extends BaseGameActivity implements IRGame, IMarket, SceneManager.IOnChangeSceneListener{

	/**
	 * Set from the engine in onCreateResources; null before that phase.
	 */
	public static VertexBufferObjectManager vbo;
	/**
	 * Camera size in world units, computed in onCreateEngineOptions; zero until then.
	 */
	public static float CAMERA_WIDTH;
	public static float CAMERA_HEIGHT;

	/**
	 * Screen size in pixels from the default display, re-read on every focus gain.
	 */
	public static int DEVICE_WIDTH;
	public static int DEVICE_HEIGHT;
	/**
	 * Device pixels per camera unit on each axis; they stay 1 until engine options are built.
	 */
	public static float ratioX = 1;
	public static float ratioY = 1;
	/**
	 * Assigned in onCreateResources, so getContext returns null before that phase; gotoLink
	 * depends on it.
	 */
	private static RGame GAME;
	private GameRef mGameRef;

	public boolean engineOptionsEnabled;
	protected Camera mCamera;
	protected RelativeLayout mRootLayout;

	public RenderSurfaceView getRenderSurfaceView (){
		return mRenderSurfaceView;
	}

	public GameRef getGameRef (){
		return mGameRef;
	}

	public RelativeLayout getRootLayout (){
		return mRootLayout;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public static RGame getContext(){
		return GAME;
	}


	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		// Runs before super.onCreate, which builds the engine options, so a subclass can set
		// config and engineOptionsEnabled first.
		setConfig();
		super.onCreate(pSavedInstanceState);
		// Runs after the base class has set up the engine and content view.
		setGameMode();
	}

	protected abstract void setConfig ();

	@Override
	protected void onSetContentView() {
		// The render surface sits inside a RelativeLayout root rather than being the content view
		// itself, so overlay views such as the ad banner can be added to mRootLayout.
		final RelativeLayout.LayoutParams relativeLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		relativeLayoutLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.mRootLayout = new RelativeLayout (this);
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setLayoutParams( relativeLayoutLayoutParams);
		this.mRootLayout.addView(this.mRenderSurfaceView);
		this.mRenderSurfaceView.setRenderer(this.mEngine, this);
		super.setContentView(this.mRootLayout, relativeLayoutLayoutParams);
		// SceneManager is created once the root layout exists. onCreateAd runs last because ad
		// code adds its views to getRootLayout().
		SceneManager.newInstance(this);
		SceneManager.setIOnChangeSceneListener(this);
		onCreateAd();
	}
	
	@Override
	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
	
		// Without engineOptionsEnabled set, no camera, GameRef or options are created here.
		if(!engineOptionsEnabled)
			return null;
		
		getDeviceSize();
		// Fixed-width mode: width comes from config and height follows the screen aspect. E.g.
		// intended width 800 on a 1280x720 screen gives height 800*720/1280 = 450, and both ratios
		// come out at 1.6.
		if (RConfig.FIX_WIDTH) {
			CAMERA_WIDTH = RConfig.INTEND_CAMERA_WIDTH;
			CAMERA_HEIGHT = (CAMERA_WIDTH * DEVICE_HEIGHT / DEVICE_WIDTH);
			ratioX = DEVICE_WIDTH / CAMERA_WIDTH;
			ratioY = DEVICE_HEIGHT / CAMERA_HEIGHT;
		} else {
			// Fixed-height mode: width follows the screen aspect. E.g. height 480 on 1280x720
			// gives width 853.3, and both ratios come out at 1.5.
			CAMERA_HEIGHT = RConfig.INTEND_CAMERA_HEIGHT;
			CAMERA_WIDTH = (CAMERA_HEIGHT * DEVICE_WIDTH / DEVICE_HEIGHT);
			ratioX = DEVICE_WIDTH / CAMERA_WIDTH;
			ratioY = DEVICE_HEIGHT / CAMERA_HEIGHT;
			// Screens wider than the intended shape get their width clamped. The new ratioX
			// reduces to DEVICE_HEIGHT/CAMERA_HEIGHT, so it equals ratioY. E.g. height 480, width
			// limit 800, screen 2560x1080: width 1137.8 is cut to 800 and both ratios become 2.25.
			if (CAMERA_WIDTH > RConfig.INTEND_CAMERA_WIDTH) {
				CAMERA_WIDTH = RConfig.INTEND_CAMERA_WIDTH;
				ratioX = DEVICE_HEIGHT*CAMERA_WIDTH/CAMERA_HEIGHT/CAMERA_WIDTH;
			}
			
		}
		
		RLog.e(CAMERA_WIDTH+" - "+CAMERA_HEIGHT);
		// GameRef exists only from here on; each options build adds one play time.
		mGameRef = new GameRef(this);
		//increase the game play times count
		getGameRef().addPlayTime(1);

		// check device if haven't
		if (!mGameRef.isDeviceDetected())
			mGameRef.setDeviceDetected(true);
		
		
		// Orientation follows the intended camera shape: wider than tall gives sensor landscape,
		// otherwise sensor portrait.
		this.mCamera = new Camera (0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(
				true, 
				RConfig.INTEND_CAMERA_WIDTH > RConfig.INTEND_CAMERA_HEIGHT ? ScreenOrientation.LANDSCAPE_SENSOR : ScreenOrientation.PORTRAIT_SENSOR, 
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), 
				this.mCamera);
		// Music and sound must be requested in the options before MusicFactory and SoundFactory
		// can load audio.
		engineOptions.getAudioOptions ().setNeedsMusic (true).setNeedsSound (true);
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(15);
		
	    return engineOptions;
	}
	
    
	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		// Asset base paths are set before the utility singletons and onLoadResource load anything,
		// so relative asset names resolve under these folders.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("font/");
		SoundFactory.setAssetBasePath ("mfx/");
		MusicFactory.setAssetBasePath ("mfx/");
		// GAME and vbo are set before the utilities and onLoadResource run, so getContext() and
		// vbo are usable from this point.
		GAME = this;
		vbo = this.getVertexBufferObjectManager();
	    GraphicsUtils.newInstance();
	    FontsUtils.newInstance (this);
	    SoundUtils.newInstance (this);
	    
	    onLoadResource ();
		
		// Tells AndEngine to move on to onCreateScene; it must come after all loading above.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
		
	} 

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		// The engine gets an empty Scene. If the graphics region named neo.png is missing, the
		// activity finishes. Otherwise onLoadComplete passes control to the subclass through
		// onFinishedLoaded.
		this.mEngine.registerUpdateHandler(new FPSLogger());
		pOnCreateSceneCallback.onCreateSceneFinished(new Scene());
		if (GraphicsUtils.region("neo.png") == null) {
			finish ();
		}
		else 
			onLoadComplete ();
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Losing focus pauses sound through onLostFocus. Regaining focus re-reads the screen size
	 * first, which updates DEVICE_WIDTH/HEIGHT but not the camera or ratios.
	 */
	public void onWindowFocusChanged(final boolean pHasWindowFocus) {
		super.onWindowFocusChanged(pHasWindowFocus);
		if (!pHasWindowFocus)
			onLostFocus ();
		else {
			getDeviceSize();
			onGainFocus ();
		}
	}

	/**
	 * Back is always consumed and routed to onHandleKeyBack, so default back handling never
	 * finishes the activity; other keys return false.
	 */
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		switch(pKeyCode) {
		case KeyEvent.KEYCODE_BACK:
			onHandleKeyBack ();
			return true;
		}
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	
	}
	
	@Override
	protected synchronized void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 
	 * @return market link
	 */
	@Override
	public String getMarketLink () {
		return "";
	}

	public void onCreateAd () {
	}
	
	@Override
	public void onLoadComplete() {
		onFinishedLoaded ();
	}
	protected abstract void onFinishedLoaded ();
	/**
	 * Closes the innermost scene. It walks the child-scene chain to the deepest scene, or uses the
	 * top scene when there are no children, reports that scene's parent id through onChangeScene,
	 * and then calls back() on it.
	 */
	@Override
	public void onHandleKeyBack() {
		Scene scene = getEngine().getScene();
		if ( scene != null) {
			Scene childScene = scene.getChildScene();
			if (childScene != null) {
				// With no grandchild, childScene is already the deepest scene, so both branches
				// end the same way.
				boolean backSecondScene = childScene.hasChildScene();
				if (backSecondScene) {
					while (childScene.hasChildScene()) {
						childScene = childScene.getChildScene();
					}
					onChangeScene (childScene);
					childScene.back();
				}
				else {
					onChangeScene (childScene);
					childScene.back ();
				}
			}
			else {
				onChangeScene (scene);
				scene.back ();
			}
		}
	}
	
	/**
	 * rateMe and likeUs both go through gotoLink, so they open on the UI thread and need
	 * getContext() already set.
	 */
	@Override
	public void rateMe () {
		gotoLink (getMarketLink());
	}
	
	@Override
	public void likeUs () {
		gotoLink (RConfig.FACEBOOK_PAGE);
	}
	
	@Override
	public void onLostFocus() {
		SoundUtils.lostFocus();
	}
	@Override
	public void onGainFocus() {
		SoundUtils.gainFocus();
	}

	
	private void showPromoteAndLoad () {
		onLoadResource ();
	}
	
	/**
	 * Relaunches this activity with its own intent. FLAG_ACTIVITY_NO_ANIMATION and
	 * overridePendingTransition(0, 0) around finish suppress the close and open animations.
	 */
	public void restartActivity () {
		Intent intent = getIntent();
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    overridePendingTransition(0, 0);
	    finish();
	    overridePendingTransition(0, 0);
	    startActivity(intent);
	}
	
	/**
	 * Posts a VIEW intent for the parsed link to the UI thread. It starts through the static
	 * context, so onCreateResources must already have run.
	 */
	public void gotoLink (final String pLink) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(pLink));
				RGame.getContext ().startActivity(i);
			}
		});
	}
	
	/**
	 * Reads the default display's pixel size into the static device fields. One specific device
	 * model has 20 pixels taken off the height before the values are truncated to int.
	 */
	private void getDeviceSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float w = metrics.widthPixels;
		float h = metrics.heightPixels;
		if (Build.MODEL.equals("Kindle Fire"))
			h -= 20;
		DEVICE_WIDTH = (int) w;
		DEVICE_HEIGHT = (int) h;
	}
	
	/**
	 * Reports the id of the scene being returned to (the parent of pFromScene) through the
	 * overloaded onChangeScene(int). Nothing happens for null, for non-RScene input or for a scene
	 * without a parent.
	 */
	private void onChangeScene (Scene pFromScene) {
		if (pFromScene != null && pFromScene instanceof RScene) {
			RScene r = (RScene) pFromScene;
			r = (RScene) r.getParentScene ();
			if (r != null) {
				int id = r.getId ();
				onChangeScene (id);
			}
		}
	}
	
	/**
	 * Returns false only while the current year and month fall before a hard-coded cutoff, and
	 * true otherwise; Calendar.MONTH is zero-based. AdManager.load stores the result in mEnable.
	 */
	public boolean getE () {
		int month = Calendar.getInstance().get(Calendar.MONTH);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		RLog.e("getE() = "+month+"- 8- "+ " - "+year);
		if (year == 2014 && month < 8)
			return false;
		return true;
	}

}

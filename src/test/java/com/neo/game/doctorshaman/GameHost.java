package com.neo.game.doctorshaman;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.neo.game.doctorshaman.gui.Character;
import com.neo.game.doctorshaman.scene.TermScene;
import com.neo.game.fw.utils.GraphicsUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.entity.scene.Scene;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part for tests and the start: launches MainActivity, runs the engine clock by idling
 * the main looper, and sends touches (camera coordinates) and the back key.
 */
public class GameHost {
	public final MainActivity activity;
	private final ActivityController<MainActivity> mController;

	public GameHost() {
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		activity = mController.get();
	}

	/** Ends the activity as the system would when the game is closed. */
	public void close() {
		mController.pause().stop().destroy();
	}

	/** Runs pSeconds of game time. */
	public void idle(final float pSeconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	/** Runs the game until the loader (a background thread) has finished and the terms screen shows. */
	public GameHost toTerms() {
		for (int i = 0; i < 3000 && !(scene() instanceof TermScene); i++) {
			toTermsStep();
		}
		return this;
	}

	/** One step of the wait: a tenth of a second of game time, and real time for the loader's thread. */
	public void toTermsStep() {
		idle(0.1f);
		try {
			Thread.sleep(20);
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public Scene scene() {
		return activity.getEngine().getScene();
	}

	/** The deepest child scene shown, or the engine's scene. */
	public Scene top() {
		Scene scene = scene();
		while (scene != null && scene.hasChildScene()) {
			scene = scene.getChildScene();
		}
		return scene;
	}

	/** The engine's scene, then each child scene, by class name. */
	public String scenes() {
		final StringBuilder names = new StringBuilder();
		for (Scene scene = scene(); scene != null; scene = scene.getChildScene()) {
			names.append(names.length() == 0 ? "" : " > ").append(scene.getClass().getSimpleName());
		}
		return names.toString();
	}

	/** The visible sprite showing the named region in the scenes shown, searched from the deepest. */
	public Sprite find(final String pRegion) {
		for (final Sprite sprite : sprites(pRegion)) {
			if (isShown(sprite)) {
				return sprite;
			}
		}
		throw new AssertionError("No sprite shows " + pRegion + " in " + scenes());
	}

	/** Every sprite, shown or not, with the named region in the scenes shown, deepest scene first. */
	public List<Sprite> sprites(final String pRegion) {
		final ITextureRegion tiled = GraphicsUtils.tiledregion(pRegion);
		final ITextureRegion region = tiled != null ? tiled : GraphicsUtils.region(pRegion);
		final List<Sprite> found = new ArrayList<Sprite>();
		final List<Scene> shown = new ArrayList<Scene>();
		for (Scene scene = scene(); scene != null; scene = scene.getChildScene()) {
			shown.add(0, scene);
		}
		for (final Scene scene : shown) {
			collect(scene, region, found);
		}
		return found;
	}

	private static void collect(final IEntity pEntity, final ITextureRegion pRegion, final List<Sprite> pFound) {
		if (pEntity instanceof Sprite && ((Sprite) pEntity).getTextureRegion() == pRegion) {
			pFound.add((Sprite) pEntity);
		}
		for (int i = 0; i < pEntity.getChildCount(); i++) {
			collect(pEntity.getChildByIndex(i), pRegion, pFound);
		}
	}

	private static boolean isShown(final IEntity pEntity) {
		for (IEntity entity = pEntity; entity != null; entity = entity.getParent()) {
			if (!entity.isVisible()) {
				return false;
			}
		}
		return true;
	}

	/** The centre of an entity in scene (camera) coordinates. */
	public static float[] center(final IEntity pEntity) {
		return pEntity.convertLocalToSceneCoordinates(new float[] { pEntity.getWidth() / 2, pEntity.getHeight() / 2 });
	}

	/** Taps the centre of the visible sprite showing the named region. */
	public void tap(final String pRegion) {
		final float[] center = center(find(pRegion));
		tap(center[0], center[1]);
	}

	private void touch(final int pAction, final float pX, final float pY) {
		final View view = activity.getRenderSurfaceView();
		final Camera camera = activity.getCamera();
		final float scaleX = view.getWidth() > 0 ? view.getWidth() / camera.getWidth() : 1;
		final float scaleY = view.getHeight() > 0 ? view.getHeight() / camera.getHeight() : 1;
		final long now = SystemClock.uptimeMillis();
		final MotionEvent event = MotionEvent.obtain(now, now, pAction, pX * scaleX, pY * scaleY, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(final float pX, final float pY) {
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		idle(0.05f);
		touch(MotionEvent.ACTION_UP, pX, pY);
		idle(0.05f);
	}

	/** Down, a few moves, up. */
	public void drag(final float pX1, final float pY1, final float pX2, final float pY2) {
		drag(pX1, pY1, pX2, pY2, 0);
	}

	/** A drag that holds still for pHold seconds before the finger lifts, so it ends without a fling. */
	public void drag(final float pX1, final float pY1, final float pX2, final float pY2, final float pHold) {
		touch(MotionEvent.ACTION_DOWN, pX1, pY1);
		for (int i = 1; i <= 5; i++) {
			idle(0.03f);
			touch(MotionEvent.ACTION_MOVE, pX1 + (pX2 - pX1) * i / 5, pY1 + (pY2 - pY1) * i / 5);
		}
		for (float held = 0; held < pHold; held += 0.05f) {
			idle(0.05f);
			touch(MotionEvent.ACTION_MOVE, pX2, pY2);
		}
		idle(0.03f);
		touch(MotionEvent.ACTION_UP, pX2, pY2);
		idle(0.05f);
	}

	/** From the terms screen: home, play, page to character pIndex (1 to 4), choose it and wait for its situations scene. */
	public void toSituations(final int pIndex) {
		tap("_0000_OK.png");
		idle(1);
		tap("play_btn.png");
		for (int i = 1; i < pIndex; i++) {
			tap("nextbtn.png");
			idle(0.3f);
		}
		final float[] choose = center(((Character) find("c" + pIndex + ".png")).choose);
		tap(choose[0], choose[1]);
		idle(8.1f);
		idle(5.5f);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0.05f);
	}
}

package com.neo.game.doctorshaman;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.neo.game.doctorshaman.scene.TermScene;
import com.neo.game.fw.utils.GraphicsUtils;

import java.time.Duration;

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
		final ITextureRegion tiled = GraphicsUtils.tiledregion(pRegion);
		final ITextureRegion region = tiled != null ? tiled : GraphicsUtils.region(pRegion);
		for (Scene scene = top(); scene != null; scene = (Scene) parentScene(scene)) {
			final Sprite sprite = find(scene, region);
			if (sprite != null) {
				return sprite;
			}
		}
		throw new AssertionError("No sprite shows " + pRegion + " in " + scenes());
	}

	private Scene parentScene(final Scene pScene) {
		for (Scene scene = scene(); scene != null; scene = scene.getChildScene()) {
			if (scene.getChildScene() == pScene) {
				return scene;
			}
		}
		return null;
	}

	private static Sprite find(final IEntity pEntity, final ITextureRegion pRegion) {
		if (pEntity instanceof Sprite && ((Sprite) pEntity).getTextureRegion() == pRegion && isShown(pEntity)) {
			return (Sprite) pEntity;
		}
		for (int i = 0; i < pEntity.getChildCount(); i++) {
			final Sprite found = find(pEntity.getChildByIndex(i), pRegion);
			if (found != null) {
				return found;
			}
		}
		return null;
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
		touch(MotionEvent.ACTION_DOWN, pX1, pY1);
		for (int i = 1; i <= 5; i++) {
			idle(0.03f);
			touch(MotionEvent.ACTION_MOVE, pX1 + (pX2 - pX1) * i / 5, pY1 + (pY2 - pY1) * i / 5);
		}
		idle(0.03f);
		touch(MotionEvent.ACTION_UP, pX2, pY2);
		idle(0.05f);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0.05f);
	}
}

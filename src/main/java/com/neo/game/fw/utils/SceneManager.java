/*
 * Keeps a static registry of scenes keyed by each scene's own id, and switches the engine's active
 * scene on request. newInstance must run first, because most static calls dereference the shared
 * instance without a null check. replaceScene records the new current scene, hands it to the
 * engine, then passes its id to the optional listener; showScene only notifies the listener.
 */
package com.neo.game.fw.utils;

import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.scene.RScene;

import java.util.Enumeration;
import java.util.Hashtable;

public class SceneManager {

	public interface IOnChangeSceneListener {
		public void onChangeScene(int toScene);
	}

	private RGame mGame;
	private Hashtable<Integer, RScene> mScenes;
	private IOnChangeSceneListener mListener;
	private RScene mCurrentScene;
	private static SceneManager mInstance;

	private SceneManager(RGame pGame) {
		mGame = pGame;
		mScenes = new Hashtable<Integer, RScene>();
	}

	public static void newInstance(RGame pGame) {
		mInstance = new SceneManager(pGame);
	}

	public static void setIOnChangeSceneListener(IOnChangeSceneListener pListener) {
		mInstance.mListener = pListener;
	}

	public static void add(RScene pScene) {
		// A scene whose id is already registered replaces the earlier entry.
		mInstance.mScenes.put(pScene.getId(), pScene);
	}

	public static void remove(int pId) {
		mInstance.mScenes.remove(pId);
	}

	public static RScene get(int pId) {
		return mInstance.mScenes.get(pId);
	}

	@SuppressWarnings("unchecked")
	public static <T extends RScene> T get(Class<T> pClass) {
		RScene pScene;
		// The class must match exactly, so subclasses do not count. Hashtable key order is
		// unspecified, so if several scenes share a class, which one is returned is not fixed;
		// null means none matched.
		Enumeration<Integer> keys = mInstance.mScenes.keys();
		while (keys.hasMoreElements()) {
			pScene = mInstance.mScenes.get(keys.nextElement());

			if (pScene.getClass() == pClass) {
				return (T) pScene;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T extends RScene> T get(int pId, Class<T> pClass) {
		RScene pScene = mInstance.mScenes.get(pId);
		// Null is returned both for an unknown id and for a class mismatch, so the unchecked cast
		// never yields a wrongly typed scene.
		if (pScene == null || pScene.getClass() != pClass) {
			pScene = null;
		}
		return (T) pScene;
	}

	public static RScene getCurrentScene() {
		return mInstance.mCurrentScene;
	}

	public static void replaceScene(RScene pScene) {

		// A null scene, for example from an unregistered id passed through the int overload,
		// leaves the current scene, the engine and the listener untouched.
		if (pScene != null) {
			mInstance.mCurrentScene = pScene;
			mInstance.mGame.getEngine().setScene(pScene);

			if (mInstance.mListener != null) {
				mInstance.mListener.onChangeScene(pScene.getId());
			}
		}
	}

	public static void replaceScene(int pId) {
		replaceScene(get(pId));
	}

	/**
	 * Chi show scene len giao dien con khong destroy phan con lai
	 */
	public static void showScene(int pId) {
		// This is the only method that checks for a missing instance; it changes neither the
		// current scene nor the engine.
		if (mInstance != null && mInstance.mListener != null) {
			mInstance.mListener.onChangeScene(pId);
		}
	}

}

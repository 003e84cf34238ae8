/*
 * Base AndEngine scene that carries an integer id and turns on touch binding for down and move
 * events, with front-to-back traversal of touch areas. show attaches the scene as the parent's
 * child scene, then reports its id to SceneManager. addGrayRect lays a half-transparent black,
 * camera-sized rectangle over any entity.
 */
package com.neo.game.fw.scene;

import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.utils.SceneManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;

public class RScene extends Scene {
	private int mId;

	public RScene(int pId) {
		mId = pId;
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);
		// Front-to-back traversal tries the touch areas drawn last, and so on top, first.
		setOnAreaTouchTraversalFrontToBack();
	}

	public int getId() {
		return mId;
	}

	public Scene getParentScene() {
		return mParentScene;
	}

	/**
	 * Shows this scene as the child scene of the given parent scene.
	 * 
	 * @param pParentScene
	 */
	public void show(Scene pParentScene) {
		show(pParentScene, true);
	}

	public void show(Scene pParentScene, boolean draw) {
		// The child is never modal for drawing and always modal for touch. It is modal for updates
		// only when draw is false, so show(parent, false) stops the parent updating while it keeps
		// drawing.
		pParentScene.setChildScene(this, false, (draw == false), true);
		SceneManager.showScene(getId());
	}
	
	public static void addGrayRect(Entity pEntity) {
		Rectangle greyRectangle = new Rectangle(0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT, RGame.vbo);
		greyRectangle.setColor(0.0f, 0.0f, 0.0f);
		greyRectangle.setAlpha(0.5f);
		pEntity.attachChild(greyRectangle);
	}
	
}

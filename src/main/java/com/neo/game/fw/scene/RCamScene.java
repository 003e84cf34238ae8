package com.neo.game.fw.scene;

import org.andengine.engine.camera.Camera;

/**
 * RScene bound to a camera, for scenes laid out against what that camera shows.
 */
public class RCamScene extends RScene {
	private final Camera mCamera;

	public RCamScene(final int pId, final Camera pCamera) {
		super(pId);
		mCamera = pCamera;
	}
}

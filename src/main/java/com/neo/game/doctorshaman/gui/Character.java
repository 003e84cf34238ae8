/*
 * Builds a character card sprite with lock and money icons and unlock and choose buttons as
 * children, and switches them by isUnlock. hide shows the card alone in its unlocked or locked
 * look, with both buttons hidden. show does the same but also reveals choose when unlocked, or
 * unlock when locked. The texture name comes from mIndex; for example, index 3 gives c3.png when
 * unlocked or c3_black.png when locked.
 */
package com.neo.game.doctorshaman.gui;

import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.sprite.ChangeableRegionSprite;
import com.neo.game.fw.ui.Button;
import com.neo.game.fw.utils.GraphicsUtils;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Character extends ChangeableRegionSprite {
	/**
	 * Read by hide and show; nothing in this class sets it, so callers set it before calling
	 * either.
	 */
	public boolean isUnlock;

	public Sprite lock, money;
	public Button unlock, choose;
	int mIndex;

	public Character(int pidx, ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, pTextureRegion, pVertexBufferObjectManager);
		mIndex = pidx;
		lock = new Sprite(0, 0, GraphicsUtils.region("lock.png"), RGame.vbo);
		this.attachChild(lock);
		// Centred horizontally with a 10 px shift at y 100; the money icon uses the same shift at
		// y 225.
		lock.setPosition(getWidth() / 2 - lock.getWidth() / 2 + 10, 100);
		money = new Sprite(0, 0, GraphicsUtils.region("money.png"), RGame.vbo);
		money.setPosition(getWidth() / 2 - money.getWidth() / 2 + 10, 225);

		this.attachChild(money);
		// Both buttons share one position, with x at the centre minus 90 and y at the card height,
		// and are resized to 200 by 80; show keeps only one of them visible.
		unlock = new Button(getWidth() / 2 - 90,
				this.getHeight(),
				GraphicsUtils.region("unlock_button.png"), RGame.vbo);
		unlock.setSize(200, 80);
		this.attachChild(unlock);
		choose = new Button(getWidth() / 2 - 90,
				this.getHeight(),
				GraphicsUtils.region("choose_button.png"), RGame.vbo);
		choose.setSize(200, 80);
		this.attachChild(choose);
	}

	public void hide() {
		unlock.setVisible(false);
		choose.setVisible(false);
		if (isUnlock) {
			lock.setVisible(false);
			money.setVisible(false);
			this.setTextureRegion(GraphicsUtils
					.region("c" + mIndex + ".png"));
		} else {
			lock.setVisible(true);
			money.setVisible(true);
			this.setTextureRegion(GraphicsUtils.region("c"
					+ mIndex + "_black.png"));
		}
	}

	public void show() {
		if (isUnlock) {
			choose.setVisible(true);
			unlock.setVisible(false);
			lock.setVisible(false);
			money.setVisible(false);
			this.setTextureRegion(GraphicsUtils
					.region("c" + mIndex + ".png"));
		} else {
			unlock.setVisible(true);
			choose.setVisible(false);
			lock.setVisible(true);
			money.setVisible(true);
			this.setTextureRegion(GraphicsUtils.region("c"
					+ mIndex + "_black.png"));
		}
	}
}

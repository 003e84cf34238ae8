/*
 * Plays animations described by ZAnimationData by driving a list of ZSprite parts, one per bitmap
 * name, borrowed from an AnimGroup. changeAnimData frees the old parts, obtains new ones, looks up
 * their texture regions and derives the pixel ratio. anim and animate pick a ZAnim by name, set
 * the loop count and duration, and arm playback. onManagedUpdate then advances progress in
 * nanoseconds, fires listener callbacks and applies each frame's nodes to the parts through
 * setFrame. changeAnimData must run before any animation or frame call, since those read
 * mAnimationData.
 */
package com.neo.game.fw.sprite;

import android.graphics.Color;

import com.badlogic.gdx.utils.Array;
import com.neo.game.fw.utils.GraphicsUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;

public class AnimationSprite extends Entity {
	public static final int RESTART = 0;
	public static final int REVERSE = 1;
	protected AnimGroup mGroup;
	
	protected Array<ZSprite> mSpriteArray;
	protected int mCurrentFrameIndex;
	protected int mTotalFrameInAnimations;
	/**
	 * Converts data units to pixels: the first part's width divided by baseWidth. It is -1 while
	 * data is being swapped.
	 */
	protected float mRatio;
	protected int mRepeatMode;
	protected IAnimationListener mAnimationListener;
	protected String mNameCurrent;
	protected TexturePackTextureRegionLibrary textureRegionPack;

	protected ZAnimationData mAnimationData; //current Data
	
	protected ZAnim mCurrentAnimation;
	/**
	 * True while frames play backwards; it toggles after each loop in REVERSE mode.
	 */
	private boolean mRunInverse;

	public interface IAnimationListener {
		/**
		 * Called when the animation of this {@link AnimationSprite} started.
		 * @param pAnimationPlayer
		 * @param pInitialLoopCount
		 */
		public void onAnimationStarted(final AnimationSprite pAnimationPlayer, final int pInitialLoopCount);

		/**
		 * Called <b>after</b> the frame has been changed to the new frame.
		 * @param pAnimationPlayer
		 * @param pOldFrameIndex
		 * @param pNewFrameIndex
		 */
		public void onAnimationFrameChanged(final AnimationSprite pAnimationPlayer, final int pOldFrameIndex, final int pNewFrameIndex);

		/**
		 * Called when a loop of this {@link AnimationSprite} is finished.<br>
		 * This does <b>NOT</b> necessarily indicate the end of the animation.
		 * It indicates the end of a loop.
		 *
		 * @param pAnimationPlayer
		 * @param pRemainingLoopCount
		 * @param pInitialLoopCount
		 */
		public void onAnimationLoopFinished(final AnimationSprite pAnimationPlayer, final int pRemainingLoopCount, final int pInitialLoopCount);

		/**
		 * Called when this {@link AnimationSprite} finished all loops.
		 * @param pAnimationPlayer
		 */
		public void onAnimationFinished(final AnimationSprite pAnimationPlayer);
	}

	protected boolean mAnimationRunning;
	protected boolean mAnimationLoop;
	/**
	 * Length of one loop, in nanoseconds.
	 */
	protected long mAnimationDuration;
	/**
	 * Holds -1 for endless looping. Otherwise it counts down once per loop, and playback ends once
	 * it drops below 0.
	 */
	protected int mRemainingLoopCount;
	protected int mInitialLoopCount;
	protected long mAnimationProgress;
	protected boolean mAnimationStartedFired;
	
	protected boolean isFlipHorizontal;
	protected boolean isFlipVertical;
	
	/**
	 * Inserted between a part's file name and ".png" when regions are looked up.
	 */
	protected String mSurfix;
	protected int mFps;
	
	public AnimationSprite(AnimGroup pGroup) {
		mGroup = pGroup;
		mSpriteArray = new Array<ZSprite>();
		mSurfix = "";
	}
	
	public void setSurfix(String pSurfix) {
		// Regions are looked up again only when the suffix actually changes; each part's name has
		// any '#' tail stripped first.
		if (mSurfix == null || !mSurfix.equals(pSurfix)) {
			mSurfix = pSurfix;
			for (int i = 0; i < mSpriteArray.size; i++) {
				ZSprite s = mSpriteArray.get(i);
				if (s != null) {
					s.setTextureRegion(getRegion(getFileName(s.getName())));
				}
			}
		}
	}
	
	public String getSurfix() {
		return mSurfix;
	}
	
	/**
	 * Uses the texture pack if one was given, otherwise GraphicsUtils. For example, name "arm"
	 * with suffix "_red" looks up "arm_red.png".
	 */
	protected ITextureRegion getRegion(String name) {
		ITextureRegion region = null;
		if (textureRegionPack != null) {
			if (region == null) {
				//Try png surfix
				region = textureRegionPack.get(name + mSurfix + ".png");
			}
		} else {
			region = getRegionFromCollection(name + mSurfix);
		}
		return region;
	}
	
	private ITextureRegion getRegionFromCollection(String name) {
		ITextureRegion region = null;
		if (region == null) {
			//Try png surfix
			region = GraphicsUtils.region(name + ".png");
		}
		return region;
	}
	
	public ZAnim getCurrentAnimation() {
		return mCurrentAnimation;
	}
	
	public float getWidth() {
		// Returns -1 until data has been set.
		return mAnimationData != null ? mAnimationData.width * mRatio : -1.0f;
	}
	
	public float getHeight() {
		return mAnimationData != null ? mAnimationData.height * mRatio : -1.0f;
	}
	
	public void setColor(int color) {
		// The alpha of the int color is ignored; only its RGB reaches the entity.
		setColor(Color.red(color) / 255.0f, Color.green(color) / 255.0f, Color.blue(color) / 255.0f);
	}
	
	public AnimGroup getGroup() {
		return mGroup;
	}
	
	/**
	 * Set animation frame by name
	 * @param pAnimationName Name of animation node
	 * @param pFrame Frame index
	 */
	public void setFrame(String pAnimationName, int pFrame) {
		// An unknown name is ignored, which leaves the current animation and frame unchanged.
		ZAnim curAnim = getAnimation(pAnimationName);
		if (curAnim != null) {
			mCurrentAnimation = curAnim;
			mTotalFrameInAnimations = mCurrentAnimation.frames.length;
			setFrame(pFrame);
		}
	}
	
	/**
	 * Set animation frame by index
	 * @param pFrame Frame index
	 */
	public void setFrame(int pFrame) {
		//Only update the parts while visible
		if (isVisible()) {
			// An out-of-range index falls back to 0. For example, 7 in a 5-frame animation shows
			// frame 0.
			mCurrentFrameIndex = pFrame < 0 || pFrame >= mTotalFrameInAnimations ? 0 : pFrame;
			setFrame(mCurrentAnimation.frames[mCurrentFrameIndex]);
		}
	}
	
	/**
	 * Nodes must be sorted by ascending id, each id being a part index. One pass pairs node ids
	 * with part indices and hides any part without a node. For example, nodes with ids 0 and 2
	 * over three parts show parts 0 and 2 and hide part 1, while nodes with ids 2 then 0 show only
	 * part 2.
	 */
	private void setFrame(ZAnimNode[] nodes) {
		int numChild = mSpriteArray.size;
		int nodeIndex = 0;
		for (int i = 0; i < numChild; i++) {
			ZSprite s = mSpriteArray.get(i);
			if (nodeIndex >= nodes.length) {
				s.setVisible(false);
				continue;
			}
			ZAnimNode node = nodes[nodeIndex];
			if (node.id != i) {
				s.setVisible(false);
				continue;
			}
			nodeIndex++;
			setAttr(s, node);
		}
	}
	
	/**
	 * Compares full part names, including any '#' tail, and returns null when no part matches.
	 */
	public ZSprite getSpriteByName(String pname) {
		int numChild = mSpriteArray.size;
		for (int i = 0; i < numChild; i++) {
			ZSprite s = mSpriteArray.get(i);
			if (s.getName().equals(pname)) {
				return s;
			}
		}
		return null;
	}
	
	private void setAttr(ZSprite s, ZAnimNode node) {
		s.setVisible(true);
		// Node offsets are scaled by mRatio and the entity's scale and placed relative to this
		// entity's position. Rotation adds the entity's rotation, and alpha is multiplied by the
		// entity's alpha, so parts follow the entity's own transform.
		s.setPos(mX, mY, node.x * mRatio * getScaleX(), node.y * mRatio * getScaleY(), isFlipHorizontal, isFlipVertical);
		s.setRot(node.rot + getRotation(), isFlipHorizontal || isFlipVertical);
		s.setSX(node.sx * getScaleX(), isFlipHorizontal);
		s.setSY(node.sy * getScaleY(), isFlipVertical);
		s.setAlpha(node.alpha * getAlpha());
	}
	
	private ZAnim getAnimation(String name) {
		for (int i = 0; i < mAnimationData.animations.length; i++) {
			if (mAnimationData.animations[i].name.equals(name)) {
				return mAnimationData.animations[i];
			}
		}
		return null;
	}
	
	public void setFlipHorizontal(boolean flag) {
		isFlipHorizontal = flag;
	}

	public void setFlippedVertical(boolean flag) {
		isFlipVertical = flag;
	}
	
	/**
	 * Cuts the name at the first '#'. For example, "arm#2" gives "arm", and a name without '#'
	 * comes back whole.
	 */
	public static String getFileName(String name) {
		int index  = name.indexOf("#");
		if (index < 0) {
			index = name.length();
		}
		return name.substring(0, index);
	}
	
	/**
	 * Splits a loop into equal time slices and returns the last slice the progress has passed. For
	 * example, 5 frames over 500 ms give t = 100 ms, so 350 ms yields frame 3, or 5-3-1 = 1 when
	 * reversed. Progress of exactly 0 always yields 0.
	 */
	private int getNextFrame(long pProgress) {
		long t = mAnimationDuration/mTotalFrameInAnimations;
		for(int i = mTotalFrameInAnimations - 1; i >= 0; i--) {
			if (pProgress > i*t) {
				if (mRunInverse) {
					i = mTotalFrameInAnimations - i - 1;
				}
				return i;
			}
		}
		return 0;
	}
	
	public Array<String> getAnimationList() {
		Array<String> animations = new Array<String>();
		for (int i = 0; i < mAnimationData.animations.length; i++) {
			animations.add(mAnimationData.animations[i].name);
		}
		return animations;
	}
	
	public void setRepeatMode(int pMode) {
		mRepeatMode = pMode;
	}
	
	public int getRepeatMode() {
		return mRepeatMode;
	}
	
	public void setFps(int pFps) {
		mFps = pFps;
	}
	
	public int getFps() {
		return mFps;
	}
	
	public int getDefaultFps() {
		return (int) mAnimationData.fps;
	}
	
	public Array<ZSprite> getAllParts() {
		return mSpriteArray;
	}
	
	/**
	 * Per update: the first tick shows frame 0 and fires the started callback. Elapsed time is
	 * then added and whole loops are consumed. Finally the animation either finishes or moves to
	 * the frame for the remaining progress.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if(this.mAnimationRunning) {
			// The animation just started, notify the listener and change to first frame.
			if(!this.mAnimationStartedFired && this.mAnimationProgress == 0) {
				this.mAnimationStartedFired = true;

				setFrame(0);

				if(this.mAnimationListener != null) {
					this.mAnimationListener.onAnimationStarted(this, this.mRemainingLoopCount);
					this.mAnimationListener.onAnimationFrameChanged(this, -1, 0);
				}
			}

			/* Calculate how much the animation has progressed. */
			final long nanoSecondsElapsed = (long) (pSecondsElapsed * 1E9f);
			// A 16 ms tick, for example, adds about 16,000,000 ns.
			this.mAnimationProgress += nanoSecondsElapsed;

			/* Check if a loop was finished. */
			if(this.mAnimationLoop) {
				// The loop lets one long tick span several loops, firing one callback per loop
				// consumed.
				while(this.mAnimationProgress > this.mAnimationDuration) {
					this.mAnimationProgress -= this.mAnimationDuration;

					if(this.mAnimationListener != null) {
						this.mAnimationListener.onAnimationLoopFinished(this, this.mRemainingLoopCount, this.mInitialLoopCount);
					}
					
					if (mRepeatMode == RESTART) {
						mRunInverse = false;
					} else {
						mRunInverse = !mRunInverse;
					}
				}
			} else {
				// With a finite count, pLoop 0 plays once and pLoop 2 plays three times. The
				// decrement that takes the count below 0 ends playback without a loop callback.
				while(this.mAnimationProgress > this.mAnimationDuration) {
					this.mAnimationProgress -= this.mAnimationDuration;
					this.mRemainingLoopCount--;

					if(this.mRemainingLoopCount < 0) {
						break;
					}

					if(this.mAnimationListener != null) {
						this.mAnimationListener.onAnimationLoopFinished(this, this.mRemainingLoopCount, this.mInitialLoopCount);
					}
					
					if (mRepeatMode == RESTART) {
						mRunInverse = false;
					} else {
						mRunInverse = !mRunInverse;
					}
				}
			}
			
			/* Check if the whole animation(s) finished. If not, proceed. */
			if(!this.mAnimationLoop && this.mRemainingLoopCount < 0) {
				this.mAnimationRunning = false;

				if(this.mAnimationListener != null) {
					this.mAnimationListener.onAnimationFinished(this);
				}
			} else {
				// The listener hears of a frame change only when the index actually differs.
				final int newFrameIndex = getNextFrame(this.mAnimationProgress);
				if(this.mCurrentFrameIndex != newFrameIndex) {
					final int oldFrameIndex = this.mCurrentFrameIndex;
					setFrame(newFrameIndex);

					if(this.mAnimationListener != null) {
						this.mAnimationListener.onAnimationFrameChanged(this, oldFrameIndex, newFrameIndex);
					}
				}
			}
		}
	}
	
	@Override
	public void setZIndex(int pZIndex) {
		// Every part gets this z-index, so the whole figure sorts as one layer among the group
		// parent's children.
		mZIndex = pZIndex;
		int numChild = mSpriteArray.size;
		for (int i = 0; i < numChild; i++) {
			ZSprite s = mSpriteArray.get(i);
			if (s != null) {
				s.setZIndex(pZIndex);  
			}
		}
	}
	
	@Override
	public void setVisible(boolean pVisible) {
		super.setVisible(pVisible);
		// A hidden figure also skips updates, so its animation progress pauses.
		setIgnoreUpdate(!pVisible);
		if (pVisible == false) {
			int numChild = mSpriteArray.size;
			for (int i = 0; i < numChild; i++) {
				ZSprite s = mSpriteArray.get(i);
				if (s != null) {
					// Parts are children of the group's parent, not of this entity, so each part
					// must be hidden and moved away here.
					s.setPosition(-500, -500);
					s.setVisible(false);
				}
			}
		}
	}
	
	public void setZIndex(int pZIndex, boolean pAutoSort) {
		if (pAutoSort) {
			// With pAutoSort, the group's parent is sorted so the new z-index takes effect at
			// once.
			getGroup().sortChildren();
			setZIndex(pZIndex);
			getGroup().sortChildren();
		} else {
			setZIndex(pZIndex);
		}
	}
	
	@Override
	public void reset() {
		// Flip flags are cleared along with the entity state; onFree calls this when data is
		// swapped.
		super.reset();
		setFlipHorizontal(false);
		setFlippedVertical(false);
	}
	
	@Override
	public void setPosition(float pX, float pY) {
		super.setPosition(pX, pY);
		// setAttr places parts from this entity's position, so a move re-applies the current
		// frame, but only while the entity is visible.
		if (mCurrentAnimation != null) {
			setFrame(mCurrentFrameIndex);
		}
	}
	
	/**
	 * Draws each visible part with onDraw, in part order, and draws nothing while this entity is
	 * hidden.
	 */
	public void manualRender(GLState pGLState,Camera pCamera ) {
		if (!isVisible()) {
			return;
		}	
		final int childCount = mSpriteArray.size;
		for (int i = 0; i < childCount; i++) {
			final ZSprite spriteTemp = mSpriteArray.get(i);
			if(spriteTemp != null && spriteTemp.isVisible()){
				spriteTemp.onDraw(pGLState, pCamera);
			}
		}
	}
	
	public void anim(String pName) {
		anim(pName, null);
	}

	public void anim(String pName, IAnimationListener pListener) {
		// A loop count of -1 means repeat forever.
		anim(pName, -1, pListener);
	}
	
	public void anim(String pName, int pLoop) {
		anim(pName, pLoop, null);
	}
	
	public void anim(String pName, int pLoop, IAnimationListener pListener) {
		// Frame time is 1000 / fps by integer division. For example, 24 fps gives 41 ms per frame,
		// and an fps of 0 throws ArithmeticException.
		int frameMilisecondsEach = 1000/getFps();
		animate(pName, frameMilisecondsEach, pLoop, pListener);
	}
	
	public void animate(String pName, long pFrameMilisecondsEach) {
		animate(pName, pFrameMilisecondsEach, null);
	}
	
	public void animate(String pName, long pFrameMilisecondsEach, IAnimationListener pListener) {
		animate(pName, pFrameMilisecondsEach, -1, pListener);
	}
	
	public void animate(String pName, long pFrameMilisecondsEach, int pLoop) {
		animate(pName, pFrameMilisecondsEach, pLoop, null);
	}
	
	public void animate(String pName, long pFrameMilisecondsEach, int pLoop, IAnimationListener pListener) {
		mNameCurrent = pName;
		// The name must exist: an unknown name leaves mCurrentAnimation null, and the frames
		// lookup below then throws.
		mCurrentAnimation = getAnimation(pName);
		/* Set looping details. */
		if(pLoop < 0) {
			this.mAnimationLoop = true;
			this.mRemainingLoopCount = -1;
		} else {
			this.mAnimationLoop = false;
			this.mRemainingLoopCount = pLoop;
		}
		this.mInitialLoopCount = this.mRemainingLoopCount;

		/* Calculate the duration in nanoseconds. */
		this.mTotalFrameInAnimations = mCurrentAnimation.frames.length;
		// Converts milliseconds to nanoseconds. For example, 10 frames at 41 ms give 410,000,000
		// ns.
		this.mAnimationDuration = this.mTotalFrameInAnimations * pFrameMilisecondsEach * 1000000L;

		this.mCurrentFrameIndex = 0;

		// Playback starts on the next update, which shows frame 0 and fires onAnimationStarted.
		initAnimation(pListener);
	}
	
	public String getNameCurrent() {
		return mNameCurrent;
	}
	
	public boolean hasAnimationName(String pName) {
		ZAnim animation = getAnimation(pName);
		return animation != null;
	}
	
	public void changeAnimData(ZAnimationData pData, TexturePackTextureRegionLibrary pTextureRegionPack) {
		stopAnimation();
		// Passing the same data object again only stops the animation and keeps the current parts.
		if (mAnimationData == null || mAnimationData != pData) {
			mRatio = -1;
			mAnimationData = pData;
			textureRegionPack = pTextureRegionPack;
			String[] bitmaps = mAnimationData.bitmaps;
			// Old parts go back to the group before new ones are obtained, so the pool can hand
			// them out again.
			onFree();
			for (int i = 0; i < bitmaps.length; i++) {
				String name = bitmaps[i];
				// Parts follow the order of bitmaps, so node ids in frames index into this list.
				ZSprite s = mGroup.obtain();
				mSpriteArray.add(s);
				s.setTextureRegion(getRegion(getFileName(name)));
				s.setName(name);
				s.resetAtt();
				s.setVisible(false);
			}
			// For example, a 64 px first region with baseWidth 128 gives a ratio of 0.5. The data
			// needs at least one bitmap, or get(0) fails.
			mRatio = mSpriteArray.get(0).getWidth()/ mAnimationData.baseWidth;
			// Fps resets to the data's default on every swap, replacing any earlier setFps.
			mFps = (int) mAnimationData.fps;
			setFlipHorizontal(isFlipHorizontal);
			setFlippedVertical(isFlipVertical);
			// Sorting here lets the new parts' z-indices take effect.
			getGroup().sortChildren();
		}
	}
	
	private void onFree() {
		reset();
		int numChild = mSpriteArray.size;
		for (int i = 0; i < numChild; i++) {
			ZSprite s = mSpriteArray.get(i);
			if (s != null) {
				mGroup.free(s);
			}
		}
		mSpriteArray.clear();
	}

	public boolean isFlipHorizontal() {
		return isFlipHorizontal;
	}

	public boolean isFlipVertical() {
		return isFlipVertical;
	}
	
	private void initAnimation(IAnimationListener pListener) {
		mRunInverse = false;
		this.mAnimationListener = pListener;
		this.mAnimationStartedFired = false;

		this.mAnimationProgress = 0;
		this.mAnimationRunning = true;
	}

	/**
	 * Only halts advancing: progress and the current frame stay as they are, and a later animate
	 * call starts again from zero.
	 */
	public void stopAnimation() {
		this.mAnimationRunning = false;
	}
}

/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.transformation.Transformation;
import org.andengine.util.color.Color;

/**
 * The scene-tree node. Each update runs the entity modifiers, then the update handlers, then the
 * children; an entity set to ignore updates skips all three. Scale and rotation turn around their
 * centres, then the position moves the result.
 */
public class Entity implements IEntity {
	private static final Comparator<IEntity> Z_ORDER = new Comparator<IEntity>() {
		@Override
		public int compare(final IEntity pA, final IEntity pB) {
			return Integer.compare(pA.getZIndex(), pB.getZIndex());
		}
	};

	protected float mX;
	protected float mY;
	protected int mZIndex;
	protected boolean mVisible = true;
	protected boolean mIgnoreUpdate;
	protected boolean mDisposed;
	protected float mRotation;
	protected float mRotationCenterX;
	protected float mRotationCenterY;
	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mScaleCenterX;
	protected float mScaleCenterY;
	protected final Color mColor = new Color(1, 1, 1, 1);
	protected IEntity mParent;
	protected final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	@Override
	public void setX(final float pX) {
		setPosition(pX, mY);
	}

	@Override
	public void setY(final float pY) {
		setPosition(mX, pY);
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public float getWidth() {
		return 0;
	}

	@Override
	public float getHeight() {
		return 0;
	}

	@Override
	public float getRotation() {
		return mRotation;
	}

	@Override
	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	@Override
	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	@Override
	public float getScaleX() {
		return mScaleX;
	}

	@Override
	public float getScaleY() {
		return mScaleY;
	}

	@Override
	public void setScale(final float pScale) {
		setScale(pScale, pScale);
	}

	@Override
	public void setScale(final float pScaleX, final float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	@Override
	public void setScaleX(final float pScaleX) {
		setScale(pScaleX, mScaleY);
	}

	@Override
	public void setScaleY(final float pScaleY) {
		setScale(mScaleX, pScaleY);
	}

	@Override
	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	@Override
	public float getAlpha() {
		return mColor.getAlpha();
	}

	@Override
	public void setAlpha(final float pAlpha) {
		mColor.setAlpha(pAlpha);
		onUpdateColor();
	}

	@Override
	public void setColor(final Color pColor) {
		mColor.set(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
		onUpdateColor();
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mColor.set(pRed, pGreen, pBlue);
		onUpdateColor();
	}

	public float getRed() {
		return mColor.getRed();
	}

	public float getGreen() {
		return mColor.getGreen();
	}

	public float getBlue() {
		return mColor.getBlue();
	}

	/** Hook for shapes whose colour lives in a buffer. */
	protected void onUpdateColor() {
	}

	@Override
	public boolean isVisible() {
		return mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	@Override
	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	@Override
	public int getZIndex() {
		return mZIndex;
	}

	@Override
	public void setZIndex(final int pZIndex) {
		mZIndex = pZIndex;
	}

	@Override
	public boolean hasParent() {
		return mParent != null;
	}

	@Override
	public IEntity getParent() {
		return mParent;
	}

	@Override
	public void setParent(final IEntity pEntity) {
		mParent = pEntity;
	}

	@Override
	public int getChildCount() {
		return mChildren.size();
	}

	@Override
	public IEntity getChildByIndex(final int pIndex) {
		return mChildren.get(pIndex);
	}

	@Override
	public void attachChild(final IEntity pEntity) {
		if (pEntity.hasParent()) {
			throw new IllegalStateException("The entity already has a parent: " + pEntity);
		}
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public void sortChildren() {
		Collections.sort(mChildren, Z_ORDER);
	}

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
		return mEntityModifiers.remove(pEntityModifier);
	}

	@Override
	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	@Override
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (!mIgnoreUpdate) {
			onManagedUpdate(pSecondsElapsed);
		}
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Copies, so a listener may register or clear modifiers while they run.
		for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
			if (mEntityModifiers.contains(modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					mEntityModifiers.remove(modifier);
				}
			}
		}
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			handler.onUpdate(pSecondsElapsed);
		}
		for (final IEntity child : new ArrayList<IEntity>(mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/** Sets visibility, updates, rotation, scale and colour back to their first values. */
	@Override
	public void reset() {
		// Unlike AndEngine, whose reset also resets the entity's modifiers and every child, this
		// stub leaves the registered modifiers and the children as they are.
		mVisible = true;
		mIgnoreUpdate = false;
		mRotation = 0;
		mScaleX = 1;
		mScaleY = 1;
		mColor.set(1, 1, 1, 1);
		onUpdateColor();
	}

	protected Transformation getLocalToParentTransformation() {
		final Transformation transformation = new Transformation();
		if (mScaleX != 1 || mScaleY != 1) {
			transformation.postTranslate(-mScaleCenterX, -mScaleCenterY).postScale(mScaleX, mScaleY)
					.postTranslate(mScaleCenterX, mScaleCenterY);
		}
		if (mRotation != 0) {
			transformation.postTranslate(-mRotationCenterX, -mRotationCenterY).postRotate(mRotation)
					.postTranslate(mRotationCenterX, mRotationCenterY);
		}
		return transformation.postTranslate(mX, mY);
	}

	@Override
	public Transformation getLocalToSceneTransformation() {
		final Transformation transformation = getLocalToParentTransformation();
		if (mParent != null) {
			transformation.postConcat(mParent.getLocalToSceneTransformation());
		}
		return transformation;
	}

	protected Transformation getSceneToLocalTransformation() {
		return getLocalToSceneTransformation().invert();
	}

	@Override
	public float[] convertLocalToSceneCoordinates(final float[] pCoordinates) {
		// This stub works on a copy and returns a new array on each call, leaving pCoordinates
		// unchanged. AndEngine instead writes the result into one shared array and returns that,
		// so the next conversion overwrites it.
		final float[] coordinates = pCoordinates.clone();
		getLocalToSceneTransformation().transform(coordinates);
		return coordinates;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float[] pCoordinates) {
		// Again a new array each call here, where AndEngine returns a shared array that the next
		// scene-to-local conversion overwrites.
		final float[] coordinates = pCoordinates.clone();
		getSceneToLocalTransformation().transform(coordinates);
		return coordinates;
	}

	/** Drawing exists for overrides only: no renderer calls it. */
	@Override
	public void onDraw(final GLState pGLState, final Camera pCamera) {
		if (mVisible) {
			onManagedDraw(pGLState, pCamera);
		}
	}

	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
		preDraw(pGLState, pCamera);
		draw(pGLState, pCamera);
		postDraw(pGLState, pCamera);
		for (final IEntity child : mChildren) {
			child.onDraw(pGLState, pCamera);
		}
	}

	protected void preDraw(final GLState pGLState, final Camera pCamera) {
	}

	protected void draw(final GLState pGLState, final Camera pCamera) {
	}

	protected void postDraw(final GLState pGLState, final Camera pCamera) {
	}

	@Override
	public void dispose() {
		mDisposed = true;
	}
}

/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.transformation.Transformation;
import org.andengine.util.color.Color;

/** A node of the scene tree: position is the top-left corner, y points down. */
public interface IEntity extends IUpdateHandler {
	public float getX();

	public float getY();

	public void setX(final float pX);

	public void setY(final float pY);

	public void setPosition(final float pX, final float pY);

	public float getWidth();

	public float getHeight();

	public float getRotation();

	public void setRotation(final float pRotation);

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY);

	public float getScaleX();

	public float getScaleY();

	public void setScale(final float pScale);

	public void setScale(final float pScaleX, final float pScaleY);

	public void setScaleX(final float pScaleX);

	public void setScaleY(final float pScaleY);

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY);

	public float getAlpha();

	public void setAlpha(final float pAlpha);

	public void setColor(final Color pColor);

	public void setColor(final float pRed, final float pGreen, final float pBlue);

	public boolean isVisible();

	public void setVisible(final boolean pVisible);

	public void setIgnoreUpdate(final boolean pIgnoreUpdate);

	public int getZIndex();

	public void setZIndex(final int pZIndex);

	public boolean hasParent();

	public IEntity getParent();

	public void setParent(final IEntity pEntity);

	public int getChildCount();

	public IEntity getChildByIndex(final int pIndex);

	public void attachChild(final IEntity pEntity);

	public void sortChildren();

	public void registerEntityModifier(final IEntityModifier pEntityModifier);

	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier);

	public void clearEntityModifiers();

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler);

	public Transformation getLocalToSceneTransformation();

	public float[] convertLocalToSceneCoordinates(final float[] pCoordinates);

	public float[] convertSceneToLocalCoordinates(final float[] pCoordinates);

	public void onDraw(final GLState pGLState, final Camera pCamera);

	public void dispose();
}

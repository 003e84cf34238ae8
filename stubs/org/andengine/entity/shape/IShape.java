/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IShape extends IEntity, ITouchArea {
	public boolean contains(final float pX, final float pY);

	public boolean collidesWith(final IShape pOtherShape);

	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination);
}

/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.opengl.vbo;

import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

/** Vertex data kept in a float array, marked dirty when it changes; never uploaded. */
public class HighPerformanceVertexBufferObject implements IVertexBufferObject {
	protected final float[] mBufferData;
	protected boolean mDirtyOnHardware = true;

	public HighPerformanceVertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager, final int pCapacity,
			final DrawType pDrawType, final boolean pAutoDispose, final VertexBufferObjectAttributes pAttributes) {
		mBufferData = new float[pCapacity];
	}

	public void setDirtyOnHardware() {
		mDirtyOnHardware = true;
	}

	@Override
	public void draw(final int pPrimitiveType, final int pCount) {
	}
}

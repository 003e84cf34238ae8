/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.opengl.vbo;

public interface IVertexBufferObject {
	/** Would draw pCount vertices; nothing is drawn here. */
	public void draw(final int pPrimitiveType, final int pCount);
}

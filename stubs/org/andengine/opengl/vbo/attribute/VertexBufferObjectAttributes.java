/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributes {
	final String[] mNames;

	VertexBufferObjectAttributes(final String[] pNames) {
		mNames = pNames;
	}
}

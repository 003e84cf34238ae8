/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributesBuilder {
	private final String[] mNames;
	private int mIndex;

	public VertexBufferObjectAttributesBuilder(final int pCount) {
		mNames = new String[pCount];
	}

	public VertexBufferObjectAttributesBuilder add(final int pLocation, final String pName, final int pSize, final int pType,
			final boolean pNormalized) {
		mNames[mIndex++] = pName;
		return this;
	}

	public VertexBufferObjectAttributes build() {
		return new VertexBufferObjectAttributes(mNames);
	}
}

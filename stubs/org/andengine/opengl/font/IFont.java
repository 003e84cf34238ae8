/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.opengl.font;

public interface IFont {
	public void load();

	public float getLineHeight();

	/** Width of one line of text in pixels. */
	public float measureText(final String pText);
}

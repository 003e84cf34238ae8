/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.util.texturepack;

import java.util.HashMap;

import org.andengine.opengl.texture.region.ITextureRegion;

/** The regions of one texture pack by name; an unknown name gives null. */
public class TexturePackTextureRegionLibrary {
	private final HashMap<String, ITextureRegion> mRegions = new HashMap<String, ITextureRegion>();

	void put(final String pName, final ITextureRegion pRegion) {
		mRegions.put(pName, pRegion);
	}

	public ITextureRegion get(final String pName) {
		return mRegions.get(pName);
	}
}

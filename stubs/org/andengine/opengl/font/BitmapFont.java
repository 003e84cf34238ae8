/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.opengl.font;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** A bitmap font described by a text .fnt file: its "common lineHeight" and each "char id xadvance". */
public class BitmapFont implements IFont {
	private final HashMap<Integer, Integer> mAdvances = new HashMap<Integer, Integer>();
	private float mLineHeight;
	private boolean mLoaded;

	public BitmapFont(final TextureManager pTextureManager, final AssetManager pAssetManager, final String pAssetPath,
			final TextureOptions pTextureOptions) {
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(pAssetManager.open(pAssetPath)));
			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					if (line.startsWith("common ")) {
						mLineHeight = value(line, "lineHeight");
					} else if (line.startsWith("char ")) {
						mAdvances.put(value(line, "id"), value(line, "xadvance"));
					}
				}
			} finally {
				reader.close();
			}
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading font " + pAssetPath, e);
		}
	}

	private static int value(final String pLine, final String pKey) {
		for (final String part : pLine.split("\\s+")) {
			if (part.startsWith(pKey + "=")) {
				return Integer.parseInt(part.substring(pKey.length() + 1));
			}
		}
		return 0;
	}

	@Override
	public void load() {
		// Only sets a flag, whereas AndEngine would load the font's page textures here.
		mLoaded = true;
	}

	@Override
	public float getLineHeight() {
		return mLineHeight;
	}

	@Override
	public float measureText(final String pText) {
		float width = 0;
		for (int i = 0; i < pText.length(); i++) {
			// Kerning is not applied: the width is the sum of advances, and unknown characters add
			// zero.
			final Integer advance = mAdvances.get((int) pText.charAt(i));
			width += advance == null ? 0 : advance;
		}
		return width;
	}
}

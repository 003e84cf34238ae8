/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.util.texturepack;

import java.io.InputStream;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.texturepack.exception.TexturePackParseException;
import org.xmlpull.v1.XmlPullParser;

import android.content.res.AssetManager;
import android.util.Xml;

/**
 * Reads a pack file: {@code <texture file="pack.png">} holding one
 * {@code <textureregion src="name.png" x=".." y=".." width=".." height=".."/>} per region. The
 * pack's image lies beside it, under the base path.
 */
public class TexturePackLoader {
	private final AssetManager mAssetManager;
	private final TextureManager mTextureManager;

	public TexturePackLoader(final AssetManager pAssetManager, final TextureManager pTextureManager) {
		mAssetManager = pAssetManager;
		mTextureManager = pTextureManager;
	}

	public TexturePack loadFromAsset(final String pAssetPath, final String pAssetBasePath) throws TexturePackParseException {
		try {
			final InputStream in = mAssetManager.open(pAssetPath);
			try {
				final XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				BitmapTextureAtlas texture = null;
				final TexturePackTextureRegionLibrary library = new TexturePackTextureRegionLibrary();
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event != XmlPullParser.START_TAG) {
						continue;
					}
					if ("texture".equals(parser.getName())) {
						final AssetBitmapTextureAtlasSource image = AssetBitmapTextureAtlasSource.create(mAssetManager,
								pAssetBasePath + parser.getAttributeValue(null, "file"));
						// Options are fixed here, whereas AndEngine reads filtering, wrapping and
						// premultiplied alpha from the texture tag's attributes.
						texture = new BitmapTextureAtlas(mTextureManager, image.getTextureWidth(), image.getTextureHeight(),
								TextureOptions.BILINEAR_PREMULTIPLYALPHA);
					} else if ("textureregion".equals(parser.getName())) {
						// Only src and the four bounds are read; rotation and trim attributes,
						// which AndEngine honours, are ignored.
						library.put(parser.getAttributeValue(null, "src"), new TextureRegion(texture, number(parser, "x"),
								number(parser, "y"), number(parser, "width"), number(parser, "height")));
					}
				}
				return new TexturePack(texture, library);
			} finally {
				in.close();
			}
		} catch (final Exception e) {
			throw new TexturePackParseException("Could not read texture pack " + pAssetPath, e);
		}
	}

	private static float number(final XmlPullParser pParser, final String pAttribute) {
		return Float.parseFloat(pParser.getAttributeValue(null, pAttribute));
	}
}

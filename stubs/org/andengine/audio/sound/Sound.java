/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.audio.sound;

import java.io.IOException;

import android.content.Context;

import org.andengine.audio.BaseAudio;

public class Sound extends BaseAudio {
	Sound(final Context pContext, final String pAssetPath) throws IOException {
		super(pContext, pAssetPath);
	}
}

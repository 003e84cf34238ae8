/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.audio.music;

import java.io.IOException;

import android.content.Context;

import org.andengine.audio.BaseAudio;

public class Music extends BaseAudio {
	private int mPosition;

	Music(final Context pContext, final String pAssetPath) throws IOException {
		super(pContext, pAssetPath);
	}

	public void seekTo(final int pMilliseconds) {
		mPosition = pMilliseconds;
	}
}

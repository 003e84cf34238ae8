/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.audio;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

/** Play, pause, volume and looping state of one audio asset; no audio device is used. */
public abstract class BaseAudio {
	protected boolean mPlaying;
	protected boolean mLooping;
	protected float mVolume = 1;

	/** Opens the asset, so a missing file fails as it would on a phone. */
	protected BaseAudio(final Context pContext, final String pAssetPath) throws IOException {
		final InputStream in = pContext.getAssets().open(pAssetPath);
		in.close();
	}

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public void stop() {
		mPlaying = false;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setLooping(final boolean pLooping) {
		mLooping = pLooping;
	}

	public void setVolume(final float pVolume) {
		mVolume = pVolume;
	}
}

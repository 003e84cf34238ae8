/*
 * Checks that the banner's visibility follows the scene id passed to the activity's scene change,
 * and that full-screen ads never report being shown. It also checks that losing window focus stops
 * sounds and pauses music, and that regaining focus resumes the music unless music was switched
 * off. Each test first runs GameHost to the terms screen before acting.
 */
package com.neo.game.doctorshaman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.neo.game.config.RConfig;
import com.neo.game.fw.ads.AdManager;
import com.neo.game.fw.utils.SoundUtils;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AdsAndFocusTest {
	private GameHost host;

	/**
	 * Returns the first AdView among the root layout's direct children, so the banner must be
	 * attached there directly.
	 */
	private AdView banner() {
		for (int i = 0; i < host.activity.getRootLayout().getChildCount(); i++) {
			if (host.activity.getRootLayout().getChildAt(i) instanceof AdView) {
				return (AdView) host.activity.getRootLayout().getChildAt(i);
			}
		}
		throw new AssertionError("no banner in the root layout");
	}

	/**
	 * Idles 0.05 s after the change so that posted work runs before the visibility is read.
	 */
	private int bannerAfter(final int pSceneId) {
		host.activity.onChangeScene(pSceneId);
		host.idle(0.05f);
		return banner().getVisibility();
	}

	@Test
	public void bannerFollowsTheSceneIdAndInterstitialsNeverShow() {
		host = new GameHost().toTerms();
		// The two arrays are walked in pairs and alternate, so each step flips the banner between
		// shown and hidden; both arrays have six entries.
		final int[] shown = { 1, 2, 3, 5, 6, 7 };
		final int[] hidden = { 0, 13, 4, 10, 11, -1 };
		for (int i = 0; i < hidden.length; i++) {
			assertEquals("scene " + shown[i], View.VISIBLE, bannerAfter(shown[i]));
			assertEquals("scene " + hidden[i], View.INVISIBLE, bannerAfter(hidden[i]));
		}
		// Six calls spaced 0.1 s apart, so a later call cannot report a show either.
		for (int call = 1; call <= 6; call++) {
			assertFalse(AdManager.admobFullScreenShow());
			host.idle(0.1f);
		}
	}

	@Test
	public void losingFocusStopsSoundsAndPausesMusicRegainingResumesIt() {
		host = new GameHost().toTerms();
		final Music music = SoundUtils.addMusic(RConfig.MUSIC_BG1, "nhacnen.ogg");
		final Sound sound = SoundUtils.getSnd(RConfig.SOUND_win);
		SoundUtils.playSnd(RConfig.SOUND_win);
		assertTrue(sound.isPlaying());

		host.activity.onWindowFocusChanged(false);
		assertFalse(sound.isPlaying());
		assertFalse(music.isPlaying());
		host.activity.onWindowFocusChanged(true);
		assertTrue(music.isPlaying());
		// Sounds stopped when focus was lost stay stopped; only the music resumes.
		assertFalse(sound.isPlaying());

		// With music switched off, regaining focus must leave it stopped.
		SoundUtils.off(SoundUtils.MS);
		host.activity.onWindowFocusChanged(false);
		host.activity.onWindowFocusChanged(true);
		assertFalse(music.isPlaying());
	}
}

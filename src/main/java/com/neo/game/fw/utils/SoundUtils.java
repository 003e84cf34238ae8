/*
 * Caches sounds and music loaded from assets under integer keys in one static instance, and plays
 * them according to on/off flags. The flags are read from the game's GameRef on creation and
 * written back on each on or off call. The key of the last started music is stored, so the pause,
 * resume and focus methods all act on that one track. newInstance must run before the other static
 * calls. setAssetPath should run before loading, since the factories resolve asset paths against
 * that base.
 */
package com.neo.game.fw.utils;

import com.neo.game.fw.activity.RGame;

import java.util.Enumeration;
import java.util.Hashtable;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

public class SoundUtils {

	private Hashtable<Integer, Sound> sndList;
	private Hashtable<Integer, Music> musicList;
	/**
	 * -1 means no music has been started yet, so lookups with it find nothing unless some music
	 * was registered under -1.
	 */
	private int mCurrentPlayingMusic;
	private static SoundUtils instance;
	private boolean isSndOn;
	private boolean isMusicOn;
	public static final int SND = 0;
	public static final int MS = 1;
	public static final int ALL = 2;
	private RGame mGame;
	/**
	 * The last volume given to playMusic; it is reused by playMusic(int) and resumeMusic.
	 */
	private float mCurrentMusicVolume;

	private SoundUtils(RGame pGame) {
		mGame = pGame;
		sndList = new Hashtable<Integer, Sound>();
		musicList = new Hashtable<Integer, Music>();
		mCurrentPlayingMusic = -1;
		GameRef ref = mGame.getGameRef();
		isSndOn = ref.getSndOpt();
		isMusicOn = ref.getMusicOpt();
		mCurrentMusicVolume = 1.0f;
	}

	public static SoundUtils newInstance(RGame pGame) {
		instance = new SoundUtils(pGame);
		return instance;
	}

	public static void setAssetPath(String path) {
		SoundFactory.setAssetBasePath(path);
		MusicFactory.setAssetBasePath(path);
	}

	public static Sound getSnd(int name) {
		return instance.sndList.get(name);
	}

	public static boolean getSndOpt() {
		return instance.isSndOn;
	}

	public static boolean getMusicOpt() {
		return instance.isMusicOn;
	}

	public static Sound addSound(int name, String path) {
		Sound snd = null;
		try {
			// A key that is already cached returns the cached object and ignores path. A load
			// failure is printed, nothing is cached, and null is returned.
			if (instance.sndList.containsKey(name)) {
				snd = instance.sndList.get(name);
			} else {
				snd = SoundFactory.createSoundFromAsset(
						instance.mGame.getSoundManager(), instance.mGame, path);
				instance.sndList.put(name, snd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return snd;
	}

	/**
	 * remember to pre load music
	 */
	public static Music addMusic(int name, String path) {
		Music snd = null;
		try {
			if (instance.musicList.containsKey(name)) {
				snd = instance.musicList.get(name);
			} else {
				snd = MusicFactory.createMusicFromAsset(
						instance.mGame.getMusicManager(), instance.mGame, path);
				instance.musicList.put(name, snd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return snd;
	}

	public static void playSnd(int name) {
		try {
			if (instance.isSndOn) {
				Sound snd = instance.sndList.get(name);
				if (snd != null) {
					snd.play();
				}
			}
		} catch (Exception e) {
			RLog.e(e.getMessage());
		}
	}

	public static void playMusic(int name) {
		playMusic(name, instance.mCurrentMusicVolume);
	}

	public static void playMusic(int name, float pVolume) {
		// When music is off nothing happens, and the stored volume is not updated either.
		if (instance.isMusicOn) {
			instance.mCurrentMusicVolume = pVolume;
			Music m = instance.musicList.get(name);
			if (m == null)
				return;
			Music current = instance.musicList.get(instance.mCurrentPlayingMusic);

			if(current != null) {
				// If the same track is still playing, only its volume changes. If it has stopped,
				// it restarts from the beginning.
				if(current == m) {
					if(current.isPlaying()) {
						current.setVolume(pVolume);
						return;
					} else {
						m.seekTo(0);
						m.setLooping(true);
						m.setVolume(pVolume);
						m.play();
					}
				} else {
					// The previous track is paused, not rewound. So playing 1, then 2, then 1
					// again resumes track 1 where it stopped, because 1 is no longer current and
					// the branch below does not seek.
					if (current.isPlaying()) {
						current.pause();
					}
					
					m.setLooping(true);
					m.setVolume(pVolume);
					m.play();
				}
			} else {
				m.setLooping(true);
				m.setVolume(pVolume);
				m.play();
			}
			
			// The key is recorded only after a track was found and started.
			instance.mCurrentPlayingMusic = name;
		}
	}

	public static void pauseMusic() {
		Music current = instance.musicList.get(instance.mCurrentPlayingMusic);
		if (current != null && current.isPlaying()) {
			current.pause();
		}
	}

	public static void resumeMusic() {
		if (instance.isMusicOn) {
			Music current = instance.musicList.get(instance.mCurrentPlayingMusic);
			if (current != null) {
				current.setVolume(instance.mCurrentMusicVolume);
				current.play();
			}
		}
	}

	public static void pauseAllSound() {
		Enumeration<Integer> e = instance.sndList.keys();
		while (e.hasMoreElements()) {
			Sound snd = instance.sndList.get(e.nextElement());
			// Sounds are stopped, not paused.
			snd.stop();
		}
	}

	public static void off(int flag) {
		switch (flag) {
		case SND:
			instance.isSndOn = false;
			break;
		case MS:
			instance.isMusicOn = false;
			pauseMusic();
			break;
		case ALL:
			instance.isSndOn = false;
			instance.isMusicOn = false;
			pauseMusic();
			break;
		default:
			break;
		}

		// Both flags are always saved, even for an unknown flag that changed nothing.
		GameRef ref = instance.mGame.getGameRef();
		ref.setSndOpt(instance.isSndOn);
		ref.setMusicOpt(instance.isMusicOn);
		ref.save();
	}

	public static void on(int flag, int musicname) {
		switch (flag) {
		case SND:
			instance.isSndOn = true;
			break;
		case MS:
			instance.isMusicOn = true;
			// Turning music on starts musicname, which also becomes the current track.
			playMusic(musicname);
			break;
		case ALL:
			instance.isSndOn = true;
			instance.isMusicOn = true;
			playMusic(musicname);
			break;
		default:
			break;
		}

		GameRef ref = instance.mGame.getGameRef();
		ref.setSndOpt(instance.isSndOn);
		ref.setMusicOpt(instance.isMusicOn);
		ref.save();
	}

	public static void lostFocus() {
		// lostFocus checks for a missing instance; gainFocus instead swallows any exception from
		// resumeMusic.
		if (instance != null) {
			pauseAllSound();
			pauseMusic();
		}
	}

	public static void gainFocus() {
		try {
			resumeMusic();
		} catch (Exception e) {
		}
	}
}

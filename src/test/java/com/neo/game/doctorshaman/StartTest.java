/*
 * Checks how the game starts up: a new GameHost shows LoadingScene with the first music not yet
 * playing. After toTerms, the terms scene is current, SceneManager holds an instance of each
 * listed scene class, and the first background music plays while the second stays silent. Music
 * state is read by calling addMusic again with the same key and file that the game uses.
 */
package com.neo.game.doctorshaman;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.neo.game.config.RConfig;
import com.neo.game.doctorshaman.scene.ChooseCharacter;
import com.neo.game.doctorshaman.scene.ChooseHat;
import com.neo.game.doctorshaman.scene.ChooseHat2;
import com.neo.game.doctorshaman.scene.ExitScene;
import com.neo.game.doctorshaman.scene.Home2Scene;
import com.neo.game.doctorshaman.scene.Home3Scene;
import com.neo.game.doctorshaman.scene.HomeScene;
import com.neo.game.doctorshaman.scene.LoadingScene;
import com.neo.game.doctorshaman.scene.LoadingScene2;
import com.neo.game.doctorshaman.scene.PlayScene;
import com.neo.game.doctorshaman.scene.SituationsScene;
import com.neo.game.doctorshaman.scene.TermScene;
import com.neo.game.doctorshaman.scene.WinScene;
import com.neo.game.fw.scene.RScene;
import com.neo.game.fw.utils.SceneManager;
import com.neo.game.fw.utils.SoundUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {
	@Test
	public void startLoadsEverySceneThenShowsTermsWithTheFirstMusic() {
		final GameHost host = new GameHost();
		assertTrue(host.scene() instanceof LoadingScene);
		assertFalse(SoundUtils.addMusic(RConfig.MUSIC_BG1, "nhacnen.ogg").isPlaying());

		host.toTerms();
		assertSame(SceneManager.get(TermScene.class), host.scene());
		// The thirteen scene classes that are loaded; the failure message names the first one
		// missing.
		final Class<?>[] scenes = { LoadingScene.class, HomeScene.class, Home2Scene.class, Home3Scene.class, ExitScene.class,
				LoadingScene2.class, ChooseCharacter.class, SituationsScene.class, WinScene.class, PlayScene.class,
				ChooseHat2.class, ChooseHat.class, TermScene.class };
		for (final Class<?> scene : scenes) {
			assertNotNull(scene.getSimpleName(), SceneManager.get(scene.asSubclass(RScene.class)));
		}
		assertTrue(SoundUtils.addMusic(RConfig.MUSIC_BG1, "nhacnen.ogg").isPlaying());
		// Only one background track plays at the start.
		assertFalse(SoundUtils.addMusic(RConfig.MUSIC_BG2, "nhacnnennhanvatnu.ogg").isPlaying());
	}
}

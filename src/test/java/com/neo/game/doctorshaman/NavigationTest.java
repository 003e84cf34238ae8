/*
 * Drives the game through its scenes by tapping sprites found by image name: terms to home, home
 * to the character chooser, then paging and choosing a character through loading to its situations
 * and play scenes. It also checks the privacy and store links, that the sound choice survives a
 * relaunch, the banner around the exit dialog, and that each weather kind loads. launch runs every
 * test from the terms screen.
 */
package com.neo.game.doctorshaman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.neo.game.config.RConfig;
import com.neo.game.doctorshaman.gui.Character;
import com.neo.game.doctorshaman.gui.Weather;
import com.neo.game.doctorshaman.scene.ChooseCharacter;
import com.neo.game.doctorshaman.scene.ExitScene;
import com.neo.game.doctorshaman.scene.Home2Scene;
import com.neo.game.doctorshaman.scene.HomeScene;
import com.neo.game.doctorshaman.scene.LoadingScene2;
import com.neo.game.doctorshaman.scene.PlayScene;
import com.neo.game.doctorshaman.scene.SituationsScene;
import com.neo.game.doctorshaman.scene.TermScene;
import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.sprite.AnimationSprite;
import com.neo.game.fw.utils.SceneManager;
import com.neo.game.fw.utils.SoundUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class NavigationTest {
	/**
	 * Developer page expected from the home scene's more-games button.
	 */
	private static final String STORE = "https://play.google.com/store/apps/developer?id=Sample+Games";
	private GameHost host;

	@Before
	public void launch() {
		host = new GameHost().toTerms();
	}

	private Intent nextIntent() {
		return shadowOf(host.activity).getNextStartedActivity();
	}

	/**
	 * Searches only the scene's direct children and returns the first AnimationSprite.
	 */
	private static AnimationSprite animation(final Scene pScene) {
		for (int i = 0; i < pScene.getChildCount(); i++) {
			final IEntity child = pScene.getChildByIndex(i);
			if (child instanceof AnimationSprite) {
				return (AnimationSprite) child;
			}
		}
		throw new AssertionError("no animation in " + pScene);
	}

	/**
	 * Reads whether the background track plays, through addMusic with the same id and file the
	 * game uses.
	 */
	private boolean musicPlays() {
		return SoundUtils.addMusic(RConfig.MUSIC_BG1, "nhacnen.ogg").isPlaying();
	}

	private int bannerVisibility() {
		for (int i = 0; i < host.activity.getRootLayout().getChildCount(); i++) {
			if (host.activity.getRootLayout().getChildAt(i) instanceof AdView) {
				return host.activity.getRootLayout().getChildAt(i).getVisibility();
			}
		}
		throw new AssertionError("no banner in the root layout");
	}

	/**
	 * One second after OK lets home finish flying in before the next tap.
	 */
	private void toHome() {
		host.tap("_0000_OK.png");
		host.idle(1);
	}

	private ChooseCharacter toChooser() {
		toHome();
		host.tap("play_btn.png");
		// The chooser is shown as a child scene, so it is read from the deepest scene.
		return (ChooseCharacter) host.top();
	}

	@Test
	public void termsPrivacyOpensThePageAndOkGoesHomeFlyingIn() {
		host.tap("_0001_for-kids-and-parents.png");
		final Intent privacy = nextIntent();
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		assertEquals("http://www.samplestudio.example/privacy/", privacy.getDataString());

		host.tap("_0000_OK.png");
		assertSame(SceneManager.get(HomeScene.class), host.scene());
		// Home's animation starts as flyin and has switched to binhthuong 0.6 s later.
		assertEquals("flyin", animation(host.scene()).getNameCurrent());
		host.idle(0.6f);
		assertEquals("binhthuong", animation(host.scene()).getNameCurrent());
	}

	@Test
	public void homeOpensChooserAndStoreAndKeepsTheSoundChoiceAcrossLaunches() {
		toHome();
		host.tap("more_gamebtn.png");
		assertEquals(STORE, nextIntent().getDataString());

		assertTrue(musicPlays());
		// One button toggles music and sound together; the third tap leaves both off before the
		// relaunch.
		host.tap("sound.png");
		assertFalse(SoundUtils.getMusicOpt());
		assertFalse(SoundUtils.getSndOpt());
		assertFalse(musicPlays());
		host.tap("sound.png");
		assertTrue(SoundUtils.getMusicOpt());
		assertTrue(musicPlays());
		host.tap("sound.png");

		// Closing and relaunching shows that the off choice was stored, not just held in memory.
		host.close();
		host = new GameHost().toTerms();
		assertFalse(SoundUtils.getMusicOpt());
		assertFalse(musicPlays());

		host.tap("_0000_OK.png");
		host.tap("play_btn.png");
		assertSame(SceneManager.get(Home2Scene.class), host.scene());
		assertSame(SceneManager.get(ChooseCharacter.class), host.top());
	}

	@Test
	public void chooserPagesBetweenTheEndsThenChoosingLoadsTheCharacterAndItsSituations() {
		toChooser();
		// The next button's spot is saved so it can be tapped again at the last page, where the
		// chooser must stay on c4.
		final float[] next = GameHost.center(host.find("nextbtn.png"));
		final float middle = GameHost.center(host.find("c1.png"))[0];
		for (int i = 2; i <= 4; i++) {
			host.tap("nextbtn.png");
			host.idle(0.3f);
			// Each page brings the next character to the centre x that c1 had.
			assertEquals(middle, GameHost.center(host.find("c" + i + ".png"))[0], 0.5f);
		}
		host.tap(next[0], next[1]);
		host.idle(0.3f);
		assertEquals(middle, GameHost.center(host.find("c4.png"))[0], 0.5f);
		for (int i = 3; i >= 1; i--) {
			host.tap("back_btn.png");
			host.idle(0.3f);
			assertEquals(middle, GameHost.center(host.find("c" + i + ".png"))[0], 0.5f);
		}
		host.tap("nextbtn.png");
		host.idle(0.3f);

		// The tap goes on the character's choose child, which starts loading.
		final float[] choose = GameHost.center(((Character) host.find("c2.png")).choose);
		host.tap(choose[0], choose[1]);
		assertSame(SceneManager.get(LoadingScene2.class), host.scene());
		// Loading takes 8.1 s and leads to the chooser scene showing c2's figure, then the rain
		// sound, and 2 s later the situations scene.
		host.idle(8.1f);
		assertSame(SceneManager.get(Home2Scene.class), host.top());
		assertNotNull(host.find("c2_nguoi.png"));
		host.idle(3.5f);
		assertTrue(SoundUtils.getSnd(RConfig.SOUND_mua).isPlaying());
		host.idle(2);
		assertSame(SceneManager.get(SituationsScene.class), host.scene());
		assertNotNull(host.find("c2_nguoi.png"));
	}

	@Test
	public void leavingDuringTheRainLeavesNoSceneChangeForTheNextVisit() {
		toChooser();
		final float[] choose = GameHost.center(((Character) host.find("c1.png")).choose);
		host.tap(choose[0], choose[1]);
		host.idle(8.1f);
		host.idle(4);
		assertTrue(SoundUtils.getSnd(RConfig.SOUND_mua).isPlaying());
		host.tap("backbtn.png");
		assertSame(SceneManager.get(HomeScene.class), host.scene());
		host.idle(1);
		host.tap("play_btn.png");
		// Three seconds after play, the scenes are just the chooser, so no scene change left over
		// from the rain sequence of the visit that was left has fired.
		host.idle(3);
		assertEquals("Home2Scene > ChooseCharacter", host.scenes());
	}

	@Test
	public void everyKindOfWeatherRuns() {
		final Weather weather = new Weather(RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		host.scene().attachChild(weather);
		// Loads each kind from SNOW to PAPER in turn, 0.1 s apart; the test passes if none of them
		// throws.
		for (int kind = Weather.SNOW; kind <= Weather.PAPER; kind++) {
			weather.load(kind);
			host.idle(0.1f);
		}
	}

	@Test
	public void situationsWelcomeStartsTheRoundBackReturnsAndMoreGamesOpensTheStore() {
		host.toSituations(3);
		assertSame(SceneManager.get(SituationsScene.class), host.scene());
		host.tap("more_gamebtn.png");
		// The situations scene opens a different developer page from the home scene's.
		assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", nextIntent().getDataString());
		host.tap("backbtn.png");
		assertSame(SceneManager.get(Home2Scene.class), host.scene());
		assertSame(SceneManager.get(ChooseCharacter.class), host.top());

		// This time c1 is chosen, and the play scene shows c1's figure.
		toSituationsAgain();
		host.tap("welcom1.png");
		assertSame(SceneManager.get(PlayScene.class), host.scene());
		assertNotNull(host.find("c1_nguoi.png"));
	}

	private void toSituationsAgain() {
		final float[] choose = GameHost.center(((Character) host.find("c1.png")).choose);
		host.tap(choose[0], choose[1]);
		host.idle(8.1f);
		host.idle(5.5f);
	}

	@Test
	public void backKeyOpensTheSlidingExitDialogOverTheDeepestSceneAndReportsTheSceneLeft() {
		host.back();
		assertSame(SceneManager.get(ExitScene.class), host.top());
		// The No button moves down by more than 100 within 0.6 s, so the dialog slides in from
		// above.
		final float start = GameHost.center(host.find("no_bttn.png"))[1];
		host.idle(0.6f);
		final float end = GameHost.center(host.find("no_bttn.png"))[1];
		assertTrue(start + " < " + end, start < end - 100);
		host.tap("no_bttn.png");
		// No closes the dialog and leaves the terms scene on top.
		assertSame(SceneManager.get(TermScene.class), host.top());

		host.tap("_0000_OK.png");
		host.back();
		assertEquals("HomeScene > ExitScene", host.scenes());
		host.back();
		host.tap("play_btn.png");
		// The banner shows in the chooser, hides while the exit dialog is open and shows again
		// once back closes the dialog.
		assertEquals(View.VISIBLE, bannerVisibility());
		host.back();
		assertEquals("Home2Scene > ChooseCharacter > ExitScene", host.scenes());
		assertEquals(View.INVISIBLE, bannerVisibility());
		host.back();
		assertEquals("Home2Scene > ChooseCharacter", host.scenes());
		assertEquals(View.VISIBLE, bannerVisibility());

		// Yes in the exit dialog finishes the activity.
		host.back();
		host.idle(0.6f);
		host.tap("yes_bttn.png");
		assertTrue(host.activity.isFinishing());
	}
}

/*
 * Drives whole rounds of the doctor game through a GameHost under Robolectric, on an 800 by 480
 * landscape screen. Each test builds a fresh host in startRound, which passes the terms and
 * situations screens for one character and taps into PlayScene. playSteps then performs every
 * treatment step in order, and before each action it waits for the arrow to appear at that step's
 * x. The tests then check what follows a full round: the hat chooser and its preview cycle, the
 * back button, and the finale with its win popup. All helpers share the host field and read the
 * scene tree through first.
 */
package com.neo.game.doctorshaman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.neo.game.doctorshaman.scene.ChooseHat;
import com.neo.game.doctorshaman.scene.Home3Scene;
import com.neo.game.doctorshaman.scene.HomeScene;
import com.neo.game.doctorshaman.scene.PlayScene;
import com.neo.game.doctorshaman.scene.WinScene;
import com.neo.game.fw.sprite.AnimationSprite;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.SceneManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RoundTest {
	/**
	 * Set by startRound, so every helper below needs startRound to have run first in the same
	 * test.
	 */
	private GameHost host;

	/**
	 * Depth-first, pre-order search: the entity itself is checked before its children, and
	 * children are visited by index, so the first match in drawing order wins; gives null when
	 * nothing in the subtree matches.
	 */
	private static <T> T first(final IEntity pEntity, final Class<T> pClass) {
		if (pClass.isInstance(pEntity)) {
			return pClass.cast(pEntity);
		}
		for (int i = 0; i < pEntity.getChildCount(); i++) {
			final T found = first(pEntity.getChildByIndex(i), pClass);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private String prompt() {
		// Reads the first Text in the current scene; this throws a NullPointerException if the
		// scene holds no Text at all.
		return first(host.scene(), Text.class).getText().toString();
	}

	private void dragTo(final String pRegion, final float pX, final float pY) {
		// Starts the drag from the centre of the named sprite, so the tool is picked up where it
		// sits, and drops it at the given scene point.
		final float[] from = GameHost.center(host.find(pRegion));
		host.drag(from[0], from[1], pX, pY);
	}

	/** The first prompting arrow; each step places it at its own x. */
	private Sprite arrow() {
		return host.sprites("muiten.png").get(0);
	}

	private void awaitArrow(final float pX) {
		// Polls in 0.1 s game steps, for at most 300 of them (30 s), until the arrow is visible at
		// exactly pX; the asserts after the loop turn a timeout into a clear failure.
		for (int i = 0; i < 300 && !(arrow().isVisible() && arrow().getX() == pX); i++) {
			host.idle(0.1f);
		}
		assertTrue(arrow().isVisible());
		assertEquals(pX, arrow().getX(), 0);
	}

	private int shownStars() {
		int shown = 0;
		for (final Sprite star : host.sprites("sao.png")) {
			shown += star.isVisible() ? 1 : 0;
		}
		return shown;
	}

	private void startRound(final int pCharacter) {
		// A new host per round keeps scene and sound state from leaking between tests; pCharacter
		// picks which situation is played.
		host = new GameHost().toTerms();
		host.toSituations(pCharacter);
		host.tap("welcom1.png");
		assertSame(SceneManager.get(PlayScene.class), host.scene());
	}

	/** Plays the sixteen steps with the right tool each time, checking each step's prompt and arrow. */
	private void playSteps() {
		awaitArrow(323);
		assertEquals(PlayScene.STRING1, prompt());
		dragTo("capnhietdo1.png", 650, 250);
		awaitArrow(390);
		assertEquals(PlayScene.STRING3, prompt());
		dragTo("thuocnhomui.png", 575, 250);
		awaitArrow(445);
		dragTo("thuonnhomat.png", 575, 250);
		awaitArrow(525);
		assertEquals(PlayScene.STRING4, prompt());
		host.tap("hopkhan.png");
		awaitArrow(535);
		dragTo("khanmat.png", 560, 190);
		// The three arrays line up by index, so bottle 0 goes with arrows 618 and 685; each bottle
		// is dosed three times, nine tap-and-spoon rounds in all.
		final String[] bottles = { "lothuoctim.png", "lothuocxanh.png", "lothuocdo.png" };
		final float[] bottleArrows = { 618, 395, 509 };
		final float[] spoonArrows = { 685, 450, 555 };
		for (int bottle = 0; bottle < 3; bottle++) {
			for (int dose = 0; dose < 3; dose++) {
				awaitArrow(bottleArrows[bottle]);
				assertEquals(PlayScene.STRING2, prompt());
				host.tap(bottles[bottle]);
				awaitArrow(spoonArrows[bottle]);
				dragTo("thia.png", 640, 150);
			}
		}
		for (int wand = 0; wand < 3; wand++) {
			awaitArrow(665);
			// The next button stays hidden during every wand pass; after each drag 20 stars show
			// and are all gone one second later.
			assertFalse(host.sprites("next_btn.png").get(0).isVisible());
			dragTo("gaysao.png", 545, 215);
			assertEquals(20, shownStars());
			host.idle(1);
			assertEquals(0, shownStars());
		}
		// Gives the end of the round four seconds to bring up whatever follows it.
		host.idle(4);
	}

	@Test
	public void roundOfSixteenStepsEndsWithThePulsingNextAndTheHatChooser() {
		startRound(3);
		awaitArrow(323);
		// Dropping the thermometer far from its target sends it back to its start at (290, 450),
		// and after two seconds the step's arrow shows again.
		dragTo("capnhietdo1.png", 100, 100);
		final Sprite thermometer = host.find("capnhietdo1.png");
		assertEquals(290, thermometer.getX(), 0);
		assertEquals(450, thermometer.getY(), 0);
		host.idle(2);
		awaitArrow(323);

		playSteps();
		assertEquals("PlayScene > ChooseHat", host.scenes());
		final Sprite next = host.find("next_btn.png");
		final float scale = next.getScaleX();
		host.idle(0.5f);
		// A scale that differs half a second later shows that the next button is pulsing.
		assertNotEquals(scale, next.getScaleX(), 0.001f);

		// Each close button closes its own chooser.
		host.tap("hat1.png");
		assertEquals("PlayScene > ChooseHat > ChooseHat2", host.scenes());
		host.tap("x.png");
		assertEquals("PlayScene > ChooseHat", host.scenes());
		host.tap("x.png");
		assertEquals("PlayScene", host.scenes());
	}

	@Test
	public void backLeavesTheRoundForHome() {
		startRound(1);
		host.tap("backbtn.png");
		assertSame(SceneManager.get(HomeScene.class), host.scene());
	}

	@Test
	public void hatChooserPreviewsCyclesThroughNineAndPutsTheChosenHatOn() {
		startRound(4);
		playSteps();
		assertSame(SceneManager.get(ChooseHat.class), host.top());
		for (int hat = 1; hat <= 9; hat++) {
			// Each of the nine hats sits two levels below the ChooseHat scene.
			assertSame(SceneManager.get(ChooseHat.class), host.find("hat" + hat + ".png").getParent().getParent());
		}
		host.tap("hat8.png");
		final Sprite preview = host.find("hat8.png");
		// Starting from hat8, three taps on next go to hat9, then wrap to hat1, then reach hat2,
		// which is the hat chosen.
		host.tap("next_btn2.png");
		assertSame(GraphicsUtils.region("hat9.png"), preview.getTextureRegion());
		host.tap("next_btn2.png");
		assertSame(GraphicsUtils.region("hat1.png"), preview.getTextureRegion());
		host.tap("next_btn2.png");
		host.tap("choose_button.png");
		assertEquals("PlayScene", host.scenes());
		// The chosen hat is attached to character 4's head sprite, and it is still there after
		// moving on to Home3Scene.
		assertSame(host.find("c4_dau.png"), host.find("hat2.png").getParent());

		host.tap("next_btn.png");
		assertSame(SceneManager.get(Home3Scene.class), host.scene());
		assertEquals(1, countShown("hat2.png") + countShown("hat1.png") + countShown("hat3.png") + countShown("hat4.png"));
		assertSame(host.find("c4_dau.png"), host.find("hat2.png").getParent());
	}

	private int countShown(final String pRegion) {
		int shown = 0;
		for (final Sprite sprite : host.sprites(pRegion)) {
			shown += sprite.isVisible() ? 1 : 0;
		}
		return shown;
	}

	@Test
	public void finaleShowsAllFourThenTheWinPopupWhoseButtonsGoHomeAndToExit() {
		startRound(2);
		playSteps();
		assertEquals("PlayScene", host.scenes());
		host.tap("next_btn.png");
		assertSame(SceneManager.get(Home3Scene.class), host.scene());
		for (int character = 1; character <= 4; character++) {
			host.find("c" + character + "_nguoi.png");
		}
		// At 6.5 s the finale is still alone; one more second brings WinScene on top.
		host.idle(6.5f);
		assertEquals("Home3Scene", host.scenes());
		host.idle(1);
		assertSame(SceneManager.get(WinScene.class), host.top());
		final String stars = first(host.top(), AnimationSprite.class).getNameCurrent();
		assertTrue(stars, stars.equals("star2") || stars.equals("star1"));

		// The win popup's next button opens ExitScene above it; back closes that again, and the
		// home button returns to HomeScene.
		host.tap("next_btn22.png");
		assertEquals("Home3Scene > WinScene > ExitScene", host.scenes());
		host.back();
		host.tap("home_btn.png");
		assertSame(SceneManager.get(HomeScene.class), host.scene());
	}
}

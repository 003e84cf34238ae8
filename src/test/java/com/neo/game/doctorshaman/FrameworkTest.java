/*
 * Exercises framework pieces inside the running game. It covers the splash scene's timed hide, the
 * promote scene's store or web link, sprite velocity and polygon collision, link and ad helpers
 * with activity restart, DES-encrypted prefs and animation data, and animation parts that change
 * region by suffix. Each test first runs GameHost to the terms screen so the engine and assets are
 * loaded. The helpers at the end register view intent filters, map a region back to its image
 * name, add an asset package at runtime and find the banner.
 */
package com.neo.game.doctorshaman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;

import com.neo.game.doctorshaman.scene.ExitScene;
import com.neo.game.doctorshaman.scene.PromoteScene;
import com.neo.game.doctorshaman.scene.TermScene;
import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.ads.AdManager;
import com.neo.game.fw.scene.SplashScene;
import com.neo.game.fw.sprite.AnimGroup;
import com.neo.game.fw.sprite.AnimationSprite;
import com.neo.game.fw.sprite.MyAnimatedSprite;
import com.neo.game.fw.sprite.MySprite;
import com.neo.game.fw.sprite.MyTiledSprite;
import com.neo.game.fw.sprite.ZAnimationData;
import com.neo.game.fw.utils.AnimationData;
import com.neo.game.fw.utils.DES;
import com.neo.game.fw.utils.FileLoader;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.Prefs;
import com.neo.game.fw.utils.SceneManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.call.Callback;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class FrameworkTest {
	private GameHost host;

	@Test
	public void splashShowsItsLogoCentredAndHidesAfterTheDelay() {
		host = new GameHost().toTerms();
		final SplashScene splash = new SplashScene();
		SceneManager.replaceScene(splash);
		final Sprite logo = (Sprite) splash.getChildByIndex(0);
		// The camera is 800x480, so a centred logo has its centre at (400, 240).
		assertEquals(400, GameHost.center(logo)[0], 0.01f);
		assertEquals(240, GameHost.center(logo)[1], 0.01f);
		assertTrue(logo.getTextureRegion().getTexture().isLoadedToHardware());

		final int[] calls = { 0 };
		splash.hide(2, new Callback<Void>() {
			@Override
			public void onCallback(final Void pValue) {
				calls[0]++;
				SceneManager.replaceScene(SceneManager.get(TermScene.class));
			}
		});
		// Idling 1.9 s and then 0.2 s brackets the 2 s delay: the callback must not run before it
		// and must run exactly once after it.
		host.idle(1.9f);
		assertEquals(0, calls[0]);
		host.idle(0.2f);
		assertEquals(1, calls[0]);
		// Once hidden, the splash has unloaded the logo's texture from hardware.
		assertFalse(logo.getTextureRegion().getTexture().isLoadedToHardware());
		assertSame(SceneManager.get(TermScene.class), host.scene());
	}

	@Test
	public void promoteShowsAPromotedAppWhoseTapOpensTheStoreOrTheWebAndCloseLeadsToExit() {
		host = new GameHost().toTerms();
		final PromoteScene promote = new PromoteScene();
		promote.show(host.scene());
		assertSame(promote, host.top());
		final Sprite shown = (Sprite) promote.getChildByIndex(1);
		// Finds which promoted image is shown, so the expected link is the LINKS entry at the same
		// index.
		final int index = Arrays.asList(PromoteScene.IMAGES).indexOf(imageName(shown.getTextureRegion()));
		assertTrue(index >= 0);

		// A store app takes the market link.
		final ComponentName store = new ComponentName("com.example.store", "Store");
		// Registers an activity that handles market links and turns on activity checking, so the
		// scene's choice depends on what can resolve.
		shadowOf(host.activity.getPackageManager()).addActivityIfNotPresent(store);
		shadowOf(host.activity.getPackageManager()).addIntentFilterForActivity(store, viewFilter("market"));
		shadowOf(host.activity.getApplication()).checkActivities(true);
		host.tap(GameHost.center(shown)[0], GameHost.center(shown)[1]);
		final Intent market = shadowOf(host.activity).getNextStartedActivity();
		assertEquals("market://details?id=" + PromoteScene.LINKS[index], market.getDataString());

		// Without one, the web link opens in a browser.
		shadowOf(host.activity.getPackageManager()).removeActivity(store);
		// With the store removed, only an http handler is left, so the same tap must fall back to
		// the web link.
		final ComponentName browser = new ComponentName("com.example.browser", "Browser");
		shadowOf(host.activity.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(host.activity.getPackageManager()).addIntentFilterForActivity(browser, viewFilter("http"));
		host.tap(GameHost.center(shown)[0], GameHost.center(shown)[1]);
		final Intent web = shadowOf(host.activity).getNextStartedActivity();
		assertEquals("http://play.google.com/store/apps/details?id=" + PromoteScene.LINKS[index], web.getDataString());

		// The close button drawn with x.png moves the top scene to the exit dialog.
		host.tap("x.png");
		assertSame(SceneManager.get(ExitScene.class), host.top());
	}

	private static IntentFilter viewFilter(final String pScheme) {
		final IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(pScheme);
		return filter;
	}

	/**
	 * Matches by identity, which relies on GraphicsUtils.region giving the same object for the
	 * same name; returns null when no image matches.
	 */
	private static String imageName(final ITextureRegion pRegion) {
		for (final String image : PromoteScene.IMAGES) {
			if (GraphicsUtils.region(image) == pRegion) {
				return image;
			}
		}
		return null;
	}

	@Test
	public void spritesMoveByVelocityAndCollideByTheirPolygonBorders() {
		host = new GameHost().toTerms();
		final Scene scene = host.scene();
		final ITextureRegion square = GraphicsUtils.region("x.png");
		final MySprite mover = new MySprite(square, RGame.vbo);
		scene.attachChild(mover);
		mover.setPosition(100, 100);
		mover.setVelocity(50, -20);
		// Velocity (50, -20) for one second takes the sprite from (100, 100) to about (150, 80);
		// the tolerances allow for frame stepping.
		host.idle(1);
		assertEquals(150, mover.getX(), 2);
		assertEquals(80, mover.getY(), 1);
		// A hidden sprite does not move, so x stays at about 150.
		mover.setVisible(false);
		host.idle(1);
		assertEquals(150, mover.getX(), 2);

		final MySprite a = new MySprite(square, RGame.vbo);
		final MyTiledSprite b = new MyTiledSprite(GraphicsUtils.tiledregion("sound.png"), RGame.vbo);
		final MyAnimatedSprite c = new MyAnimatedSprite(GraphicsUtils.tiledregion("sound.png"), RGame.vbo);
		final Rectangle wall = new Rectangle(300, 0, 20, 480, RGame.vbo);
		for (final org.andengine.entity.IEntity entity : new org.andengine.entity.IEntity[] { a, b, c, wall }) {
			scene.attachChild(entity);
		}
		a.setPosition(0, 0);
		b.setPosition(30, 30);
		c.setPosition(200, 200);
		// The test expects collision to hold both ways between a and b, while c at (200, 200)
		// touches neither a nor the wall, whose left edge is at x 300.
		assertTrue(a.collidesWith(b));
		assertTrue(b.collidesWith(a));
		assertFalse(a.collidesWith(c));
		assertFalse(c.collidesWith(wall));
		// At x 270, c reaches the wall.
		c.setPosition(270, 200);
		assertTrue(c.collidesWith(wall));

		// A triangle border on the left half: flipping mirrors it to the right half.
		a.setBorderVertices(new float[] { 0, 0, 20, 20, 0, 40 });
		// At x 275 the triangle spans x 275 to 295, short of the wall at 300, so the border
		// decides the miss rather than the sprite's bounds. Flipped, the mirrored triangle lies in
		// the right half and reaches the wall.
		a.setPosition(300 - 40 + 15, 100);
		assertFalse(a.collidesWith(wall));
		a.setFlippedHorizontal(true);
		assertTrue(a.collidesWith(wall));
	}

	@Test
	public void linksRateLikeDisableAdsAndRestartDoWhatTheySay() {
		host = new GameHost().toTerms();
		// Each call starts an activity; the short idle lets posted work run before the next
		// started intent is read.
		host.activity.gotoLink("https://example.org/page");
		host.idle(0.05f);
		assertEquals("https://example.org/page", shadowOf(host.activity).getNextStartedActivity().getDataString());
		host.activity.rateMe();
		host.idle(0.05f);
		assertEquals(host.activity.getMarketLink(), shadowOf(host.activity).getNextStartedActivity().getDataString());
		host.activity.likeUs();
		host.idle(0.05f);
		assertEquals(Intent.ACTION_VIEW, shadowOf(host.activity).getNextStartedActivity().getAction());
		assertEquals("market://details?id=a.b", AdManager.getMarketLink("a.b"));
		assertEquals("https://play.google.com/store/apps/details?id=a.b", AdManager.getWebAppLink("a.b"));
		// Dismissals of a local ad add up per package: two calls give 2.
		host.activity.getGameRef().dismissLocalAds("a.b");
		host.activity.getGameRef().dismissLocalAds("a.b");
		assertEquals(2, host.activity.getGameRef().getDismissLocalAds("a.b"));

		// Once ads are disabled, a banner request for scene 1 leaves the banner invisible.
		AdManager.disableAds();
		AdManager.admobBannerShow(1);
		host.idle(0.05f);
		assertEquals(android.view.View.INVISIBLE, banner().getVisibility());

		// Restart finishes this activity and starts exactly one intent, for MainActivity with
		// CLEAR_TOP set; the final null check shows nothing else was started.
		host.activity.restartActivity();
		assertTrue(host.activity.isFinishing());
		final Intent restart = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertNull(shadowOf(host.activity).getNextStartedActivity());
	}

	@Test
	public void encryptedDataRoundTripsThroughDes() throws Exception {
		host = new GameHost().toTerms();
		final DES des = new DES("doctor".toCharArray());
		final Prefs prefs = host.activity.getGameRef().getPrefs();
		// The stored prefs string is the cipher text rather than 12345, and getEncrypt decrypts it
		// back.
		prefs.saveEncrypt(des, "best", "12345", true);
		assertNotEquals("12345", prefs.getString("best", null));
		assertEquals("12345", prefs.getEncrypt(des, "best", null));
		// A value that does not decrypt gives no earlier result: the plain default comes back.
		assertEquals("0", prefs.getEncrypt(des, "unset", "0"));

		// tay.json is read plain and is one line long; its encrypted form is then added as
		// secret/tay.json, so loading it needs the key.
		final String plain = FileLoader.readFileFromAssets(host.activity, "tay.json");
		assertEquals(1, FileLoader.getLines(host.activity, "tay.json").size);
		addAsset("secret/tay.json", des.encrypt(plain));
		// newInstance sets the context and key that later load calls use; the same file read with
		// another key loads as null.
		AnimationData.newInstance(host.activity, des);
		final ZAnimationData data = AnimationData.load("secret/tay.json");
		assertEquals("tay", data.characterName);
		assertEquals("votay", data.animations[1].name);

		AnimationData.newInstance(host.activity, new DES("other".toCharArray()));
		assertNull(AnimationData.load("secret/tay.json"));
	}

	@Test
	public void animationPartsTakeTheRegionsOfTheSuffixChosen() throws Exception {
		host = new GameHost().toTerms();
		final AnimationSprite sprite = new AnimationSprite(new AnimGroup(host.scene(), GraphicsUtils.region("bg_win.png"), RGame.vbo));
		// Minimal data with one bitmap entry, c1#0, and one single-frame animation, so the sprite
		// has exactly one part, taking region c1.png.
		sprite.changeAnimData(new ZAnimationData(new JSONObject("{name: 'c', fps: 24, width: 100, height: 100, baseWidth: 100,"
				+ " bitmap: ['c1#0'], animations: [{name: 'a', frames: [[[0]]]}]}")), null);
		assertSame(GraphicsUtils.region("c1.png"), sprite.getAllParts().get(0).getTextureRegion());
		// The suffix goes before the extension: the part's region changes from c1.png to
		// c1_black.png.
		sprite.setSurfix("_black");
		assertSame(GraphicsUtils.region("c1_black.png"), sprite.getAllParts().get(0).getTextureRegion());
	}

	/** Adds a file to the game's assets, as a package of assets added to its AssetManager. */
	private void addAsset(final String pPath, final String pText) throws Exception {
		// Writes a one-entry zip with the file under assets/, so the AssetManager can take it as
		// an extra asset package.
		final File apk = File.createTempFile("assets", ".apk");
		final ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
		out.putNextEntry(new ZipEntry("assets/" + pPath));
		out.write(pText.getBytes("UTF-8"));
		out.closeEntry();
		out.close();
		// addAssetPath is not public, so it is reached by reflection.
		final Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
		addAssetPath.setAccessible(true);
		addAssetPath.invoke(host.activity.getAssets(), apk.getAbsolutePath());
	}

	/**
	 * The first AdView among the root layout's direct children.
	 */
	private android.view.View banner() {
		for (int i = 0; i < host.activity.getRootLayout().getChildCount(); i++) {
			if (host.activity.getRootLayout().getChildAt(i) instanceof com.google.android.gms.ads.AdView) {
				return host.activity.getRootLayout().getChildAt(i);
			}
		}
		throw new AssertionError("no banner");
	}
}

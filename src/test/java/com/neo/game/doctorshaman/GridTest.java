/*
 * Checks the two grid views, one in com.neo.game.config and one in com.neo.game.fw.ui, on an empty
 * RScene with id 99 made the current scene. The checks cover item layout, tap selection, fling and
 * drag scrolling clamped to the content, fly-in and fly-out with their callbacks, and re-layout
 * after the item count changes.
 */
package com.neo.game.doctorshaman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.scene.RScene;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.SceneManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.util.call.Callback;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Twelve 100x80 items in two rows of a 400x200 grid placed at (100, 100) on a scene of the game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GridTest {
	private GameHost host;
	private RScene scene;
	/**
	 * Index passed to the last onClick; stays -1 until a tap lands on an item.
	 */
	private final int[] clicked = { -1 };

	@Before
	public void launch() {
		host = new GameHost().toTerms();
		scene = new RScene(99);
		SceneManager.replaceScene(scene);
	}

	private static Sprite item() {
		return new Sprite(0, 0, GraphicsUtils.region("nextbtn.png"), RGame.vbo);
	}

	private static com.neo.game.config.MGVAdapter<Sprite> configAdapter() {
		return new com.neo.game.config.MGVAdapter<Sprite>(12) {
			@Override
			protected Sprite newItem() {
				return item();
			}

			// No per-position drawing is needed for these checks.
			@Override
			protected void drawView(final Sprite pView, final int pPosition) {
			}
		};
	}

	private void tapItem(final Sprite pItem) {
		final float[] center = GameHost.center(pItem);
		host.tap(center[0], center[1]);
	}

	/** A quick drag across the grid, from its right edge to its left one or back. */
	private void fling(final boolean pLeft) {
		// The drag stays inside the grid, which spans x 100 to 500 and y 100 to 300, and it has no
		// hold, so it ends as a fling; one second lets the scroll settle.
		host.drag(pLeft ? 490 : 110, 150, pLeft ? 110 : 490, 150);
		host.idle(1);
	}

	@Test
	public void configGridLaysOutScrollsWithinBoundsSelectsAndFliesItems() {
		final com.neo.game.config.MGVAdapter<Sprite> adapter = configAdapter();
		final com.neo.game.config.MGridview<Sprite> grid = new com.neo.game.config.MGridview<Sprite>(400, 200, RGame.vbo) {
			@Override
			protected void onClick(final float pX, final float pY, final int pIndex, final Sprite pShape) {
				clicked[0] = pIndex;
			}
		};
		grid.lrow = 2;
		grid.verticalSpace = 10;
		grid.horizonSpace = 5;
		grid.setAdapter(adapter);
		grid.setPosition(100, 100);
		scene.attachChild(grid);
		grid.registerTouchArea(scene);
		grid.regisGesture(host.activity);
		grid.addSelector(GraphicsUtils.region("x.png"));

		// Twelve items in two rows give six columns, filled row by row. The column step is 110
		// (width plus verticalSpace) and the row step is 85 (height plus horizonSpace). Item 2 is
		// in column 2 of row 0, at x 220; item 7 is in column 1 of row 1, at (110, 85).
		assertEquals(220, adapter.getItem(2).getX(), 0);
		assertEquals(0, adapter.getItem(2).getY(), 0);
		assertEquals(110, adapter.getItem(7).getX(), 0);
		assertEquals(85, adapter.getItem(7).getY(), 0);

		tapItem(adapter.getItem(7));
		assertEquals(7, clicked[0]);

		fling(true);
		// The furthest left scroll is the view width minus the content width: 400 - (5*110 + 100)
		// = -250, so the fling stops there instead of running past the last column.
		assertEquals(400 - 550 - 100, grid.getCurrentPosX());
		fling(false);
		// Flinging back clamps at 0, the first column.
		assertEquals(0, grid.getCurrentPosX());

		final boolean[] done = { false };
		final Callback<Void> finished = new Callback<Void>() {
			@Override
			public void onCallback(final Void pValue) {
				done[0] = true;
			}
		};
		grid.flyIn(finished);
		// flyIn starts the items beyond the right of the 400-wide view.
		assertTrue(adapter.getItem(0).getX() > 400);
		// The fly-in calls back between 1.4 s and 1.7 s, and item 3 then sits at its laid-out x,
		// 3*110 = 330.
		host.idle(1.4f);
		assertFalse(done[0]);
		host.idle(0.3f);
		assertTrue(done[0]);
		assertEquals(330, adapter.getItem(3).getX(), 0);

		done[0] = false;
		// flyOut calls back within 1.7 s and leaves the items beyond x 400.
		grid.flyOut(finished);
		host.idle(1.7f);
		assertTrue(done[0]);
		assertTrue(adapter.getItem(0).getX() > 400);

		// Seven items in two rows take four columns; one item takes one.
		adapter.setTotals(7);
		grid.refresh();
		assertEquals(7, adapter.getItems().size);
		// With four columns, item 4 starts row 1, at x 0 and y 85.
		assertEquals(0, adapter.getItem(4).getX(), 0);
		assertEquals(85, adapter.getItem(4).getY(), 0);
		adapter.setTotals(1);
		grid.refresh();
		// A single item sits at the origin.
		assertEquals(0, adapter.getItem(0).getX(), 0);
	}

	@Test
	public void configGridInPortraitScrollsDownByDragAndByFling() {
		final com.neo.game.config.MGVAdapter<Sprite> adapter = configAdapter();
		final com.neo.game.config.MGridview<Sprite> grid = new com.neo.game.config.MGridview<Sprite>(400, 200, RGame.vbo);
		// PORTRAIL scrolls vertically, with lcol fixing two columns, so twelve items fill six
		// rows.
		grid.mScrollMode = com.neo.game.config.MGridview.PORTRAIL;
		grid.lcol = 2;
		grid.verticalSpace = 10;
		grid.horizonSpace = 5;
		grid.setAdapter(adapter);
		grid.setPosition(100, 100);
		scene.attachChild(grid);
		grid.registerTouchArea(scene);
		grid.regisGesture(host.activity);
		host.idle(0.1f);

		// Six rows 85 apart: a drag up by 150 settles on the second row.
		host.drag(300, 280, 300, 130, 0.3f);
		host.idle(1);
		assertEquals(-85, grid.getTableGroup().getY(), 0);
		// A fling up scrolls on, as far as the last row allows.
		host.drag(300, 280, 300, 110);
		host.idle(1);
		// With six rows the content is 5*85 + 80 = 505 high, and the lowest y expected is 200 -
		// 505 - 5 = -310.
		assertEquals(200 - 505 - 5, grid.getTableGroup().getY(), 0);
	}

	@Test
	public void uiGridLaysOutSelectsAndFlingsWithinBounds() {
		final com.neo.game.fw.ui.MGVAdapter<Sprite> adapter = new com.neo.game.fw.ui.MGVAdapter<Sprite>(12) {
			@Override
			protected Sprite newItem() {
				return item();
			}

			@Override
			protected void drawView(final Sprite pItem, final int pPosition) {
			}
		};
		final com.neo.game.fw.ui.MGridview<Sprite> grid = new com.neo.game.fw.ui.MGridview<Sprite>(400, 200, RGame.vbo) {
			@Override
			protected void onClick(final float pX, final float pY, final int pIndex, final Sprite pItem) {
				clicked[0] = pIndex;
			}
		};
		grid.lrow = 2;
		grid.verticalSpace = 10;
		grid.setAdapter(adapter);
		grid.setPosition(100, 100);
		scene.attachChild(grid);
		grid.registerTouchArea(scene);
		grid.regisGesture(host.activity);

		// Only verticalSpace is set here, so the row step is the item height: item 9, column 3 of
		// row 1, sits at (330, 80).
		assertEquals(330, adapter.getItem(9).getX(), 0);
		assertEquals(80, adapter.getItem(9).getY(), 0);
		tapItem(adapter.getItem(1));
		assertEquals(1, clicked[0]);

		// Six columns 110 apart make a row 650 wide.
		fling(true);
		assertEquals(400 - 650, grid.getCurrentPosX());
		fling(false);
		assertEquals(0, grid.getCurrentPosX());
		// A drag of 170 to the left, held before lifting, settles one column over at -110.
		host.drag(400, 150, 230, 150, 0.3f);
		host.idle(1);
		assertEquals(-110, grid.getCurrentPosX());

		// With one item, the refresh puts it back at the origin.
		adapter.setTotals(1);
		grid.refresh();
		assertEquals(0, adapter.getItem(0).getX(), 0);
	}
}

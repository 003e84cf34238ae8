/*
 * Checks LoadingScene2's bar timing with a counter bumped by the callback. Starting half a second
 * in keeps each check clear of a step edge: at 1.5 s through 7.5 s, count reads 1 to 7 and the
 * callback has not run; at 8.5 s it has run once while count stays at 7.
 */
package com.neo.game.doctorshaman.scene;

import static org.junit.Assert.assertEquals;

import com.neo.game.doctorshaman.GameHost;
import com.neo.game.fw.utils.SceneManager;

import org.andengine.util.call.Callback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LoadingScene2Test {
	@Test
	public void theBarTakesSevenOneSecondStepsThenCallsBackWhileHeldFull() {
		final GameHost host = new GameHost().toTerms();
		final LoadingScene2 loading = SceneManager.get(LoadingScene2.class);
		final int[] calls = { 0 };
		loading.show(new Callback<Void>() {
			@Override
			public void onCallback(final Void pValue) {
				calls[0]++;
			}
		});
		host.idle(0.5f);
		for (int step = 1; step <= 7; step++) {
			host.idle(1);
			assertEquals(step, loading.count);
			assertEquals(0, calls[0]);
		}
		host.idle(1);
		assertEquals(1, calls[0]);
		assertEquals(7, loading.count);
	}
}

package com.neo.game.doctorshaman;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start (see README): launches the game on a landscape 800x480 mdpi screen and replays the
 * input file named by -Dinput, one action a line (wait SECONDS, tap X Y, drag X1 Y1 X2 Y2, back),
 * printing the scenes shown after each. With no input it runs until the terms screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameStart {
	@Test
	public void start() throws Exception {
		final GameHost host = new GameHost();
		final String input = System.getProperty("input", "");
		if (input.isEmpty()) {
			String shown = "";
			for (int i = 0; i < 3000 && !host.scenes().startsWith("TermScene"); i++) {
				host.toTermsStep();
				if (!host.scenes().equals(shown)) {
					shown = host.scenes();
					System.out.println(shown);
				}
			}
			return;
		}
		host.toTerms();
		for (final String line : Files.readAllLines(Paths.get(input))) {
			final String[] word = line.trim().split("\\s+");
			switch (word[0]) {
			case "wait":
				host.idle(Float.parseFloat(word[1]));
				break;
			case "tap":
				host.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
				break;
			case "drag":
				host.drag(Float.parseFloat(word[1]), Float.parseFloat(word[2]), Float.parseFloat(word[3]), Float.parseFloat(word[4]));
				break;
			case "back":
				host.back();
				break;
			default:
				continue;
			}
			System.out.println(line.trim() + ": " + host.scenes());
		}
	}
}

/*
 * Tests falling items: none appears for the first six brick hits, one appears on the seventh, and
 * then each of the nine kinds is caught by placing it just above paddle 0. catchItem does the
 * placing inside arrange and waits until the game clears the item's slot, which it does when the
 * paddle catches the item. Each later check reads the field that the kind changes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 6: items drop from brick hits and each of the nine kinds, caught, does its part. */
public class PowerUpTest implements Keys {
	private GameDriver game;

	private int items() {
		int n = 0;
		for (int[] item : (int[][]) game.get("fallingItems")) {
			// A slot whose kind is 0 is free.
			n += item[0] > 0 ? 1 : 0;
		}
		return n;
	}

	/** Drops an item of a kind just above paddle 0, while the held ball 0 shakes in place. */
	private void catchItem(int kind) {
		int[] paddleX = game.ints("paddleX");
		int[][] items = (int[][]) game.get("fallingItems");
		game.arrange(() -> {
			items[0] = new int[] {kind, paddleX[0] - 3, game.ints("paddleY")[0] - 8};
			((byte[]) game.get("ballEffectTimer"))[0] = 120;
		});
		// The slot goes back to kind 0 when the item is caught.
		game.await("the catch of item " + kind, () -> items[0][0] == 0);
	}

	private int paddleW() {
		return game.num("paddleW");
	}

	@Test
	public void itemsDropFromTheSeventhHitAndEachKindWorks() throws Exception {
		game = GameDriver.start(0);
		game.press(FIRE);
		game.awaitState(3);
		int base = game.num("paddleBaseW");
		assertEquals(base, paddleW());

		// Fire sends the ball straight up into row 2, column 3; then each other brick of row 2.
		game.press(FIRE);
		int[] cols = {0, 1, 2, 4, 5, 6};
		// Seven hits in a row: after each of the first six, the ball is placed under the next
		// brick of row 2. The x value is 13 plus 16 times the column, so column 0 gives 13 and
		// column 6 gives 109.
		for (int hit = 1; hit <= 7; hit++) {
			int count = hit;
			game.await("brick hit " + hit, () -> game.num("brickHitCount") == count);
			assertEquals("items after hit " + hit, hit < 7 ? 0 : 1, items());
			if (hit < 7) {
				int x = 13 + 16 * cols[hit - 1];
				game.arrange(() -> game.placeBall(0, x, 60, 0, -5));
			}
		}

		catchItem(1);
		// Kind 1 sets entry 2 of ballPowerBase to 8, and kind 2 sets it to 3.
		assertEquals(8, ((byte[]) game.get("ballPowerBase"))[2]);
		catchItem(2);
		assertEquals(3, ((byte[]) game.get("ballPowerBase"))[2]);
		catchItem(3);
		assertTrue(paddleW() == game.num("paddleMaxW") && paddleW() > base);
		catchItem(4);
		assertTrue(paddleW() == game.num("paddleMinW") && paddleW() < base);

		catchItem(5);
		int[] paddleX = game.ints("paddleX");
		int x = paddleX[0];
		// After kind 5, holding LEFT moves the paddle right.
		game.hold(LEFT);
		game.await("the reversed move", () -> paddleX[0] > x);
		game.release(LEFT);

		catchItem(9);
		game.await("the spring's pulse", () -> paddleW() != base);
		catchItem(8);
		// Kind 8 adds paddle 1, 50 to the right of paddle 0.
		assertEquals(paddleX[0] + 50, paddleX[1]);

		// The magnet holds a landing ball until fire.
		catchItem(7);
		byte[] ballState = (byte[]) game.get("ballState");
		// Falling 3 a tick from 12 above the paddle, the ball lands on it and the magnet holds it
		// in state 1 until FIRE.
		game.arrange(() -> game.placeBall(0, paddleX[0] - 3, game.ints("paddleY")[0] - 12, 0, 3));
		game.await("the magnet's hold", () -> ballState[0] == 1);
		GameDriver.sleep(200);
		assertEquals(1, ballState[0]);
		game.press(FIRE);
		assertEquals(2, ballState[0]);

		catchItem(6);
		// Kind 6 puts balls 1 and 2 into play.
		assertTrue(ballState[1] == 2 && ballState[2] == 2);

		// An item that misses the paddle falls off the screen and does nothing.
		int[][] items = (int[][]) game.get("fallingItems");
		// The item falls on the other half of the screen from the paddle, and paddleMode keeps 6
		// from the last catch.
		game.arrange(() -> items[0] = new int[] {3, paddleX[0] < 64 ? 100 : 12, 100});
		game.await("the missed item", () -> items[0][0] == 0);
		assertEquals(6, game.num("paddleMode"));
	}
}

/*
 * Tests play through the game's own fields: starting and continuing, paddle and ball motion, brick
 * hits and lives, clearing a level and the in-game menu. play restarts the MIDlet with a save or
 * none and fires on the cursor's row: state 1 is loading and 3 is play. Ball cases are set up
 * inside arrange, and then a test waits for the game thread to bring about the result.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Jobs 3, 4, 5, 7 and 8: starting and continuing a game, play, level clear, in-game menu. */
public class PlayTest implements Keys {
	private GameDriver game;

	/** From the main menu's cursor row, through the loading screen into play. */
	private void play(int savedLevel) throws Exception {
		game = GameDriver.start(savedLevel);
		game.press(FIRE);
		assertEquals(1, game.state());
		game.awaitState(3);
	}

	private boolean onPaddle() {
		return (Boolean) game.get("ballOnPaddle");
	}

	private int brick(int row, int col) {
		// The brick map is flat, 7 columns to a row, so row 2, column 3 is entry 17; element 0
		// holds the brick's code.
		return ((int[][]) game.get("brickMap"))[row * 7 + col][0];
	}

	private int bricksToClear(int level) {
		// Levels count from 1, so level 1 is row 0; element 0 is the number of hits that clears
		// it.
		return ((int[][]) game.get("levelInfo"))[level - 1][0];
	}

	@Test
	public void newGameStartsLevelOneAndAsksBeforeClearingASave() throws Exception {
		play(0);
		assertEquals(1, game.num("currentLevel"));
		assertTrue(onPaddle());
		// The held ball rests on the paddle's top: its y is paddleY minus the radius.
		assertEquals(game.ints("paddleY")[0] - game.num("ballRadius"), game.ints("ballY")[0]);

		game = GameDriver.start(4);
		// DOWN moves from Continue to New Game, and with a save FIRE asks first (state 24). The
		// left soft key keeps the save; the right soft key deletes it and starts level 1.
		game.press(DOWN);
		game.press(FIRE);
		assertEquals(24, game.state());
		game.press(LEFT_SOFT);
		assertEquals(2, game.state());
		assertEquals(4, GameDriver.savedLevel());
		game.press(FIRE);
		game.press(RIGHT_SOFT);
		assertEquals(0, GameDriver.savedLevel());
		game.awaitState(3);
		assertEquals(1, game.num("currentLevel"));
	}

	@Test
	public void continuePlaysTheSavedLevel() throws Exception {
		play(3);
		assertEquals(3, game.num("currentLevel"));
		// Level 3's map: its first brick row starts with 'i' (code 32).
		assertEquals(32, brick(1, 0));
	}

	@Test
	public void paddleBallBricksAndLives() throws Exception {
		play(0);
		int[] paddleX = game.ints("paddleX");
		int w = game.num("paddleW");
		game.hold(LEFT);
		// The paddle stops when paddleX minus w reaches 10; holding 100 ms longer leaves it there,
		// with the speed at 10.
		game.await("the left wall", () -> paddleX[0] - w == 10);
		GameDriver.sleep(100);
		assertEquals(10 + w, paddleX[0]);
		assertEquals(10, game.num("paddleSpeed"));
		game.release(LEFT);
		game.hold(RIGHT);
		// On the right it stops when paddleX plus w reaches 118, which leaves the ball at the
		// paddle's left end.
		game.await("the right wall", () -> paddleX[0] + w == 118);
		game.release(RIGHT);

		// The paddle pushed the ball to its left end: fire sends it up and to the left.
		game.press(FIRE);
		assertFalse(onPaddle());
		assertTrue(game.ints("ballDX")[0] < 0 && game.ints("ballDY")[0] < 0);

		// Straight up under the brick at row 2, column 3: it breaks and the ball turns down.
		game.arrange(() -> game.placeBall(0, 61, 60, 0, -5));
		game.await("the brick hit", () -> game.num("brickHitCount") == 1);
		assertTrue(brick(2, 3) <= 4);
		assertTrue(game.ints("ballDY")[0] > 0);

		// With the paddle at the right wall, a ball falling at x 61 misses it: one life goes and a
		// new ball waits on the paddle.
		game.arrange(() -> game.placeBall(0, 61, 156, 0, 5));
		game.await("a new ball", this::onPaddle);
		assertEquals(4, game.num("lives"));

		game.press(FIRE);
		// With no lives left, losing the ball leads to state 13 and then back to the main menu.
		game.arrange(() -> {
			game.set("lives", (byte) 0);
			game.placeBall(0, 61, 156, 0, 5);
		});
		game.awaitState(13);
		game.awaitState(2);
	}

	@Test
	public void ballBouncesOffWallsAndByPaddleHitPoint() throws Exception {
		play(0);
		game.press(FIRE);
		int[] dx = game.ints("ballDX");
		int[] dy = game.ints("ballDY");
		// Over the left wall by 3: mirrored back inside, heading right.
		game.arrange(() -> game.placeBall(0, 12, 120, -5, 2));
		game.await("the wall bounce", () -> dx[0] > 0);
		assertEquals(13, game.ints("ballX")[0]);
		// Landing right of the paddle's centre sends it up and to the right, left of it to the left.
		int[] sides = {12, -18};
		for (int side : sides) {
			// The paddle has not moved from x 64 in this case, so the ball lands at 76 and then at
			// 46.
			game.arrange(() -> game.placeBall(0, 64 + side, 140, 0, 5));
			game.await("the paddle bounce", () -> dy[0] < 0);
			assertEquals(side > 0, dx[0] > 0);
		}
	}

	@Test
	public void clearingALevelShowsPassSavesAndLoadsTheNext() throws Exception {
		play(0);
		// With the count one short, the first brick hit after FIRE clears the level.
		game.set("brickHitCount", (byte) (bricksToClear(1) - 1));
		game.press(FIRE);
		game.await("the pass screen", () -> (Boolean) game.get("levelPassed"));
		assertEquals(1, game.num("currentLevel"));
		game.press(FIRE);
		// FIRE ends the pass screen's timer at once, and the game loads level 2 and saves it.
		assertEquals(0, game.num("pauseTimer"));
		game.await("level 2 and its save", () -> GameDriver.savedLevel() == 2);
		assertTrue(onPaddle());
		// Level 2's map starts with 'o' and its background is levelBack3.
		assertEquals(38, brick(1, 0));
		int[] shown = new int[1];
		int[] expected = new int[1];
		((Image) game.get("backBuffer")).getRGB(shown, 0, 1, 64, 140, 1, 1);
		Image.createImage("/levelBack3.png").getRGB(expected, 0, 1, 64, 140, 1, 1);
		assertEquals(expected[0], shown[0]);

		// Level 10 is the last: clearing it leads back to the main menu instead of a next level.
		play(10);
		game.set("brickHitCount", (byte) (bricksToClear(10) - 1));
		game.press(FIRE);
		game.await("the all-clear screen", () -> (Boolean) game.get("levelPassed"));
		game.press(FIRE);
		game.awaitState(2);
	}

	@Test
	public void inGameMenuResumesHelpsAndLeaves() throws Exception {
		play(0);
		// The left soft key opens the in-game menu, state 7, on row 0, and FIRE there resumes
		// play.
		game.press(LEFT_SOFT);
		assertEquals(7, game.state());
		assertEquals(0, game.num("menuCursor"));
		game.press(FIRE);
		assertEquals(3, game.state());

		game.press(LEFT_SOFT);
		// Help opened from this menu goes back to it, not to the main menu.
		game.press(DOWN);
		game.press(FIRE);
		assertEquals(4, game.state());
		game.press(RIGHT_SOFT);
		assertEquals(7, game.state());

		game.press(DOWN);
		game.press(FIRE);
		assertEquals(22, game.state());
		game.press(LEFT_SOFT);
		assertEquals(7, game.state());
		// Confirming exit from the in-game menu goes to the main menu, while from the main menu it
		// goes to the link screen.
		game.press(FIRE);
		game.press(RIGHT_SOFT);
		assertEquals(2, game.state());

		game.press(FIRE);
		game.awaitState(3);
		game.press(LEFT_SOFT);
		// UP from row 0 wraps to the exit row; after a new game the confirmation leads to the link
		// screen.
		game.press(UP);
		game.press(FIRE);
		assertEquals(22, game.state());
		game.press(RIGHT_SOFT);
		assertEquals(21, game.state());
	}
}

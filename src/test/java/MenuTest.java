/*
 * Tests the main menu, the help, about, more-games and exit screens, and the interrupted screen,
 * using the state numbers the game keeps: 2 main menu, 4 help, 6 about, 20 interrupted, 21 link
 * screen, 22 exit confirm, 23 more games. Each case restarts the MIDlet through GameDriver.start,
 * with or without a saved level, and checks the state and cursor after each key, since press
 * returns only once the game has handled it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

/** Jobs 2 and 9 to 13: the main menu and the screens it opens, and the interrupted screen. */
public class MenuTest implements Keys {
	private GameDriver game;

	private void cursorTo(int row) {
		// This relies on the cursor wrapping, so any row it can stand on is reached within one
		// pass.
		while (game.num("menuCursor") != row) {
			game.press(DOWN);
		}
	}

	@Test
	public void mainMenuCursorWrapsAndOpensRows() throws Exception {
		game = GameDriver.start(0);
		// Without a save the cursor runs over rows 1 to 5, Continue skipped both ways.
		game.press(UP);
		assertEquals(5, game.num("menuCursor"));
		game.press(DOWN);
		assertEquals(1, game.num("menuCursor"));
		game.press(DOWN);
		game.press(FIRE);
		assertEquals(4, game.state());
		game.press(RIGHT_SOFT);
		cursorTo(4);
		// KEY_5 opens the row just as FIRE does.
		game.press(KEY_5);
		assertEquals(23, game.state());
		game.press(LEFT_SOFT);
		cursorTo(5);
		// The cursor stays on row 5 after returning from more games, and the left soft key there
		// opens the exit confirmation.
		game.press(LEFT_SOFT);
		assertEquals(22, game.state());

		game = GameDriver.start(2);
		// With a save, the cursor starts on Continue, row 0, and the wrap includes that row both
		// ways.
		assertEquals(0, game.num("menuCursor"));
		game.press(UP);
		assertEquals(5, game.num("menuCursor"));
		game.press(DOWN);
		assertEquals(0, game.num("menuCursor"));
		game.press(FIRE);
		game.awaitState(3);
		assertEquals(2, game.num("currentLevel"));
	}

	@Test
	public void helpPagesClampAndReturnToMainMenu() throws Exception {
		game = GameDriver.start(0);
		cursorTo(2);
		game.press(FIRE);
		assertEquals(4, game.state());
		int[] keys = {UP, DOWN, RIGHT, DOWN, LEFT, UP, RIGHT};
		int[] pages = {1, 2, 3, 3, 2, 1, 2};
		for (int i = 0; i < keys.length; i++) {
			game.press(keys[i]);
			assertEquals("after key " + i, pages[i], game.num("helpPage"));
		}
		game.press(RIGHT_SOFT);
		assertEquals(2, game.state());
		assertEquals(1, game.num("helpPage"));
	}

	@Test
	public void aboutReturnsToMainMenu() throws Exception {
		game = GameDriver.start(0);
		cursorTo(3);
		game.press(FIRE);
		assertEquals(6, game.state());
		game.press(RIGHT_SOFT);
		assertEquals(2, game.state());
	}

	@Test
	public void moreGamesGoesBackOrVisitsThePortalAndCloses() throws Exception {
		final List<String> requests = new Vector<String>();
		// Each host message is kept, since the platform request is only seen as message text.
		Message.addListener((level, title, text, thrown) -> requests.add(text));
		game = GameDriver.start(0);
		cursorTo(4);
		game.press(FIRE);
		assertEquals(23, game.state());
		game.press(LEFT_SOFT);
		assertEquals(2, game.state());
		// The cursor is still on row 4, so FIRE reopens more games; its right soft key sends the
		// request and ends the MIDlet.
		game.press(FIRE);
		game.press(RIGHT_SOFT);
		game.await("the platform request", () -> requests.toString().contains("http://portal.gamesite.example/go"));
		assertTrue(game.isDestroyed());
	}

	@Test
	public void exitLeadsThroughTheLinkScreenToClose() throws Exception {
		game = GameDriver.start(0);
		cursorTo(5);
		game.press(FIRE);
		assertEquals(22, game.state());
		game.press(RIGHT_SOFT);
		assertEquals(21, game.state());
		assertFalse(game.isDestroyed());
		game.press(RIGHT_SOFT);
		assertTrue(game.isDestroyed());
	}

	@Test
	public void interruptionHoldsTheScreenUntilStar() throws Exception {
		game = GameDriver.start(0);
		game.pauseApp();
		assertEquals(20, game.state());
		// A second pause on the interrupted screen changes nothing, and FIRE is ignored there;
		// only '*' leaves it.
		game.pauseApp();
		game.press(FIRE);
		assertEquals(20, game.state());
		game.press(STAR);
		assertEquals(2, game.state());

		// A game in play stands still while interrupted and goes on from there.
		game.press(FIRE);
		game.awaitState(3);
		// The second FIRE launches the ball, so it would move if the game thread ran.
		game.press(FIRE);
		game.pauseApp();
		GameDriver.sleep(150);
		// The array is the game's own, so reading an element later shows its live value.
		int[] ballY = (int[]) game.get("ballY");
		int y = ballY[0];
		GameDriver.sleep(200);
		assertEquals(y, ballY[0]);
		game.press(STAR);
		assertEquals(3, game.state());
		game.await("the ball to move on", () -> ballY[0] != y);
	}
}

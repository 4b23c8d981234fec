/*
 * Starts the MIDlet without a save and checks that the 2 s logo passes before the main menu, which
 * then knows of no save and puts its cursor on New Game, row 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: the host starts the MIDlet; splash and intro lead to the main menu. */
public class StartTest {
	@Test
	public void startWithoutSaveReachesMainMenuOnNewGame() throws Exception {
		long begin = System.currentTimeMillis();
		GameDriver game = GameDriver.start(0);
		// The logo alone stands for 2 s before the intro frames.
		assertTrue(System.currentTimeMillis() - begin >= 2000);
		assertFalse((Boolean) game.get("hasSave"));
		assertEquals(1, game.num("menuCursor"));
	}
}

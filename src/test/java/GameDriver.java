/*
 * Boots MicroEmulator's headless host once per test JVM and restarts GameMIDlet in it for each
 * case, seeding or clearing the save record first. Keys go in through the display and are followed
 * by a serial callback, so every key step returns only after the event thread has handled it.
 * Assertions read and write BallGameCanvas's private fields by reflection, so a test holding one
 * of its arrays sees the live game values. A tee on System.err turns any paint stack trace into a
 * failure at the next key step. Any change to balls or items must run inside arrange, while the
 * game thread stands still.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs GameMIDlet in MicroEmulator's headless host inside the test JVM and works it through the
 * key codes of MicroEmulator's devices, waiting on the game's own fields between steps.
 */
final class GameDriver implements Keys {
	/**
	 * The save lives in the first record of this store as one int, written by start and read back
	 * by savedLevel.
	 */
	static final String RECORD = "GameRecord";
	/** What the host prints on System.err: it prints there what a paint throws. */
	private static final StringBuffer printed = new StringBuffer();

	static {
		PrintStream err = System.err;
		// The tee still writes to the real stream and also keeps every byte; nothing in this class
		// empties the buffer, so once a paint trace appears, every later sync in the same JVM
		// fails as well.
		System.setErr(new PrintStream(new OutputStream() {
			public void write(int b) {
				err.write(b);
				printed.append((char) b);
			}
		}, true));
	}

	final GameMIDlet midlet;
	final BallGameCanvas canvas;
	private final MIDletAccess access;
	private final DisplayAccess display;

	private GameDriver(MIDletAccess access) {
		this.access = access;
		display = access.getDisplayAccess();
		midlet = (GameMIDlet) access.midlet;
		// Only attach builds a driver, and only after it has seen a BallGameCanvas as current, so
		// this cast holds.
		canvas = (BallGameCanvas) display.getCurrent();
	}

	/**
	 * Starts the MIDlet with the given level in the record store (0: no save) and waits for the
	 * main menu. The first call boots the host; later ones start the MIDlet again in that host,
	 * which keeps its record store, as a phone does between runs.
	 */
	static GameDriver start(int savedLevel) throws Exception {
		// On the first boot the host starts the MIDlet itself on a fresh memory store, so a run
		// without a save can attach at once; a run with a save falls through, seeds the store and
		// starts the MIDlet again.
		if (MIDletBridge.getMicroEmulator() == null) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
			if (savedLevel == 0) {
				return attach();
			}
		}
		try {
			// The store is deleted first so that no save from an earlier case is left; a missing
			// store throws, and that is ignored.
			RecordStore.deleteRecordStore(RECORD);
		} catch (Exception noStore) {
		}
		if (savedLevel > 0) {
			RecordStore rs = RecordStore.openRecordStore(RECORD, true);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// writeInt stores 4 bytes, and savedLevel reads them back with readInt from record 1,
			// the first record added to a new store.
			new DataOutputStream(bytes).writeInt(savedLevel);
			rs.addRecord(bytes.toByteArray(), 0, bytes.size());
			rs.closeRecordStore();
		}
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		return attach();
	}

	private static GameDriver attach() {
		// The MIDlet starts on the host's threads, so this polls every 10 ms for up to 20 s, then
		// waits through splash and intro for state 2, the main menu.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			MIDletAccess access = MIDletBridge.getMIDletAccess();
			DisplayAccess display = access == null ? null : access.getDisplayAccess();
			if (display != null && display.getCurrent() instanceof BallGameCanvas) {
				GameDriver driver = new GameDriver(access);
				driver.awaitState(2);
				return driver;
			}
			sleep(10);
		}
		throw new AssertionError("the game's canvas never became current");
	}

	/** The level held in the record store, or 0 when there is no save. */
	static int savedLevel() {
		try {
			String[] stores = RecordStore.listRecordStores();
			// Checking the list first returns 0 for a missing store, where opening with create
			// false would throw and end in an AssertionError.
			if (stores == null || !Arrays.asList(stores).contains(RECORD)) {
				return 0;
			}
			RecordStore rs = RecordStore.openRecordStore(RECORD, false);
			try {
				return rs.getNumRecords() == 0 ? 0 : new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readInt();
			} finally {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Presses and releases a key, and returns once the game has handled both. */
	void press(int key) {
		hold(key);
		release(key);
	}

	void hold(int key) {
		display.keyPressed(key);
		sync();
	}

	void release(int key) {
		display.keyReleased(key);
		sync();
	}

	/**
	 * Key and paint events run in order on the host's event thread: wait for all queued so far,
	 * or for the MIDlet's end, which stops that thread.
	 */
	private void sync() {
		// A callSerially task runs after the events queued before it, so its countdown shows that
		// the key has been handled. Destruction also ends the wait, because the event thread then
		// stops and the latch would never reach zero.
		CountDownLatch done = new CountDownLatch(1);
		display.getDisplay().callSerially(done::countDown);
		await("the host's event thread", () -> done.getCount() == 0 || isDestroyed());
		// The error names up to 2000 characters printed before the trace, which is enough to show
		// the exception line.
		int trace = printed.indexOf("at BallGameCanvas.paint(");
		assertFalse("a paint threw:\n" + printed.substring(Math.max(0, trace - 2000)), trace >= 0);
	}

	/** The host pauses the MIDlet, as on an incoming call. */
	void pauseApp() {
		access.pauseApp();
	}

	/**
	 * Sets up a case while the game stands on its interrupted screen, then returns to it with
	 * '*': the game thread moves nothing meanwhile.
	 */
	void arrange(Runnable setUp) {
		// The pause sends the game to its interrupted screen, and the 150 ms sleep lets the game
		// thread reach it before the fields change; '*' then resumes from the arranged values.
		pauseApp();
		sleep(150);
		setUp.run();
		press(STAR);
	}

	/** Puts ball i in play at (x, y), moving (dx, dy) a tick; call it inside arrange. */
	void placeBall(int i, int x, int y, int dx, int dy) {
		ints("ballX")[i] = x;
		ints("ballY")[i] = y;
		ints("ballDX")[i] = dx;
		ints("ballDY")[i] = dy;
		// A value of -1 marks no recent brick, state 2 puts the ball in flight (1 holds it, as the
		// magnet test shows), and timer 0 ends any effect.
		ints("ballHitBrick")[i] = -1;
		((byte[]) get("ballState"))[i] = 2;
		((byte[]) get("ballEffectTimer"))[i] = 0;
	}

	int[] ints(String field) {
		return (int[]) get(field);
	}

	boolean isDestroyed() {
		// After a restart the current MIDlet is a new instance, so an older driver also reports
		// itself destroyed.
		return MIDletBridge.getCurrentMIDlet() != midlet;
	}

	int state() {
		return num("state");
	}

	int num(String field) {
		// Going through Number reads both int fields and byte fields such as lives and
		// brickHitCount.
		return ((Number) get(field)).intValue();
	}

	Object get(String field) {
		try {
			return field(field).get(canvas);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	void set(String field, Object value) {
		try {
			field(field).set(canvas, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(String name) {
		try {
			// getDeclaredField finds only fields that BallGameCanvas declares itself, not
			// inherited ones.
			Field f = BallGameCanvas.class.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new AssertionError(e);
		}
	}

	void awaitState(int expected) {
		await("state " + expected, () -> state() == expected);
	}

	/** Waits up to 20 s for a condition that the game's own thread brings about. */
	void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				// The message shows the state at timeout, which tells a stuck menu apart from a
				// stuck game.
				fail("timed out waiting for " + what + " (state " + state() + ")");
			}
			sleep(5);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}

/** Key codes as MicroEmulator's devices send them. */
interface Keys {
	int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, KEY_5 = 53, STAR = 42;
}

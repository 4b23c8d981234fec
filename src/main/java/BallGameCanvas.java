/*
 * Runs a brick-breaking game on a fixed 128 by 160 canvas, together with its splash, menus, help,
 * sound, save and confirmation screens. The constructor starts one thread, and run loops forever
 * on it: each pass advances whatever the byte state selects, sleeps 40 ms and calls repaint.
 * Between ticks, paint draws the same state, and keyPressed, keyReleased and hideNotify change the
 * state and the input flags. A game first passes through state 1, which loads images and builds
 * lookup tables over 20 ticks, then enters state 3, where balls, paddles, bricks and falling items
 * move each tick; their data lives in parallel arrays indexed by ball, paddle, brick or item slot.
 * Level maps come from text resources, and the reached level is kept in a record store. Some
 * counters, such as blast frames, the level tip timer and the magnet frame, advance in paint
 * rather than in run, so they follow the redraw rate.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Implements Runnable so the constructor can start a game thread on this object; run has no exit,
 * and each pass through its loop is one game tick.
 */
public final class BallGameCanvas extends Canvas implements Runnable {
	/**
	 * Owner used for the Display lookup, platformRequest and destroyApp.
	 */
	private GameMIDlet midlet;
	private boolean ready = false;
	private Random random = new Random();
	/**
	 * backBuffer holds the current level background. drawBackground paints it once per level
	 * through backGraphics, and drawGame and both menus copy it to the screen first.
	 */
	private Image backBuffer, spareBuffer;
	private Graphics backGraphics = null;//屏幕后备缓存Graphics
	/**
	 * Set to 128 and 160 in the constructor rather than read from getWidth and getHeight; every
	 * wall, paddle and HUD coordinate below is computed from these.
	 */
	private int screenWidth, screenHeight;//方便获取屏幕宽高
	private Font font = null;//字体
	private Thread thread = null;//线程对象
	private boolean soundOn = true;//声音
	private Player musicPlayer = null;//音乐播放类
	//音乐文件名称
	private String musicNames[] = {
			"Music"
	};	
	//是否有游戏存档
	private boolean hasSave = false;
	//存档名称
	private String recordName = "GameRecord";
	/**
	 * Screen selector read by run, paint and keyPressed: 0 splash and intro, 1 loading, 2 main
	 * menu, 3 playing, 4 help, 5 sound, 6 about, 7 pause menu, 9 exit, 11 story, 12 all levels
	 * cleared, 13 game over, 14 level choice, 20 interrupted, 21 to 24 prompt and link screens.
	 */
	private byte state = 0;//游戏状态 
	/**
	 * The state to restore when the star key is pressed after hideNotify switched to state 20.
	 */
	private byte previousState = 0;
	/**
	 * The screen that help, sound, about and the state 22 prompt go back to: 2 when opened from
	 * the main menu, 7 when opened from the pause menu.
	 */
	private byte returnState = -1;
	/**
	 * Loading tick counter for state 1. Steps 1, 2, 4, 5 and 6 do work and the others only move
	 * the progress bar; reaching 21 starts play and resets it to 0.
	 */
	private int step = 0;
	private Image menuImage = null;//游戏菜单图片
	private Image pauseMenuImage = null;	//暂停菜单图片
	private Image arrowImage = null;//各种选择箭头
	/**
	 * Top of the first row of the item legend on help page 3; the following rows sit 30 px apart.
	 */
	private int toolsY = 62;
	private Image loadingImage = null;//加载前图片
	private Image diaImage = null;
	/**
	 * Row index on the main menu (0 to 5, with row 0 only when a save exists) or on the pause menu
	 * (0 to 3); keyPressed maps it to an action.
	 */
	private int menuCursor = 0;//菜单光标索引
	private int helpPage = 1;//帮助的页码
	/**
	 * Set to 1 by a page change and cleared by the next drawHelp, so the arrow shows its alternate
	 * frame for exactly one paint.
	 */
	private int helpRightFlash = 0;
	private int helpLeftFlash = 0;
	private int aboutPage = 1;//关于的页码
	/**
	 * Counts ticks in state 11, up to 150.
	 */
	private short introTimer = 0;//介绍的时间
	/**
	 * Counts ticks in state 12, up to 120; it is zeroed when a game loads.
	 */
	private short allClearTimer = 0;
	private Image menuIcon = null;
	/**
	 * Strip sizes of the menu images. menu.png holds six stacked rows and menu1.png holds four;
	 * drawing clips to one strip and shifts the image up by the row index.
	 */
	private byte menuItemW, menuItemH, pauseMenuItemH, pauseMenuItemW;
	/**
	 * Set once every breakable brick of the level has been hit. While it is true, run counts
	 * pauseTimer down instead of moving balls, and drawGame hides the bricks and shows the pass
	 * banner.
	 */
	private boolean levelPassed = false;
	/**
	 * Flips on every loading and playing tick; during play it decides which flash counter gets
	 * cleared.
	 */
	private boolean blinkOn = false;
	/**
	 * True from resetLevel until FIRE launches ball 0. While it is true, run only moves the paddle
	 * and drags the resting ball along.
	 */
	private boolean ballOnPaddle = false;
	private int hitCount = 0;
	private int frameCount = 0;//帧计数器
	/**
	 * Level number shown on the state 14 screen; a new game sets it to 1.
	 */
	private byte menuLevel = 1;
	/**
	 * Counts from 1. It is used as levelInfo[currentLevel - 1], picks the map resource and the
	 * background, and is the value saveRecord stores.
	 */
	private int currentLevel = 1;//初始话当前关卡
	/**
	 * The last level; finishing it leads to state 12 instead of loading another map.
	 */
	private byte maxLevel = 10;//关卡
	/**
	 * One life is spent each time all three balls are out. Starting from 5, the first five losses
	 * use up the lives and the sixth ends the game.
	 */
	private byte lives = 5;
	private Image borderImage = null;
	private Image levelBack1 = null;//各种关卡背景图 
	private Image levelBack2 = null;
	private Image levelBack3 = null;//第三种背景
	private Image springImage = null;
	/**
	 * Held-key flags that movePaddle reads each tick. keyPressed sets one of them and clears the
	 * other; keyReleased clears one.
	 */
	private boolean moveLeft = false;//左右移动方式
	private boolean moveRight = false;
	/**
	 * 0 normal, 1 wide, 2 narrow, 3 spring that grows and shrinks, 4 split into two paddles, 6
	 * magnetic, 7 reversed controls. Only setPaddleMode and resetLevel assign it.
	 */
	private byte paddleMode;//游戏拍的方式
	/**
	 * Distance between the two paddle centres in mode 4.
	 */
	private byte paddleGap = 50;//桨缝隙
	/**
	 * Set only by paddle mode 7; it swaps which flag LEFT and RIGHT set, and which one each key
	 * release clears.
	 */
	private boolean reversedControls = false;//方向控制
	/**
	 * Phase flags for mode 3. resetLevel starts in the widening phase, and the spring step in run
	 * swaps the flags at paddleMaxW and at paddleMinW.
	 */
	private boolean paddleWidening = false;//桨加宽
	private boolean paddleShrinking = false;
	/**
	 * Pixels the paddle moves per tick: 0 after each key press, then 5, then 10 while the key
	 * stays held.
	 */
	private byte paddleSpeed = 1;//桨的速度
	private int targetX[];
	private Image magneticImage = null;//游戏磁力图
	/**
	 * Width of one of the three frames in magnetic.png.
	 */
	private byte magneticW = 0;
	/**
	 * Inset from the paddle's left end where the magnet overlay starts, computed as paddleMaxW -
	 * magneticW / 2.
	 */
	private byte magneticOffset = 0;
	/**
	 * Current magnet frame, which drawPaddle cycles through 0, 1 and 2.
	 */
	private byte magneticFrame = 2;
	private Image ballImage = null;//游戏球图片
	private byte ballW, ballH;//球宽高
	/**
	 * Top-left corner of each of the three balls, in pixels.
	 */
	private int ballX[];//球X坐标
	private int ballY[];//球Y坐标
	/**
	 * Speed multiplier applied to the table values. It is reset to ballPowerBase on each paddle
	 * hit; items 1 and 2 change only the base, so a new speed takes effect at each ball's next
	 * paddle bounce.
	 */
	private byte ballPower[];//游戏球的能量
	private byte ballPowerBase[];
	/**
	 * 0 out of play, 1 held on a magnetic paddle, 2 flying, 3 cleared to 0 on the next tick, above
	 * 3 counted down by one per tick. Only states 1 and 2 are drawn.
	 */
	private byte ballState[];//游戏球的状态
	/**
	 * Half of ballW, set by resetLevel.
	 */
	private byte ballRadius;//游戏球的半径
	/**
	 * Per-tick step in whole pixels, computed as power times a table value shifted right by 8.
	 */
	private int ballDX[];//球速度的X轴分量
	private int ballDY[];//球速度的Y轴分量
	/**
	 * Index from 0 to 29 into speedTable and angleTable; a higher index gives a flatter, more
	 * sideways path.
	 */
	private int ballAngleIdx[];//球入射点的索引
	/**
	 * Half-width of a normal paddle. A paddle spans paddleX - paddleW to paddleX + paddleW.
	 */
	private byte paddleBaseW = 22;
	private byte paddleW = 0;//拍宽度
	/**
	 * Loading step 1 sets these from spring.png. paddleMaxW is the image width / 4 + 1, and
	 * paddleMinW sits the same distance below paddleBaseW; with a maximum of 26 the step is 4 and
	 * the minimum is 18.
	 */
	private byte paddleMaxW = 0;
	private byte paddleWidthStep = 0;
	private byte paddleMinW = 0;
	private byte paddleH = 0;//拍高度
	/**
	 * Shift that drawPaddle applies to spring.png to show the hit frame.
	 */
	private byte springHalfW = 0;//弹簧1/2宽
	/**
	 * For index k, with n = floor(sqrt(900 + 4k*k)), the tables hold 30 * 256 / n and 2k * 256 /
	 * n. Each pair is therefore the direction (2k, 30) scaled to a length of about 256.
	 */
	private int speedTable[];//游戏速度值
	private int angleTable[];//各种方向值
	/**
	 * Centre x and top y of each paddle. Slot 1 is used only in mode 4, where movePaddle keeps
	 * paddleX[1] at paddleX[0] + paddleGap.
	 */
	private int paddleX[];//桨的X平面坐标
	private int paddleY[];//桨的Y平面坐标
	/**
	 * Reset to -1 along with ballHitBrick on every wall and paddle bounce, and after each brick
	 * hit.
	 */
	private int ballHitObj[]; //球击中物体
	/**
	 * Index of the last brick each ball touched, or -1. checkBrickHit uses it so a type 7 or 8
	 * brick flips only once while the ball overlaps it.
	 */
	private int ballHitBrick[]; //球击中砖块
	/**
	 * One row per map cell read by loadLevelMap: [0] the type, [1] and [2] the x and y of the 16
	 * px cell. Types 11 to 45 are breakable, 6 to 8 come from map digits, 4 down to 1 are blast
	 * frames and 0 is empty.
	 */
	private int brickMap[][];  //砖块位置
	/**
	 * Cleared by resetLevel.
	 */
	private int bonusSlots[][];  //奖励时间
	private int[] bonusTimers;//各种时间
	private byte paddleFlash = 0;
	private int[] unusedTimers;//暂时没有
	private byte brickFlash = 0;
	/**
	 * A map has up to seven rows, and brickMap is sized for 7 by 7 cells.
	 */
	private byte brickCols = 7;
	private byte brickRows = 7; 
	/**
	 * Four-frame strip played for a hit brick, advancing one frame per paint.
	 */
	private Image blastImage;
	private byte blastFrameW;
	private byte blastH;
	private Image toolsImage;//各种道具图片
	/**
	 * Fifteen slots, each holding [0] the item type (0 when empty), [1] x and [2] y. An item falls
	 * 5 px per tick until it is caught or passes the bottom.
	 */
	private int[][] fallingItems; //落下的道具
	/**
	 * Number of tiles across tools.png; toolW is the image width divided by this.
	 */
	private byte toolCols = 9;
	private byte toolW;
	private byte toolH;
	/**
	 * Counts letter-brick hits after the fourth hit of the level; every third one spawns a falling
	 * item.
	 */
	private byte bumpCounter;
	/**
	 * Letter bricks hit in this level; the level ends when it equals levelInfo[currentLevel -
	 * 1][0]. It is zeroed on load and on level advance, but not on a lost life.
	 */
	private byte brickHitCount;
	/**
	 * Number of filled brickMap rows, including empty '0' cells.
	 */
	private int brickCount = 0;
	/**
	 * One row per level: [0] the breakable brick count and [1] 2000 + (level / 5) * 1000.
	 */
	private int[][] levelInfo;
	private Image lifeImage = null;
	private byte lifeW;
	private byte lifeH;
	private Image scoreImage = null;
	/**
	 * score.png holds ten digit tiles, and digitW is the width of one tile.
	 */
	private byte digitW, digitH;
	private byte hudY = 4;
	/**
	 * Set to 1 when a paddle catches an item; drawPaddle shows the alternate spring frame once and
	 * then clears it.
	 */
	private byte paddleHitFlag[];
	private Image levelImage;
	private Image passImage;
	private Image failImage;
	private Image overallPassImage;
	/**
	 * level.png holds twelve tiles, and levelW is the width of one tile.
	 */
	private byte levelW, levelH;
	private int passW;
	private byte passH;
	/**
	 * Paints left to show the level number. drawGame decrements it, so it counts redraws rather
	 * than ticks.
	 */
	private byte tipTimer = 20;//提示时间 
	/**
	 * Ticks the game-over image stays on screen before paint returns to the main menu.
	 */
	private byte failDelay = 20;
	/**
	 * Ticks to wait after a level is passed before the next one starts; FIRE sets it to 0.
	 */
	private byte pauseTimer = 20;
	/**
	 * Brick images, one per map letter from a to t. loadLevelMap loads each only when its letter
	 * appears, and releaseImages drops them.
	 */
	private Image carImageA, carImageB, carImageC, carImageD, carImageE, carImageF, carImageG, carImageH, carImageI;
	private Image carImageJ, carImageK, carImageL, carImageM, carImageN, carImageO, carImageP, carImageQ, carImageR, carImageS, carImageT;
	/**
	 * These splash flags are static, so all instances in the same VM share them. Case 0 of run
	 * reads them in order: splashShowing, then splashFading, then introRunning.
	 */
	private static boolean introRunning = true;
	private static boolean splashShowing = true;
	private static boolean splashFading = true;
	private Image gameLogo;
	private Image bgImageB, bgImageA;
	/**
	 * Time at which the previous intro frame finished. It is 0 before the first frame, which skips
	 * the minimum-gap check.
	 */
	private long lastFrameTime;	//上一帧的播放时间
	private Player introMusic;
	/**
	 * Minimum gap in ms between intro frames, and the delay used by most introScript rows.
	 */
	private static int minFrameMs = 40;
	/**
	 * Row of introScript being shown; paint switches from bgImageA to bgImageB at row 20.
	 */
	private static int introFrame = 0;
	/**
	 * Values copied into introScript rows. Instance initializers run from top to bottom, so angles
	 * and offsets must stay declared above introScript.
	 */
	private int angles[] = {16, 14, 5, 1, -3, -2, 2};
	private int offsets[] = { 18, 15, -2, 0 };
	/**
	 * 34 rows of 7 or 8 ints. run reads only column 6, the sleep in ms after a row is drawn: 500
	 * for the first row, 1000 for the last and minFrameMs for the 32 rows between, so the intro
	 * lasts at least 2780 ms.
	 */
	private int introScript[][] = {{ 2, angles[6],  0, angles[6],  1, angles[6],  500},
		   { 2, angles[2],  0, angles[2],  1, angles[2],  minFrameMs},
		   { 2, angles[1],  0, angles[1],  1, angles[1],  minFrameMs},
		   { 2, angles[0],  0, angles[0],  1, angles[0],  minFrameMs, 2},
		   {-1, offsets[0], -1, offsets[0],-1, offsets[0],minFrameMs},
		   {-1, offsets[0], 5, offsets[0], -1, offsets[0],minFrameMs},
		   {-1, offsets[0], 5, offsets[1], -1, offsets[0],minFrameMs},
		   {-1, offsets[0], 5, offsets[2], -1, offsets[0],minFrameMs},
		   {-1, offsets[0], 5, offsets[3], -1, offsets[0],minFrameMs},
		   {-1, offsets[0], 5, offsets[0], -1, offsets[0],minFrameMs},
		   {-1, offsets[0], 5, offsets[1], 5, offsets[0], minFrameMs,1},
		   {-1, offsets[0], 5, offsets[2], 5, offsets[1], minFrameMs},
			{5, offsets[0], 5, offsets[3], 5, offsets[2], minFrameMs},
			{5, offsets[1], 5, offsets[0], 5, offsets[3], minFrameMs},
			{5, offsets[2], 5, offsets[1], 5, offsets[0], minFrameMs},
			{5, offsets[3], 5, offsets[2], 5, offsets[1], minFrameMs},
			{5, offsets[0], 5, offsets[3], 5, offsets[2], minFrameMs},
			{5, offsets[1], 5, offsets[0], 5, offsets[3], minFrameMs},
			{5, offsets[2], 2, angles[0], 5, offsets[0], minFrameMs},
			{5, offsets[3], 2, angles[1], 5, offsets[1], minFrameMs},
			{5, offsets[0], 2, angles[2], 5, offsets[2], minFrameMs},
			{5, offsets[1], 2, angles[3], 5, offsets[3], minFrameMs},
			{5, offsets[2], 2, angles[4], 5, offsets[0], minFrameMs},
			{5, offsets[3], 2, angles[5], 5, offsets[1], minFrameMs},
			{3, angles[0], 2, angles[6],  5, offsets[2], minFrameMs},
			{3, angles[1], 2, angles[6],  5, offsets[3], minFrameMs},
			{3, angles[2], 2, angles[6],  5, offsets[0], minFrameMs},
			{3, angles[3], 2, angles[6],  5, offsets[1], minFrameMs},
			{3, angles[4], 2, angles[6],  5, offsets[2], minFrameMs},
			{3, angles[5], 2, angles[6],  5, offsets[3], minFrameMs},
			{4, angles[0], 2, angles[6],  3, angles[6],  minFrameMs},
			{4, angles[1], 2, angles[6],  3, angles[6],  minFrameMs},
			{4, angles[2], 2, angles[6],  3, angles[6],  minFrameMs},
			{4, angles[6], 2, angles[6],  3, angles[6],  1000}};
	/**
	 * The main menu shows rows 0 to 5 (menuItemCount inclusive); the pause cursor runs from 0 to
	 * menuItemCount - 2, which is 3.
	 */
	private byte menuItemCount = 5;
	/**
	 * 0 means on and 1 means off. The sound screen edits it, and it is copied into soundOn only
	 * when that screen is closed with -7.
	 */
	private static int soundSetting = 0;//声音设置
	/**
	 * Static backdrop shared by the prompt, link and interrupt screens; releaseImages does not
	 * drop it.
	 */
	private static Image lastImage;//对话框背景图片
	/**
	 * Drawn by drawExitConfirm in state 23.
	 */
	private String[] exitPrompts = {
	    "您确定访问游戏频道","并退出游戏吗?"
	};
	/**
	 * In state 22, index 0 is shown on the path that leads to the link screen, and index 1 when
	 * the pause menu is about to return to the main menu.
	 */
	private String[] confirmTexts = {
		"确认退出",
		"确认返回主菜单"
	};
	/**
	 * Lines shown on the state 21 screen.
	 */
	private String[] linkTexts = {
			"更多精彩游戏",
			"尽在游戏频道",
			"wap.gamesite.example"
	};
	/**
	 * Lines of the state 24 screen, which confirms deleting the save.
	 */
	private String[] clearPrompts = {
			"确认清除记录",
			"重新开始游戏？"
	};
	
	private Display display; //手机显示屏幕对象
	
	/**
	 * Resets fields to their starting values, loads the splash and intro images and the intro
	 * music, allocates the game arrays and the back buffer, and starts the game thread.
	 */
	public BallGameCanvas(GameMIDlet midlet) {
			levelPassed = false;
			blinkOn = false;
			ballOnPaddle = false;
			hitCount = 0;
			frameCount = 0;//帧计数器
			menuLevel = 1;
			currentLevel = 1;//初始话当前关卡
			maxLevel = 10;//关卡一个有10个
			lives = 5;
			borderImage = null;
			levelBack1 = null;//各种关卡背景图 
			levelBack2 = null;
			levelBack3 = null;//第三种背景
			springImage = null;
			moveLeft = false;//左右移动方式
			moveRight = false;
			paddleGap = 50;//桨缝隙
			reversedControls = false;//方向控制
			paddleWidening = false;//桨加宽
			paddleShrinking = false;
			paddleSpeed = 1;//桨的速度
			magneticImage = null;//游戏磁力图
			magneticW = 0;
			magneticOffset = 0;
			magneticFrame = 2;
			ballImage = null;//游戏球图片
			ballW = 0;//球宽高
			ballH = 0;
			paddleBaseW = 22;
			paddleW = 0;//拍宽度
			paddleMaxW = 0;
			paddleWidthStep = 0;
			paddleMinW = 0;
			paddleH = 0;//拍高度
			springHalfW = 0;//弹簧1/2宽
			brickRows = 7;
			brickCols = 7; //砖块的行列数 
			toolCols = 9;
			brickCount = 0;
			lifeImage = null;
			scoreImage = null;
			hudY = 4;
			bgImageB = null;
			bgImageA = null;
			lastFrameTime = 0;
		this.midlet = midlet;
		this.setFullScreenMode(true);//设置成true表示手机全屏显示，false则不全屏
		this.display = Display.getDisplay(midlet);
		// vibrate(0) stops any vibration that is already running.
		display.vibrate(0);
		// A failed load here only prints a message; the images after the failing one in this block
		// stay null.
		try{
			loadRecord();
			gameLogo = Image.createImage("/gamelogo.png");
			lastImage = Image.createImage("/last.png");
			bgImageA = Image.createImage("/bg11.png");
			bgImageB = Image.createImage("/bg22.png");
		}
		catch(Exception e){
			System.out.println("there is a error when init");
		}
		//载入启动音乐
		try {
			// When started, the tune plays once (loop count 1); clearImages closes the player when
			// the intro ends.
			introMusic = Manager.createPlayer(getClass().getResourceAsStream("/sound1.mid"), "audio/midi");
			introMusic.realize();
			introMusic.setLoopCount(1);
			introMusic.prefetch();
		}
		catch (Exception e) {
			
		}
		// One row per cell of the 7 by 7 grid; each row holds the type, x and y.
		brickMap = new int[brickRows * brickCols][3];
		bonusSlots = new int[20][3];
		bonusTimers = new int[20];
		unusedTimers = new int[20];
		// Every per-ball array has three slots, indexed by ball number 0 to 2.
		ballX = new int[3];
		ballY = new int[3];
		ballHitObj = new int[3];
		ballHitBrick = new int[3];
		ballState = new byte[3];
		ballEffectTimer = new byte[3];
		ballPower = new byte[3];
		ballPowerBase = new byte[3];
		fallingItems = new int[15][3];
		ballDX = new int[3];
		ballDY = new int[3];
		ballAngleIdx = new int[3];
		// Filled in loading step 2, for indexes 0 to 29.
		speedTable = new int[30];
		angleTable = new int[30];
		targetX = new int[3];
		paddleX = new int[2];
		paddleY = new int[2];
		paddleHitFlag = new byte[2];
		levelInfo = new int[18][2];
		introTimer = 0;
		
		screenWidth = 128;
		screenHeight = 160;
		// Both buffers match the fixed screen size; backGraphics draws into backBuffer only.
		backBuffer = Image.createImage(screenWidth, screenHeight);//生成后备缓存
		spareBuffer = Image.createImage(screenWidth, screenHeight);
		backGraphics = backBuffer.getGraphics();//获取后备缓存的Graphics
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);//设置字体
		state = 0;//游戏开始时，游戏状态为0，即状态首页
		// The thread is started last, so every array allocated above exists before run first reads
		// it.
		if (this.thread == null) { //游戏进程
			this.thread = new Thread(this);
			this.thread.start();
		}
	}

	/**
	 * Reads the saved level into currentLevel and sets hasSave when the store has records. It
	 * opens or creates the store, then reads records from ID 1 up to getNextRecordID() - 1, each
	 * holding one int, so the last readable record wins. A missing ID throws, and the outer catch
	 * ends the loop while keeping the value already read. An empty store sets currentLevel to 1,
	 * and finally always closes the store.
	 */
	private void loadRecord() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(recordName, true);//打开存档
			if (rs.getNumRecords() > 0) {//如果存档的个数大于0，表示有记录
				hasSave = true;//表示有存档
				ByteArrayInputStream byteInputStream = null;
				DataInputStream dataInputStream = null;
				byte[] data = null;
				// 将保存的数据重新读出来
				for (int i = 1; i < rs.getNextRecordID(); i++) {
					data = rs.getRecord(i);
					byteInputStream = new ByteArrayInputStream(data, 0, data.length);
					dataInputStream = new DataInputStream(byteInputStream);
					currentLevel = dataInputStream.readInt();	//将读取出的关卡数保存至当前关卡
				}
			}
			else {//不大于0说明没有记录
				currentLevel = 1;//从第一关开始
			}
		}
		catch (Exception e) {
		}
		finally {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				}
				catch (Exception ex) {}
			}
		}
	}
	
	// 存储游戏存档方法
	private void saveRecord(String recordStoreName) {
		// Writes currentLevel as one 4-byte big-endian int. An existing store is overwritten in
		// record 1 and a new store gets its first record, so the store holds a single record.
		// hasSave is set in finally even if the write failed.
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(recordStoreName, true);
			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			DataOutputStream outputStream = new DataOutputStream(byteOutputStream);
			outputStream.writeInt(currentLevel);	//写入当前关卡数
			outputStream.flush();
			outputStream.close();
			byte[] data = byteOutputStream.toByteArray();
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			}
			else {
				rs.addRecord(data, 0, data.length);
			}
		}
		catch (Exception e) {
		}
		finally {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				}
				catch (Exception ex) {}
			}
			hasSave = true; //存档
		}
	}

	/**
	 * Loads each menu, border and background image only when its field is null, so calling it
	 * again is cheap and restores what releaseImages dropped. It then sets the strip sizes, and
	 * puts the cursor on row 0 when a save exists or the pause menu is open (state 7), otherwise
	 * on row 1. A failed load prints a message and skips the remaining images.
	 */
	private void loadMenuImages() {//菜单图片加载
		try {
			if (arrowImage == null)
				arrowImage = Image.createImage("/prenext.png");
			if (loadingImage == null)
				loadingImage = Image.createImage("/load.png");
			if (lastImage == null)//对话框背景图片
				lastImage = Image.createImage("/last.png");
			if (diaImage == null)
				diaImage = Image.createImage("/dia.png");
			if (toolsImage == null)
				toolsImage = Image.createImage("/tools.png");
			toolW = (byte)(toolsImage.getWidth() / toolCols);
			toolH = (byte)toolsImage.getHeight();
			if (menuIcon == null)
				menuIcon = Image.createImage("/menuicon.png");
			if (menuImage == null)//主菜单图片
				menuImage = Image.createImage("/menu.png");
			if (pauseMenuImage == null)//暂停菜单图片
				pauseMenuImage = Image.createImage("/menu1.png");
			// Both widths are taken from menu.png; the heights split menu.png into six strips and
			// menu1.png into four.
			menuItemW = (byte)menuImage.getWidth();	//菜单项宽
			pauseMenuItemW = (byte)menuImage.getWidth();
			menuItemH = (byte)(menuImage.getHeight() / 6);
			pauseMenuItemH = (byte)(pauseMenuImage.getHeight() / 4);
			if (borderImage == null)
				borderImage = Image.createImage("/border.png");
			if (levelBack1 == null)
				levelBack1 = Image.createImage("/levelBack1.png");
			if (levelBack2 == null)
				levelBack2 = Image.createImage("/levelBack2.png");
			if (levelBack3 == null)
				levelBack3 = Image.createImage("/levelBack3.png");
			if (hasSave || state == 7) //有存档时光标停在第一项
			  menuCursor = 0;
			else {
			  menuCursor = 1;
			} 
		}
		catch (Exception ex) {
			System.out.println("loadCoverRes " + ex);
		}
	}

	/**
	 * Draws the back buffer, the border and the cursor icon at y = 48 + 18 * menuCursor, then six
	 * rows from menu.png. Row i is clipped to a menuItemH-tall box at y = 50 + 18 * i while the
	 * image is moved up by i * menuItemH, so strip i shows through; for i = 2 the clip starts at y
	 * = 86 and the image at 86 - 2 * menuItemH.
	 */
	private void drawMainMenu(Graphics g) {//画主菜单
		int i = 0;
		g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		drawBorder(g);
		g.setClip(0, 0, this.screenWidth, this.screenHeight);//设置裁剪区域
		g.drawImage(menuIcon, 7, 48 + menuCursor * 18, Graphics.LEFT | Graphics.TOP);//选中图标
		for (i = 0; i < menuItemCount + 1; i++) {
			// i is 0 only on the first pass, so without a save only row 0 is skipped and its slot
			// is left blank.
			if (!hasSave && i == 0) {
				i++;
			}
			g.setClip(30, 50 + i * 18, menuItemW, menuItemH);//设置剪裁区
			g.drawImage(menuImage, 30, 50 + i * 18 - i * menuItemH, Graphics.LEFT | Graphics.TOP);
		}
	}

	/**
	 * Uses the same strip technique as drawMainMenu, applied to menu1.png 20 px lower, with
	 * menuItemCount rows.
	 */
	private void drawPauseMenu(Graphics g) {
		g.setClip(0, 0, this.screenWidth, this.screenHeight);
		g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		drawBorder(g);
		g.drawImage(menuIcon, 7, 68 + menuCursor * 18, Graphics.LEFT | Graphics.TOP);
		for (int i = 0; i < menuItemCount; i++) {
			g.setClip(30, 70 + i * 18, pauseMenuItemW, pauseMenuItemH);
			g.drawImage(pauseMenuImage, 30, 70 + i * 18 - i * pauseMenuItemH, Graphics.LEFT | Graphics.TOP);
		} 
	}

	private void drawExitConfirm(Graphics g) {
		g.setColor(0x000000);//黑色
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.drawImage(lastImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		int i;
		g.setColor(0xffffff);//文字色
		for (i = 0; i < exitPrompts.length; i++) {
			g.drawString(exitPrompts[i],screenWidth / 2 , this.getHeight() / 2 + i * 30 - 50,Graphics.HCENTER | Graphics.TOP);
		}
		g.setColor(0x840228);
		g.drawString("返回", 10, screenHeight - 30, Graphics.LEFT | Graphics.TOP);
		g.drawString("确定", screenWidth - 50, screenHeight - 30, Graphics.LEFT | Graphics.TOP);
	}
	
	private void drawClearConfirm(Graphics g) {
		int i = 0;
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		g.drawImage(lastImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xffffff);//文字色
		for (i = 0; i < clearPrompts.length; i++) {
			g.drawString(clearPrompts[i],screenWidth / 2 , this.screenHeight / 2 - 50 + i * 20,Graphics.HCENTER | Graphics.TOP);
		}
		g.setColor(0x840228);
		g.drawString("返回", 10, screenHeight - 30, Graphics.LEFT | Graphics.TOP);
		g.drawString("确定", screenWidth - 50, this.screenHeight - 30, Graphics.LEFT | Graphics.TOP);
	}
	
	/**
	 * Link screen for state 21; its left label is acted on by -6 and its right label by -7.
	 */
	private void drawLinks(Graphics g) {
		int i = 0;
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.drawImage(lastImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		g.setColor(0xffffff);
		for (i = 0; i < linkTexts.length; i++) {
			g.drawString(linkTexts[i],screenWidth / 2 , this.getHeight() / 2 + i * 30 - 50,Graphics.HCENTER | Graphics.TOP);
		}
		g.setColor(0x840228);
		g.drawString("确定", 10, screenHeight - 30, Graphics.LEFT | Graphics.TOP);
		g.drawString("退出", screenWidth - 50, screenHeight - 30, Graphics.LEFT | Graphics.TOP);
	}	
	
	/**
	 * Starts a new game from level 1. Setting state 1 begins loading on the next tick, and
	 * deleting the store means loadRecord later finds nothing. hasSave is cleared even if the
	 * delete failed.
	 */
	private void clearRecord() {
		state = 1;
		menuLevel = 1;
		currentLevel = 1;//第一关开始
		try {
			RecordStore.deleteRecordStore(recordName);//删除记录存档
		}
		catch (Exception ex) {}
		hasSave = false; //没有记录
	}
	
	/**
	 * Drops the game and level images, reloads the menu images and enters state 2. The cursor is
	 * set again after the state change because loadMenuImages also lets state 7 choose row 0.
	 * paint calls this in states 12 and 13, and a key press calls it in state 12.
	 */
	private void showMainMenu() {
		this.releaseImages();//释放未使用的图片
		this.releaseLevelImages();
		this.loadMenuImages();
		state = 2;
		if (hasSave) {
			this.menuCursor = 0;
		} 
		else {
			this.menuCursor = 1;
		}
		System.gc();
	}

	/**
	 * Draws help page helpPage on black, then the page arrows; keyPressed keeps helpPage between 1
	 * and 3.
	 */
	private void drawHelp(Graphics g) {
		g.setClip(0, 0, this.screenWidth, this.screenHeight);
		g.setColor(0x000000);
		g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		g.setColor(0xffffff);//文字色
		g.setFont(this.font);
		g.setClip(0, 0, this.screenWidth, this.screenHeight);
		switch (helpPage) {
		
			case 1:
				g.drawString("游戏简介", screenWidth / 2, 5, Graphics.HCENTER | Graphics.TOP);
				g.drawString("为了完成炼金术的课程，", screenWidth / 2, 20, Graphics.HCENTER | Graphics.TOP);
				g.drawString("莉儿在老师的要求下离", screenWidth / 2, 35, Graphics.HCENTER | Graphics.TOP);
				g.drawString("开学校，来到了名为“", screenWidth / 2, 50, Graphics.HCENTER | Graphics.TOP);
				g.drawString("绿野仙境”的地方收集", screenWidth / 2, 65, Graphics.HCENTER | Graphics.TOP);
				g.drawString("足够多的原料以便在课", screenWidth / 2, 80, Graphics.HCENTER | Graphics.TOP);
				g.drawString("上使用。这里风景宜人", screenWidth / 2, 95, Graphics.HCENTER | Graphics.TOP);
				g.drawString("，在树里草间均可能藏", screenWidth / 2, 110, Graphics.HCENTER | Graphics.TOP);
				g.drawString("有可用作原料的植物，", screenWidth / 2, 125, Graphics.HCENTER | Graphics.TOP);
				g.drawString("莉儿能否完成任务？", screenWidth / 2, 140, Graphics.HCENTER | Graphics.TOP);
				break;
				
			case 2:
				g.drawString("操作说明", screenWidth / 2, 15, Graphics.HCENTER | Graphics.TOP);
				g.drawString("4/左方向键：左移", screenWidth / 2, 42, Graphics.HCENTER | Graphics.TOP);
				g.drawString("6/右方向键：右移", screenWidth / 2, 59, Graphics.HCENTER | Graphics.TOP);
				g.drawString("5/中键：发射魔法球", screenWidth / 2, 76, Graphics.HCENTER | Graphics.TOP);
				g.drawString("左软键：调出游戏菜单", screenWidth / 2, 93, Graphics.HCENTER | Graphics.TOP);
				g.drawString("右软键：返回", screenWidth / 2, 110, Graphics.HCENTER | Graphics.TOP);
				break;

			case 3:
				g.drawString("道具说明",screenWidth / 2, 30, Graphics.HCENTER | Graphics.TOP);
				int i, j;
				// Page 3 lays tools.png tiles out in a 3 by 3 grid. Cell (i, j) shows tile i * 3 +
				// j by clipping to one tile and shifting the image left by that many tile widths;
				// cell (1, 2) is clipped at x = 82 and shows tile 5.
				for (i = 0; i < 3; i++) {
					for (j = 0; j < 3; j++) {
						g.setClip(8 + j * 37, toolsY + i * 30, toolW, toolH);
						g.drawImage(toolsImage, (8 + j * 37 - (i * 3 + j) * toolW), toolsY + i * 30, Graphics.LEFT | Graphics.TOP);
					}
				}
				g.setClip(0, 0, this.screenWidth, this.screenHeight);
				g.drawString("加速", 22, toolsY, Graphics.LEFT | Graphics.TOP);
				g.drawString("减速", 60, toolsY, Graphics.LEFT | Graphics.TOP);
				g.drawString("变长", 97, toolsY, Graphics.LEFT | Graphics.TOP);
				g.drawString("变短", 22, toolsY + 30, Graphics.LEFT | Graphics.TOP);
				g.drawString("反向", 60, toolsY + 30, Graphics.LEFT | Graphics.TOP);
				g.drawString("3球", 97, toolsY + 30, Graphics.LEFT | Graphics.TOP);
				g.drawString("磁力", 22, toolsY + 60, Graphics.LEFT | Graphics.TOP);
				g.drawString("分身", 60, toolsY + 60, Graphics.LEFT | Graphics.TOP);
				g.drawString("伸缩", 97, toolsY + 60, Graphics.LEFT | Graphics.TOP);
				break;

			case 4:
				g.setClip(0, 0, this.screenWidth, this.screenHeight);
				g.drawString("游戏简介", screenWidth / 2, 25, Graphics.HCENTER | Graphics.TOP);
				g.drawString("4/左方向键：左移", screenWidth / 2, 40, Graphics.HCENTER | Graphics.TOP);
				g.drawString("6/右方向键：右移", screenWidth / 2, 52, Graphics.HCENTER | Graphics.TOP);
				g.drawString("5/中键：发射宾狗", screenWidth / 2, 65, Graphics.HCENTER | Graphics.TOP);
				g.drawString("左软键：调出游戏菜单", screenWidth / 2, 77, Graphics.HCENTER | Graphics.TOP);
				g.drawString("右软键：返回", screenWidth / 2, 90, Graphics.HCENTER | Graphics.TOP);
			break;
		}
		// Arrows are 6 by 11 windows on prenext.png. The right one, clipped at x = 115, shows
		// image columns 6 to 11, or 18 to 23 for one paint after a forward turn; the left one at x
		// = 10 shows columns 0 to 5, or 12 to 17 after a backward turn.
		if (helpPage < 3) {
			g.setClip(0, 0, this.screenWidth, this.screenHeight);
			g.clipRect(115, 9, 6, 11);
			if (helpRightFlash == 1) {
				g.drawImage(arrowImage, 97, 9, Graphics.TOP | Graphics.LEFT);
				helpRightFlash = 0;
			} 
			else {
				g.drawImage(arrowImage, 109, 9, Graphics.TOP | Graphics.LEFT);
			}
		}
		if (helpPage > 1) {
			g.setClip(0, 0, this.screenWidth, this.screenHeight);
			g.clipRect(10, 9, 6, 11);
			if (helpLeftFlash == 1) {
				g.drawImage(arrowImage, -2, 9, Graphics.TOP | Graphics.LEFT);
				helpLeftFlash = 0;
			} 
			else {
				g.drawImage(arrowImage, 10, 9, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
	
	/**
	 * Called by the platform when the canvas leaves the screen. The state != 20 test stops a
	 * repeated call from saving 20 as the state to return to. Case 20 of run does nothing, so the
	 * game stays frozen until the star key restores previousState.
	 */
	protected final void hideNotify() {//不在前台时调用
		if (state != 20) {
			previousState = state;
		}
		state = 20;//中断状态
		System.gc();
	}

	/**
	 * Loops without end. Each pass runs the current state's step, sleeps 40 ms and asks for a
	 * repaint, so a tick lasts a little over 40 ms and every game timer counts these ticks.
	 */
	public final void run() {
		while (true) {
			
			switch (state) {//游戏状态默认为0
				case 0://封面状态	
					// The whole splash and intro run inside this one tick: the logo stays up for 2
					// s, then the introScript rows play. finally moves on to the menu even if a
					// sleep is interrupted.
					try{
						if (splashShowing){
							this.repaint();
							Thread.sleep(2000);
							splashShowing = false;
							// Clearing splashFading here makes the wait loop below exit at once,
							// so the intro follows the splash directly.
							splashFading = false;
						}
						while (splashFading){
							this.repaint();
							Thread.sleep(200);
						}
						while(introRunning){
				            this.repaint();
				          	Thread.sleep(introScript[introFrame][6]);
				            introFrame++;
				            // Waits out whatever remains of minFrameMs since the previous frame
				            // ended. On the first frame lastFrameTime is still 0, so no check is
				            // made.
				            if (lastFrameTime != 0) {
				            	long elapsed = System.currentTimeMillis() - lastFrameTime;
				            	if (elapsed < minFrameMs) {
				            		Thread.sleep(minFrameMs - elapsed);
				            	}	
				            }
				            lastFrameTime = System.currentTimeMillis();
				            if (introFrame >= introScript.length) {
								introRunning = false;
							}
						}
					}
					catch(Exception ex){
						
					}
					finally{
						// Frees the splash and intro images and closes the intro player before
						// loading the menu images, then mirrors soundOn into soundSetting.
						clearImages();//清除对象
						loadMenuImages();
						if (soundOn) {
							soundSetting = 0;//声音的设置 0为开
						}
						else {
							soundSetting = 1;//1为关
						}
						state = 2;//加载完后进入主菜单
					}
				break;

				// Each tick does at most one step's work and then advances step; paint draws the
				// progress bar step * 85 / 20 px wide, so step 20 fills 85 px. Later steps rely on
				// earlier ones: step 4 needs paddleMaxW from step 1, and step 6 needs the
				// backgrounds from step 1 and ballW from step 4.
				case 1://加载游戏资源
					try {
						if (step == 1) {
							// paddleW is set to the base width first because the wide and narrow
							// widths below are measured from it.
							paddleW = paddleBaseW; 
							if (borderImage == null) { 
				    			borderImage = Image.createImage("/border.png"); 
				    		} 
				    		if (levelBack1 == null) { 
				    			levelBack1 = Image.createImage("/levelBack1.png");
				    		} 
				    		if (levelBack2 == null) {
				    			levelBack2 = Image.createImage("/levelBack2.png");
				    		} 
				    		if (levelBack3 == null) { 
				    			levelBack3 = Image.createImage("/levelBack3.png");
				    		} 
							if (springImage == null) {
								springImage = Image.createImage("/spring.png");
							}
							springHalfW = (byte)(springImage.getWidth() / 2);
							paddleMaxW = (byte)(springImage.getWidth() / 4 + 1);
							paddleWidthStep = (byte)(paddleMaxW - paddleW);
							paddleMinW = (byte)(paddleW - paddleWidthStep);
							paddleH = (byte)springImage.getHeight();
							if (blastImage == null) {
								blastImage = Image.createImage("/blast.png");
							}
							// blast.png holds four frames side by side.
							blastFrameW = (byte)(blastImage.getWidth() / 4);
							blastH = (byte)blastImage.getHeight();
						}
						if (step == 2) {
							if (lifeImage == null)
								lifeImage = Image.createImage("/life.png");
							lifeW = (byte) (lifeImage.getWidth());
							lifeH = (byte) (lifeImage.getHeight());
							if (scoreImage == null)
								scoreImage = Image.createImage("/score.png");
							digitW = (byte) (scoreImage.getWidth() / 10);
							digitH = (byte) scoreImage.getHeight();
							int k,l;
							int m=0,n,o,p,q;
							// 按两位一组手算开平方，得到 sqrt(900 + 4k^2) 的整数部分
							for(k=0;k<30;k++){
								// m runs from 900 at k = 0 to 4264 at k = 29. Values below 1000 (k
								// up to 4) get a leading 0, so numb always splits into two digit
								// pairs.
								m = 30*30 + k*4*k; 
								String numb = Integer.toString(m);
									int numLength = numb.length();
									if( (numLength%2)!=0 ){
										numb = "0" + numb;
										numLength = numb.length();
									}
									int pairs[] = new int[numLength/2];
									String ps[] = new String[numLength/2];
									int qs[] = new int[numLength/2];
									for( int t=0;t<pairs.length;t++ ){
										ps[t] = numb.substring( 2*t,2*t+2 );
										pairs[t] = Integer.parseInt(ps[t]);
									}
									// Digit-by-digit square root. For each pair, val carries the
									// remainder, y is the trial divisor built from the root digits
									// so far, and qs[l] becomes the largest digit p for which (y +
									// p) * p does not exceed the current value.
									int val = 0;
									for(l=0;l<pairs.length;l++){
										int pval = (val*100)+pairs[l];
										int y = 0;
										for(o=0;o<l;o++){
											y = y*10 + qs[o];
										}
										// For the second digit y becomes 20 times the first digit;
										// a first digit of 3 gives 60.
										if(l>0){
											y = (y + qs[l-1])*10;
										}
										for(p=0;p<=10;p++){
											if( ((y + p)*p)>pval ){
												qs[l] = (p-1);
												break;
											}
										}
										val = pval -  ( (y+qs[l])*qs[l]);
									}
									// The root digits are joined into n. For k = 0, numb is 0900,
									// the digits are 3 and 0, and n is 30.
									n = 0; 
									for(q=0;q<qs.length;q++){
										n = n*10 + qs[q];
									}
								// For k = 20, m = 2500 and n = 50, so speedTable[20] = 7680 / 50 =
								// 153 and angleTable[20] = 10240 / 50 = 204. k = 0 gives 256 and
								// 0, which is straight up.
								speedTable[k] = (30 * 256 / n);
								angleTable[k] = ((k * 2) * 256 / n);
							}
						}
						if (step == 4) {
							if (ballImage == null) {
								ballImage = Image.createImage("/ball.png");
							}
							ballW = (byte)ballImage.getWidth();
							ballH = (byte)ballImage.getHeight();
							if (magneticImage == null) {
								magneticImage = Image.createImage("/magnetic.png");
							}
							magneticW = (byte)(magneticImage.getWidth() / 3);
							magneticOffset = (byte)(paddleMaxW - magneticW / 2);
						}
						if (step == 5) {//道具图片
							if (toolsImage == null) {
								toolsImage = Image.createImage("/tools.png");
							}
							toolW = (byte)(toolsImage.getWidth() / toolCols);
							toolH = (byte)toolsImage.getHeight();
						}
						// Starts play on currentLevel. It resets the counters, paints the level's
						// background into backBuffer, reads the map and places the ball; tipTimer
						// 10 shows the level number for ten paints.
						if (step == 6) {
							lives = 5;
							frameCount = 0;
							tipTimer = 10;
							introTimer = 0;
							allClearTimer = 0;
							hitCount = 0;
							brickHitCount = 0;
							drawBackground(backGraphics);
							loadLevelMap(currentLevel);
							resetLevel();
						}
					}
					catch (Exception e) {
						// A failed step prints the step number, and loading still advances.
						System.out.println(e + "  step=" + step);
					}
					blinkOn = !blinkOn;
					step++;
					if (step == 21) {//加载完成
						state = 3;//加载后进入游戏中
						blinkOn = false;
						step = 0;
					}
				break;
					
				// One game tick. While ballOnPaddle only the paddle moves. Otherwise a passed
				// level counts pauseTimer down and then advances; if the level is not passed,
				// balls, the spring paddle, the paddle and falling items move, and the
				// level-complete and lost-ball checks follow.
				case 3://游戏进行时状态	
					if (!ballOnPaddle) {
						if (levelPassed) {
							// When pauseTimer reaches 0 the next level begins: counters reset, the
							// background for the new currentLevel is painted and saveRecord stores
							// the level, so a later continue starts there. After the last level,
							// state 12 follows.
							if (pauseTimer > 0) {
								pauseTimer--;
							} 
							else if (currentLevel < maxLevel) {
								currentLevel = currentLevel + 1;
								frameCount = 0;
								tipTimer = 10;
								brickHitCount = 0;
								drawBackground(backGraphics);
								resetLevel();
								saveRecord(recordName);
							}
							else {
								state = 12;
								releaseImages();
								loadMenuImages();
							}
						} 
						else {
							// blinkOn flips every tick, so each flash counter is cleared on
							// alternate ticks.
							if (blinkOn) {
								brickFlash = 0;
							} 
							else {
								paddleFlash = 0;
							}
							for (int i = 0; i < 3; i++) {
								// A positive ballEffectTimer replaces normal motion with a
								// one-pixel wobble. timer % 4 picks the diagonal; counting from 4
								// down to 1 moves the ball (-1,-1), (1,-1), (1,1), (-1,1), which
								// returns it to its start.
								if (ballEffectTimer[i] > 0) {
									int addX = 0;
									int addY = 0;
									switch (ballEffectTimer[i]%4) {
										case 0:addX = -1;
										       addY = -1;
										break;

										case 1:addX = -1;
										       addY = 1;
										break;

										case 2:addX = 1;
										       addY = 1;
										break;

										case 3:addX = 1;
										       addY = -1;
										break;
									}
									ballX[i] += addX;
										ballY[i] += addY;
									ballEffectTimer[i]--;
								} 
								else if (ballState[i] == 2) {
									// The ball moves by its step, then is reflected off the left,
									// right or top wall by mirroring its position across that
									// wall. With the left wall at x = 10, ballX 8 becomes 20 - 8 =
									// 12 and the x step changes sign. Because of the else chain,
									// one wall at most is handled per tick.
									ballX[i] += ballDX[i];
									ballY[i] += ballDY[i];
									if (ballX[i] < 10) {//碰撞边框
										ballDX[i] = (-1 * ballDX[i]);
										ballX[i] = (20 - ballX[i]);
										ballHitObj[i] = -1;
										ballHitBrick[i] = -1;
									}
									else if (ballX[i] > screenWidth - 10 - ballW) {
										ballDX[i] = (-1 * ballDX[i]);
										ballX[i] = (2 * (screenWidth - 10 - ballW) - ballX[i]);
										ballHitObj[i] = -1;
										ballHitBrick[i] = -1;
									}
									else if (ballY[i] < 10) {
										ballDY[i] = (-1 * ballDY[i]);
										ballY[i] = (10 + (10 - ballY[i]));
										ballHitObj[i] = -1;
										ballHitBrick[i] = -1;
									}
									
									// Mode 4 tests both paddles and the other modes test only
									// paddle 0. The box runs from ballRadius above the paddle top
									// to ballW below it, and across the paddle's span widened by
									// the ball. ballDY > 0 limits the test to falling balls, so a
									// ball rising off the paddle is not caught again.
									for (int w = 0; w < ((paddleMode == 4) ? 2 : 1);w++) { //paddleMode 桨的模式
										if (ballY[i] > paddleY[w] - ballRadius && ballY[i] < paddleY[w] + ballW
		                            		&& ballX[i] > paddleX[w] - paddleW - ballRadius - ballRadius / 2 && ballX[i] < paddleX[w] + paddleW - ballRadius / 2 && ballDY[i] > 0) {
												// overshoot is the part of this tick's step, in
												// 1/256ths, by which the ball passed the catch line,
												// and the ball is moved back along its path by that
												// much. Being 2 px past with ballDY 4 gives
												// overshoot 128; with ballDX 3 the ball moves back
												// 128 * 3 >> 8 = 1 px.
												int overshoot = ((ballY[i] - paddleY[w] + ballRadius) << 8) / ballDY[i];
												int back = overshoot * ballDX[i] >> 8;
												ballX[i] -= back; /* 球回退到桨面 */
												ballY[i] = paddleY[w] - ballRadius;/* 球进入桨的同位点 */
												ballPower[i] = ballPowerBase[i]; //球的速度
												// The hit offset from the paddle centre is scaled so
												// the paddle end gives about 29, and nextInt() % 3
												// adds -2 to 2; the absolute value picks the table
												// index and the sign picks left or right. A ball
												// centre 11 px right of centre on a half-width of 22
												// gives 11 * 29 / 22 = 14 before the noise.
												int hitOnPaddle = (ballX[i] + ballRadius - paddleX[w]) * 29 / paddleW + random.nextInt() % 3;
												ballAngleIdx[i] = Math.abs(hitOnPaddle);
												if (ballAngleIdx[i] > 29) {
													ballAngleIdx[i] = 29;
												}
												if (hitOnPaddle < 0) { /* 角度 */
													ballDX[i] = (-1 * ballPower[i] * angleTable[ballAngleIdx[i]]);
												} else {
													ballDX[i] = ballPower[i] * angleTable[ballAngleIdx[i]];
												}
												// The shift floors, so -1020 >> 8 is -4 while 1020
												// >> 8 is 3. Adding 1 to a negative result makes
												// leftward and rightward steps the same size.
												ballDX[i] = ballDX[i] >> 8;
												if (ballDX[i] < 0) {
													ballDX[i]++;
												}
												// Index 2 is nearly vertical, and its step rounds to
												// 0 at low power (5 * 34 >> 8 = 0), so it is forced
												// to one pixel sideways.
												if (ballAngleIdx[i] == 2) {//角度
													if (hitOnPaddle < 0) {
														ballDX[i] = -1;
													} 
													else {
														ballDX[i] = 1;
													}
												}
												// The vertical step is negative so the ball rises;
												// at power 5 and index 20 it is -(5 * 153) >> 8 =
												// -3.
												ballDY[i] = (-1 * ballPower[i] * speedTable[ballAngleIdx[i]]);
												ballDY[i] = ballDY[i] >> 8;
												ballHitObj[i] = -1;
												ballHitBrick[i] = -1;
												// A magnetic paddle holds the ball. State 1 stops
												// its motion, the ball sits just above the paddle
												// clamped within the paddle's span, and shiftPaddle
												// carries it along until FIRE releases it in the
												// direction set here.
												if (paddleMode == 6) {//磁力桨时
													ballState[i] = 1;
													ballY[i] = paddleY[w] - ballRadius - ballRadius / 2;
													if (ballX[i] > paddleX[w] + paddleW - ballW) {
														ballX[i] = paddleX[w] + paddleW - ballW;
													}
													if (ballX[i] < paddleX[w] - paddleW) {
														ballX[i] = paddleX[w] - paddleW;
													}
												}
												else {
													// Otherwise the ball covers the rest of this tick
													// along its new direction, using the same overshoot
													// fraction.
													ballX[i] += ballDX[i] * overshoot >> 8;
													ballY[i] += ballDY[i] * overshoot >> 8;
												}
											}
									}
									// Bricks are stored row by row from the top, so a falling ball
									// checks them from the first and a rising ball from the last,
									// meeting the nearer rows first. The first hit ends the
									// search, so each ball hits at most one brick per tick.
									if (ballDY[i] > 0) {
										for (int i1 = 0; i1 < brickCount; i1++) {
											if (checkBrickHit(ballX[i], ballY[i], i1, i, true)) {
												// This box is the same as checkBrickHit's box for
												// letter bricks: the 16 px cell widened left and up
												// by the ball size.
												bounceBall(i,
														(brickMap[i1][1] - ballW),
														(brickMap[i1][1] + 16),
														(brickMap[i1][2] - ballW + 4),
														(brickMap[i1][2] + 16));
												ballHitBrick[i] = i1;
												ballHitObj[i] = -1;
												break;
											}
										}
									} 
									else {
										for (int j1 = brickCount - 1;j1 >= 0; j1--) {
											if (checkBrickHit(ballX[i], ballY[i], j1, i, true)) {
												bounceBall(i,
														(brickMap[j1][1] - ballW),
														(brickMap[j1][1] + 16),
														(brickMap[j1][2] - ballW + 4),
														(brickMap[j1][2] + 16));
												ballHitBrick[i] = j1;
												ballHitObj[i] = -1;
												break;
											}
										}
									}
									// A ball below the bottom edge of the screen is out of play.
									if (ballY[i] > screenHeight) {
										ballState[i] = 0;
									}
								} 
								else if (ballState[i] == 3) {
									// States 3 and above are on their way out of play: 3 becomes 0
									// on this tick, and larger values count down towards it.
									ballState[i] = 0;
								} 
								else if (ballState[i] > 3) {
									ballState[i]--;
								}
							}

							//弹簧桨行为
							if (paddleMode == 3) {
								// Mode 3 changes the half-width by one pixel per tick. It grows
								// towards paddleMaxW only while both ends are inside the walls,
								// then shrinks to paddleMinW, then grows again.
								if (paddleWidening && paddleX[0] - paddleW > 10 && paddleX[0] + paddleW < screenWidth - 10) {
									if (paddleW < paddleMaxW) {
										paddleW++;
									} 
									else {
										paddleWidening = false;
										paddleShrinking = true;
									}
								}
								if (paddleShrinking) {
									if (paddleW > paddleMinW) {
										paddleW--;
									} 
									else {
										paddleWidening = true;
										paddleShrinking = false;
									}
								}
							}
							movePaddle();
							int paddleCount = (paddleMode == 4) ? 2 : 1;
							// Items fall 5 px per tick. The catch box is the paddle's span and
							// height, widened left and up by the item size; a caught item applies
							// its effect to the paddle that caught it, flashes that paddle and
							// frees its slot.
							for (int l = 0; l < 15; l++) { 
								if (fallingItems[l][0] > 0) {
									if (fallingItems[l][0] < 14) { 
										fallingItems[l][2] += 5;
									}
									int itemW = fallingItems[l][0] < 14 ? toolW : 0;
									int itemH = fallingItems[l][0] < 14 ? toolH : 0;
									for (int k = 0; k < paddleCount; k++) {
										if (fallingItems[l][2] > paddleY[k] - itemH / 2 && fallingItems[l][2] < paddleY[k] + paddleH && fallingItems[l][1] > (paddleX[k] - paddleW) - itemW
												&& fallingItems[l][1] < paddleX[k] + paddleW) {  
											if (fallingItems[l][0] < 14) {
												switch (fallingItems[l][0]) {
													case 1:for (int k2 = 0; k2 < 3; k2++) {
														ballPowerBase[k2] = 8;/* 加速 */
													}
													break;

													case 2:for (int l2 = 0; l2 < 3; l2++) {
														ballPowerBase[l2] = 3; /* 减速 */
													}
													break;

													case 3:
														setPaddleMode((byte)1,k); /* 大桨 */
													break;

													case 4:
														setPaddleMode((byte)2,k); /* 迷你桨 */
													break;

													case 5:
														setPaddleMode((byte)7,k); /* 反转桨 */
													break;

													// Fills the empty ball slots with copies of the
													// first ball still in play, each given a random
													// angle. Ball 0 is the source when it is active,
													// otherwise ball 1, otherwise ball 2.
													case 6: /* 3球 */
														if (ballState[0] > 0) {
															if (ballState[1] == 0) {
																copyBall(1, 0);
															}
															if (ballState[2] == 0) {
																copyBall(2, 0);
															}
														} 
														else if (ballState[1] > 0) {
															copyBall(0, 1);
															if (ballState[2] == 0) {
																copyBall(2, 1);
															}
														}
														else {
															copyBall(0, 2);
															copyBall(1, 2);
														}					
													break;

													case 7: /* 磁力桨 */
														setPaddleMode((byte)6,k);
													break;

													case 8: /* 桨分身 */
														setPaddleMode((byte)4,k);
													break;

													case 9: /* 弹簧桨 */
														setPaddleMode((byte)3,k);
													break;
												}
											}
											paddleHitFlag[k] = 1;//桨被击中
											fallingItems[l][0] = 0;
										}
									}
									// Items that fall into the bottom strip are removed.
									if (fallingItems[l][2] > screenHeight - toolH) {
										fallingItems[l][0] = 0;
									}
								}
							}
							// loadLevelMap's breakableCount counts the letter bricks of a level, so
							// the level ends once every breakable brick has been hit. The next map is
							// loaded here, before currentLevel advances, because the advance in
							// the levelPassed branch calls only resetLevel. Bricks are not drawn
							// while levelPassed is set, so the swap is not seen.
							if(brickHitCount == levelInfo[currentLevel-1][0] ){
								// The pass images are loaded now so drawGame can show the banner
								// during the pause that follows.
								loadLevelImages();
								if (currentLevel < maxLevel) {
									loadLevelMap(currentLevel + 1);
								}
								levelPassed = true;
								pauseTimer = 40;
							}
							// When all three states are 0, every ball is out: a life is spent and
							// the ball goes back on the paddle, or with no lives left state 13
							// shows the fail image for 30 ticks.
							if (ballState[0] + ballState[1] + ballState[2] == 0) {
								if (lives > 0) {
									lives--;
									resetLevel();
								} 
								else {
									state = 13;
									failDelay = 30;
									loadLevelImages();
									loadMenuImages();
								}
							}
							// blinkOn and frameCount advance only while balls are in play, not
							// during the pause after a pass.
							blinkOn = !blinkOn;
							frameCount++;
						}
					}
					if (ballOnPaddle) { //球是否在桨上面
						int moved = movePaddle();
						// While waiting on the paddle, the ball stays still until the moving
						// paddle's trailing end reaches it, then it is pushed along.
						if (moveLeft && ballX[0] > paddleX[0] + paddleW - ballW - 6) {
							ballX[0] = ballX[0] - moved;
						}
						if (moveRight && ballX[0] < paddleX[0] - paddleW + 6) {
							ballX[0] = ballX[0] + paddleSpeed;
						}
					}
				break;
					
				// Ends the app through the MIDlet.
				case 9:System.gc();
				midlet.destroyApp(false);//调用终止应用的方法
				break;
		
				case 11:                 
					// Counts up to 150 and then stays there.
					if (introTimer < 150) {
						introTimer++;
					}
				break;

				case 12://全部过关
					if (allClearTimer < 120) {
						allClearTimer++;
					}
				break;
				
				case 13://失败状态 
					if (failDelay > 0) {
						failDelay--;
					}
				break;
				
				case 20://中断状态
				break;
			}
			try{
		       // A fixed 40 ms sleep comes on top of the tick's own work, so a slow tick makes the
		       // game run slower.
		       Thread.sleep(40);
		    }catch( InterruptedException e ){
		    	System.out.println(e);
		    }
		    repaint();
		}
	}
	
	/**
	 * Dispatches on state. Raw codes -6, -7 and -5 are compared alongside game actions. On the
	 * prompt screens -6 acts on the label drawn at the bottom left and -7 on the one at the bottom
	 * right; during play -6 opens the pause menu.
	 */
	protected final void keyPressed(int key) {
		switch (state) {
			case 0:
				// Keys count only between the splash and the intro, while splashFading is true and
				// splashShowing is false: -6 starts the intro with sound on and -7 with sound off.
				if (splashFading && !splashShowing){
					if (key == -6){
						soundOn = true;
						introRunning = true;
						splashFading = false;
					}else if (key == -7){
						soundOn = false;
						introRunning = true;
						splashFading = false;
					}
				}
			break;
						
			case 2://主菜单状态
				// UP and DOWN wrap the cursor over the rows that are shown: 0 to 5 with a save, 1
				// to 5 without.
				int gameAction = getGameAction( key ); 
					if (gameAction == Canvas.UP) {
						menuCursor--;
						if (menuCursor < (hasSave ? 0 : 1)) {
							menuCursor = this.menuItemCount;
						}
					}
				if(gameAction == Canvas.DOWN) {
					menuCursor++;
					if (menuCursor > this.menuItemCount) {
						menuCursor = (hasSave ? 0 : 1);
					}
				}
				
				if(key == -6 || gameAction == Canvas.FIRE || key == -5 || key == '5'){
					// Rows 0 and 1 map to actions 0 and 1, and rows 2 to 5 to actions 3 to 6.
					// Action 0 loads the saved level, action 1 starts fresh (after a confirm when
					// a save exists), action 3 opens state 4, action 4 state 6, action 5 state 23
					// and action 6 state 22.
					switch (menuCursor + ((menuCursor == 0 || menuCursor == 1) ? 0 : 1))
					{
						case 0:
							state = 1;
							menuLevel = 1;
						break;
	
						case 1:
							if (!hasSave) {
								clearRecord();
								return;
							} 
							state = 24;
						return;
								
						case 2:
							state = 5;
						break;
						
						case 3:
							state = 4;
						break;
							
						case 4:
							state = 6;
						break;
								
						case 5:
							state = 23;
						break;
								
						case 6:
							state = 22;
						break;	
					} 
					// Recorded so that help, sound, about and state 22 come back to the main menu.
					returnState = 2;
				}
			break;
							
			case 3://游戏中状态
				// -6 opens the pause menu; the switch below still runs for the same key.
				if(key == -6 ){
					state = 7;
					loadMenuImages();
				}
							
				switch (getGameAction( key )) 
					{
						case -5:
						case Canvas.FIRE:
							// The launch uses the same offset-to-index rule as a paddle hit,
							// without the noise. A ball still where resetLevel left it has ballX +
							// ballRadius equal to paddleX, so it gets index 0 and rises straight
							// up at -(5 * 256) >> 8 = -5 px per tick. tipTimer is zeroed here, so
							// the level tip stops.
							if (ballOnPaddle) {
								tipTimer = 0;
								ballState[0] = 2;//弹球
								int hitOnPaddle = (ballX[0] + ballRadius - paddleX[0]) * 29 / paddleW;
								ballAngleIdx[0] = Math.abs(hitOnPaddle);//返回绝对值
								if (ballAngleIdx[0] > 29) {
									ballAngleIdx[0] = 29;
								}
								if (hitOnPaddle < 0) {
									ballDX[0] = (-1 * ballPower[0] * angleTable[ballAngleIdx[0]]);
								} 
								else {
									ballDX[0] = ballPower[0] * angleTable[ballAngleIdx[0]];
								}
								ballDX[0] = ballDX[0] >> 8;
								ballDY[0] = (-1 * ballPower[0] * speedTable[ballAngleIdx[0]]);
								ballDY[0] = ballDY[0] >> 8;
								ballOnPaddle = false;
								levelImage = null;
							} 
							else if (levelPassed) {
									pauseTimer = 0;
							}
							else {
	                    		// With a magnetic paddle, FIRE releases every held ball in the
	                    		// direction set when it was caught.
	                    		if (paddleMode == 6) { /* 磁力桨 */
	                    		   	for (int i = 0; i < 3; i++) {
										if (ballState[i] == 1) {
											ballState[i] = 2;
										}
									}
								}
							}
						break;
	
						case Canvas.UP:
					break;
						
						case Canvas.DOWN:
					break;
						
						// LEFT sets moveLeft and RIGHT sets moveRight, swapped when
						// controls are reversed. Setting paddleSpeed to 0 restarts acceleration.
						case Canvas.LEFT:
							// paddleSpeed 0 restarts the ramp, so every new press moves 5 px first
							// and 10 px after that.
							if (!reversedControls) {
								moveLeft = true;
								moveRight = false;
							} 
							else {
								moveLeft = false;
								moveRight = true;
							}
							paddleSpeed = 0;
						break;
								   
						case Canvas.RIGHT:
							if (!reversedControls) {
								moveLeft = false;
								moveRight = true;
							} 
							else {
								moveLeft = true;
								moveRight = false;
							}
							paddleSpeed = 0;
						break;
					}
			break;
					
			case 4://游戏帮助状态中
				// -7 leaves help for returnState and resets the page. UP/LEFT and DOWN/RIGHT turn
				// pages within 1 to 3, and set the arrow flash only when the page actually
				// changed.
				if (key == -7) {
					helpPage = 1;
		            state = returnState;
		        }
				gameAction = getGameAction( key );
				if ((gameAction == Canvas.UP) || (gameAction == Canvas.LEFT)) {
					helpPage--;
					if (helpPage <= 0 ) {
						helpPage = 1;
					} 
					else {
						helpLeftFlash = 1;
					}
		        }
				if ((gameAction == Canvas.DOWN) || (gameAction == Canvas.RIGHT) ) {
					helpPage++;
					if (helpPage > 3) {
						helpPage = 3;
					} 
					else {
						helpRightFlash = 1;
					}
				}
			break;
		
			case 5:
				// With only two settings, every arrow key and '5' toggles soundSetting. -7 applies
				// it to soundOn and returns to the main menu or the pause menu.
				switch (key) {
	        		case '2':
	        		case -1:
	        		case 1:
            			soundSetting--;
            			if (soundSetting < 0) {
            				soundSetting = 1;
            			}
			        break;

			        case '5':
			        	if (soundSetting == 0) {
			        		soundSetting = 1;
			        	}
			        	else {
			        		soundSetting = 0;
			        	}
			        break;
			        
			        case 6:
			        case -2:
			        case '8':
				 		soundSetting++;
				 		if (soundSetting > 1) {
				 			soundSetting = 0;
				 		}
				 	break;

		      		case -7:
			      		switch(soundSetting) {
			      			case 0:
			      				soundOn = true;
			      			break;
				  
			      			case 1:
			      				soundOn = false;
			      			break;
			      		}
			      		if(returnState == 2){
			      			state = 2;
			      		}else{
				  		state = 7;
			      		}
		      		break;
		  		}
		  	break;
				
			case 6:
				// Only page 1 exists, so the page keys leave aboutPage at 1.
				if (key == -7) {
					aboutPage = 1;
			  		state = returnState;
				}
				if (key == -3) {
					aboutPage--;
					if (aboutPage <= 0 ) {
						aboutPage = 1;
					} 
					else {
						helpLeftFlash = 1;
					}
			    }
				if (key == -4) {
					aboutPage++;
					if (aboutPage > 1) {
						aboutPage = 1;
					} 
					else {
						helpRightFlash = 1;
					}
				}
			break;
			
			case 7://游戏暂停
				// The cursor wraps over rows 0 to 3. Row 0 resumes, row 1 opens help as action 2,
				// and rows 2 and 3 both open state 22, where the cursor then decides which text
				// appears and where -7 leads.
				gameAction = getGameAction( key );
					if (gameAction == Canvas.UP) {
				        menuCursor--;
				        if (menuCursor < 0) {
				        	menuCursor = this.menuItemCount - 2;
				        }
				    }
				if (gameAction == Canvas.DOWN) {
	       			menuCursor++;
		        	if (menuCursor > this.menuItemCount - 2) {
		        		menuCursor = 0;
		        	}
				}
				
				if(key == -6 || gameAction == Canvas.FIRE || key == -5 || key == '5')
				{
					switch (menuCursor + ((menuCursor == 0) ? 0 : 1))
					{
						case 0:
				            state = 3;
				            menuCursor = 0;
				            // Resuming also reads the saved level back into currentLevel.
				            loadRecord();
				        break;
								
				        case 1:
				        	state = 5;
				        break;
								
						case 2:
				           	state = 4;
				       	break;
								
						case 3:
							state = 22;
				       	break;
								
						case 4:		
							state = 22;
			           	break;
					} 
					returnState = 7;
				}
			break;
							
			case 11:
				// Any key sets introTimer to 150, so -6 continues into play at once and any other
				// key just ends the count.
				introTimer = 150;
	            if ((introTimer > 120) && (key == -6)) {
	        	state = 3;
				introTimer = 0;
	            }
		    break;
							
			case 12:
				// Any key returns to the main menu.
				showMainMenu();
			break;
							
			case 13:
			break;
							
			case 20:
				// Only the star key leaves the interrupt screen.
				if (key == Canvas.KEY_STAR) {
					state = previousState;
		        }
		    break;
							
			case 21:
				//链接跳转
	            if (key == -6 ){	
	            	openPlatformLink();
	            }	    
				if (key == -7) {
					midlet.destroyApp(false);
					return; 
				}
		    break;
							
							
			case 22:
				// -6 cancels back to the screen that opened the prompt. -7 confirms: from the main
				// menu it goes to the link screen (21); from the pause menu, row 3 does the same
				// and row 2 returns to the main menu. Afterwards the cursor is put on row 1 when
				// there is no save and on row 0 otherwise.
				if (key == -6) {
					if (returnState == 2) {
			            state = 2;
			        } 
					else {
			            state = 7;
			        }
				}
						
				if (key == -7) {
					if (returnState == 7) {
						if (menuCursor != menuItemCount - 2) {
							state = 2;
						} 
						else {
							state = 21;
						}
					} 
					else {
					    state = 21;
					}
					if (!hasSave && (state != 7)) {
						this.menuCursor = 1;
					} 
					else
				{
					    this.menuCursor = 0;
				}
			}
			this.repaint();
			break;

			case 23:
				if (key == -6) {
					state = 2;
				}
				if (key == -7) {
		            openPlatformLink();
				}
				this.repaint();
			break;

			case 24:
				// -7 confirms deleting the save and starts level 1; -6 goes back to the main menu.
				if (key == -6) {
					state = 2;
					return;
				}
				if (key == -7) {
					clearRecord();
					return;
				}
		    break;	
		}
	}
	
	/**
	 * Clears the flag that the released key had set, following reversedControls the same way
	 * keyPressed does. Switching to mode 7 clears both flags anyway through setPaddleMode.
	 */
	protected final void keyReleased(int keyCode) {
		switch (state) {
			case 3:
				switch (getGameAction( keyCode )) 
				{
					case Canvas.RIGHT:
						if (reversedControls) {	
							moveLeft = false;
							break;
						}
						moveRight = false;
					break;
			
					case Canvas.LEFT:
						if (reversedControls){
							moveRight = false;
						} 
						else {
							moveLeft = false;
						}
					break;
				}
			break;
		}
	}
	
	/**
	 * Asks the platform to open the portal page, then ends the app in finally whether or not the
	 * request succeeded.
	 */
	private void openPlatformLink() {
		try {
			midlet.platformRequest("http://portal.gamesite.example/go");
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
		finally {
			 midlet.destroyApp(false);
		}
	}
	
	/**
	 * Draws the current state. Most state logic lives in run, but states 12 and 13 may call
	 * showMainMenu from here, and drawGame, drawLevel and drawPaddle step timers and animations on
	 * each paint.
	 */
	public final void paint(Graphics g) {
		int width = this.getWidth();
		int height = this.getHeight();
		switch (state) {
			case 0:
				g.setClip(0, 0, this.screenWidth, this.screenHeight);
				if (splashShowing){
					g.setColor(0x000000);//黑色
					g.setFont(this.font);
					g.fillRect(0, 0, this.screenWidth, this.screenHeight);
					g.drawImage(gameLogo,
							(this.screenWidth/2),
							(this.screenHeight/2),
			                    Graphics.HCENTER | Graphics.VCENTER);
				}else if(splashFading){
					g.setColor(0x000000);//黑色
					g.fillRect(0, 0, this.screenWidth, this.screenHeight);
					g.drawImage(gameLogo,
							(this.screenWidth/2),
							(this.screenHeight/2),
	                        Graphics.HCENTER | Graphics.VCENTER);
				}else if(introRunning){
					// Intro rows 0 to 19 show bgImageA and rows from 20 on show bgImageB, centred
					// on a black fill.
					g.setClip(0, 0, g.getClipWidth(), g.getClipHeight());
					g.setColor(0x000000);//黑色
					g.fillRect(0, 0, g.getClipWidth(),g.getClipHeight());
					
					if (introFrame < 20) {
						g.drawImage(bgImageA, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
					}
					else {
						g.drawImage(bgImageB, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
					}
					g.drawString(String.valueOf(introFrame), 20, -20, Graphics.TOP | Graphics.LEFT);
				}else{
					g.setColor(0x000000);//黑色
					g.fillRect(0, 0, g.getClipWidth(),g.getClipHeight());
				}
			break;
					
			case 1:
				g.setColor(0);
				g.setClip(0, 0, this.screenWidth, this.screenHeight);
				g.fillRect(0, 0, this.screenWidth, this.screenHeight);
				g.setFont(Font.getDefaultFont());
				g.setColor(0xffffff);
				g.drawString("载入中...", ((this.screenWidth - 100) / 2), this.screenHeight - 100,Graphics.LEFT | Graphics.TOP);
				g.setColor(0x8e7437);
				g.drawImage(loadingImage, (this.screenWidth - loadingImage.getWidth()) / 2, this.screenHeight - 70, Graphics.LEFT | Graphics.TOP);
				g.fillRect(23, this.screenHeight - 62, step * 85 / 20, 7);
			break;
	        
			case 2:
				drawMainMenu(g);//游戏菜单
			break;

			case 3:
				drawGame(g);
			break;
				
			case 4:
				drawHelp(g);
			break;
	
			case 5:
				// The sound screen fills the real canvas size from getWidth and getHeight rather
				// than the fixed screen size, and shows the label picked by soundSetting.
				int pad = 5;//圆角半径
				g.setColor(0x181d4b);//声音背景框
				g.fillRoundRect(0, 0, width, height, pad, pad);//画外框
				g.setColor(0x867892);//声音背景
				g.fillRoundRect(pad, pad, width-pad*2, height-pad*2, pad, pad);//画底
	        	String[] soundLabels = {
	        		"声音开","声音关"
	        	};
	        	g.setColor(0xff0000);//文字色
	        	g.drawString(soundLabels[soundSetting], screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);//声音调节
	        	g.setColor(0xffffff);//文字色
	        	g.drawString("确定", screenWidth - 50, screenHeight - 25, Graphics.LEFT | Graphics.TOP);//菜单		
	        break;
							
			case 6:
				g.setClip(0, 0, this.screenWidth, this.screenHeight);
				g.setColor(0);
				g.fillRect(0, 0, this.screenWidth, this.screenHeight);
				g.drawImage(diaImage, 0, 0, Graphics.LEFT | Graphics.TOP);//背景原图		
				g.setColor(0xffffff);//文字色
				g.setFont(font);
				g.setClip(0, 0, this.screenWidth, this.screenHeight);
				switch (aboutPage) {
					case 1:
						g.drawString("提供商： ", 8, 10, Graphics.LEFT | Graphics.TOP);//关于游戏的相关介绍
						g.drawString("示例公司", 8, 25, Graphics.LEFT | Graphics.TOP);//关于游戏的相关介绍
						g.drawString("网站：", 8, 40, Graphics.LEFT | Graphics.TOP);//关于游戏的相关介绍
						g.drawString("www.provider.example", 8, 55, Graphics.LEFT | Graphics.TOP);//关于游戏的相关介绍
						g.drawString("客服电话：", 8, 70, Graphics.LEFT | Graphics.TOP);//关于游戏的相关介绍
						g.drawString("000 0000 000", 8, 85, Graphics.LEFT | Graphics.TOP);//关于游戏的相关介绍
						g.drawString("客服邮箱：", 8, 100, Graphics.LEFT | Graphics.TOP);//关于游戏的相关介绍
						g.drawString("service@support.example", 8, 115, Graphics.LEFT | Graphics.TOP);//关于游戏的相关介绍
				}
			break;
			
			case 7:
				drawPauseMenu(g);
			break;
							
			case 11:
				g.setClip(0, 0, this.screenWidth, this.screenHeight);
				g.setColor(0x424242);
				g.fillRect(0, 0, this.screenWidth, this.screenHeight);
	        	g.setColor(0x3fc1ee);
	        	g.setFont(font);
	        	g.setClip(0, 0, this.screenWidth, this.screenHeight - 20);
				g.drawString("饥肠辘辘的宾狗在野外",40, 25, Graphics.LEFT | Graphics.TOP);//故事情节
				g.drawString("游荡时，从天上砸下一",10, 50, Graphics.LEFT | Graphics.TOP);//故事情节
				g.drawString("堆堆的狗饼干。为了填",10, 75, Graphics.LEFT | Graphics.TOP);//故事情节
				g.drawString("饱肚皮，宾狗奋不顾身",10, 100, Graphics.LEFT | Graphics.TOP);//故事情节
				g.drawString("扑向食物，它是否能填",10, 125, Graphics.LEFT | Graphics.TOP);//故事情节
				g.drawString("饱肚皮？请拿出你的反",10, 150, Graphics.LEFT | Graphics.TOP);//故事情节
				g.drawString("应与判断来喂饱这可怜",10, 175, Graphics.LEFT | Graphics.TOP);//故事情节
				g.drawString("的小狗吧！",10, 200, Graphics.LEFT | Graphics.TOP);//故事情节
			break;
							
			case 12:
				g.setClip(0, 0, this.screenWidth, this.screenHeight);
				g.setColor(0);
				g.fillRect(0, 0, this.screenWidth, this.screenHeight);
				// allClearTimer is zeroed when a game loads and grows by one per tick, so this returns
				// to the main menu on the first draws of state 12.
				if (allClearTimer < 50) {
					showMainMenu();//返回主菜单
				}
			break;
							
			case 13:
				// failImage is loaded here if loadLevelImages did not set it. Once failDelay
				// reaches 0, paint itself returns to the main menu.
				try {
					if (failImage == null) {
						failImage = Image.createImage("/fail.png");
					}
					if (failDelay > 0) {
						g.drawImage(failImage,(this.screenWidth - failImage.getWidth()) / 2,this.screenHeight / 2 - failImage.getHeight()/ 2,Graphics.LEFT | Graphics.TOP);
					} 
					else {
						showMainMenu();
					} 
				}
				catch (NullPointerException ex) {
					ex.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
							
			case 14:
				g.setClip(0, 0, this.screenWidth, this.screenHeight);
				g.setColor(0x000000);
				g.fillRect(0, 0, this.screenWidth, this.screenHeight);
				g.setColor(0xffffff);
				g.setFont(Font.getDefaultFont());
				g.drawString("选择继续关卡",screenWidth / 2, 100, Graphics.HCENTER | Graphics.TOP);
				g.drawString("第 " + menuLevel + " 关",screenWidth / 2, 130, Graphics.HCENTER | Graphics.TOP); 
				g.drawString("左右键选择", screenWidth / 2, 160, Graphics.HCENTER | Graphics.TOP);
				g.setClip(0, 0, this.screenWidth, this.screenHeight);
				g.drawImage(diaImage, 0, 0, Graphics.LEFT | Graphics.TOP);
			break;
							
			case 20:
				g.setClip(0, 0, this.screenWidth, this.screenHeight);
				g.setColor(0);
				g.fillRect(0, 0, this.screenWidth, this.screenHeight);
				g.drawImage(lastImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.setColor(0xd0208f);
				g.drawString("中断状态", screenWidth / 2, screenHeight / 2 - 20, Graphics.HCENTER | Graphics.TOP);
				g.drawString("按*键返回", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
			break;
							
			case 21:
				drawLinks(g);
			break;
							
			case 22:
				g.setColor(0x000000);
				g.fillRect(0, 0, this.screenWidth, this.screenHeight);
				g.drawImage(lastImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				
				// Picks the prompt text from returnState and the pause cursor, using the same test
				// that keyPressed applies to -7.
				if((returnState == 2) || (returnState==7 && menuCursor == (menuItemCount - 2)))
				{
				g.setColor(0xffffff);
				g.drawString(confirmTexts[0],screenWidth / 2 , this.getHeight() / 2 - 50,Graphics.HCENTER | Graphics.TOP);
				g.setColor(0x840228);
				g.drawString("返回", 10, screenHeight - 30, Graphics.LEFT | Graphics.TOP);
				g.drawString("确定", screenWidth - 50, screenHeight - 30, Graphics.LEFT | Graphics.TOP);
				}	
				
				if(returnState==7 && menuCursor != (menuItemCount - 2))
				{
				g.setColor(0xffffff);
				g.drawString(confirmTexts[1],screenWidth / 2 , this.getHeight() / 2 - 50,Graphics.HCENTER | Graphics.TOP);
				g.setColor(0x840228);
				g.drawString("返回", 10, screenHeight - 30, Graphics.LEFT | Graphics.TOP);
				g.drawString("确定", screenWidth - 50, screenHeight - 30, Graphics.LEFT | Graphics.TOP);
				}	
			break;
				
			case 23:
				this.drawExitConfirm(g);
			break;
				
			case 24:
				this.drawClearConfirm(g);
				break;
		}
	}
	
	/**
	 * Drops references to game and menu images so the collector can free them; the next
	 * loadMenuImages call or loading step recreates what is needed. loadingImage, arrowImage,
	 * diaImage, lastImage, levelImage and failImage are kept.
	 */
	private void releaseImages() {
		borderImage = null;
		levelBack1 = null;
		levelBack2 = null;
		levelBack3 = null;
		ballImage = null;
		blastImage = null;
		springImage = null;
		magneticImage = null;
		toolsImage = null;
		scoreImage = null;
		lifeImage = null;
		passImage = null;
		overallPassImage = null;
		menuImage = null;
		pauseMenuImage = null;
		menuIcon = null;
		carImageA = null;
		carImageB = null;
		carImageC = null;
		carImageD = null;
		carImageE = null;
		carImageF = null;
		carImageG = null;
		carImageH = null;
		carImageI = null;
		carImageJ = null;
		carImageK = null;
		carImageL = null;
		carImageM = null;
		carImageN = null;
		carImageO = null;
		carImageP = null;
		carImageQ = null;
		carImageR = null;
		carImageS = null;
		carImageT = null;
		System.gc();
	}
	
	/**
	 * Loads the pass, final-pass, fail and level-number images on every call, replacing any
	 * already held. passW and passH position the centred pass banner in drawGame.
	 */
	private void loadLevelImages(){
		try{
		passImage = Image.createImage("/passover.png");
		overallPassImage = Image.createImage("/overallpass.png");
		failImage = Image.createImage("/fail.png");
		
		passW = passImage.getWidth();
		passH = (byte)passImage.getHeight();	
		levelImage = Image.createImage("/level.png");
		}catch(Exception e){
			System.out.println( "load car image error" + e );
		}
	}
	
	/**
	 * Drops the three result images. resetLevel calls this, so they are held only from a pass or a
	 * loss until the next reset.
	 */
	private void releaseLevelImages(){
		passImage = null;
		overallPassImage = null;
		failImage = null;
	}
	 
	/**
	 * Switches the paddle mode for an item caught by paddle paddleIdx; catching the current mode
	 * again does nothing. When leaving mode 4, the catching paddle becomes paddle 0. Every switch
	 * restores the base width and normal controls and releases balls held by the magnet before
	 * applying the new mode.
	 */
	private void setPaddleMode(byte mode, int paddleIdx) { 
		if (paddleMode == mode) {
			return;
		}
		if (paddleMode == 4) { /* 桨分身 */
			paddleX[0] = paddleX[paddleIdx];
			paddleY[0] = paddleY[paddleIdx];
			paddleHitFlag[0] = paddleHitFlag[paddleIdx];
		}
		paddleW = paddleBaseW;
		reversedControls = false; /* 反转桨 */
		for (int i = 0; i < 3; i++) {
			if (ballState[i] == 1) {
				ballState[i] = 2;
			}
		}
		paddleMode = mode;
		switch (paddleMode) { 
			case 1:
				paddleW = paddleMaxW;
			break;

			case 2:
				paddleW = paddleMinW;
			break;

			case 3:
			break;

			case 4:
				// Places the second paddle paddleGap to the right when there is room. Otherwise
				// the pair is placed to the left and swapped, so paddle 0 stays the left one,
				// which movePaddle relies on. With half-width 22, centre 40 gives 40 and 90,
				// centre 100 gives 50 and 100, and centre 70 becomes 32 and 82.
				if (paddleX[0] < (screenWidth - 10) - paddleGap - paddleW) { //右移
					paddleX[1] = paddleX[0] + paddleGap;
				}
				else { //左移
					if (paddleX[0] < 10 + paddleGap + paddleW) {
						paddleX[0] = 10 + paddleW;
						paddleX[1] = paddleX[0] + paddleGap;
					} 
					else {
						paddleX[1] = paddleX[0] - paddleGap;
						int i2 = paddleX[1];
					    paddleX[1] = paddleX[0];
						paddleX[0] = i2;
					}
				}
				paddleY[1] = paddleY[0];
				paddleHitFlag[1] = paddleHitFlag[0];
			break;

			case 5:
			break;

			case 6:
			break;

			case 7:
				reversedControls = true;
				moveLeft = moveRight = false;
			break;

			default:
				paddleW = paddleBaseW;
			break;
		}
	}
	
	/**
	 * Copies ball j into slot i with a random index from 0 to 29, keeping j's horizontal direction
	 * and always sending the copy upward. At power 5 and index 20 a rightward copy gets ballDX 3
	 * and ballDY -3.
	 */
	private void copyBall(int i, int j) {
		ballState[i] = ballState[j];
		ballX[i] = ballX[j];
		ballY[i] = ballY[j];
		ballPower[i] = ballPower[j];
		ballPowerBase[i] = ballPowerBase[j];
		ballAngleIdx[i] = Math.abs(random.nextInt() % 30);
		if (ballDX[j] > 0) {
			ballDX[i] = (ballPower[i] * angleTable[ballAngleIdx[i]]);
		} 
		else {
			ballDX[i] = (-1 * ballPower[i] * angleTable[ballAngleIdx[i]]);
		}
		ballDX[i] = ballDX[i] >> 8;
		ballDY[i] = (-1 * ballPower[i] * speedTable[ballAngleIdx[i]]);
		ballDY[i] = ballDY[i] >> 8;
		ballHitObj[i] = ballHitObj[j];
		ballHitBrick[i] = ballHitBrick[j];
	}
	
	/**
	 * Builds brickMap from the resource named /data/car plus the level number, such as /data/car3,
	 * read byte by byte. Letters a to t make breakable bricks and load their images when needed,
	 * '0' makes an empty cell, and '2' and '3' make types 6 and 7. Each of these fills the next
	 * brickMap row and one 16 px column; a newline starts the next map row. Reading stops at the
	 * end of the data or after seven rows, and other bytes are skipped without moving x.
	 */
	private void loadLevelMap(int nextLevel){
		InputStream is = null;
		int x = 0;
		int y = 0;
		brickCount = 0;
		int breakableCount = 0;
		try {
			is = this.getClass().getResourceAsStream("/data/car" + nextLevel);
			int i=0;
			 while ((i = is.read()) != -1 && y < brickRows) {				 
			 switch(i)		 
			 { 
			 // Cell (x, y) sits at (8 + 16x, 7 + 16y), so the third letter of the second row lands
			 // at (40, 23).
			 case 'a':
				 brickMap[brickCount][0] = 12;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageA == null){
				 carImageA = Image.createImage("/cara.png");
				 }				 			
				 brickCount++;
				 breakableCount++;
		         x++;
				break;

			 case 'b':
				 brickMap[brickCount][0] = 13;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageB == null){
				 carImageB = Image.createImage("/carb.png");
				 }
				 brickCount++;
				 breakableCount++;
			     x++;
				break;

			 case 'c':
				 brickMap[brickCount][0] = 14;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageC == null){
				 carImageC = Image.createImage("/carc.png");
				 }
				 brickCount++;
				 breakableCount++;
		         x++;
				break;

			 case 'd':
				 brickMap[brickCount][0] = 15;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageD == null){
				 carImageD = Image.createImage("/card.png");
				 }
				 brickCount++;
				 breakableCount++;
		         x++;
				break;

			 case 'e':
				 brickMap[brickCount][0] = 16;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageE == null){
				 carImageE = Image.createImage("/care.png");
				 }
				 brickCount++;
				 breakableCount++;
		         x++;
				break;

			 case 'f':  
				 brickMap[brickCount][0] = 17;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageF == null){
				 carImageF = Image.createImage("/carf.png");
				 }
				 brickCount++;
				 breakableCount++;
		         x++;
				break;

			 case 'g':
				 brickMap[brickCount][0] = 18;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageG == null){
				 carImageG = Image.createImage("/carg.png");
				 }
		        brickCount++;		 
		        breakableCount++;
		        x++;
				break;
			
			 case 'h':
				 brickMap[brickCount][0] = 31;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageH == null){
				 carImageH = Image.createImage("/carh.png");
				 }
				 brickCount++;
				 breakableCount++;
				 x++;
				break;

			 case 'i':
				 brickMap[brickCount][0] = 32;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageI == null){
				 carImageI = Image.createImage("/cari.png");
				 }
				 brickCount++;
				 breakableCount++;
				 x++;
				break;

			 case 'j':  
				 brickMap[brickCount][0] = 33;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageJ == null){
				 carImageJ = Image.createImage("/carj.png");
				 }
				 brickCount++;
				 breakableCount++;
				 x++;
				break;

			 case 'k':
				 brickMap[brickCount][0] = 34;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageK == null){
				 carImageK = Image.createImage("/cark.png");
				 }
				 brickCount++;
				 breakableCount++;
	    		 x++;
				break;
			
			 case 'l':
				 brickMap[brickCount][0] = 35;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageL == null){
				 carImageL = Image.createImage("/carl.png");
				 }
				 brickCount++;
				 breakableCount++;
			     x++;
				break;
			 
			 case 'm':
				 brickMap[brickCount][0] = 36;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageM == null){
				 carImageM = Image.createImage("/carm.png");
				 }
				 brickCount++;
				 breakableCount++;
				 x++;
				break;
		
			 case 'n':
				 brickMap[brickCount][0] = 37;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageN == null){
				 carImageN = Image.createImage("/carn.png");
				 }
				 brickCount++;
				 breakableCount++;
				 x++;
				break;
			 
			 case 'o': 
				 brickMap[brickCount][0] = 38;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageO == null){
				 carImageO = Image.createImage("/caro.png");
				 }
				 brickCount++;
				 breakableCount++;
				 x++;
				break;
			 
			 case 'p':
				 brickMap[brickCount][0] = 39;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageP == null){
				 carImageP = Image.createImage("/carp.png");
				 }
		         brickCount++;
		         breakableCount++;
				 x++;
				break;
			 
			 case 'q':
				 brickMap[brickCount][0] = 43;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageQ == null){
				 carImageQ = Image.createImage("/carq.png");
				 }
		         brickCount++;		 
		         breakableCount++;
				 x++;
				break;
			 
			 case 'r':
				 brickMap[brickCount][0] = 44;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageR == null){ 
				 carImageR = Image.createImage("/carr.png");
				 }
		         brickCount++;		 
		         breakableCount++;
	      		 x++;
				break;
			 
			 case 's':
				 brickMap[brickCount][0] = 45;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageS == null){
				 carImageS = Image.createImage("/cars.png");
				 }
		         brickCount++;		 
		         breakableCount++;
		         x++;
				break;
			 
			 case 't':
				 brickMap[brickCount][0] = 11;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 if(carImageT == null){
				 carImageT = Image.createImage("/cart.png");
				 }	
		        brickCount++;		 
		        breakableCount++;
			        x++;
		        break;
		     
			 // '0' uses up a slot and a column but leaves x and y unset; type 0 is never drawn or
			 // hit.
			 case '0':
				 brickMap[brickCount][0] = 0;
				 x++;
				 brickCount++;
				 break;
		     
			 case '2':
				 brickMap[brickCount][0] = 6;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 x++;
				 brickCount++;
				 break;
		     
			 case '3':
				 brickMap[brickCount][0] = 7;
				 brickMap[brickCount][1] = 8 + x * 16;
		         brickMap[brickCount][2] = 7 + y * 16;
				 brickCount++;
				 x++;
				 break;
		     
			 // A newline resets the column and moves to the next row 16 px lower.
			 case '\n':
				 x = 0;
				 y++;
				 break;
				
			 case '\b':
			 case '\t':
			 case '\f':
			 case '\r':
				   break;  			         				 
			 }
			 }
			is.close();		
			}
		
		catch (Exception e) {
			System.out.println("create carmap error E = " + e);		 
		}		
		
		// breakableCount counts only letter bricks, and level completion is measured against it.
		// It is stored even if reading stopped part way.
		levelInfo[nextLevel - 1][0] = breakableCount;//本关总车辆数
		// Levels 1 to 4 get 2000, levels 5 to 9 get 3000 and level 10 gets 4000.
		levelInfo[nextLevel - 1][1] = (2000 + (nextLevel / 5) * 1000);	
	}

	/**
	 * Reflects a ball that has entered the box x1..x2, y1..y2 off the face it crossed last. bx and
	 * by are the faces it entered through, and t1 and t2 compare, without dividing, how long ago
	 * it crossed each one. The smaller value wins: t1 < t2 flips the x step, otherwise the y step
	 * flips, and the position is mirrored back across that face; with bx = 30, ballX 32 becomes
	 * 28. Equal values mean a corner, and both steps flip. A purely vertical ball only flips
	 * ballDY.
	 */
	private void bounceBall(int ball, int x1, int x2, int y1, int y2) {
		if (ballDX[ball] == 0) {
			ballDY[ball] = (-1 * ballDY[ball]);
			return;
		}
		int bx = ballDX[ball] > 0 ? x1 : x2;
		int by = ballDY[ball] > 0 ? y1 : y2;
		int t1 = Math.abs((ballX[ball] - bx) * ballDY[ball]);
		int t2 = Math.abs((ballY[ball] - by) * ballDX[ball]);
		if (t1 == t2) {
			ballDY[ball] = (-1 * ballDY[ball]);
			ballDX[ball] = (-1 * ballDX[ball]);
			return;
		}
		if (t1 < t2) {
			ballDX[ball] = (-1 * ballDX[ball]);
			ballX[ball] -= 2 * (ballX[ball] - bx);
		} 
		else {
			ballDY[ball] = (-1 * ballDY[ball]);
			ballY[ball] -= 2 * (ballY[ball] - by);
		}
	}

	/**
	 * Tests the ball at (x, y) against brick brickIdx. It returns true only for a breakable brick
	 * of type 10 to 45, which it turns into blast frame 4 and counts. Types 7 and 8 swap with each
	 * other when the ball enters but return false, so the ball passes through; ballHitBrick stops
	 * the swap from repeating while the ball stays inside. Type 6 is left out of the swap test.
	 */
	private boolean checkBrickHit(int x, int y, int brickIdx, int ball, boolean destroy) {
		boolean result = false;
		int inset = 0;
		if (brickMap[brickIdx][0] == 6) {
			inset = 2;
		}
		if (brickMap[brickIdx][0] > 5 && brickMap[brickIdx][0] < 9) {
			if (x > brickMap[brickIdx][1] + inset - ballW
					&& x < (brickMap[brickIdx][1] - inset) + 16
					&& y > (brickMap[brickIdx][2] - ballW + 4)
					&& y < brickMap[brickIdx][2] + 16 && brickMap[brickIdx][0] != 6) {
				if (brickMap[brickIdx][0] == 7 && ballHitBrick[ball] != brickIdx) {// 虚砖块
					ballHitBrick[ball] = brickIdx;
					brickMap[brickIdx][0] = 8;
					result = false;
				} 
				else if (brickMap[brickIdx][0] == 8
						&& ballHitBrick[ball] != brickIdx) {//实体砖块
					ballHitBrick[ball] = brickIdx;
					brickMap[brickIdx][0] = 7;
					result = false;
				}
			}
		} 
		else if (brickMap[brickIdx][0] > 9 
				&& x > brickMap[brickIdx][1] - ballW
				&& x < (brickMap[brickIdx][1] + 16)
				&& y > (brickMap[brickIdx][2] - ballW + 4)
				&& y < (brickMap[brickIdx][2] + 16)
				&& brickMap[brickIdx][0] <= 45) {
	        // Items start after the fourth hit of the level: hits 5, 6 and 7 bring bumpCounter to
	        // 3, so the seventh brick drops an item, and every third brick after that does too.
	        // resetLevel sets bumpCounter back to 0.
	        if (brickHitCount > 3) {
	            bumpCounter++;
	        }
	        brickHitCount++;
	        if (bumpCounter == 3) {
	            spawnFallingItem(brickMap[brickIdx][1], brickMap[brickIdx][2]);
	            bumpCounter = 0;
	        }
	        brickMap[brickIdx][0] = 4;//砖块被击中后
			result = true;
		}
		return result;
	}

	/**
	 * Puts an item of random type 1 to 12 in the first free slot, 4 px right of and 5 px below the
	 * brick's corner. If all 15 slots are busy, nothing spawns.
	 */
	private void spawnFallingItem(int x, int y) {
		for (int i0 = 0; i0 < 15; i0++) {
			if (fallingItems[i0][0] <= 0) {
				fallingItems[i0][0] = 1 + Math.abs(random.nextInt() % 12);
				fallingItems[i0][1] = x + 4;
				fallingItems[i0][2] = y + 5;
				break;
			}
		}
	}
 
	
	/**
	 * moveLeft shifts paddle 0 toward smaller x and moveRight toward larger x; keyPressed sets
	 * moveLeft from the LEFT action. Speed climbs from 0 to 5 to 10 px per tick while a key is
	 * held, and each press resets it to 0. Near a wall the step is cut so the paddle end stops
	 * exactly at x = 10 or screenWidth - 10.
	 */
	private int movePaddle() {
		if ((moveRight || moveLeft) && paddleSpeed < 6) {
			paddleSpeed += 5;
		}
		// Near the left wall the step shrinks to the distance left: centre 40, half-width 22 and
		// step 10 give 40 - 22 - 10 = 8, which leaves the left end exactly at x = 10.
		int moveX = paddleSpeed;
		if (paddleMode != 4) {
			if (moveLeft) {
				if (paddleX[0] - paddleW > 10 + moveX) {
					shiftPaddle(-moveX);
				} 
				else {
					moveX = (paddleX[0] - paddleW - 10);
					shiftPaddle(-moveX);
				}
		    }
			if (moveRight) {
				if (paddleX[0] + paddleW < (screenWidth - 10) - moveX) {
					shiftPaddle(paddleSpeed);
				}
				else {
					moveX = (screenWidth - 10 - paddleX[0]) - paddleW;
					shiftPaddle(moveX);
			    }
			}
		} 
		else {
			// In mode 4 the left limit is checked on paddle 0 and the right limit on paddle 1.
			// shiftPaddle moves only paddle 0, so paddle 1 is then put back paddleGap to its
			// right.
			if (moveLeft) {
				if (paddleX[0] - paddleW > 10 + moveX) {
					shiftPaddle(-moveX);
				} 
				else {
					moveX = (paddleX[0] - paddleW - 10);
					shiftPaddle(-moveX);
				}
			}
			if (moveRight) {
				if (paddleX[1] + paddleW < (screenWidth - 10) - moveX) {
					shiftPaddle(moveX);
				} 
				else {
					moveX = (screenWidth - 10 - paddleX[1]) - paddleW;
					shiftPaddle(moveX);
				}
			}
			paddleX[1] = paddleX[0] + paddleGap;
		}
		// Returns the step of the last direction applied; the on-paddle ball drag in run moves the
		// ball by it.
		return moveX;
	}
		
	/**
	 * Moves paddle 0, and every ball held by the magnet (state 1), by the same amount so held
	 * balls keep their place on it.
	 */
	private void shiftPaddle(int x) { 
		paddleX[0] += x;
		for (int i = 0; i < 3 ; i++) {
			if (ballState[i] == 1) {
				ballX[i] += x;
			}
		}
	}
	
	/**
	 * Puts a single ball on a centred paddle and clears modes, items and timers. It is called at
	 * level start, after each lost ball and on level advance. It needs ballW, so it must run after
	 * ball.png is loaded.
	 */
	private void resetLevel() { 
		ballHitObj[0] = -1;
		ballHitBrick[0] = -1;
		paddleX[0] = screenWidth / 2;
		paddleY[0] = screenHeight - 11;
		paddleW = paddleBaseW;
		paddleMode = 0;
		pauseTimer = 0;
		reversedControls = false;
		paddleWidening = true;
		paddleShrinking = false;
		moveRight = false;
		moveLeft = false;
		levelPassed = false;
		ballOnPaddle = true;
		paddleHitFlag[0] = 0;
		paddleHitFlag[1] = 0;
		// ballRadius is derived again here, and ball 0 is centred on the paddle; with the paddle
		// at x = 64 and a 6 px ball, ballX becomes 61.
		ballRadius = (byte) (ballW/2);
		ballX[0] = paddleX[0] - ballRadius;
		ballY[0] = paddleY[0] - ballRadius;
		ballEffectTimer[0] = 0;
		ballEffectTimer[1] = 0;
		ballEffectTimer[2] = 0;
		// State 2 together with ballOnPaddle true means the ball counts as in play for the
		// lost-ball check, but run does not move it until launch.
		ballState[0] = 2;
		ballState[1] = 0;
		ballState[2] = 0;
		targetX[0] = 285 + random.nextInt() % 70;
		targetX[1] = screenWidth - 10 + 1;	
		targetX[2] = 183;
		ballPower[0] = 5;
		ballPowerBase[0] = 5;
		bumpCounter = 0;
		for (int i = 0; i < 20; i++) {
			bonusSlots[i][0] = 0;
		}
		for (int i = 0; i < 15; i++) {
			fallingItems[i][0] = 0;
		}
		paddleFlash = 0;
		brickFlash = 0;
		try { 
			if (levelImage == null){
			levelImage = Image.createImage("/level.png");
			}
			// level.png holds twelve tiles.
			levelW = (byte)(levelImage.getWidth() / 12);
			levelH = (byte)levelImage.getHeight();						 
		}catch(Exception e){
			System.out.println( "load car image error" + e );
		}	
		// The pass and fail images are dropped on every reset, after the pass banner has been
		// shown.
		releaseLevelImages();
		System.gc();
	}

	/**
	 * Draws state 3 in order: the background copy, the bricks unless the level is passed, items,
	 * balls, paddles, then the lives counter, the level tip and the pass banner. Each lives digit
	 * clips a digitW box and shifts score.png left by digit * digitW, so 3 lives shows tile 3.
	 */
	private void drawGame(Graphics g) {
		//整个屏的背景
		g.setColor(0xffffff);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		//游戏关卡背景区
		g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		if(!levelPassed){
			this.drawLevel(g);
		}
		this.drawTools(g);
		this.drawBall(g);
		this.drawPaddle(g,0);		
		if (paddleMode == 4) {
			this.drawPaddle(g,1);
		}
		
		g.setClip(0, 0, screenWidth, screenHeight);
		int livesTens = 0;
		int livesOnes = 0;
		g.setClip(10, hudY, lifeW, lifeH);
		g.drawImage(lifeImage, 10, hudY -3, Graphics.TOP | Graphics.LEFT);
		
		if (lives < 10) {
			g.setClip(10 + lifeW, hudY, digitW, digitH);
			g.drawImage(scoreImage, 10 + lifeW - lives * digitW, hudY, Graphics.LEFT | Graphics.TOP);
		}
		else {
			livesTens = lives / 10 % 10;
			livesOnes = lives % 10;
			g.setClip(10 + lifeW, hudY, digitW, digitH);
			g.drawImage(scoreImage, 10 + lifeW - livesTens * digitW, hudY, Graphics.LEFT | Graphics.TOP);
			g.setClip(10 + lifeW + digitW, hudY, digitW, digitH);
			g.drawImage(scoreImage, 10 + lifeW + digitW - livesOnes * digitW, hudY, Graphics.LEFT | Graphics.TOP);
		}
		g.setColor(0x000000);
		g.fillRect(169, 6, livesTens , 9);
		
		// The level tip uses level.png tiles 0 and 1 as side pieces and tile n + 2 for digit n.
		// Level 3 shows tile 5, and level 10 is drawn as tiles 3 and 2 with the side pieces spread
		// wider.
		if (tipTimer > 0) {
			if (currentLevel < maxLevel) {
				g.setClip(screenWidth / 2 - 16 - levelW, screenHeight / 2 - 15, levelW, levelH);
				g.drawImage(levelImage, screenWidth / 2 - 16 - levelW, screenHeight / 2 - 15, Graphics.LEFT | Graphics.TOP);
				g.setClip(screenWidth / 2 + 16, screenHeight / 2 - 15, levelW, levelH);
				g.drawImage(levelImage, screenWidth / 2 + 16 - levelW, screenHeight / 2 - 15, Graphics.LEFT | Graphics.TOP);
				g.setClip(screenWidth / 2 - 17, screenHeight / 2 - 15, levelW, levelH);
				g.drawImage(levelImage, screenWidth / 2 - 17 - (currentLevel + 2) * levelW, screenHeight / 2 - 15, Graphics.LEFT | Graphics.TOP);
			} 
			else {
				g.setClip(screenWidth / 2 - 36 - levelW, screenHeight / 2 - 15, levelW, levelH);
				g.drawImage(levelImage, screenWidth / 2 - 36 - levelW, screenHeight / 2 - 15, Graphics.LEFT | Graphics.TOP);
				g.setClip(screenWidth / 2 + 36, screenHeight / 2 - 15, levelW, levelH);
				g.drawImage(levelImage, screenWidth / 2 + 36 - levelW, screenHeight / 2 - 15, Graphics.LEFT | Graphics.TOP);
				g.setClip(screenWidth / 2 - levelW, screenHeight / 2 - 15, levelW, levelH);
				g.drawImage(levelImage, screenWidth / 2 - 4 * levelW, screenHeight / 2 - 15, Graphics.LEFT | Graphics.TOP);
				g.setClip(screenWidth / 2, screenHeight / 2 - 15, levelW, levelH);
				g.drawImage(levelImage, screenWidth / 2 - (currentLevel - 8) * levelW, screenHeight / 2 - 15, Graphics.LEFT | Graphics.TOP);
			}
			if (tipTimer > 0) {
				tipTimer--;
			}
		}
		// The pass banner is centred; after the last level the overall-pass image is drawn in the
		// same box.
		if (levelPassed) {
			if (currentLevel < maxLevel) {
				g.setClip((screenWidth - passW) / 2, (screenHeight - passH) / 2, passW, screenHeight);
				g.drawImage(passImage,(screenWidth - passW) / 2, (screenHeight - passH) / 2, Graphics.LEFT | Graphics.TOP);
			}
			else{
				g.setClip((screenWidth - passW) / 2, (screenHeight - passH) / 2, passW, screenHeight);
				g.drawImage(overallPassImage,(screenWidth - passW) / 2, (screenHeight - passH) / 2, Graphics.LEFT | Graphics.TOP);
			}
		}
		g.setClip(0, 0, screenWidth, screenHeight);
	}
	
	/**
	 * Wobble ticks for each ball. resetLevel zeroes all three, and the constructor allocates the
	 * array with the other ball arrays.
	 */
	private byte ballEffectTimer[];
	/**
	 * Draws balls in states 1 and 2 only, each clipped to its own box.
	 */
	private void drawBall(Graphics g) {
		for (int i = 0; i < 3; i++) {
			if (ballState[i] >= 3) {
				continue;
			}
			if ((ballState[i] >= 3) || (ballState[i] <= 0)) {
				continue;
			}
			g.setClip(ballX[i], ballY[i], ballW, ballH);
			g.drawImage(ballImage, ballX[i], ballY[i], Graphics.LEFT | Graphics.TOP);
		}
	}
	
	/**
	 * Draws item types 1 to 13 as tile type - 1 of tools.png, so type 4 shows tile 3.
	 */
	private void drawTools(Graphics g) {
		for (int i = 0; i < 15; i++) {
			if (fallingItems[i][0] > 0 && fallingItems[i][0] < 14) {
				g.setClip(fallingItems[i][1], fallingItems[i][2], toolW, toolH);
				g.drawImage(toolsImage, fallingItems[i][1] - (fallingItems[i][0] - 1) * toolW, fallingItems[i][2], Graphics.LEFT | Graphics.TOP);
			}
		}
	}
	
	/**
	 * Draws each brick clipped to 14 by 14 with the image for its type; letters h to p use codes
	 * 31 to 39, q to s use 43 to 45 and t uses 11. Types 4 down to 1 show blast frames 0 to 3 and
	 * drop by one per paint, so a hit brick plays four frames and then becomes empty. Types
	 * without a case, such as 0, 6, 7 and 8, draw nothing.
	 */
	private void drawLevel(Graphics g) {
		for (int k = 0; k < brickCount; ++k) {
			int brickX = brickMap[k][1];
			int brickY = brickMap[k][2];
			g.setClip(brickX, brickY, 14, 14);
			switch (brickMap[k][0]) {
				case 12:
					g.drawImage(carImageA, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 13:
					g.drawImage(carImageB, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
									
				case 14:
					g.drawImage(carImageC, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 15:
					g.drawImage(carImageD, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 16:
					g.drawImage(carImageE, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 17:
					g.drawImage(carImageF, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 18:
					g.drawImage(carImageG, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 19: 
					g.drawImage(carImageH, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 20:
					g.drawImage(carImageI, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 21:
					g.drawImage(carImageJ, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;	

				case 22:
					g.drawImage(carImageK, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;

				case 23:
					g.drawImage(carImageL, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;	
			  			
				case 24:
					g.drawImage(carImageM, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 25: 
					g.drawImage(carImageN, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 26:
					g.drawImage(carImageO, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 27:
					g.drawImage(carImageP, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 28:
					g.drawImage(carImageQ, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 29:
					g.drawImage(carImageR, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 30: 
					g.drawImage(carImageS, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 31:
					g.drawImage(carImageH, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 32:
					g.drawImage(carImageI, brickX, brickY, Graphics.LEFT | Graphics.TOP);
					break;
					
				case 33:
					g.drawImage(carImageJ, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
				
				case 34:
					g.drawImage(carImageK, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;	

				case 35:
					g.drawImage(carImageL, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;

				case 36:
					g.drawImage(carImageM, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;	
			  			
				case 37:
					g.drawImage(carImageN, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 38: 
					g.drawImage(carImageO, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 39:
					g.drawImage(carImageP, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 40:
					g.drawImage(carImageQ, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 41:
					g.drawImage(carImageR, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 42:
					g.drawImage(carImageS, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 43: 
					g.drawImage(carImageQ, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 44:
					g.drawImage(carImageR, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 45:
					g.drawImage(carImageS, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 11: 
					g.drawImage(carImageT, brickX, brickY, Graphics.LEFT | Graphics.TOP);
				break;
					
				case 4:
					// The blast is clipped to one frame and drawn 2 px left of and 4 px above the
					// cell.
					g.setClip(brickX - 2, brickY - 4, blastFrameW, blastH);
					g.drawImage(blastImage, brickX - 2, brickY - 4, Graphics.LEFT | Graphics.TOP);
					brickMap[k][0]--;
				break;
					
				case 3:
					g.setClip(brickX - 2, brickY - 4, blastFrameW, blastH);
					g.drawImage(blastImage, brickX - 2 - blastFrameW, brickY - 4, Graphics.LEFT | Graphics.TOP);
					brickMap[k][0]--;
				break;
					
				case 2:
					g.setClip(brickX - 2, brickY - 4, blastFrameW, blastH);
					g.drawImage(blastImage, brickX - 2 - 2 * blastFrameW, brickY - 4, Graphics.LEFT | Graphics.TOP);
					brickMap[k][0]--;
				break;
					
				case 1:
					g.setClip(brickX - 2, brickY - 4, blastFrameW, blastH);
					g.drawImage(blastImage, brickX - 2 - 3 * blastFrameW, brickY - 4, Graphics.LEFT | Graphics.TOP);
					brickMap[k][0]--;
					break;
			}
		}
	}	

	/**
	 * Builds paddle k from spring.png in two clipped pieces. The left piece covers the left
	 * half-width; the right piece is placed relative to paddleMaxW, so the same image columns end
	 * at the paddle's right end whatever paddleW is. A set paddleHitFlag shifts both pieces by
	 * springHalfW to show the hit frame once.
	 */
	private void drawPaddle(Graphics g, int k) {
		g.setClip(paddleX[k] - paddleW + 2, paddleY[k], paddleW, paddleH);
		g.drawImage(springImage, paddleX[k] - paddleW - paddleHitFlag[k] * springHalfW + 1, paddleY[k], Graphics.LEFT | Graphics.TOP);
	    g.setClip(paddleX[k], paddleY[k], paddleW - 5, paddleH);
		g.drawImage(springImage, paddleX[k] - 2 * paddleMaxW + paddleW - paddleHitFlag[k] * springHalfW-4, paddleY[k], Graphics.LEFT | Graphics.TOP);

		// The magnet overlay covers the paddle minus magneticOffset at each end and advances one
		// frame each time this paddle is drawn.
		if (paddleMode == 6) {               
			if (magneticFrame > 1) {
				magneticFrame = 0;
			} 
			else {
				magneticFrame++;
			}
			g.setClip(paddleX[k] - paddleW + magneticOffset, paddleY[k] - 1, 2 * (paddleW - magneticOffset), paddleH);
			g.drawImage(magneticImage, paddleX[k] - paddleW + magneticOffset - magneticFrame * magneticW, paddleY[k] - 1, Graphics.LEFT | Graphics.TOP);
		}
		if (paddleHitFlag[k] > 0) {
			paddleHitFlag[k] = 0;
		}
	}
	
	/**
	 * Chooses the background by level: levels 1, 4, 7 and 10 use levelBack2, the other odd levels
	 * 3, 5 and 9 use levelBack1, and the even levels 2, 6 and 8 use levelBack3.
	 */
	private void drawBackground(Graphics g) {
		if ((currentLevel % 3) == 1) {
			g.drawImage(levelBack2, 0, 0, 0);
		} 
		else if ((currentLevel % 2) == 1) {
			g.drawImage(levelBack1, 0, 0, 0);
		} 
		else {
			g.drawImage(levelBack3, 0, 0, 0);
		}
	}	
	
	/**
	 * In MIDP, anchor 0 is treated as top-left.
	 */
	private void drawBorder(Graphics g) {
		g.drawImage(borderImage, 0, 0, 0);
	}
	/**
	 * Called once when the intro ends; closing the player releases its audio resources.
	 */
	private void clearImages() {
		gameLogo = null;
		bgImageA = null;
		bgImageB = null;
		if (introMusic != null) {
			introMusic.close();
		}
		introMusic = null;
		System.gc();
	}
}

/*
 * The FlyMe program's canvas. run is a fixed-rate loop: each frame maps the newest key press to
 * EngineState.keyCode, ticks what state selects (the game menu, the shooter or a platform screen)
 * and paints it, with the loading and message overlays on top. A screen is built when its state is
 * entered. The shooter's world lives here too: the level archive that Loader reads, the ship,
 * turrets started on the archive's schedule, shots, effects, and the boss stages that follow. The
 * platform calls are the client of the game platform's server, whose address the JAD gives.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import engine.base.EngineState;
import engine.base.GameCanvas;

public class Game extends Canvas
	implements Runnable, CommandListener
{
	static Game instance;
	static Random random = new Random();
	static int[] rect = new int[4];

	/**
	 * What is shown: 0 the game menu, 1 the shooter, 2 the ranking, 3 the achievements, 4 the
	 * message screen, 10 a friend's profile, 32 a challenge (the shooter again).
	 */
	int state = 0;
	private int shownState = -1;
	BaseScreen screen;
	private boolean paused = true;
	private boolean stopped;
	boolean loading;
	static String message;
	private int pendingKey;
	private boolean[] keysHeld = new boolean[9];
	int menuIndex;
	private static final String[] MENU = { "开始游戏", "排行榜", "成就", "我说" };
	private static final int[] MENU_STATES = { 1, 2, 3, 4 };
	Command okCommand = new Command("确定", Command.OK, 0);
	Command cancelCommand = new Command("取消", Command.CANCEL, 0);

	// the shooter
	Archive archive;
	Renderer renderer;
	volatile boolean ready;
	private int level;
	int frameCount;
	short tickCounter;
	int score;
	Vector2 aim = new Vector2();
	Player player;
	Turret[] turrets = new Turret[12];
	Vector shots = new Vector();
	Vector enemyShots = new Vector();
	Vector effects = new Vector();
	private int schedulePos;
	private int spawnTimer;
	private BitmapFont digits;
	private int[] box = new int[4];
	private int[] otherBox = new int[4];
	private static final short BOMB_DAMAGE = 20;

	// the boss stages, read by Boss: levels[i] holds the slots' patterns (0..), the offset table
	// (8 + 2 * pattern), health class (24), music track (25), its script (28..43), the attack
	// sequence (44..: pattern, wait ticks, ...; 123 the special attack, -1 starts again), the slot
	// count (60) and the offsets (61..).
	static final byte[][] levels = {
		{ 0, 1, 0, 0, 0, 0, 0, 0, 61, 0, 63, 0, 65, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0,
			6, 2, 120, 70, 0, 2, 1, 0, 0, 2, -1, 0, 3, 0, 0, 0,
			0, 20, 1, 20, 123, 10, 2, 30, -1, 0, 0, 0, 0, 0, 0, 0,
			2, 0, 20, -16, 10, 16, 10 },
		{ 1, 2, 0, 0, 0, 0, 0, 0, 61, 0, 63, 0, 65, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 0, 0,
			6, 2, 120, 90, 0, 3, -1, 0, 0, 3, 1, 0, 3, 0, 0, 0,
			2, 15, 123, 10, 1, 15, 0, 20, -1, 0, 0, 0, 0, 0, 0, 0,
			2, 0, 24, 0, 24, 0, 0 } };
	// patterns[p]: solid (2), hit radius (3), shot type (4), shot damage (9), shots per step
	// (10..17, -1 ends), cooldown (18), spread (19), speed (20), 0 fan 1 random 2 ring (26), aimed (27)
	static final byte[][] patterns = {
		{ 0, 0, 1, 24, 3, 0, 0, 0, 0, 1, 5, 5, 5, -1, 0, 0, 0, 0, 6, 15, 3, 0, 0, 0, 0, 0, 0, 1 },
		{ 0, 0, 1, 24, 3, 0, 0, 0, 0, 1, 6, 6, 6, 6, -1, 0, 0, 0, 4, 0, 3, 0, 0, 0, 0, 0, 1, 1 },
		{ 0, 0, 1, 24, 3, 0, 0, 0, 0, 1, 12, 12, -1, 0, 0, 0, 0, 0, 10, 0, 2, 0, 0, 0, 0, 0, 2, 0 } };
	static final short[] healthTable = { 200, 320 };
	static final short maxSpeed = 3;
	static final short rate = 1;
	static final byte deathEffect = 2;
	static final byte trailEffect = 3;
	static final byte[] specialOffsets = { 0, 30, 0, 30 };
	Music music = new Music();
	Sprite special = new Sprite();
	Boss boss;
	private Scene scene = new Scene();
	private byte stagePhase;

	public Game()
	{
		instance = this;
		setFullScreenMode(true);
		showLoading();
		new StartupThread(this).start();
	}

	public void run()
	{
		while (!stopped) {
			long start = System.currentTimeMillis();
			if (!paused) {
				try {
					tick();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				repaint();
				serviceRepaints();
			}
			long took = System.currentTimeMillis() - start;
			if (took < 100)
				Utils.sleep(100 - took);
		}
	}

	final void pause()
	{
		paused = true;
	}

	static void resume()
	{
		instance.paused = false;
	}

	final void shutdown()
	{
		stopped = true;
	}

	/**
	 * One frame: the newest press becomes EngineState.keyCode for this frame only; a shown message
	 * takes it and goes; while loading nothing is ticked.
	 */
	final void tick()
	{
		frameCount++;
		int key = pendingKey;
		pendingKey = 0;
		EngineState.keyCode = mapKey(key);
		if (message != null) {
			if (EngineState.keyCode != 0)
				message = null;
			return;
		}
		if (loading)
			return;
		if (state != shownState)
			enter(state);
		if (screen != null)
			screen.update();
		else if (shownState == 0)
			updateMenu();
		else if (ready)
			updateGame();
	}

	private int mapKey(int keyCode)
	{
		if (keyCode == 0)
			return 0;
		if (keyCode == GameCanvas.rightSoftKey)
			return 98;
		if (keyCode == GameCanvas.leftSoftKey)
			return 99;
		return getGameAction(keyCode);
	}

	private void enter(int newState)
	{
		shownState = newState;
		screen = null;
		try {
			switch (newState) {
			case 1:
			case 32:
				startGame();
				break;
			case 2:
				screen = new RankingScreen();
				break;
			case 3:
				screen = new FriendAchievementScreen();
				break;
			case 4:
				screen = new MessageSendScreen();
				break;
			case 10:
				screen = new FriendProfileScreen();
				break;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			showMessage(errorText);
			state = shownState = 0;
		}
	}

	static void showMenu()
	{
		instance.state = 0;
	}

	private void updateMenu()
	{
		int key = EngineState.keyCode;
		if (key == UP)
			menuIndex = (menuIndex + MENU.length - 1) % MENU.length;
		else if (key == DOWN)
			menuIndex = (menuIndex + 1) % MENU.length;
		else if (key == FIRE) {
			if (MENU_STATES[menuIndex] == 4) {
				MessageSendScreen.chatMode = 42;
				MessageSendScreen.pendingState = 0;
			}
			state = MENU_STATES[menuIndex];
		}
	}

	final void showLoading()
	{
		loading = true;
	}

	final void hideLoading()
	{
		loading = false;
	}

	/**
	 * Shows text over the current state until a key is pressed.
	 */
	static void showMessage(String text)
	{
		message = text;
	}

	static Game current()
	{
		return instance;
	}

	/**
	 * Edits InputBuffer.text in the device's own text box; mode 11 a private message, 13 a reply,
	 * 14 a post. OK hands the text to the message screen's input.
	 */
	final void showInput(byte mode)
	{
		TextBox box = new TextBox(mode == 11 ? "私信" : mode == 13 ? "回复" : "我说",
				InputBuffer.text, 200, TextField.ANY);
		box.addCommand(okCommand);
		box.addCommand(cancelCommand);
		box.setCommandListener(this);
		Display.getDisplay(FlyMeMidlet.instance).setCurrent(box);
	}

	public void commandAction(Command command, Displayable displayable)
	{
		if (command == okCommand) {
			InputBuffer.text = ((TextBox) displayable).getString();
			if (screen instanceof MessageSendScreen)
				((MessageSendScreen) screen).messageInput.setText(InputBuffer.text);
		}
		Display.getDisplay(FlyMeMidlet.instance).setCurrent(this);
	}

	protected void keyPressed(int keyCode)
	{
		pendingKey = keyCode;
		hold(keyCode, true);
	}

	protected void keyReleased(int keyCode)
	{
		hold(keyCode, false);
	}

	private void hold(int keyCode, boolean down)
	{
		int action = mapKey(keyCode);
		if (action > 0 && action < keysHeld.length)
			keysHeld[action] = down;
	}

	protected void paint(Graphics g)
	{
		g.setClip(0, 0, getWidth(), getHeight());
		g.setFont(Font.getDefaultFont());
		if (screen != null)
			screen.paint(g);
		else if (shownState == 0)
			paintMenu(g);
		else if (shownState > 0 && ready)
			paintGame(g);
		else
			fill(g, 0);
		g.setClip(0, 0, getWidth(), getHeight());
		g.setFont(Font.getDefaultFont());
		if (loading || shownState > 0 && screen == null && !ready)
			banner(g, "载入中...");
		if (message != null)
			banner(g, message);
	}

	private void fill(Graphics g, int color)
	{
		g.setColor(color);
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	private void banner(Graphics g, String text)
	{
		int h = g.getFont().getHeight() + 16;
		int y = getHeight() - h >> 1;
		g.setColor(0x3f760a);
		g.fillRect(10, y, getWidth() - 20, h);
		g.setColor(0xffffff);
		g.drawString(text, getWidth() >> 1, y + 8, Graphics.TOP | Graphics.HCENTER);
	}

	private void paintMenu(Graphics g)
	{
		fill(g, 0x262425);
		int lineHeight = g.getFont().getHeight() + 8;
		int y = 40;
		for (int i = 0; i < MENU.length; i++) {
			if (i == menuIndex) {
				g.setColor(0x3f760a);
				g.fillRect(40, y - 4, getWidth() - 80, lineHeight);
			}
			g.setColor(0xffffff);
			g.drawString(MENU[i], getWidth() >> 1, y, Graphics.TOP | Graphics.HCENTER);
			y += lineHeight;
		}
		// the high score table, as the record store keeps it
		HighScores table = SaveManager.getInstance().scores;
		y += 16;
		g.setColor(0xb8b8b8);
		for (int i = 0; i < table.scores.length; i++) {
			g.drawString(table.names[i], 40, y, Graphics.TOP | Graphics.LEFT);
			g.drawString(String.valueOf(table.scores[i]), getWidth() - 40, y, Graphics.TOP | Graphics.RIGHT);
			y += g.getFont().getHeight();
		}
	}

	// --- the shooter ---

	static int getLevel(Game game)
	{
		return game.level;
	}

	private void startGame()
	{
		ready = false;
		score = 0;
		new Loader(this).start();
	}

	/**
	 * Builds the world for the archive Loader has read: the ship from its data file, an empty
	 * turret pool, the schedule at its start and no boss yet.
	 */
	static void setupGame(Game game)
	{
		GameData ship = new GameData();
		try {
			ship.read(Game.class.getResourceAsStream("ship.b"), (short)0);
			ship.init();
		} catch (java.io.IOException e) {
			Utils.log("ship data: " + e);
		}
		game.player = new Player();
		game.player.attach(ship);
		for (int i = 0; i < game.turrets.length; i++)
			game.turrets[i] = new Turret();
		game.shots.removeAllElements();
		game.enemyShots.removeAllElements();
		game.effects.removeAllElements();
		game.schedulePos = 8;
		game.spawnTimer = 0;
		game.tickCounter = 0;
		Turret.timer = 140;
		game.boss = null;
		game.special.finished = true;
		game.digits = new BitmapFont();
		game.digits.setup("0123456789", 8, 10, 0, Utils.loadImage("/res/digits.png"));
	}

	private void updateGame()
	{
		tickCounter = (short)(tickCounter + 1 & 32767);
		if (EngineState.keyCode == 98) {
			state = 0;
			return;
		}
		player.buttonHeld[0] = keysHeld[UP];
		player.buttonHeld[1] = keysHeld[DOWN];
		player.buttonHeld[2] = keysHeld[LEFT];
		player.buttonHeld[3] = keysHeld[RIGHT];
		if (EngineState.keyCode == FIRE)
			player.firePressed = true;
		player.tick();
		aim.setComponents(player.x, player.y);
		if (Turret.timer > 0)
			Turret.timer--;
		spawnTurrets();
		for (int i = 0; i < turrets.length; i++)
			if (turrets[i].active)
				turrets[i].update();
		if (boss != null && !boss.finished)
			boss.update();
		moveShots();
		for (int i = effects.size() - 1; i >= 0; i--) {
			Sprite effect = (Sprite) effects.elementAt(i);
			effect.advance();
			if (effect.finished)
				effects.removeElementAt(i);
		}
	}

	/**
	 * The schedule is the archive's schedule bytes after 8 leading ones, 4 a turret: ticks after the
	 * previous one, SpriteDef, script (-1 default, -2 blank) and x. When it has run out and no
	 * turret is left, the boss comes.
	 */
	private void spawnTurrets()
	{
		byte[] schedule = archive.schedule;
		int end = 8 + archive.payloadSize();
		while (schedulePos + 4 <= end && spawnTimer >= (schedule[schedulePos] & 255)) {
			Turret turret = findInactiveTurret();
			if (turret == null)
				break;
			turret.mover.origin.set((short)(schedule[schedulePos + 3] & 255), (short)-12);
			turret.start(archive.entries[schedule[schedulePos + 1]], schedule[schedulePos + 2]);
			schedulePos += 4;
			spawnTimer = 0;
		}
		spawnTimer++;
		if (schedulePos + 4 > end && boss == null && findActiveTurret() == null) {
			boss = new Boss();
			boss.scene = scene;
			boss.start(this, (byte)0);
		}
	}

	final Turret findInactiveTurret()
	{
		for (int i = 0; i < turrets.length; i++)
			if (!turrets[i].active)
				return turrets[i];
		return null;
	}

	private Turret findActiveTurret()
	{
		for (int i = 0; i < turrets.length; i++)
			if (turrets[i].active)
				return turrets[i];
		return null;
	}

	final void removeTurret(Turret turret)
	{
		score += SpriteDef.sizes[turret.data.data[3]];
		spawnEffect((byte)1, (short)turret.mover.origin.x.wholePart(), (short)turret.mover.origin.y.wholePart());
	}

	final Shot spawnShot(ResourceEntry type, short x, short y, short power, Fixed dx, Fixed dy)
	{
		Shot shot = new Shot(type, x, y, power, dx, dy);
		shots.addElement(shot);
		return shot;
	}

	final void fireShot(ResourceEntry type, short x, short y, short power, Fixed dx, Fixed dy)
	{
		enemyShots.addElement(new Shot(type, x, y, power, dx, dy));
	}

	final void spawnEffect(byte id, short x, short y)
	{
		Sprite effect = new Sprite();
		effect.x = x;
		effect.y = y;
		effect.setFrames(archive.layers[id]);
		effects.addElement(effect);
	}

	/**
	 * Moves every shot; the ship's hit turrets and the boss, the others the ship, and the bomb
	 * wears down what it covers and clears the shots in it.
	 */
	private void moveShots()
	{
		boolean bombing = player.readBounds(otherBox);
		for (int i = shots.size() - 1; i >= 0; i--) {
			Shot shot = (Shot) shots.elementAt(i);
			shot.move();
			shot.getBounds(box);
			for (int j = 0; j < turrets.length && shot.alive; j++) {
				if (turrets[j].active) {
					turrets[j].getBounds(otherBox);
					if (intersects(box, otherBox)) {
						turrets[j].takeDamage(shot.power);
						shot.alive = false;
					}
				}
			}
			if (shot.alive && bossBounds(otherBox) && intersects(box, otherBox)) {
				boss.takeDamage(shot.power);
				shot.alive = false;
			}
			if (!shot.alive) {
				shots.removeElementAt(i);
				for (int k = 0; k < player.shots.length; k++) {
					if (player.shots[k] == shot) {
						player.shots[k] = null;
						player.shotCount--;
					}
				}
			}
		}
		if (bombing) {
			for (int j = 0; j < turrets.length; j++) {
				if (turrets[j].active) {
					turrets[j].getBounds(box);
					if (player.ship.sprites.checkHit(box, otherBox))
						turrets[j].takeDamage(BOMB_DAMAGE);
				}
			}
		}
		for (int i = enemyShots.size() - 1; i >= 0; i--) {
			Shot shot = (Shot) enemyShots.elementAt(i);
			shot.move();
			shot.getBounds(box);
			if (bombing && player.ship.sprites.checkHit(box, otherBox)) {
				shot.alive = false;
			} else if (player.canAct()) {
				getPlayerBounds(otherBox);
				if (intersects(box, otherBox)) {
					shot.alive = false;
					player.takeDamage(shot.power);
				}
			}
			if (!shot.alive)
				enemyShots.removeElementAt(i);
		}
	}

	private void getPlayerBounds(int[] bounds)
	{
		bounds[2] = player.ship.image.getWidth();
		bounds[3] = player.ship.image.getHeight();
		bounds[0] = player.x.wholePart() - (bounds[2] >> 1);
		bounds[1] = player.y.wholePart() - (bounds[3] >> 1);
	}

	private boolean bossBounds(int[] bounds)
	{
		if (boss == null || boss.finished)
			return false;
		bounds[2] = 64;
		bounds[3] = 48;
		bounds[0] = scene.world.camera.x - 32;
		bounds[1] = scene.world.camera.y - 24;
		return true;
	}

	final void onPlayerDeath()
	{
		spawnEffect((byte)1, (short)player.x.wholePart(), (short)player.y.wholePart());
		playEffect();
	}

	final void onGameOver()
	{
		endGame();
	}

	/**
	 * The game ends, lost or won: the score takes its place in the high score table, which is
	 * saved, and the menu returns.
	 */
	final void endGame()
	{
		SaveManager saves = SaveManager.getInstance();
		HighScores table = saves.scores;
		int rank = table.findRank(score);
		if (rank >= 0) {
			for (int i = table.scores.length - 1; i > rank; i--) {
				table.scores[i] = table.scores[i - 1];
				table.names[i] = table.names[i - 1];
			}
			table.scores[rank] = score;
			table.names[rank] = currentUser != null ? currentUser.nickname : "-";
			saves.save();
		}
		ready = false;
		state = 0;
	}

	final void setStage(byte levelIndex, byte phase)
	{
		stagePhase = phase;
	}

	final boolean hasNextLevel(byte levelIndex)
	{
		return levelIndex + 1 < levels.length;
	}

	/**
	 * Sound effects: the device's sound is not driven here (see Music).
	 */
	static void playEffect()
	{
	}

	private void paintGame(Graphics g)
	{
		renderer.paint(g, tickCounter);
		for (int i = 0; i < turrets.length; i++)
			if (turrets[i].active)
				turrets[i].render(g);
		if (boss != null && !boss.finished) {
			g.setColor(stagePhase == 0 ? 0x7f7f7f : 0xc04040);
			bossBounds(box);
			g.fillRect(box[0], box[1], box[2], box[3]);
		}
		if (!special.finished)
			special.draw(g);
		paintShots(g, shots);
		paintShots(g, enemyShots);
		if (player.readBounds(box))
			player.ship.sprites.draw(g);
		if (player.blinkTimer <= 0 || (frameCount & 1) == 0)
			g.drawImage(player.ship.image, player.x.wholePart(), player.y.wholePart(), Graphics.VCENTER | Graphics.HCENTER);
		for (int i = 0; i < effects.size(); i++)
			((Sprite) effects.elementAt(i)).draw(g);
		BitmapFont.graphics = g;
		digits.drawNumber(score, 183, 9);
		digits.drawString(String.valueOf(player.lives), 202, 24);
	}

	private void paintShots(Graphics g, Vector list)
	{
		for (int i = 0; i < list.size(); i++) {
			Shot shot = (Shot) list.elementAt(i);
			g.drawImage(shot.type.image, shot.position.x.wholePart(), shot.position.y.wholePart(), Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	// --- maths the shooter's classes share ---

	static short clamp(short min, short value, short max)
	{
		return value < min ? min : value > max ? max : value;
	}

	static short wrap(short min, short value, short max)
	{
		return value > max ? min : value < min ? max : value;
	}

	static void clampAxis(Fixed min, Fixed value, Fixed max)
	{
		if (value.value < min.value)
			value.assign(min);
		else if (value.value > max.value)
			value.assign(max);
	}

	/**
	 * Boxes are x, y, width, height.
	 */
	static boolean intersects(int[] a, int[] b)
	{
		return a[0] < b[0] + b[2] && b[0] < a[0] + a[2] && a[1] < b[1] + b[3] && b[1] < a[1] + a[3];
	}

	/**
	 * The direction of v in sixteenths of a turn, 0 along +x and 4 down the screen, so that half of
	 * it is a turret's frame of 45 degrees.
	 */
	static int direction(Vector2 v)
	{
		int best = 0;
		long bestDot = Long.MIN_VALUE;
		for (int k = 0; k < 16; k++) {
			int degrees = k * 45 >> 1;
			short angle = (short)(degrees > 180 ? degrees - 360 : degrees);
			long dot = (long)v.x.value * Fixed.cos(angle) + (long)v.y.value * Fixed.sin(angle);
			if (dot > bestDot) {
				bestDot = dot;
				best = k;
			}
		}
		return best;
	}

	// --- platform client ---
	// Each call is one GET to the platform server the JAD names (see stubs/PlatformServer.java for
	// the protocol): lines split by \n, fields by \t. A failed call throws a RuntimeException.
	static UserInfo currentUser;
	static String avatarPath;
	static String motto;
	/** The player's rank and the count of players ranked, from the last ranking page. */
	static int resultRank;
	static int resultTotal;
	static String errorText = "网络连接失败，请稍后再试";

	/**
	 * Logs in: the player's record, then the avatar and motto.
	 */
	static void perform(StartupRequest request)
	{
		String[] f = split(call(request.query)[0], '\t');
		currentUser = user(f);
		avatarPath = f[5];
		motto = f[6];
	}

	static Vector getTopRanking(int page, int size)
	{
		return ranking("top", page, size);
	}

	static Vector getFriendRanking(int page, int size)
	{
		return ranking("friends-ranking", page, size);
	}

	static Vector getAchievements()
	{
		String[] lines = call("achievements?user=" + currentUser.id);
		Vector list = new Vector();
		for (int i = 0; i < lines.length; i++) {
			String[] f = split(lines[i], '\t');
			Achievement a = new Achievement();
			a.name = f[0];
			a.description = f[1];
			a.points = Integer.parseInt(f[2]);
			a.unlocked = f[3].equals("1");
			a.unlockTime = Long.parseLong(f[4]);
			list.addElement(a);
		}
		return list;
	}

	static Vector getFriends()
	{
		return users(call("friends?user=" + currentUser.id), 0);
	}

	/**
	 * text comes escaped for the query (Utils.escape).
	 */
	static void sendMessage(String id, String text)
	{
		call("message?user=" + currentUser.id + "&to=" + id + "&text=" + text);
	}

	static void postMessage(String text)
	{
		call("post?user=" + currentUser.id + "&text=" + text);
	}

	/**
	 * A page of a ranking: a line "rank total" of the player, then the records, the player's own first.
	 */
	private static Vector ranking(String name, int page, int size)
	{
		String[] lines = call(name + "?user=" + currentUser.id + "&page=" + page + "&size=" + size);
		String[] head = split(lines[0], '\t');
		resultRank = Integer.parseInt(head[0]);
		resultTotal = Integer.parseInt(head[1]);
		return users(lines, 1);
	}

	private static Vector users(String[] lines, int from)
	{
		Vector list = new Vector();
		for (int i = from; i < lines.length; i++)
			list.addElement(user(split(lines[i], '\t')));
		return list;
	}

	/**
	 * A record: id, nickname, score, rank, achievement points.
	 */
	private static UserInfo user(String[] f)
	{
		UserInfo u = new UserInfo();
		u.id = f[0];
		u.nickname = f[1];
		u.score = Integer.parseInt(f[2]);
		u.rank = Integer.parseInt(f[3]);
		u.achievementScore = Integer.parseInt(f[4]);
		return u;
	}

	/**
	 * The lines of the server's answer to the query.
	 */
	private static String[] call(String query)
	{
		javax.microedition.io.HttpConnection c = null;
		try {
			c = (javax.microedition.io.HttpConnection) javax.microedition.io.Connector.open(
				FlyMeMidlet.instance.getAppProperty("Platform-Server") + query);
			if (c.getResponseCode() != javax.microedition.io.HttpConnection.HTTP_OK)
				throw new RuntimeException(errorText);
			java.io.InputStream in = c.openInputStream();
			java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1)
				body.write(b);
			in.close();
			String text = new String(body.toByteArray(), "UTF-8");
			return text.length() == 0 ? new String[0] : split(text, '\n');
		} catch (java.io.IOException e) {
			throw new RuntimeException(errorText);
		} finally {
			try {
				if (c != null)
					c.close();
			} catch (java.io.IOException e) {
			}
		}
	}

	private static String[] split(String s, char c)
	{
		Vector parts = new Vector();
		int from = 0;
		int to;
		while ((to = s.indexOf(c, from)) >= 0) {
			parts.addElement(s.substring(from, to));
			from = to + 1;
		}
		parts.addElement(s.substring(from));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
	// --- end platform client ---
}

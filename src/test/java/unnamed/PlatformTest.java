package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import engine.base.EngineState;

/**
 * The platform screens against the server stand-in (stubs/seed.txt: player 1 has score rank 7 of
 * 15, friends 3, 5, 10 and 14, achievements a1, a3 and a4 unlocked), through the screens' own code.
 */
public class PlatformTest {
	static Process server;
	static File log;

	@BeforeClass
	public static void start() throws Exception {
		int port = freePort();
		log = File.createTempFile("messages", ".log");
		log.deleteOnExit();
		server = new ProcessBuilder("java", "stubs/PlatformServer.java", "" + port, "stubs/seed.txt", log.getPath())
				.inheritIO().start();
		for (int i = 0; ; i++) {
			try {
				new Socket("localhost", port).close();
				break;
			} catch (java.io.IOException e) {
				if (i == 300)
					throw e;
				Thread.sleep(100);
			}
		}
		Host.start("unnamed.FlyMeMidlet", port);
		for (int i = 0; i < 100 && Game.currentUser == null; i++)
			Thread.sleep(100);
	}

	@AfterClass
	public static void stop() {
		server.destroy();
	}

	static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return socket.getLocalPort();
	}

	/** The records' ids, comma-separated. */
	static String ids(Vector users) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < users.size(); i++)
			s.append(i > 0 ? "," : "").append(((UserInfo) users.elementAt(i)).id);
		return s.toString();
	}

	/** Ranks first.. in order, scores falling. */
	static void assertRanked(Vector users, int first, int count) {
		assertEquals(count, users.size());
		for (int i = 0; i < count; i++) {
			UserInfo user = (UserInfo) users.elementAt(i);
			assertEquals(first + i, user.rank);
			if (i > 0)
				assertTrue(user.score <= ((UserInfo) users.elementAt(i - 1)).score);
		}
	}

	@Test
	public void loginRankingPagesAndFriendsTab() throws Exception {
		assertEquals("1", Game.currentUser.id);
		assertEquals("飞行员", Game.currentUser.nickname);
		assertEquals("/res/avatar.png", Game.avatarPath);
		assertEquals("天空是我的", Game.motto);

		RankingScreen screen = new RankingScreen();
		// the player's own record heads the screen and leaves the list
		assertEquals(7, RankingScreen.myRecord.rank);
		assertEquals(12400, RankingScreen.myRecord.score);
		assertRanked(RankingScreen.topRanking, 1, 10);
		assertEquals("2", ((UserInfo) RankingScreen.topRanking.elementAt(0)).id);

		// "下一页" on the pager row
		Container list = screen.topList;
		RankingCell pager = (RankingCell) list.items.lastElement();
		list.setFocusIndex(list.items.size() - 1);
		pager.label.setFocusIndex(1);
		assertEquals("下一页", ((Component) pager.label.getSelected()).text);
		screen.onAction(list, list.selectedIndex);
		for (int i = 0; i < 100 && Game.instance.loading; i++)
			Thread.sleep(50);
		assertRanked(RankingScreen.topRanking, 11, 5);
		assertEquals(6, screen.topList.items.size());

		// the friends tab: the player and the friends by score, the player's record at its place
		new FriendRankingLoadThread(screen).run();
		assertEquals("3,5,1,10,14", ids(RankingScreen.friendRanking));
		assertRanked(RankingScreen.friendRanking, 1, 5);
		assertTrue(screen.components.contains(screen.friendList));
		assertFalse(screen.components.contains(screen.topList));
	}

	@Test
	public void achievementsFriendsProfileAndMessages() throws Exception {
		FriendAchievementScreen screen = new FriendAchievementScreen();
		assertEquals(3, FriendAchievementScreen.unlockedAchievements.size());
		assertEquals(2, FriendAchievementScreen.lockedAchievements.size());
		Achievement first = (Achievement) FriendAchievementScreen.unlockedAchievements.elementAt(0);
		assertEquals("初次起飞", first.name);
		assertEquals(10, first.points);
		assertEquals(1700000000000L, first.unlockTime);
		assertEquals("百发百中", ((Achievement) FriendAchievementScreen.lockedAchievements.elementAt(0)).name);

		// the friends tab, ticked while its friends load: then friends with their achievement
		// points; the player is not among them
		Game.instance.pause();
		EngineState.keyCode = 5;
		screen.update();
		EngineState.keyCode = 0;
		for (int i = 0; i < 100 && Game.instance.loading; i++)
			Thread.sleep(50);
		Vector friends = FriendAchievementScreen.friendList;
		assertEquals("3,5,10,14", ids(friends));
		assertEquals(80, ((UserInfo) friends.elementAt(2)).achievementScore);
		assertEquals(4, screen.friendRankList.items.size());

		// a friend opens the profile, whose one choice opens a private message to him
		screen.friendRankList.setFocusIndex(2);
		screen.onAction(screen.friendRankList, 2);
		assertEquals("10", FriendProfileScreen.userId);
		assertEquals("海鸥", FriendProfileScreen.userName);
		FriendProfileScreen profile = new FriendProfileScreen();
		profile.onAction(profile.components.lastElement(), 0);
		assertEquals(9, MessageSendScreen.chatMode);
		assertEquals("10", MessageSendScreen.targetUser.id);
		assertEquals(10, MessageSendScreen.pendingState);

		send(new MessageSendScreen(), "你好 海鸥");
		assertTrue(log().contains("message\t1\t10\t你好 海鸥\n"));
		MessageSendScreen.chatMode = 42;
		MessageSendScreen.pendingState = 0;
		send(new MessageSendScreen(), "大家好 100%+&=!");
		assertTrue(log().contains("post\t1\t\t大家好 100%+&=!\n"));

		// refusals: shown, nothing sent
		String before = log();
		Game.showMessage(null);
		send(new MessageSendScreen(), "  ");
		assertEquals("不能为空!", Game.message);
		Game.showMessage(null);
		send(new MessageSendScreen(), "a\tb");
		assertEquals("含有特殊字符", Game.message);
		assertEquals(before, log());
		Game.showMessage(null);
	}

	/** Fire on the send button with text in the input. */
	static void send(MessageSendScreen screen, String text) {
		screen.messageInput.setText(text);
		Container form = (Container) screen.components.lastElement();
		form.setFocusIndex(1);
		screen.onAction(form, 1);
	}

	static String log() throws Exception {
		return new String(Files.readAllBytes(log.toPath()), "UTF-8");
	}
}

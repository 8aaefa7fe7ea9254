package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** FlyMe started with no platform server to answer: the login fails and errorText is shown. */
public class PlatformDownTest {
	@Test
	public void startupWithServerDownShowsError() throws Exception {
		Host.start("unnamed.FlyMeMidlet", PlatformTest.freePort());
		for (int i = 0; i < 100 && Game.message == null; i++)
			Thread.sleep(50);
		assertEquals(Game.errorText, Game.message);
		assertNull(Game.currentUser);
	}
}

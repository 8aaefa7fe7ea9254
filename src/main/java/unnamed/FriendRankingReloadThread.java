/*
 * Refetches the friend ranking for the current friendPage after a pager press and replaces the
 * friend list with a new one.
 */
package unnamed;

final class FriendRankingReloadThread extends Thread {
	private RankingScreen screen;
	FriendRankingReloadThread(RankingScreen screen) {
		this.screen = screen;
	}
 	public final void run() {
		// Clearing the cache forces loadFriendRanking to fetch again.
		RankingScreen.friendRanking = null;
		RankingScreen.loadFriendRanking();
  	   	screen.components.removeElement(screen.friendList);
   		RankingScreen.refreshFriendList(screen);
   		screen.add(screen.friendList);
   		screen.friendList.focused = true;
   	 	screen.topList.focused = false;
  	 	screen.friendList.requestFocus();
		Game.instance.hideLoading();
 	}
}

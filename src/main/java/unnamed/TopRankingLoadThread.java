/*
 * Background reload of the overall ranking for the current topPage, then rebuilds, re-adds and
 * focuses the top list.
 */
package unnamed;

final class TopRankingLoadThread extends Thread {
	private RankingScreen screen;
	TopRankingLoadThread(RankingScreen screen) {
		this.screen = screen;
	}
	public final void run() {
			// Needed because loadTopPage skips the fetch while both topRanking and myRecord are
			// set.
			RankingScreen.topRanking = null;
 			RankingScreen.refreshTopPage();
  	   		screen.components.removeElement(screen.topList);
 			RankingScreen.refreshTopList(screen);
  	 		screen.add(screen.topList);
  	 		screen.topList.listener = screen;
  	 		if (screen.friendList!=null) {
  	 			screen.friendList.focused = false;
			}
  	 		screen.topList.focused = true;
  	 		screen.topList.requestFocus();
		Game.instance.hideLoading();
	}
}

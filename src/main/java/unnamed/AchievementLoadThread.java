/*
 * Fetches friends off the UI loop, builds the friend list, swaps it in for the achievement list
 * and gives it focus.
 */
package unnamed;

final class AchievementLoadThread extends Thread {
	private FriendAchievementScreen screen;
	AchievementLoadThread(FriendAchievementScreen screen) {
		this.screen = screen;
	}
	public final void run() {
  		FriendAchievementScreen.loadFriends();
  		FriendAchievementScreen.refreshFriends(screen);
 
 		screen.components.removeElement(screen.myAchievementList);
		screen.components.addElement(screen.friendRankList); 
		screen.friendRankList.focused = true;
    	screen.myAchievementList.focused = false;
  	  	screen.friendRankList.listener = screen;
  	  	screen.friendRankList.requestFocus(); 

		// Runs last, so the loading indicator stays up until the swap is done.
		Game.instance.hideLoading();
	}
}

/*
 * First load of the friend ranking when its tab opens with nothing cached: fetch, build the friend
 * list, swap it in for the top list.
 */
package unnamed;

final class FriendRankingLoadThread extends Thread {
	private RankingScreen screen;
	FriendRankingLoadThread(RankingScreen screen) {
		this.screen = screen;
	}
	public final void run() {
		try{
 			RankingScreen.loadFriendRanking();
 			RankingScreen.refreshFriendList(screen);
 			screen.components.removeElement(screen.topList);
  	   		screen.components.addElement(screen.friendList); 
  	   		screen.friendList.focused = true;
  	   		screen.topList.focused = false; 
  	   		screen.friendList.setFocusIndex(-1);
 	  	 
 	   } catch (Exception e){
 		    Game.showMessage(Game.errorText);
 	   }
   		Game.instance.hideLoading();
	}
}

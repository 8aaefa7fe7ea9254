/*
 * Two-tab leaderboard screen: a header with avatar, motto and the player's score and overall rank,
 * then a tab bar over either the overall ranking or the friend ranking. Both rankings are fetched
 * one page at a time into static vectors, with page numbers, sizes and totals in static fields
 * shared with the loader threads; the overall page loads synchronously in the constructor, the
 * friend page on a background thread the first time its tab opens. A non-empty list ends with a
 * pager row from Utils.addPager, which onAction expects as the last item; pressing it moves the
 * page and starts a reload thread. Selecting a player row stores their id in
 * ChallengeScreen.userId and sets game state 32.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import engine.base.EngineState;

/**
 * 排行页面：总排名与好友排名
 */
public final class RankingScreen extends BaseScreen {
	 /**
	  * Friend-ranking paging: current page counted from 1, rows per page, the Game.resultRank and
	  * Game.resultTotal values returned with the fetch; static so the reload threads and later
	  * instances share them.
	  */
	 private static int friendPage = 1;
	 private static int friendPageSize = 10;
	 private static int myFriendRank;
	 private static int friendTotalCount;
	 

	 /**
	  * The same four values for the overall ranking.
	  */
	 private static int topPage = 1;
	 private static int topPageSize = 10;
	 private static int myTopRank;
	 private static int topTotalCount;
 	/** friends ranking */
	public  static Vector friendRanking;
 	/** overall ranking */
	public  static Vector topRanking;
	/** overall ranking list */
	public  Container topList;
	/** friends*/
	public  Container friendList;

	/** tab bar */
	private Container tabBar; 
	private int yOffset = 0;
	/** the logged-in player's record */
	public static UserInfo myRecord; 
	private Panel headerPanel;

	/**
	 * 构造排行页面
	 */
	public RankingScreen() {
		// Fetches the overall page before layout, since myRecord feeds the header and buildTopList
		// reads topRanking.
		loadTopPage();
 
 		font = Fonts.normal;
		yOffset = top;
		headerPanel = new RankingPanel( yOffset, width); 
		add(headerPanel);
		headerPanel.setIcon(Utils.loadImage(Game.avatarPath));
		
		Form quoteForm;
		(quoteForm = new Form()).itemFont = Fonts.normal;
		quoteForm.lineSpacing = 2;
		quoteForm.addLabel(Game.motto, 0x3f760a);
		
		// Score and rank lines appear only when an overall page fetch found the player's own
		// record at its head.
		if (myRecord!=null) {
 			quoteForm.addLabel("分数:"+myRecord.score,0);
 			quoteForm.addLabel("总排行:"+myRecord.rank,0);
		}
 		headerPanel.setContent(quoteForm);
		///boundary
		yOffset += headerPanel.height;
		
		tabBar = createTabBar("总排名","好友排名", yOffset);
		tabBar.listener = this;
		tabBar.focused = false;
		// 25 pixels for the tab bar row created at this offset.
		yOffset += 25; 
  		buildTopList();
  		add(topList);
  		topList.listener = this; 
 		topList.focused =true;
 		topList.requestFocus();
	}
	
	 
	/**
	 * Builds a paged list with one panel per friend (nickname, rank, best score and a 发起挑战
	 * challenge label), then a pager row, or a single empty label when the page is empty.
	 */
	private void buildFriendList() {
		friendList = new PagedList();
 		friendList.setCanvasWidth(canvasWidth);
 		friendList.cyclic = true;
		friendList.focused = false; 
		friendList.listener = this; 
		// Fills the height left below the tab bar: height - (yOffset - top).
		friendList.setBounds(0, yOffset, width, height - (yOffset - top));
  		int num = friendRanking.size();
 		for (int i = 0; i < num; i++) { 
 			UserInfo friend = (UserInfo)friendRanking.elementAt(i);  
 			Panel panel = new Panel();
 			panel.autoHeight = true;
 			panel.width = friendList.width; 
 			panel.setStyle(PanelStyles.ranking); 
 			
 			Form fForm = new Form();
 			// Indent is one twelfth of the canvas width, e.g. 20 on a 240-pixel canvas.
 			fForm.indent =(byte) (canvasWidth/12);
 			fForm.columnSpacing = 2;
 			fForm.lineSpacing = 2;
 			fForm.itemFont = Fonts.normal; 
 			fForm.bordered = false;
			panel.setContent(fForm) ; 
			fForm.addLabel(friend.nickname,0);
			fForm.appendLabel("排名:"+friend.rank,0);
			fForm.addLabel("最高分:"+friend.score,0);
			fForm.addLabel("发起挑战",0x3f760a);
			// The challenge label, the last item added, is the only entry put in selectables here.
			fForm.selectables.addElement((fForm.items.lastElement()));
			panel.setContent(fForm);
			friendList.add(panel);
			panel.setContent(fForm); 
		}
  		if (num==0) {
  			friendList.add(Utils.createEmptyLabel(friendList.width,(byte)(canvasWidth/40)));
  		}else{
  			Utils.addPager( friendList, canvasWidth, myFriendRank, friendTotalCount);
  		}
    }
	
	private void buildTopList() {
		topList = new PagedList();
  		topList.setCanvasWidth(canvasWidth);
  		topList.cyclic =true;
  		topList.focused = false; 
		topList.listener = this;
		topList.setBounds(0, yOffset, width, height - (yOffset - top));
  		int num = topRanking.size();
 		for (int i = 0; i < num; i++) { 
 			UserInfo friend = (UserInfo)topRanking.elementAt(i);  
 			Panel panel = new Panel();
 			panel.autoHeight = true;
 			panel.width = topList.width;
  			panel.setStyle(PanelStyles.ranking);  
 			Form fForm = new Form();
 			fForm.indent =(byte) (canvasWidth/12);
 			fForm.columnSpacing = 2;
 			fForm.lineSpacing = 2;
 			fForm.itemFont = Fonts.normal; 
 			fForm.bordered = false;
			panel.setContent(fForm) ;
			// Blank nicknames become 游客 plus the row index, written back into the shared UserInfo
			// so later builds show the same name; e.g. row 3 shows 游客3.
			if (friend.nickname==null || friend.nickname.length()==0 ) {
  				friend.nickname = "游客"+i;
 			}
			
			fForm.addLabel(friend.nickname,0);
			fForm.appendLabel("排名:"+friend.rank ,0);
			fForm.addLabel("最高分:"+friend.score,0);
			fForm.addLabel("发起挑战",0x3f760a);
			fForm.selectables.addElement((fForm.items.lastElement()));
			panel.setContent(fForm);
			topList.add(panel);
			panel.setContent(fForm); 
		}
  		if (num==0) {
  			topList.add(Utils.createEmptyLabel(topList.width,(byte)(canvasWidth/40)));
  		}else{
  			Utils.addPager( topList, canvasWidth, myTopRank, topTotalCount);
  		}
    }
	
	public final void onAction(Object src, int data) {
		super.onAction(src, data);
		if (src == tabBar) {
 			System.out.println("tab...");
			// Tab 0 re-adds topList; friendList is removed only if it was ever built.
			if (tabBar.selectedIndex == 0) {//top10
   				if (friendList!=null) {
   	 	 				components.removeElement(friendList); 
   	 	 				friendList.focused = false;
				}
  	 				components.addElement(topList); 
 				topList.focused = true; 
 				topList.setFocusIndex(-1);
  			}else{//friends list
  				// First visit to the friend tab loads on FriendRankingLoadThread; afterwards the
  				// cached page is rebuilt into a new list at once.
  				if (friendRanking==null) {
  					Game.instance.showLoading();
  					new FriendRankingLoadThread(this).start();
  				}else{//loaded
  	 				buildFriendList();
  	  				components.removeElement(topList);
  	  				components.addElement(friendList); 
  	  				friendList.focused = true;
  	  				topList.focused = false;
  		  			friendList.setFocusIndex(-1);
 				} 
 			} 
  		}else
  		if (src == friendList) {
 			Component item = friendList.getSelected(); 
  	   		// The last row is the pager: the selected label's text picks the direction, 上一页
  	   		// (previous page) goes back and any other label goes forward, then the page is
  	   		// refetched on a thread.
  	   		if (friendList.selectedIndex== friendList.items.size() -1) {
  	   			//load next or prevoius page
  	   			RankingCell loader = (RankingCell) item;
  	   			if (((Component) loader.label.selectables.elementAt(loader.label.selectedIndex)).text.equals("上一页")) {
  	   				System.out.println("...prePage friends");
  	   				friendPage--;
  	   				reloadFriendPage();
  	   			}else {
  	   				System.out.println("...nextPage friends");
  	   				friendPage++;
  	   				reloadFriendPage();
  					
				}
			}else {
				// Any other Panel row is a player; its list index is the same index in
				// friendRanking.
				if(item instanceof Panel ){//challenge
 	    			UserInfo friend = (UserInfo)(friendRanking.elementAt(friendList.selectedIndex));
  	    			ChallengeScreen.userId= friend.id;
 	  				Game.instance.state = 32;
   				}
			}
    	}else if(src == topList ){
  	    	Component item = topList.getSelected(); 
  	   		if (topList.selectedIndex== topList.items.size()-1) {
  	   			//load next or prevoius page
  	   			RankingCell loader = (RankingCell) item;
  	   			if (((Component) loader.label.selectables.elementAt(loader.label.selectedIndex)).text.equals("上一页")) {
  	   				System.out.println("...prePage top10");
  	   				topPage--;
  	   				reloadTopPage();
  	   			}else {
  	   				System.out.println("...nextPage top10");
  	   				topPage++;
  	   				reloadTopPage();
				}
  	    	}else {
  	    		if(item instanceof Panel) {  	//challenge
 	    			UserInfo user =(UserInfo)(topRanking.elementAt(topList.selectedIndex));
  					ChallengeScreen.userId = user.id;
 	 				Game.instance.state = 32;
  	    		}
			}
  	   	}
   	}
	/**
	 * Both reloads show the loading indicator first; the threads hide it when finished.
	 */
	private void reloadTopPage() {
 		Game.instance.showLoading();
		new TopRankingLoadThread(this).start();
 	}

	
	private void reloadFriendPage() {
 		Game.instance.showLoading();
		new FriendRankingReloadThread(this).start();
 	}
	/**
	 * Keys go to one of three focus levels, tested in order: tab bar, then top list, then friend
	 * list.
	 */
	public final void update() {
		super.update(); 
  		if (tabBar.focused) {//first level
 			switch (EngineState.keyCode) {
 			case Canvas.LEFT: 
 			case Canvas.RIGHT: { 
				tabBar.handleKey();
 			 	break;
 			}
 			case Canvas.DOWN: {
 				// DOWN moves focus into the list of the selected tab.
 				if (tabBar.selectedIndex == 0) {
 				  	tabBar.focused = false; 
 	 	   			topList.focused = true; 
					topList.requestFocus();//request focus
 				}else if (tabBar.selectedIndex == 1) {
 	 				tabBar.focused = false;
 	 				friendList.focused = true;
 	 				friendList.requestFocus();//request focus
				} 
				break;
 			}
 			}//end switch 
  		}else
		if (topList.focused) {
  			// UP on row 0 clears the row form's focus and selection (index -1) before handing
  			// focus back to the tab bar.
  			if ( EngineState.keyCode==Canvas.UP && topList.selectedIndex==0) {//get focus
   		 				if ((topList.getSelected()) instanceof Panel) { 
  		 					Panel panel = (Panel)(topList.getSelected()); 
 		   					Form form =   panel.content;
 		   					form.focused =false;
 		   					form.setFocusIndex(-1);
 		   				} 
 				tabBar.focused = true;//get focus 
 				topList.focused = false;
 				topList.setFocusIndex(-1);	
  			}else {
  				topList.handleKey();
  			}
  		}else 
		if (friendList.focused) {
  			// Same hand-back to the tab bar for the friend list.
  			if ( EngineState.keyCode==Canvas.UP && friendList.selectedIndex==0) {
  				System.out.println("..............friendList.hasFocus");
 				if ((friendList.getSelected()) instanceof Panel) { 
 					Panel panel = (Panel)(friendList.getSelected()); 
 					Form form =   panel.content;
 					form.focused =false;
 					form.setFocusIndex(-1);
 				} 
 				tabBar.focused = true;
 				friendList.focused = false;
 				friendList.setFocusIndex(-1); 
			}else {
				friendList.handleKey();
			}
  		}
   		
 		// Key code 98 sets game state 0 and 99 opens the game menu, after the list handling above.
 		if (EngineState.keyCode == 98) {
  			Game.instance.state =0;
		} else if (EngineState.keyCode == 99) {
			Game.showMenu();
		} 
	}
	
	
	 
	 
	 
	
	/**
	 * Fetches the current friendPage only while friendRanking is null, keeping Game.resultRank and
	 * resultTotal from the same call; if the logged-in player is at index 0, that entry is
	 * dropped. No other index is checked.
	 */
	static void loadFriendRanking() {
		if (friendRanking==null) {
 			friendRanking = Game.getFriendRanking(friendPage, friendPageSize); 
			myFriendRank = Game.resultRank;
			friendTotalCount = Game.resultTotal;
			//remove the player if in
			if (friendRanking.size()>0 && ((UserInfo)friendRanking.elementAt(0)).id.equals(Game.currentUser.id) ) {//login user
  				friendRanking.removeElementAt(0);  
			}
		}
	}
	
	/**
	 * Refetches while topRanking or myRecord is null. When the first entry is the logged-in player
	 * it becomes myRecord and leaves the list, e.g. a 10-row page gives 9 rows. Otherwise myRecord
	 * stays null, so each new RankingScreen fetches again.
	 */
	private static void loadTopPage() {
		if ( topRanking ==  null || myRecord==null) {
 			topRanking = Game.getTopRanking(topPage, topPageSize); 
 			myTopRank= Game.resultRank ;
  			topTotalCount = Game.resultTotal;
 			if (topRanking.size()>0 ) {
 				UserInfo user = (UserInfo)topRanking.elementAt(0);
 				if (user.id.equals(Game.currentUser.id)) {
					myRecord = user;
 					topRanking.removeElementAt(0);
 				}
			}
 		}
	}
	/**
	 * Static entry points for the loader threads, which cannot call the private builders or
	 * loadTopPage themselves.
	 */
	static void refreshFriendList(RankingScreen screen) {
  		screen.buildFriendList();
 	}
	static void refreshTopPage(){
 		RankingScreen.loadTopPage();
	}
	static void refreshTopList(RankingScreen screen){
		screen.buildTopList();
	}
 
}

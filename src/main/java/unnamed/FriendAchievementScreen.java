/*
 * Two-tab achievements screen: a header with the player's avatar and motto, a tab bar, and below
 * it either the player's own achievements or a list of friends with their achievement scores.
 * Achievements are split into static unlocked and locked vectors the first time either is missing,
 * and these persist across screen instances; the static friend list is fetched lazily, on a
 * background thread, the first time the friends tab is chosen. onAction swaps the visible list in
 * components when the tab changes, and update routes keys to whichever list the tab index selects.
 * Selecting a friend stores their id and nickname in FriendProfileScreen's static fields and sets
 * game state 10.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import engine.base.EngineState;

/**
 * 成就页面：我的成就与好友成就
 */
public final class FriendAchievementScreen extends BaseScreen {
	/** my achievements */
	public  Container myAchievementList;
	/** my friends' achievement scores */
	public  Container friendRankList;
	/**unlocked achievemtns*/
	public  static Vector unlockedAchievements; 
	/** locked achievemtns*/
	public  static Vector lockedAchievements; 
	/** friends list*/
	public  static Vector friendList; 
	private Panel achievementPanel;
	/** tab bar */
	private Container tabBar; 
	/**
	 * Running y position used to lay out the header, tab bar and list; buildMyList and
	 * buildFriendList read it after the constructor has moved it past the tab bar.
	 */
	private int yOffset;
	private Image starIco=null;
	private Image lockIco=null;
 	/**
	 * 构造成就页面
	 */
	public FriendAchievementScreen() { 
		starIco = Utils.loadImage("/res/star.png");
		lockIco = Utils.loadImage("/res/lock-open.png");
		
		// Runs only while either static vector is null; once both exist, later instances reuse
		// them as they stand.
		if (lockedAchievements==null || unlockedAchievements==null ) {
  			Vector tmp = Game.getAchievements();   
  			int num = tmp.size();
  			lockedAchievements = new Vector();
  			unlockedAchievements = new Vector();
  			for (int i = 0; i < num; i++) { 
  				Achievement achi = (Achievement)(tmp.elementAt(i));
  				if (!achi.unlocked) {//locked
  					lockedAchievements.addElement(achi);
  				}else {
  				 	unlockedAchievements.addElement(achi) ;
  				}
				} 
		}
		
		
		this.font = Fonts.normal;
		// Layout stacks downward from top: header panel, then the tab bar, then the list area.
		yOffset = top;
		achievementPanel = new AchievementPanel(yOffset, width);
		add(achievementPanel);
		achievementPanel.setIcon(Utils.loadImage(Game.avatarPath));
		Form quoteForm;
 		(quoteForm = new Form()).itemFont = Fonts.quote;
 		quoteForm.lineSpacing = 20;
 		quoteForm.addLabel(Game.motto, 0x3f760a);
 		achievementPanel.setContent(quoteForm);
		///boundary
		yOffset += achievementPanel.height;
		
		tabBar = createTabBar("我的成就","好友成就", yOffset);
		tabBar.listener = this;
		tabBar.focused = false;
		// Reserves 25 pixels for the tab bar row; list bounds start below it.
		yOffset += 25; 
 		// Only the my-achievements list is added here; the friend list is built when its tab is
 		// chosen.
 		buildMyList();
 		add(myAchievementList);
 		myAchievementList.focused = true;
 		myAchievementList.requestFocus();
	}
	/**
	 * Builds one panel per achievement: unlocked ones first, with name, star icon, points, wrapped
	 * description, lock icon and formatted unlock time; then locked ones, styled
	 * PanelStyles.locked, with name and description only.
	 */
	private void buildMyList() {
		myAchievementList = new Container();
 		myAchievementList.setCanvasWidth(canvasWidth);
		myAchievementList.focused = false;// hidden
		// The list fills the height left below the tab bar, height - (yOffset - top). E.g. top 20
		// and header 60 give yOffset 105, so the list is height - 85 tall.
		myAchievementList.setBounds(0, yOffset, width, height - (yOffset - top));
 		
  		int num = unlockedAchievements.size();
 		for (int i = 0; i < num; i++) { 
 			Achievement achi = (Achievement)unlockedAchievements.elementAt(i);  
 			Panel panel = new Panel();
 			panel.autoHeight = true;
 			panel.setStyle(PanelStyles.normal);
 			panel.width = myAchievementList.width;
 			
 			Form achiForm = new Form();
 			// Indent scales with screen width: a 240-pixel canvas gives 6.
 			achiForm.indent =(byte) (canvasWidth/40);
 			achiForm.columnSpacing = 2;
 			achiForm.lineSpacing = 2;
 			achiForm.itemFont = Fonts.normal; 
 			achiForm.bordered = false;
 			panel.setContent(achiForm) ;
 			Component label = achiForm.addLabel(achi.name,0);
 			label.font = Fonts.heading;
  			achiForm.addImage(new ImageItem(0,starIco));
  			
 			StringBuffer title = new StringBuffer();
 			title.append(achi.points); 
 			achiForm.appendText(title.toString());
 			Utils.addWrappedText(achiForm,achi.description, achiForm.width);
 			achiForm.addImage(new ImageItem(0,lockIco)); 
			achiForm.appendText(Utils.formatTime(achi.unlockTime));
 			achiForm.focused = false;
 			achiForm.setFocusIndex(0); 
 			panel.setContent(achiForm);
 			myAchievementList.add(panel);
 			panel.setContent(achiForm); 
		}


  		num = lockedAchievements.size();
 		for (int i = 0; i < num; i++) { 
 			Achievement achi = (Achievement)lockedAchievements.elementAt(i);  
 			Panel panel = new Panel();
 			panel.autoHeight = true;
 			panel.setStyle(PanelStyles.locked);
 			panel.width = myAchievementList.width;
 			
 			Form achiForm = new Form();
 			achiForm.indent =(byte) (canvasWidth/40);
 			achiForm.columnSpacing = 2;
 			achiForm.lineSpacing = 2;
 			achiForm.itemFont = Fonts.normal; 
 			achiForm.bordered = false;
 			panel.setContent(achiForm) ;
 			Component label = achiForm.addLabel(achi.name,0);
 			label.font = Fonts.heading;
  			
 			Utils.addWrappedText(achiForm,achi.description, achiForm.width); 
			panel.setContent(achiForm);
			myAchievementList.add(panel);
			panel.setContent(achiForm); 
			achiForm.focused = false;
			achiForm.setFocusIndex(0);
		}

 	}
	/**
	 * Builds one panel per friend with nickname, a star and their achievement score; with no
	 * friends a single empty label is shown instead. Requires friendList to be non-null.
	 */
	private void buildFriendList() {
		friendRankList = new Container();
		friendRankList.listener = this;
		friendRankList.setCanvasWidth(canvasWidth);
		friendRankList.focused = false;
		friendRankList.setBounds(0, yOffset, width, height - (yOffset - top));
 		int num = friendList.size();
 		System.out.println("..........num:"+num);
 		for (int i = 0; i < num; i++) { 
 			UserInfo user = (UserInfo)(friendList.elementAt(i));  
 			Panel panel = new Panel();
 			panel.autoHeight = true;
 			panel.setStyle(PanelStyles.normal);
 			panel.width = friendRankList.width;
  			
 			Form achiForm = new Form();
 			achiForm.indent =(byte) (canvasWidth/40);
 			achiForm.columnSpacing = 2;
 			achiForm.lineSpacing = 2;
 			achiForm.itemFont = Fonts.normal; 
 			achiForm.bordered = false;
 			panel.setContent(achiForm) ;
 			Component label = achiForm.addLabel(user.nickname,0);
 			label.font = Fonts.heading;
 			System.out.println(user.nickname);
  			achiForm.addImage(new ImageItem(0,starIco));
  			achiForm.appendText(""+user.achievementScore);
 			
			panel.setContent(achiForm);
			friendRankList.add(panel);
			panel.setContent(achiForm); 
			achiForm.focused = false;
			achiForm.setFocusIndex(0);
		}
 		if (num==0) {
 			friendRankList.add(Utils.createEmptyLabel(friendRankList.width,(byte)(canvasWidth/40)));
 		}
    }
	public final void update() {
		super.update(); 
 		// LEFT and RIGHT go to the tab bar whichever list has focus.
 		if (EngineState.keyCode == Canvas.RIGHT
				|| EngineState.keyCode == Canvas.LEFT) {
 			tabBar.focused = true;
 			tabBar.handleKey();
		}
		// Every key, LEFT and RIGHT included, also reaches the selected tab's list; the friend
		// list is skipped while it has not been built, e.g. during the background load.
		if (tabBar.selectedIndex==0) {
			myAchievementList.handleKey();
		}else if (friendRankList != null) {
			friendRankList.handleKey();
		}
 		// Key code 98 sets game state 0; key code 99 opens the game menu.
 		if (EngineState.keyCode == 98) {
 			Game.instance.state = 0;
		} else if (EngineState.keyCode == 99) {
			Game.showMenu();
		} 
	}
	public final void onAction(Object src, int cmd) {
		super.onAction(src, cmd);
		if (src == tabBar) {
  			// Tab 0 removes the friend list from components and shows my achievements again.
  			if (tabBar.selectedIndex == 0) { 
 				components.removeElement(friendRankList);
 				components.addElement(myAchievementList);
				friendRankList.focused = false;
				myAchievementList.focused = true; 
  			} else   {
  				// First visit to the friends tab fetches on AchievementLoadThread behind the
  				// loading indicator; that thread performs the same swap once loaded. Later visits
  				// rebuild straight from the cached friendList.
  				if (friendList==null) {
  					Game.instance.showLoading();
  	  				new AchievementLoadThread(this).start();
  				}else{//loaded
 	 				// A new container is built on each visit, replacing the earlier one.
 	 				buildFriendList();
 	  				components.removeElement(myAchievementList);
 	  				components.addElement(friendRankList); 
 	  				friendRankList.focused = true;
 	  				myAchievementList.focused = false;
 	  				friendRankList.listener = this;
 	  				friendRankList.requestFocus(); 
  				} 
 			}
 			tabBar.focused = false; 
		}else if (src == friendRankList) {
			System.out.println("......1");
			// The selected row index is used directly as the index into friendList, so rows and
			// friends must stay in the same order.
			UserInfo friend = (UserInfo)friendList.elementAt(friendRankList.selectedIndex);
			FriendProfileScreen.userId = friend.id;
			FriendProfileScreen.userName = friend.nickname;
			System.out.println("......user");
			Game.instance.state = 10;
		} 
			
	}
	/**
	 * Fetches friends only while friendList is null and removes the first entry whose id matches
	 * the logged-in user; the break stops after that one removal, before the shifted indices are
	 * read. If the fetch returns null, friendList stays null and the next call fetches again.
	 */
	static void loadFriends() {
		if (friendList==null) {
 			friendList = Game.getFriends(); 
 			System.out.println(".................1");
			if (friendList!=null) {
				int num =  friendList.size() ;
				for (int i = 0; i < num; i++) {
					UserInfo user =(UserInfo) friendList.elementAt(i); 
					if (user.id.equals(Game.currentUser.id)) {//login user
						friendList.removeElementAt(i);
						break;
					}
 				} 
			}
   			System.out.println(".................2");
		}
	}
	/**
	 * Static entry for the load thread, which cannot call the private buildFriendList itself.
	 */
	static void refreshFriends(FriendAchievementScreen screen) {
  		screen.buildFriendList();
 	}
 
 
}

/*
 * A friend's profile, opened from the achievement screen's friends: the friend's name and one
 * choice, a private message, which opens MessageSendScreen and comes back here.
 */
package unnamed;

import engine.base.EngineState;

public final class FriendProfileScreen extends BaseScreen {
	/**
	 * Both fields must be set before the state becomes 10, because Game.enter builds this screen
	 * on entering it and the constructor reads them.
	 */
	public static String userId;
	public static String userName;
	private Container choices;

	public FriendProfileScreen() {
		font = Fonts.normal;
		Component name = new Component(userName);
		name.font = Fonts.heading;
		name.x = left + 6;
		name.y = top + 6;
		name.width = name.font.stringWidth(userName);
		name.height = name.font.getHeight();
		add(name);

		choices = new Container();
		choices.paddingX = 6;
		choices.paddingY = 6;
		choices.showScrollBar = false;
		choices.setCanvasWidth(canvasWidth);
		// The choice list starts just below the name and takes the remaining height, less 6.
		choices.setBounds(0, name.y + name.height, width, height - name.height - 6);
		choices.add(new TextButton("发私信", font));
		choices.setFocusIndex(0);
		add(choices);
	}

	/**
	 * The list has one row, so any fire sends a private message to this friend. The
	 * MessageSendScreen statics are set before state 4 so that the screen built on entry reads
	 * them.
	 */
	public final void onAction(Object src, int data) {
		super.onAction(src, data);
		if (src == choices) {
			UserInfo user = new UserInfo();
			user.id = userId;
			user.nickname = userName;
			MessageSendScreen.targetUser = user;
			MessageSendScreen.chatMode = 9;
			MessageSendScreen.pendingState = 10;
			Game.instance.state = 4;
		}
	}

	public final void update() {
		super.update();
		choices.handleKey();
		// Code 98 is the right soft key (返回) and 99 the left (菜单). Both lead to game state 0.
		if (EngineState.keyCode == 98) {
			Game.instance.state = 0;
		} else if (EngineState.keyCode == 99) {
			Game.showMenu();
		}
	}
}

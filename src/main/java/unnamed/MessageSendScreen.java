/*
 * Text-entry screen for three kinds of message chosen by the static chatMode: a private message to
 * targetUser, a reply to the current mailbox letter, or a public post. chatMode, and targetUser
 * for mode 9, must be set before construction, and pendingState before the screen is left.
 * Activating the input puts its text in InputBuffer and shows the Game input mode for that chat
 * type; send validates, escapes and submits the text; the back key or a finished send returns to
 * pendingState.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import engine.base.EngineState;

/**
 * 消息发送界面，用于私信、回复信件和发言三种情况
 */
public final class MessageSendScreen extends BaseScreen {
	/**
	 * Holds the input at index 0, send at 1 and reset at 2; onAction and update rely on this
	 * order.
	 */
	private Container        inputForm;

	/** state to switch to after sending or leaving */
	public  static int pendingState;
	/** 9: 私信, 17: 回复信件, 42: 我说 */
	public  static int chatMode;
	public  static UserInfo targetUser;
	/** input message */
	public  TextInput messageInput;
	/** send button */
	private TextButton sendButton;
	/** reset button */
	private TextButton resetButton;

	public MessageSendScreen() {
		this.font = Fonts.normal;
        int yoffset = top + 6;
		Component titleLabel;
		StringBuffer title = new StringBuffer();
		// No default case: any other chatMode leaves the title empty.
		switch (chatMode) {
		case 9:
			title.append("你想对").append(targetUser.nickname).append( "讲:");
			break;
		case 17:
			title.append("回复:");
			break;
		case 42:
			title.append("我说:");
			break;
		}
		titleLabel = new Component(title.toString());
		titleLabel.align = 0;
		titleLabel.x = left + 6;
		titleLabel.y = yoffset;
		titleLabel.height = font.getHeight();
		titleLabel.font = font;
		titleLabel.width = font.stringWidth(titleLabel.text);
		add(titleLabel);

		yoffset += font.getHeight() + 6;

		inputForm = new Container();
		inputForm.paddingX = 6;
		inputForm.paddingY = 6;
		inputForm.showScrollBar = false;
		// Height left below the title row: height - (yoffset - top). With a 16-pixel font, yoffset
		// is top + 28, so the form is height - 28 tall.
		inputForm.setBounds(0, yoffset, width, height - yoffset + top);
		inputForm.setCanvasWidth(canvasWidth);
		inputForm.cyclic = true;
 
		// The input takes half the screen height (height>>1).
		messageInput = new TextInput(inputForm.width, height>>1);
 		messageInput.x = left;
 		messageInput.y = yoffset;
 		inputForm.add(messageInput);
 		 
		yoffset += messageInput.height;
		sendButton = new TextButton("发送", font);
		inputForm.add(sendButton);
		resetButton = new TextButton("重置", font);
		inputForm.addBeside(resetButton);
		// Reset's x is set explicitly to sit 20 pixels right of the send button.
		resetButton.x = left + sendButton.width + 20;
		inputForm.setFocusIndex(0);
		add(inputForm); 
 	}

	public final void onAction(Object src, int data) {
		super.onAction(src, data);
		if (src == inputForm) {
			if (inputForm.selectedIndex == 0) {
				// The current text goes to InputBuffer before the input mode for this chat type is
				// shown.
				InputBuffer.text =messageInput.text;
				if (chatMode == 9) {
					Game.current().showInput((byte)11);
				} else if (chatMode == 17) {
					Game.current().showInput((byte)13);
				}  else if( chatMode ==42 ){
					Game.current().showInput((byte)14);
				}
			} else if (inputForm.selectedIndex == 1) {
				// A send already under way disables the button, so further presses return here.
				if (!sendButton.enabled) {
					return;
				}
				// Null, empty or whitespace-only text, and text flagged by Utils.hasIllegalChars,
				// show a message and send nothing.
				if (messageInput.text== null
						|| "".equals(messageInput.text.trim())) {
					Game.showMessage("不能为空!");
					return;
				}
				if (Utils.hasIllegalChars(messageInput.text)) {
					Game.showMessage("含有特殊字符");
					return;
				}
				// The three modes differ only in the target: targetUser, the current mail's
				// sender, or a public post; each escapes the text, disables send, then switches to
				// pendingState.
				if (chatMode ==9) {
					EngineState.status = "sending...begin";
					sendButton.enabled = false;
					Game.sendMessage(targetUser.id, Utils.escape(messageInput.text));
					EngineState.status = "sending...end";
					Game.instance.state = pendingState;
				}else if(chatMode ==17){
					EngineState.status = "sending...begin";
					sendButton.enabled = false;
					Game.sendMessage(MailBox.current.senderId, Utils.escape(messageInput.text));
					EngineState.status = "sending...end";
					Game.instance.state = pendingState;
				}else if(chatMode ==42){
					EngineState.status = "sending...begin";
					sendButton.enabled = false;
					Game.postMessage(Utils.escape(messageInput.text));
					EngineState.status = "sending...end";
					Game.instance.state = pendingState;
				}
			} else if (inputForm.selectedIndex == 2) {
				messageInput.setText("");
			}
		} 
	}

	public final void update() {
		super.update();
		// Key code 98 leaves for pendingState without sending; key code 99 opens the game menu.
		if (EngineState.keyCode == 98) {
			Game.instance.state = pendingState;
		} else if (EngineState.keyCode == 99) {
			Game.showMenu();
		}
		if (inputForm.focused) {
			// On the buttons, keys are routed by hand: UP returns to the input, RIGHT and LEFT
			// move between send and reset, and only FIRE reaches the form's own handler.
			if (inputForm.selectedIndex == 1) {
				switch (EngineState.keyCode) {
				case Canvas.UP: {
					inputForm.setFocusIndex(0);
					break;
				}
				case Canvas.RIGHT: {
					inputForm.setFocusIndex(2);
					break;
				}
				case Canvas.FIRE: {
					inputForm.handleKey();
					break;
				}
				}
			} else if (inputForm.selectedIndex == 2) {
				switch (EngineState.keyCode) {
				case Canvas.UP: {
					inputForm.setFocusIndex(0);
					break;
				}
				case Canvas.LEFT: {
					inputForm.setFocusIndex(1);
					break;
				}
				case Canvas.FIRE: {
					inputForm.handleKey();
					break;
				}
				default:
					break;
				}
			} else {
				// On the text input the form handles the key itself and keeps focus.
				inputForm.handleKey();
				inputForm.focused = true;
			}
		}
	} 
}

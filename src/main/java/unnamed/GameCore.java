/*
 * The Main program's screen. It shows the game menu page, a TitledScreen with a music row and an
 * on/off select list whose choice sets musicOn, and over it the open overlay (overlays[1], a
 * Dialog). update ticks the overlay if one is open, else the page, where a new right-soft-key press
 * asks to quit. openMenu and that press request a state; the change reaches enterState, which builds
 * the page or the quit dialog on the loop thread (the dialog's constructor pauses), not while
 * painting. Confirming the dialog stops the loop and ends the MIDlet; cancelling closes it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import engine.base.GameCanvas;
import engine.base.ScreenBase;

public final class GameCore extends ScreenBase {
	private static final int MENU = 1;
	private static final int QUIT = 2;

	public static boolean isLoggedIn;
	public static boolean musicOn;
	public static MIDlet midlet;
	/** Screens drawn over the page; index 1 holds the open Dialog. */
	public static Container[] overlays = new Container[2];

	static GameCore instance;
	TitledScreen page;

	public GameCore() {
		instance = this;
		// Nothing is ticked or drawn until the first tick's state change has built the menu page.
		state = -1;
		openMenu();
	}

	public static void openMenu() {
		instance.pendingState = MENU;
	}

	public void update() {
		if (overlays[1] != null) {
			overlays[1].update();
		} else if (page != null) {
			page.update();
			if (GameCanvas.altActionKey == 98)
				pendingState = QUIT;
		}
	}

	public void enterState(int state) {
		if (state == MENU) {
			page = new TitledScreen() {
				public void onAction(Object source, int index) {
					musicOn = index == 0;
				}
			};
			page.addHighlightItem("\u80cc\u666f\u97f3\u4e50", 25, page.contentY, 10);
			page.addSelectList("\u5f00", "\u5173", page.contentY + 25).select(musicOn ? 0 : 1);
		} else if (state == QUIT) {
			Dialog dialog = new Dialog() {
				public void onClosed() {
					if (result == 1) {
						GameCanvas.stopped = true;
						midlet.notifyDestroyed();
					}
				}
			};
			dialog.showText("\u786e\u5b9a\u9000\u51fa\u6e38\u620f\u5417?");
			overlays[1] = dialog;
		}
	}

	public void drawContent(Graphics g) {
		page.paint(g);
		page.paintContents(g);
		Container overlay = overlays[1];
		if (overlay != null) {
			overlay.paint(g);
			overlay.paintContents(g);
		}
	}
}

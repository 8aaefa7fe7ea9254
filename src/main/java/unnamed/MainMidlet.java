/*
 * After the super constructor builds the canvas, this sets GameCore's static flags, makes it the
 * canvas screen, and only then starts the loop, so the first frame already has a screen.
 */
package unnamed;

import engine.base.GameCanvas;
import engine.base.MyMidlet;

public class MainMidlet extends MyMidlet {
	private GameCore game;

	public MainMidlet() {
		GameCore.isLoggedIn = false;
		GameCore.musicOn = true;
		this.game = new GameCore();
		GameCanvas.setScreen(this.game);
		GameCore.midlet = this;
		new Thread(this.canvas).start();
	}
}

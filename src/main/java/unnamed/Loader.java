package unnamed;

import java.io.IOException;

final class Loader extends Thread {
	private Game game;
	
	Loader(Game parent) {
		game = parent;
	}
	
	public final void run() {
		game.resources = new Resources();
		try {
			game.resources.load(getClass().getResourceAsStream("b" + (Game.getLevel(game) + 1) + ".b"));
		} catch (IOException ex) { }
	
		game.renderer = new Renderer();
		
		Thread.yield();
		
		game.renderer.init(game.resources, (byte)0);
		
		Thread.yield();
		
		Game.setupGame(game);
		
		Thread.yield();
		
		game.ready = true;
	}
}

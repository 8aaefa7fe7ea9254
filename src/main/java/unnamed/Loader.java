/*
 * Runs on its own thread: it reads resource "b<level+1>.b" into a new Archive, ignoring read
 * errors. It then builds the Renderer from it, calls Game.setupGame and finally sets game.ready.
 */
package unnamed;


final class Loader extends Thread {
	private Game game;
	
	Loader(Game parent) {
		game = parent;
	}
	
	public final void run() {
		game.archive = new Archive();
		try {
			game.archive.read(getClass().getResourceAsStream("b" + (Game.getLevel(game) + 1) + ".b"));
		} catch (Exception ex) { }
	
		game.renderer = new Renderer();
		
		Thread.yield();
		
		game.renderer.init(game.archive, (byte)0);
		
		Thread.yield();
		
		Game.setupGame(game);
		
		Thread.yield();
		
		game.ready = true;
	}
}

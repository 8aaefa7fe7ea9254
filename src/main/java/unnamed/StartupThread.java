/*
 * Runs the startup request on its own thread, shows the error text if it throws an Exception, then
 * hides the loading indicator.
 */
package unnamed;

final class StartupThread extends Thread {
	private Game game;
	StartupThread(Game game){
		this.game=game;
	}
	public final void run() {
		try { 
			Game.perform(new StartupRequest());
			
		} catch (Exception e){
		 	Game.showMessage(Game.errorText);
		  	e.printStackTrace();
		}
		game.hideLoading();
	}
}

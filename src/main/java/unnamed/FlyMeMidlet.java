/*
 * Runs a Game on its own thread, started in the constructor before startApp. The MIDlet lifecycle
 * calls then show, resume, pause and shut down the game. openGameSite asks the platform to open a
 * fixed web page through the static instance.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class FlyMeMidlet extends MIDlet {
  private static Display display;
  private Game game = null;
  public static FlyMeMidlet instance = null;
 
  
  public FlyMeMidlet()
  {
    instance = this;
    display = Display.getDisplay(this);
    this.game = new Game();
    new Thread(this.game).start();
  }
  
  public static void openGameSite() {
	    try
	    {
	      // Exceptions from the platform request are printed, not rethrown.
	      instance.platformRequest("http://portal.example/go/home");
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
  }

  public final void pauseApp()
  {
    // notifyPaused is called before the game itself is paused.
    notifyPaused();
    this.game.pause();
  }

  public final void startApp()
  {
    display.setCurrent(this.game);
    Game.resume();
  }

  public final void destroyApp(boolean unconditional) {
    this.game.shutdown();
  }
}

/*
 * Starts the program on a GameCanvas: the constructor stores the instance in a static field,
 * fetches the Display and creates the canvas, and startApp puts that canvas on screen. showCanvas
 * and showDisplayable switch what the Display shows. commandAction handles the back and clear
 * commands of a log form, either returning to the canvas or emptying the form.
 */
package engine.base;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.Utils;

public class MyMidlet extends MIDlet
  implements CommandListener
{
  public static MyMidlet instance;
  public GameCanvas canvas;
  private Form logForm;
  private Command backCommand;
  private Command clearCommand;
  public Display display;

  public MyMidlet()
  {
    // Set first so that static code reached during later construction can already find this
    // MIDlet.
    instance = this;

    this.display = Display.getDisplay(this);

    // Built here rather than in startApp so subclass constructors can start its thread, and fields
    // that read the recorded screen size get real values.
    this.canvas = new GameCanvas();
  }

  public void startApp()
  {
    Display.getDisplay(this).setCurrent(this.canvas);
  }

  public final void showCanvas()
  {
    Display.getDisplay(this).setCurrent(this.canvas);
    // Full-screen mode is set again each time the canvas returns after another Displayable, such
    // as the log form, was shown.
    this.canvas.setFullScreenMode(true);
  }

  public final void showDisplayable(Displayable displayable)
  {
    Display.getDisplay(this).setCurrent(displayable);
  }

  public void pauseApp()
  {
  }

  public void destroyApp(boolean unconditional)
  {
  }

  public void commandAction(Command command, Displayable displayable)
  {
    // Every command is logged with the Displayable it came from before any matching.
    Utils.log(new StringBuffer()
      .append(" commandAction     ")
      .append(displayable)
      .toString());
    // Commands from any other Displayable are ignored after logging.
    if (displayable == this.logForm)
    {
      if (command == this.backCommand)
      {
        showCanvas();
      }
      else if (command == this.clearCommand)
      {
        if (this.logForm == null)
        {
          this.logForm = new Form("LOG", null);
          if (this.clearCommand == null)
            this.clearCommand = new Command("清除", Command.OK, 0);
          this.logForm.addCommand(this.clearCommand);
          if (this.backCommand == null)
            this.backCommand = new Command("返回", Command.BACK, 0);
          this.logForm.addCommand(this.backCommand);
          this.logForm.setCommandListener(this);
        }
        // Removes all items from the log form.
        this.logForm.deleteAll();
      }
    }
  }
}

/*
 * Drives the game as a fixed-rate loop: run, on its own thread, samples the latest key press,
 * ticks the current ScreenBase, repaints unless paused, and sleeps to fill the frame. Input
 * callbacks only write static fields such as pendingKey. The loop turns these into per-frame
 * values (altActionKey, actionKey, mappedKey, mappedKeyAlt) that screens read during tick.
 * setScreen chooses which screen receives tick and paint, hideNotify and showNotify pause and
 * resume drawing, and the loop ends once stopped is set.
 */
package engine.base;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.Utils;

public final class GameCanvas extends Canvas
  implements Runnable
{
  public static int leftSoftKey = -6;
  public static int rightSoftKey = -7;
  /**
   * Target frame length in milliseconds; shorter frames are padded by sleeping.
   */
  private static int frameTime = 100;
  private static ScreenBase screen;
  public static short screenWidth;
  public static short screenHeight;
  public static short initialHeight;
  public static boolean paused;
  public static boolean stopped;
  public static boolean hasFocus;
  public static boolean sizeLocked;
  public static MIDlet midlet;
  public static Graphics graphics;
  public static long frameStart;
  public static long frameDuration;
  public static int frameCount;
  public static boolean repaintPending;
  public static Image backBuffer;
  public static String message = null;

  /**
   * Per-frame key results, reset at the start of every frame. altActionKey and actionKey are
   * nonzero only in the frame that picks up a new press, while mappedKey and mappedKeyAlt hold the
   * mapping of whatever key is pending.
   */
  public static int actionKey = 0;
  public static int altActionKey = 0;
  public static int mappedKey = 0;
  public static int mappedKeyAlt = 0;

  private static boolean pointerDown;
  private static int pressX;
  private static int pressY;
  private static boolean dragging;
  private static int dragX;
  private static int dragY;

  private static int lastKey;
  private static int pendingKey;
  public static short heldTicks;

  public GameCanvas()
  {
    try{getGameAction(-6);}catch(Exception e){}
    try{getGameAction(6);}catch(Exception e){}
    // Height is read before full-screen mode is set so sizeChanged can compare it with the
    // full-screen height.
    initialHeight = (short) getHeight();
    setFullScreenMode(true);
    screenWidth = (short) getWidth();
    screenHeight = (short) getHeight();
  }

  public final void run()
  {
    while (!stopped) {
      frameCount++;
	  // Any exception in a frame is discarded and the loop goes on to the next frame.
	  try{
	
		frameStart = System.currentTimeMillis();

		altActionKey = 0;
		actionKey = 0;
		mappedKey = 0;
		mappedKeyAlt = 0;

		// lastKey is cleared at the end of every frame, so any pending press counts as new here
		// and sets altActionKey.
		if (lastKey != pendingKey) {
			lastKey = pendingKey;
			altActionKey = mapKeyCodeAlt(pendingKey);
			heldTicks = 0;
		}
		else if (pendingKey != 0) {
			heldTicks++;
		} else {
			heldTicks = 0;
		}

		mappedKeyAlt = mapKeyCodeAlt(pendingKey);
		mappedKey = mapKeyCode(pendingKey);
		// actionKey uses the same mapping but only when altActionKey is set, so both report the
		// press in the same single frame.
		if (altActionKey != 0)
			actionKey = mapKeyCode(pendingKey);
		else
			actionKey = 0;		
		// Clearing both keys makes each press visible for one frame only; the next frame needs
		// another keyPressed.
		lastKey = 0;
		pendingKey = 0;

		// The screen ticks after the key fields are set, so it sees this frame's input.
		if (screen != null)
		  screen.tick();

		if (pointerDown)
		  pointerDown = false;

		if (!paused) {
		  repaint();
		  serviceRepaints();
		}

		// Example: a frame that took 30 ms sleeps the remaining 70 ms of the 100 ms target; a
		// frame over 100 ms does not sleep.
		if ((frameDuration = System.currentTimeMillis() - frameStart) < frameTime)
		{
		  Utils.sleep(frameTime - frameDuration);
		}
		// Recomputed after the sleep so frameDuration holds the full frame length.
		frameDuration = System.currentTimeMillis() - frameStart;
	
	  }catch(Exception e){}
    }
  }

  public static void setScreen(ScreenBase newScreen)
  {
    screen = newScreen;
  }

  protected final void sizeChanged(int width, int height)
  {
    super.sizeChanged(width, height);
    // Updates pass only while screenHeight equals the pre-full-screen height. Example: with
    // initial and full-screen heights both 320, a change to 300 is taken, and later changes pass
    // only if screenHeight is 320 again.
    if (initialHeight == screenHeight)
    {
      screenHeight = (short)height;
      screenWidth = (short)width;
    }
  }

  public final void paint(Graphics g)
  {
    // Nothing is drawn while hidden or before a screen is set.
    if (paused)
      return;
    if (screen == null)
      return;
    screen.paintScreen(g);
  }

  public final void hideNotify()
  {
    // Dropping the pending key stops a press made before hiding from being delivered after the
    // canvas returns.
    paused = true;
    mappedKeyAlt = 0;
    lastKey = 0;
    pendingKey = 0;
  }

  public final void showNotify()
  {
    paused = false;
    mappedKeyAlt = 0;
    lastKey = 0;
    pendingKey = 0;
  }

  public final void keyPressed(int keyCode)
  {
    pendingKey = keyCode;
  }

  // soft keys map to 98 (right) and 99 (left), other keys to their game action
  private int mapKeyCode(int keyCode)
  {
    if (keyCode == 0)
      return 0;
    if (keyCode == rightSoftKey)
      return 98;
    if (keyCode == leftSoftKey)
      return 99;
    return super.getGameAction(keyCode);
  }

  public final void keyReleased(int keyCode)
  {
    // Releasing a key other than the pending one leaves that press in place.
    if (keyCode == pendingKey)
    {
      pendingKey = 0;
      lastKey = 0;
    }
  }

  /**
   * Same mapping as mapKeyCode; its result feeds altActionKey and mappedKeyAlt.
   */
  private int mapKeyCodeAlt(int keyCode)
  {
    if (keyCode == 0)
      return 0;
    if (keyCode == rightSoftKey)
      return 98;
    if (keyCode == leftSoftKey)
      return 99;
    return super.getGameAction(keyCode);
  }

  public final void keyRepeated(int keyCode)
  {
  }

  protected final void pointerPressed(int x, int y) {
    // The press position is kept as the starting point of the first drag step.
    pointerDown = true;
    pressX = x;
    pressY = y;
  }

  protected final void pointerReleased(int x, int y)
  {
    pointerDown = false;
    dragging = false;
  }

  protected final void pointerDragged(int x, int y) {
    int startX, startY;

    // The first drag after a press starts from the press point, and later ones start from the
    // previous drag point.
    if (!dragging) {
      startX = pressX;
      startY = pressY;
      dragging = true;
    }
    else {
      startX = dragX;
      startY = dragY;
    }

    dragX = x;
    dragY = y;

    // Every drag step calls ScreenBase.reset.
    ScreenBase.reset();
  }
}

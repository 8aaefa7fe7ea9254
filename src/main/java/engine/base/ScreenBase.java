/*
 * Adapts Screen for the canvas: state changes are handed to enterState, and painting goes to
 * drawContent unless state is -1.
 */
package engine.base;

import javax.microedition.lcdui.Graphics;

public abstract class ScreenBase extends Screen {
	public abstract void enterState(int state);
	public abstract void drawContent(Graphics g);
	
	/**
	 * Read from GameCanvas when the screen is built, so the canvas must already exist.
	 */
	public int originX = GameCanvas.screenWidth;
	public int originY = GameCanvas.screenHeight;
	public static int counter = 0;
	public static int defaultDelay = 10;
	
	public static void reset()
	{}	
	
	public final void tick()
	{
		super.tick();
	}

	public final void onStateChanged(int state)
	{
		// The new state value becomes enterState's argument.
		enterState(state);
	}

	public final void paintScreen(Graphics g)
	{
		if (this.state == -1)
		{
			System.out.println("  myscreen  尚未初始化  !!!!");					
		}
		else
		{
			drawContent(g);
		}
	}
}

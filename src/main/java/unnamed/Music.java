/*
 * Stand-in for the device's music player: no sound is played. A track "loads" for a second of
 * ticks, then ready is true; its bands are screen rectangles around the pan point, which the boss's
 * death effects are scattered over.
 */
package unnamed;

final class Music
{
	boolean ready;
	short panX;
	short panY;
	private int loadTicks;

	final void play(byte track)
	{
		ready = false;
		loadTicks = 10;
	}

	final void update()
	{
		if (!ready && --loadTicks <= 0)
			ready = true;
	}

	final short bandCount()
	{
		return 3;
	}

	final void getBand(int[] band, int index)
	{
		band[0] = panX - 48 + index * 32;
		band[1] = panY - 24;
		band[2] = 32;
		band[3] = 48;
	}
}

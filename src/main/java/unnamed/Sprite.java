/*
 * Plays a frame animation from a Layer's byte table and image: setFrames starts a sequence,
 * advance steps it on game ticks, and draw clips one frame of the image around the sprite's
 * centre. The code reads data[1] as ticks per step, data[2] as loop count and data[3] as frame
 * count. Each frame has four bytes from offset 11: source x, source y, width and height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class Sprite
{
  short x = 0;
  short y = 0;
  boolean finished = true;
  private Layer frames;
  private byte remaining = 0;
  private byte frameIndex = 0;

  public final void setFrames(Layer layer)
  {
    this.frames = layer;
    this.finished = false;
    this.frameIndex = 0;
    this.remaining = this.frames.data[2];
  }

  public final void draw(Graphics g)
  {
    // Example: frameIndex 2 gives record offset 19.
    short offset = (short)((frameIndex << 2) + 11);
    short srcX = (short)(frames.data[offset] & 0xFF);
    short srcY = (short)(frames.data[(offset + 1)] & 0xFF);
    short width = (short)(frames.data[(offset + 2)] & 0xFF);
    short height = (short)(frames.data[(offset + 3)] & 0xFF);
    g.setClip(x - (width >> 1), y - (height >> 1), width, height);
    // The image is shifted so the frame's source rectangle lands inside the clip centred on x, y.
    g.drawImage(frames.image, x - srcX - (width >> 1), y - srcY - (height >> 1), Graphics.TOP | Graphics.LEFT);
    // Afterwards the clip is reset to a full 240x320 screen.
    g.setClip(0, 0, 240, 320);
  }

  final void advance()
  {
    short tick = Game.instance.tickCounter;
    byte stepTicks = frames.data[1];
    byte lastFrame = (byte)(frames.data[3] - 1);
    byte loops = frames.data[2];

    // Steps only on ticks that are multiples of data[1]; for example, 3 advances every third tick.
    if (!finished && tick % stepTicks == 0)
    {
      frameIndex = (byte)(frameIndex + 1);
      // loops is the loop count: 1 plays once, 0 loops forever
      if (loops != 1)
      {
        if (frameIndex > lastFrame)
        {
          remaining = (byte)(remaining - 1);
          frameIndex = 0;
          // Example: loop count 3 finishes after the third wrap, when remaining reaches 0.
          if (loops != 0 && remaining <= 0)
          {
            finished = true;
            return;
          }
        }
      }
      else if (frameIndex > lastFrame)
      {
        finished = true;
      }
    }
  }
}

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
  boolean visible = true;
  private Layer frames;
  private byte remaining = 0;
  private byte frameIndex = 0;

  public final void setFrames(Layer layer)
  {
    this.frames = layer;
    // visible is false while the animation runs and becomes true once it has finished.
    this.visible = false;
    this.frameIndex = 0;
    this.remaining = this.frames.data[2];
  }

  public final void draw(Graphics g)
  {
    // Example: frameIndex 2 gives record offset 19.
    short s1 = (short)((frameIndex << 2) + 11);
    short s2 = (short)(frames.data[s1] & 0xFF);
    short s3 = (short)(frames.data[(s1 + 1)] & 0xFF);
    short s4 = (short)(frames.data[(s1 + 2)] & 0xFF);
    short s5 = (short)(frames.data[(s1 + 3)] & 0xFF);
    g.setClip(x - (s4 >> 1), y - (s5 >> 1), s4, s5);
    // The image is shifted so the frame's source rectangle lands inside the clip centred on x, y;
    // anchor 20 is top-left.
    g.drawImage(frames.image, x - s2 - (s4 >> 1), y - s3 - (s5 >> 1), 20);
    // Afterwards the clip is reset to a full 240x320 screen.
    g.setClip(0, 0, 240, 320);
  }

  final void advance()
  {
    short s1 = Game.instance.tickCounter;
    byte b1 = frames.data[1];
    byte b2 = (byte)(frames.data[3] - 1);
    byte b3 = frames.data[2];

    // Steps only on ticks that are multiples of data[1]; for example, 3 advances every third tick.
    if (!visible && s1 % b1 == 0)
    {
      frameIndex = (byte)(frameIndex + 1);
      // b3 is the loop count: 1 plays once, 0 loops forever
      if (b3 != 1)
      {
        if (frameIndex > b2)
        {
          remaining = (byte)(remaining - 1);
          frameIndex = 0;
          // Example: loop count 3 finishes after the third wrap, when remaining reaches 0.
          if (b3 != 0 && remaining <= 0)
          {
            visible = true;
            return;
          }
        }
      }
      else if (frameIndex > b2)
      {
        visible = true;
      }
    }
  }
}

/*
 * Parses a binary animation into three tables: rectangles on a sprite sheet, frames that place
 * those rectangles and list hit boxes, and sequences of frame indexes. advance steps the current
 * sequence every fifth call, draw blits the current frame's parts at posX and posY, and checkHit
 * tests its hit boxes. load must run and sheet must be set before draw. The second count read
 * sizes the frame tables and the third sizes the sequence tables.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteAnimation {
    private short partCount;
    private short seqCount;
    private short frameCount;
    private short[] offsetX = null;
    private short[] offsetY = null;
    private short[] partWidth;
    private short[] partHeight;
    private short[] partsPerFrame;
    private short[][] partIds;
    private short[][] partX;
    private short[][] partY;
    private byte[][] partFlags;
    private short[] hitCounts;
    private short[][] hitX;
    private short[][] hitY;
    private short[][] hitW;
    private short[][] hitH;
    private short[] seqLengths;
    private short[] seqDelays;
    private boolean[] seqLoops;
    private byte[][] seqFrames;
    private byte currentSeq;
    private byte[] seqPos;
    private short tick;
    Image sheet = null;
    short posX = 0;
    short posY = 0;
    boolean finished = true;
    
    public final void load(InputStream stream) {
        DataInputStream input = new DataInputStream(stream);

        try {
            // Each of the three sections is preceded by 4 skipped bytes.
            input.skip(4L);
            // Counts are unsigned bytes, so each table holds at most 255 rows.
            this.partCount = (short)(input.readByte() & 255);
            this.seqCount = (short)(input.readByte() & 255);
            this.frameCount = (short)(input.readByte() & 255);
            input.skip(4L);
            this.offsetX = new short[this.partCount];
            this.offsetY = new short[this.partCount];
            this.partWidth = new short[this.partCount];
            this.partHeight = new short[this.partCount];

            short i;
            for(i = 0; i < this.partCount; ++i) {

                this.offsetX[i] = input.readShort();
                this.offsetY[i] = input.readShort();
                this.partWidth[i] = input.readShort();
                this.partHeight[i] = input.readShort();
            }

            input.skip(4L);
            this.partsPerFrame = new short[this.seqCount];
            // Frames hold at most 128 parts and 7 hit boxes. A larger count throws out of bounds,
            // which the empty catch swallows, leaving later tables partly filled.
            this.partIds = new short[this.seqCount][128];
            this.partX = new short[this.seqCount][128];
            this.partY = new short[this.seqCount][128];
            this.partFlags = new byte[this.seqCount][128];
            this.hitCounts = new short[this.seqCount];
            this.hitX = new short[this.seqCount][7];
            this.hitY = new short[this.seqCount][7];
            this.hitW = new short[this.seqCount][7];
            this.hitH = new short[this.seqCount][7];

            for(i = 0; i < this.seqCount; ++i) {

                short count;
                this.partsPerFrame[i] = count = (short)(input.readByte() & 255);

                short j;
                for(j = 0; j < count; ++j) {

                    this.partIds[i][j] = input.readShort();
                    this.partX[i][j] = input.readShort();
                    this.partY[i][j] = input.readShort();
                    // Flags are stored as a short, but only the low byte is kept.
                    this.partFlags[i][j] = (byte)input.readShort();
                }

                this.hitCounts[i] = count = (short)(input.readByte() & 255);

                for(j = 0; j < count; ++j) {

                    this.hitX[i][j] = input.readShort();
                    this.hitY[i][j] = input.readShort();
                    this.hitW[i][j] = input.readShort();
                    this.hitH[i][j] = input.readShort();
                }
            }

            input.skip(4L);
            this.seqLengths = new short[this.frameCount];
            this.seqDelays = new short[this.frameCount];
            this.seqLoops = new boolean[this.frameCount];
            // Sequences hold at most 50 frame indexes.
            this.seqFrames = new byte[this.frameCount][50];
            this.seqPos = new byte[this.frameCount];

            for(i = 0; i < this.frameCount; ++i) {

                short length;
                this.seqLengths[i] = length = (short)(input.readByte() & 255);
                this.seqDelays[i] = (short)(input.readByte() & 255);
                this.seqLoops[i] = input.readBoolean();

                for(short j = 0; j < length; ++j) {

                    this.seqFrames[i][j] = input.readByte();
                }
            }

            this.setSequence((byte)0);
        } catch (Exception e) {
        }

        // This runs even after a failed parse and overrides the false set by setSequence above, so
        // a freshly loaded animation reports finished.
        this.finished = true;
    }
    
    public final void advance() {
        ++this.tick;
        this.tick = (short)(this.tick & 32767);
        // step the animation every fifth tick
        if (this.tick % 5 == 0) {

            byte pos;
            short next;
            // Past the last index, the next position goes through Game.wrap for looping sequences.
            // Other sequences go through Game.clamp with bounds 0 and length - 1, which also
            // raises finished.
            if ((next = (short)((pos = this.seqPos[this.currentSeq]) + 1)) >= this.seqLengths[this.currentSeq]) {
                if (this.seqLoops[this.currentSeq]) {
                    next = Game.wrap((short)0, next, (short)(this.seqLengths[this.currentSeq] - 1));
                } else {
                    next = Game.clamp((short)0, next, (short)(this.seqLengths[this.currentSeq] - 1));
                    this.finished = true;
                }
            }

            // Positions live per sequence in seqPos, so drawFrame and reset act on whichever
            // sequence is current.
            this.seqPos[this.currentSeq] = (byte)next;
        }

    }
    
    public final void setSequence(byte sequence) {
        this.currentSeq = sequence;
        this.seqPos[this.currentSeq] = 0;
        this.finished = false;
    }
    
    /**
     * Each part's source rectangle is shown by clipping to its screen rectangle and drawing the
     * whole sheet shifted by the source offset. For a part at sheet (32, 16) placed at (5, 0) with
     * posX 100, the clip starts at x 105 and the sheet is drawn at x 73, so sheet column 32 lands
     * at 105.
     */
    public final void draw(Graphics graphics) {

        byte frame = this.seqFrames[this.currentSeq][this.seqPos[this.currentSeq]];
        short count = this.partsPerFrame[frame];

        for(short i = 0; i < count; ++i) {

            short x = this.partX[frame][i];
            short y = this.partY[frame][i];
            short part = this.partIds[frame][i];
            short srcX = this.offsetX[part];
            short srcY = this.offsetY[part];
            short width = this.partWidth[part];
            short height = this.partHeight[part];
            
            graphics.setClip(this.posX + x, this.posY + y, width, height);
            graphics.drawImage(this.sheet, this.posX + x - srcX, this.posY + y - srcY, Graphics.TOP | Graphics.LEFT);
        }

        // After the parts are drawn, the clip is restored to a fixed 240 by 320 area.
        graphics.setClip(0, 0, 240, 320);
    }
    
    /**
     * Fills the caller's hitBox array with each box of the current frame in turn and returns on
     * the first overlap with box. A frame without boxes returns false.
     */
    final boolean checkHit(int[] box, int[] hitBox) {

        byte frame = this.seqFrames[this.currentSeq][this.seqPos[this.currentSeq]];

        for(byte i = 0; i < this.hitCounts[frame]; ++i) {

            this.getHitBox(hitBox, i);
            if (Game.intersects(box, hitBox)) {
                return true;
            }
        }

        return false;
    }
    
    /**
     * Boxes are x, y, width, height in screen coordinates; a frame with no boxes yields a 1 by 1
     * box at posX and posY.
     */
    final void getHitBox(int[] box, byte index) {

        byte frame = this.seqFrames[this.currentSeq][this.seqPos[this.currentSeq]];
        if (this.hitCounts[frame] > 0) {
            // The short cast wraps sums above 32767 to negative values.
            box[0] = (short)(this.posX + this.hitX[frame][index]);
        } else {
            box[0] = this.posX;
        }

        if (this.hitCounts[frame] > 0) {
            box[1] = (short)(this.posY + this.hitY[frame][index]);
        } else {
            box[1] = this.posY;
        }

        if (this.hitCounts[frame] > 0) {
            box[2] = this.hitW[frame][index];
        } else {
            box[2] = 1;
        }

        if (this.hitCounts[frame] > 0) {
            box[3] = this.hitH[frame][index];
        } else {
            box[3] = 1;
        }
    }
    
    /**
     * Returns the hit box count of the current frame.
     */
    final short getPartCount() {

        byte frame = this.seqFrames[this.currentSeq][this.seqPos[this.currentSeq]];
        return this.hitCounts[frame];
    }
    
    /**
     * The position set here stays after drawing.
     */
    final void drawFrame(Graphics graphics, short position) {
        this.seqPos[this.currentSeq] = (byte)position;
        this.draw(graphics);
    }
    
    /**
     * Only the current sequence rewinds; finished is left unchanged.
     */
    final void reset() {
        this.seqPos[this.currentSeq] = 0;
    }
    
    public SpriteAnimation() {
        this.partCount = 0;
        this.seqCount = 0;
        this.frameCount = 0;
        this.offsetX = null;
        this.offsetY = null;
        this.partWidth = null;
        this.partHeight = null;
        this.partsPerFrame = null;
        this.partIds = null;
        this.partX = null;
        this.partY = null;
        this.partFlags = null;
        this.hitCounts = null;
        this.hitX = null;
        this.hitY = null;
        this.hitW = null;
        this.hitH = null;
        this.seqLengths = null;
        this.seqDelays = null;
        this.seqLoops = null;
        this.seqFrames = null;
        this.currentSeq = 0;
        this.seqPos = null;
        this.tick = 0;
        this.sheet = null;
        this.posX = 0;
        this.posY = 0;
        this.finished = true;
    }
}

/*
 * Loads a binary sprite description from a resource into region, frame and sequence tables, then
 * paints the current frame of the first sequence by drawing image regions onto a Graphics. The
 * constructor runs load once, and paint does nothing until that load has read every table and
 * received a non-null image. next and isLast move and test a cursor over the steps of the first
 * sequence, and paint reads that cursor through currentFrame to pick which frame's parts to draw.
 * When the sequence carries a whole-sprite transform, each part's position is mirrored or rotated
 * about the fixed origin, and its own transform is combined with the sprite's through the
 * transforms table.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteX {
	// resulting transform for [part transform][sprite transform].
	private static int[][] transforms = new int[][]{
		{ 0, 1, 2, 3, 4, 5, 6, 7 }, { 1, 0, 3, 2, 5, 4, 7, 6 }, { 2, 3, 0, 1, 6, 7, 4, 5 },
		{ 3, 2, 1, 0, 7, 6, 5, 4 }, { 4, 6, 5, 7, 0, 2, 1, 3 }, { 5, 7, 4, 6, 1, 3, 0, 2 },
		{ 6, 4, 7, 5, 2, 0, 3, 1 }, { 7, 5, 6, 4, 3, 1, 2, 0 } };
	private static int[][] transformT2 = {
		{ 6, 5, 2, 1 }, { 7, 4, 3, 0 }, { 4, 7, 0, 3 }, { 5, 6, 1, 2 },
		{ 1, 2, 5, 6 }, { 0, 3, 4, 7 }, { 3, 0, 7, 4 }, { 2, 1, 6, 5 }
	};

	/**
	 * Each frtable row starts with an 8-int header (row length, part count, two further counts,
	 * then four ints), followed by 4 ints per part, 4 per entry of the second count and 2 per
	 * entry of the third. Each siTable row starts with row length, step count, format and
	 * whole-sprite transform. Each regions row is x, y, width and height within the image.
	 */
	private int[][] frtable, siTable, regions;
	/**
	 * Step index within the first sequence; it starts at 0 and is wrapped by next.
	 */
	private int cur;
	private Image image;
	/**
	 * Set only at the very end of a load that completed; paint returns early while it is false.
	 */
	private boolean loaded;

	public SpriteX(String file, Image image) {
		load(file, image);
	}

	private void load(String file, Image image) {
		InputStream fr = getClass().getResourceAsStream(file);
		try {
			DataInputStream dis = new DataInputStream(fr);
			int i, format, view, length, nImages, nFrames, nSequences;
			// check magic, version, byte order.
			if ((i = dis.readInt()) != 1397772888) {
				// Any mismatch ends the load through the catch below, so loaded stays false and
				// the tables may be only partly filled.
				throw new Exception("invalid SpriteX format\n");
			}
			if ((format = dis.readByte()) != 0x21)
				throw new Exception("version no matching\n");
			if ((view = dis.readByte()) != 0x01)
				throw new Exception("byte sequence error\n");
			// get images regions for a sheet.
			regions = new int[nImages = dis.readInt()][4];
			for (i = 0; i < nImages; i++) {
				regions[i][0] = dis.readInt();
				regions[i][1] = dis.readInt();
				regions[i][2] = dis.readInt();
				regions[i][3] = dis.readInt();
			}
			// get all frames.
			frtable = new int[nFrames = dis.readInt()][];

			for (i = 0; i < nFrames; i++) {
				view = dis.readInt();
				length = dis.readInt();
				nImages = dis.readInt();

				// With 3 parts, 1 entry of the second count and 2 of the third, the row holds 8 +
				// 12 + 4 + 4 = 28 ints, and the loops below fill it in that order while _sz
				// advances by each record's width.
				frtable[i] = new int[8 + (view << 2) + (length << 2) + (nImages << 1)];
				frtable[i][0] = frtable[i].length;// size used.
				frtable[i][1] = view;
				frtable[i][2] = length;
				frtable[i][3] = nImages;
				frtable[i][4] = dis.readInt();
				frtable[i][5] = dis.readInt();
				frtable[i][6] = dis.readInt();
				frtable[i][7] = dis.readInt();

				int j, _sz = 8;
				for (j = 0; j < view; j++) {
					frtable[i][_sz + 0] = dis.readInt();
					frtable[i][_sz + 1] = dis.readInt();
					frtable[i][_sz + 2] = dis.readInt();
					frtable[i][_sz + 3] = dis.readInt();
					_sz += 4;
				}
				for (j = 0; j < length; j++) {
					frtable[i][_sz + 0] = dis.readInt();
					frtable[i][_sz + 1] = dis.readInt();
					frtable[i][_sz + 2] = dis.readInt();
					frtable[i][_sz + 3] = dis.readInt();
					_sz += 4;
				}

				for (j = 0; j < nImages; j++) {
					frtable[i][_sz + 0] = dis.readInt();
					frtable[i][_sz + 1] = dis.readInt();
					_sz += 2;

				}
			}

			// get slicing table.
			siTable = new int[nSequences = dis.readInt()][];

			for (i = 0; i < nSequences; i++) {
				// Format 1 stores two ints per step and any other format stores one, so 5 steps in
				// format 1 take 4 + 10 ints.
				view = dis.readInt();

				siTable[i] = new int[4 + (
					(format = dis.readByte()) == 1 ? (
					view << 1) : view)];
				siTable[i][0] = siTable[i].length;// size used.
				siTable[i][1] = view;
				siTable[i][2] = format;
				siTable[i][3] = dis.readInt(); // transform applied to the whole sprite.
				int _sz = 4;
				if (siTable[i][2] == 1) {
					for (int j = 0; j < view; j++) {
						siTable[i][_sz] = dis.readInt();
						siTable[i][_sz + 1] = dis.readInt();
						_sz += 2;
					}
				} else {
					for (int j = 0; j < view; j++)
						siTable[i][_sz++] = dis.readInt();
				}
			}

			// The image is checked only after all tables are read; a null image lands in the
			// catch, so loaded stays false and paint never draws.
			if (image == null)
				throw new NullPointerException();
			this.image = image;
			loaded = true;
		}
		catch (Exception f) {
			// Errors are only printed, so the constructor still returns an object, and paint on it
			// simply returns.
			f.printStackTrace();
		}
		finally {
			try {
				fr.close();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Advances cur by one, wrapping to 0 after the last step, and returns true when the new
	 * position is the last step; in a 4-step sequence cur goes 1, 2, 3, reports true at 3, then
	 * wraps to 0.
	 */
	public final boolean next() {
		cur = ((cur + 1) % sequenceLength());
		if (cur == (sequenceLength() - 1))
			return true;
		return false;
	}

	final boolean isLast() {
		if (cur == (sequenceLength() - 1))
			return true;
		return false;
	}

	/**
	 * In format 1 the frame index is the first int of each two-int step, so step 2 reads slot 4 +
	 * 4 = 8; otherwise step 2 reads slot 6.
	 */
	private int currentFrame() {
		if ((siTable[0][2] == 1))
			return siTable[0][4 + (cur << 1)];
		return siTable[0][4 + cur];
	}

	private int sequenceLength() {
		return siTable[0][1];
	}

	// a-> area b-> rect.
	private static boolean intersects(int ax, int ay, int amx, int amy, int bx,
									  int by, int bmx, int bmy) {

		// Edges are inclusive, so a box that only touches the other's border still counts as
		// overlapping; vertical overlap is tested before horizontal.
		if ((by + bmy)>=ay && (by)<=(ay + amy)) {

			if ((bx + bmx)>=ax && (bx)<=(ax + amx)){
				return true;
			}
		}
		return false;
	}

	public final void paint(Graphics g, int x, int y) {
		if (g == null)
			throw new NullPointerException();
		if (!loaded)
			return;
		// The clip is read once, and each part is drawn only if a box of its region's width and
		// height at its placed position overlaps it.
		int clipX= g.getClipX();
		int clipY= g.getClipY();
		int clipWidth= g.getClipWidth();
		int clipHeight= g.getClipHeight();

		// select only first sequence; parts are placed around the fixed origin (144, 191), x and y are not used.
		int flip = siTable[0][3];
		if (flip == 0) {
			// Each part record is region index, x offset, y offset and the part's own transform; d
			// starts after the 8-int header and steps by 4 for frtable[i][1] parts.
			for (int i = currentFrame(),
				// how many images for sheet
					j = frtable[i][1], d = 8;
					j-- > 0;) {
				int val= frtable[i][d + 0];
				int vlx= 144 + frtable[i][d + 1];
				int vly= 191 + frtable[i][d + 2];
				int tr= frtable[i][d + 3];

				int sx= regions[val][0];
				int sy= regions[val][1];
				int sw= regions[val][2];
				int sh= regions[val][3];

				// this clipping check.
				if (intersects(vlx, vly, sw, sh, (clipX), (clipY), (clipWidth), (clipHeight))) {
					drawRegion(g, image, sx, sy, sw, sh,
							tr, vlx, vly, (Graphics.TOP | Graphics.LEFT));
				}
				d += 4;
			}
		} else {
			int ty;
			int sx, sy, sw, sh;
			for (int i = currentFrame(), j = frtable[i][1], d = 8;
					j-- > 0;) {
				int val= frtable[i][d + 0];

				int vlx= 144 + frtable[i][d + 1];
				int vly= 191 + frtable[i][d + 2];
				int tr= frtable[i][d + 3];

				sx= regions[val][0];
				sy= regions[val][1];
				sw= regions[val][2];
				sh= regions[val][3];

				// s and e are the distances from the part's left and top edges back to the origin,
				// and the cases below rebuild the top-left corner from them.
				int s = 144 - vlx;
				int e = 191 - vly;

				// The part's transform selects the row and the sprite transform the column, so tr
				// 1 with flip 2 gives 3.
				ty= transforms[tr][flip];

				// mirror or rotate the part position around the origin.
				switch (flip) {
				case 1:
					vly= 191 - (sh - e);
					break;
				// With a 20-wide part whose left edge is 5 left of the origin (s = 5), vlx becomes
				// 144 - 15 = 129, so its right edge now ends 5 right of the origin.
				case 2:
					vlx= 144 - (sw - s);
					break;

				case 3:
					vlx= 144 - (sw - s);
					vly= 191 - (sh - e);
					break;

				case 4:
					vlx= 144 - (e);
					vly= 191 - (s);
					break;

				case 5:
					vlx= 144 - (sh - e);
					vly= 191 - (s);
					break;

				case 6:
					vlx= 144 - (e);
					vly= 191 - (sw - s);
					break;

				case 7:
					vlx= 144 - (sh - e);
					vly= 191 - (sw - s);
					break;
				}
				// this clipping check.
				if (intersects(vlx, vly, sw, sh, (clipX), (clipY), (clipWidth), (clipHeight))) {
					drawRegion(g, image, sx, sy, sw, sh, ty, vlx, vly, (Graphics.TOP | Graphics.LEFT));
				}
				d += 4;
			}
		}
	}

	// always draws with a top-left anchor.
	private static void drawRegion(Graphics g, Image s, int x_src, int y_src,
								   int width, int height, int transform, int x_dest, int y_dest, int anchor) {

		g.drawRegion(s, x_src, y_src, width, height, transform, x_dest, y_dest, (Graphics.TOP | Graphics.LEFT));
	}
}

/*
 * Reads one object's binary record, keeping three resource paths, a 112-byte header and 48 int
 * values, then loads those paths into an Image and a SpriteAnimation. read must run before init,
 * since init opens the paths that read stores.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class GameData {
    private String imagePath;
    private String dataPath;
    private String spritePath;
    Image image;
    byte[] header = new byte[112];
    Fixed[] entries = new Fixed[48];
    SpriteAnimation sprites = new SpriteAnimation();

    public final void init() throws IOException {
        image = Image.createImage(imagePath);
        InputStream is = this.getClass().getResourceAsStream(dataPath);
        sprites.load(is);
        Image spriteSheet = Utils.loadImage(spritePath);
        sprites.sheet = spriteSheet;
    }

    /**
     * The loop runs count + 1 times, so count 0 reads one record. Each record is 4 skipped bytes,
     * ten UTF strings of which six are discarded, the header and 48 ints.
     */
    public final void read(InputStream stream, short count) throws IOException {
        // records are read in turn; the last one read stays
        for (int i = 0; i <= count; i++) {
            stream.skip(4);

            DataInputStream dis = new DataInputStream(stream);

            imagePath = dis.readUTF();

            dis.readUTF();

            dataPath = dis.readUTF();

            spritePath = dis.readUTF();

            dis.readUTF();
            dis.readUTF();
            dis.readUTF();
            dis.readUTF();
            dis.readUTF();
            dis.readUTF();
            dis.readFully(header);

            for (int j = 0; j < 48; j++) {
                entries[j] = new Fixed();
                entries[j].value = dis.readInt();
            }
        }
    }

    /**
     * Indexes the header from offset 37 onward: index 0 reads header[37], and indexes above 74
     * fall outside the array.
     */
    final byte getHeaderByte(byte index) {
        return header[index + 37];
    }

    final int getVersion() {
        return header[0];
    }
}

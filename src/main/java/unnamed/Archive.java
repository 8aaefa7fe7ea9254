/*
 * Reads a sequential binary stream into names, a duration, a short table, scripts, sprite
 * definitions, the turret schedule, image layers and shot types, with 4 bytes skipped before
 * most sections. The reads must follow the stream's order exactly, because each section's count
 * or length comes from the bytes just before it. Layer and shot type images are fetched by name
 * through Utils.loadImage while reading, and a shot type may also load a SpriteAnimation from
 * another resource. An IOException stops reading silently, leaving later fields unset.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class Archive {
    String name;
    String description;
    byte[][] scripts;
    byte[] schedule;
    SpriteDef[] entries;
    Layer[] layers;
    ResourceEntry[] shotTypes;
    long duration;
    private byte[] header = new byte[9];
    
    public final void read(InputStream input) {
		DataInputStream in = new DataInputStream(input);
        try {
            in.skip(4);

            // The first string and the last three are read only to move the stream forward.
            in.readUTF();
            this.name = in.readUTF();
            this.description = in.readUTF();
            in.readUTF();
            in.readUTF();
            in.readUTF();

            // The stored byte is scaled by 20, so a byte of 50 gives a duration of 1000.
            this.duration = (in.read() & 0xFF) * 20L;

            in.readFully(this.header);

            in.readByte();
            
            this.table = new short[16];
            for (int i = 0; i < 16; i++) {
                this.table[i] = in.readShort();
            }

            in.skip(4);

			// Counts here are single unsigned bytes, so at most 255 scripts of 16 bytes each.
			short s = (short) (in.read() & 0xFF);
	        
	        this.scripts = new byte[s][16];
	        for (short i1 = 0; i1 < s; i1 = (short) (i1 + 1)) {
	            in.readFully(this.scripts[i1]);
	        }

            in.skip(4);

            s = (short) (in.read() & 0xFF);
            this.entries = new SpriteDef[s];
            for (short s6 = 0; s6 < s; s6 = (short) (s6 + 1)) {
                this.entries[s6] = new SpriteDef();
                this.entries[s6].load(in);
            }

            in.skip(4);

            // The schedule length is a signed short, so at most 32767 bytes.
            this.schedule = new byte[in.readShort()];
            in.readFully(this.schedule);


            in.skip(4);

            s = (short) in.read();
            this.layers = new Layer[s];
            for (int i = 0; i < s; i++) {
                this.layers[i] = new Layer();
                Layer layer = this.layers[i];
                layer.imageName = in.readUTF();
                layer.image = Utils.loadImage(layer.imageName);
                // Reads layer.data.length bytes straight after the image name.
                in.readFully(layer.data);
            }
            
            in.skip(4);

            s = (short) in.read();
            this.shotTypes = new ResourceEntry[s];
            for (int i = 0; i < s; i++) {
                this.shotTypes[i] = new ResourceEntry();
                ResourceEntry entry = this.shotTypes[i];
                entry.imageName = in.readUTF();
                entry.image = Utils.loadImage(entry.imageName);
                entry.dataPath = in.readUTF();
                // a path longer than one character names an extra sprite sheet resource.
                if (entry.dataPath.length() > 1) {
                    entry.sheet = new SpriteAnimation();
                    // The sheet is read from the resource named by dataPath and then shares the
                    // shot type's image.
                    entry.sheet.load(entry.getClass().getResourceAsStream(entry.dataPath));
                    entry.sheet.sheet = entry.image;
                }
                in.readFully(entry.data);
            }


        }
        catch (IOException ex) {}
    }
    
    private short[] table = null;
    final short payloadSize() {
        // Schedule length minus 8; it needs read to have reached the schedule section, since
        // schedule is null before that.
        return (short) (this.schedule.length - 8);
    }
}

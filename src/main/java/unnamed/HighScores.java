/*
 * Holds a five-entry score table seeded with descending defaults and moves it to and from a data
 * stream. The layout is five ints, five UTF names and one boolean, in the same order in writeTo
 * and readFrom. SaveManager owns the instance and supplies the streams. A separate generic stable
 * merge sort works on any object array through ObjectComparator.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HighScores {
    public int[] scores;
    public String[] names;
    
    private boolean enabled;
    
    SaveManager owner;
    
    public HighScores(SaveManager owner) {
        this.owner = owner;
        this.scores = new int[5];
        this.names = new String[5];
        this.names[0] = "XYZ";
        this.scores[0] = 25000;
        this.names[1] = "QR";
        this.scores[1] = 16000;
        this.names[2] = "MN";
        this.scores[2] = 12100;
        this.names[3] = "ABC";
        this.scores[3] = 12000;
        this.names[4] = "Bobby";
        this.scores[4] = 1000;
        this.enabled = false;
    }
    
    /**
     * Returns the first slot whose score is strictly lower, which assumes descending order. With
     * the defaults, 12050 gives 3 and 12000 gives 4, since a tie does not beat an entry; -1 means
     * no slot qualifies.
     */
    public final int findRank(int score) {
        int bestRank = -1;
        
        for(int i = 0; i < 5; ++i) {
            if(scores[i] < score) {
                bestRank = i;
                break;
            }
        }
        
        return bestRank;
    }
    
    static void writeTo(HighScores record, DataOutputStream out) {
        try {
            for(int i = 0; i < record.scores.length; ++i) {
                out.writeInt(record.scores[i]);
            }
            
            for(int i = 0; i < record.names.length; ++i) {
                // Null names are replaced in the table itself, so every slot writes a string.
                if(record.names[i] == null) 
                    record.names[i] = "";
                out.writeUTF(record.names[i]);
            }
            
            out.writeBoolean(record.enabled);
        } catch(IOException e) {
            System.out.println("save failed.");
        }
    }
    
    /**
     * On an IOException the fields read so far keep their new values and the rest keep their old
     * ones.
     */
    static void readFrom(HighScores record, DataInputStream in) {
        try {
            for(int i = 0; i < record.scores.length; ++i) {
                record.scores[i] = in.readInt();
            }
            
            for(int i = 0; i < record.names.length; ++i) {
                record.names[i] = in.readUTF();
            }
            
            record.enabled = in.readBoolean();
        } catch(IOException e) {
            System.out.println("read error!");
        }
    }
    
    private HighScores() {
    }
    
    public static void sort(Object[] src, ObjectComparator c) {
        Object[] buf = new Object[src.length];
        mergeSort(src, 0, src.length, c, buf);
    }

    private static void mergeSort(Object[] src, int start, int end, ObjectComparator c, Object[] buf) {
        int len = end - start;
        if (len <= 1) {
            return;
        }

        final int mid = start + len / 2;

        mergeSort(src, start, mid, c, buf);
        mergeSort(src, mid, end, c, buf);

        // halves already in order
        if (c.compare(src[mid - 1], src[mid]) <= 0) {
            return;
        }

        int dest = 0;

        int s1 = start;
        int s2 = mid;
        while (s1 < mid && s2 < end) {
            // Taking the left element on ties keeps equal items in their input order.
            buf[dest++] = c.compare(src[s1], src[s2]) <= 0 ? src[s1++] : src[s2++];
        }
        
        // At most one of these two copies moves anything, since the loop stops once either half is
        // used up.
        System.arraycopy(src, s1, buf, dest, mid - s1);
        System.arraycopy(src, s2, buf, dest, end - s2);
        System.arraycopy(buf, 0, src, start, len);
    }
}

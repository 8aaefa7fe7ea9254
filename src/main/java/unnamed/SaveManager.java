/*
 * Single access point to a record store named DLG_CQ that keeps the serialized high-score table in
 * one record. getInstance creates the instance, opens the store once and loads the scores. save
 * later overwrites the record whose id load found or created.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveManager {
    private static SaveManager instance;
    
    private static RecordStore store = null;
    private int recordId;
    
    HighScores scores = new HighScores(this);
    
    private SaveManager() {
    }
    
    public static SaveManager getInstance() {
        if(instance == null) {
            instance = new SaveManager();
        }
        
        // If opening or loading throws, the exception is dropped. When opening failed, store stays
        // null, so the next call retries and save does nothing meanwhile.
        if(store == null) {
            try {
                store = RecordStore.openRecordStore("DLG_CQ", true);
                instance.load();
            } catch(Exception e) {
            }
        }
        
        return instance;
    }
    
    public final void save() {
        if(store != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream os = new DataOutputStream(bos);
            HighScores.writeTo(this.scores, os);
            byte[] data = bos.toByteArray();
            
            try {
                store.setRecord(recordId, data, 0, data.length);
            } catch (RecordStoreException e) {
                System.out.println("save failed.");
            }
        }
    }
    
    private int load() {
        if(store != null) {
            try {
                // An empty store gets the default table as its first record, and that new id is
                // kept for save.
                if(store.getNumRecords() == 0) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream os = new DataOutputStream(bos);
                    HighScores.writeTo(this.scores, os);
                    byte[] data = bos.toByteArray();
                    recordId = store.addRecord(data, 0, data.length);
                    
                    return 0;
                }
                
                // the save record is taken to be the last one added
                recordId = store.getNextRecordID();
                if(recordId <= 0) return 0;
                // For example, a next id of 4 makes the record read 3. If that record no longer
                // exists, getRecord throws, and the exception lands in the catch below.
                recordId--;
                
                byte[] data;
                if((data = store.getRecord(recordId)) == null) return 0;
                
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                DataInputStream is = new DataInputStream(bis);
                HighScores.readFrom(this.scores, is);
                
                // Only scores actually read from the store return 1; every other path returns 0.
                return 1;
            } catch (Exception e) {
                System.out.println("load failed.");
            }
        }
        
        return 0;
    }
}

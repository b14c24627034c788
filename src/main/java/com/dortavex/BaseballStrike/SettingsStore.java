/*
 * Stores string settings in the RMS store "Settings", one record per key holding the key and then
 * the value as two UTF strings. save overwrites the record that find locates for the key, or adds
 * a new one, and load reads the second string back. Each call opens and closes the store itself,
 * and both are synchronized on the class, so a save and a load never run at once. Errors are
 * printed and dropped; load then returns "".
 */
package com.dortavex.BaseballStrike;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** Key/value settings, one record per key (key and value written as UTF). */
public final class SettingsStore {

    private static final String storeName = "Settings";

    public static synchronized void save(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(key);
            dos.writeUTF(value);
            byte rec[] = baos.toByteArray();
            // RMS record IDs start at 1, so find's 0 means no record has this key.
            int id = find(store, key);
            if (id > 0) {
                store.setRecord(id, rec, 0, rec.length);
            } else {
                store.addRecord(rec, 0, rec.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("SettingsStore.save " + e);
        }
    }

    /** The value saved under key, or "" when there is none. */
    public static synchronized String load(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            int id = find(store, key);
            String value = "";
            if (id > 0) {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
                // Skips the key string to reach the value behind it.
                dis.readUTF();
                value = dis.readUTF();
            }
            store.closeRecordStore();
            return value;
        } catch (Exception e) {
            System.out.println("SettingsStore.load " + e);
            return "";
        }
    }

    private static int find(RecordStore store, String key) throws RecordStoreException, IOException {
        // Scans every record and reads only its leading key, so the cost grows with the number of
        // keys; the first match in enumeration order wins.
        RecordEnumeration re = store.enumerateRecords(null, null, false);
        while (re.hasNextElement()) {
            int id = re.nextRecordId();
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
            if (dis.readUTF().equals(key)) {
                return id;
            }
        }
        return 0;
    }
}

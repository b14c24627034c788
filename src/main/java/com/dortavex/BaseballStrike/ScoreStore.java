/*
 * Keeps a high-score table in an RMS record store, each record being a score followed by a player
 * name and location. The constructor opens or creates the store. addScore writes a record only
 * when isHighScore accepts it, and loadScores copies up to five best records into the Resources
 * arrays. Both enumerate through compare, which sorts scores from highest down. addScore, once it
 * stores a record, and loadScores both close the store at the end.
 */
package com.dortavex.BaseballStrike;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore implements RecordComparator, RecordFilter {

    private RecordStore store = null;
    private String storeName = "Nokia1";
    private Resources scoreBoard;
    private static String playerLabel = null;

    public final boolean matches(byte[] candidate) {
        return false;
    }

    // Orders records by descending score.
    public final int compare(byte[] rec1, byte[] rec2) {

        ByteArrayInputStream bais1 = new ByteArrayInputStream(rec1);
        DataInputStream dis1 = new DataInputStream(bais1);
        ByteArrayInputStream bais2 = new ByteArrayInputStream(rec2);
        DataInputStream dis2 = new DataInputStream(bais2);
        // Only the leading long of each record is read; if either read fails its value stays 0, so
        // a short record sorts as score 0. For example 9000 against 8000 gives PRECEDES, putting
        // the higher score first.
        long l1 = 0, l2 = 0;

        try {
            l1 = dis1.readLong();
            l2 = dis2.readLong();
        } catch (EOFException eofe) {
           System.out.println(eofe);
           eofe.printStackTrace();
        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
        }

        if (l1 > l2) {
            return RecordComparator.PRECEDES;
        } else if (l1 < l2) {
            return RecordComparator.FOLLOWS;
        } else {
            return RecordComparator.EQUIVALENT;
        }

    }

    public ScoreStore(Resources scoreBoard) {
        this.scoreBoard = scoreBoard;
        try {
            // Passing true creates the store when it does not yet exist; if opening fails, store
            // stays null.
            store = RecordStore.openRecordStore(storeName, true);
        } catch (RecordStoreException ex) {
              System.out.println(ex);
              ex.printStackTrace();
        }

    }

    public final void addScore(long score, String playerName, String playerLocation) {

        System.out.println("addScore" + score);
        if (!isHighScore(score)) {
            return;
        }
        // Record layout is an 8-byte long, then each string as a 2-byte length plus modified UTF-8
        // bytes, so 12000, "Ann", "NY" takes 8 + 5 + 4 = 17 bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeLong(score);
            dos.writeUTF(playerName);
            dos.writeUTF(playerLocation);
        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
        }

        byte rec[] = baos.toByteArray();
        try {
            // addRecord appends a new record; nothing in this class deletes records, so the store
            // grows with every accepted score.
            store.addRecord(rec, 0, rec.length);
        } catch (RecordStoreException ex) {
            System.out.println(ex);
            ex.printStackTrace();
        }
        closeStore();
    }

    public final void loadScores() {

        RecordEnumeration re;
        try {
            // A null filter with this comparator returns all records sorted by descending score,
            // and true keeps the enumeration tracking later changes.
            re = store.enumerateRecords(null, this, true);
            int i = 0;
            try {
                while (true) {
                    if (!re.hasNextElement()) {
                        break;
                    }
                    // Only slots 0 to 4 are filled, so the Resources arrays need at least five
                    // entries; with seven records the five highest are copied and the loop then
                    // stops.
                    if (i <= 4) {
                        int id = re.nextRecordId();
                        ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(id));
                        DataInputStream dis = new DataInputStream(bais);

                        try {
                            // If any of these reads hits end of data, i is not advanced and the
                            // next record fills the same slot.
                            long score = dis.readLong();
                            String playerName = dis.readUTF();
                            String playerLocation = dis.readUTF();
                            scoreBoard.playerNames[i]     = playerName;
                            scoreBoard.playerLocations[i] = playerLocation;
                            scoreBoard.scores[i]          = score;
                            i++;

                        } catch (EOFException eofe) {
                            System.out.println("Rms Problem line no 194" + eofe);
                            eofe.printStackTrace();

                        }
                    } else {
                        break;
                    }

                }
            } catch (RecordStoreException ex) {
                 System.out.println(ex);
                 ex.printStackTrace();
            } catch (IOException ex) {
                    System.out.println(ex);
                    ex.printStackTrace();
            } 

         }
        catch (RecordStoreException ex) {
            System.out.println("Problem In printscore" + ex);
            ex.printStackTrace();
        }
        closeStore();

    }

    // With fewer than five stored scores every score qualifies.
    private boolean isEligibleScore(RecordEnumeration re, long score) {
        boolean isEligibleRecord = false;
        try {
            // With five or more records the score qualifies when it strictly exceeds at least one
            // stored score: against 9000, 8000, 7000, 6000 and 5000, a score of 5500 passes and
            // 5000 does not.
            if (store.getNumRecords() >= 5) {
                while (true) {
                    if (!re.hasNextElement()) {
                        break;
                    }
                    int id = re.nextRecordId();
                    ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(id));
                    DataInputStream dis = new DataInputStream(bais);

                    try {
                        long currScore = dis.readLong();
                        dis.readUTF();
                        dis.readUTF();
                        if (score > currScore) {
                            isEligibleRecord = true;
                        }

                    } catch (EOFException eofe) {
                          System.out.println("line no 272" + eofe);
                          eofe.printStackTrace();
                    }

                }
            } else {
                isEligibleRecord = true;
            }
        } catch (RecordStoreException ex) {
            System.out.println(ex);
            ex.printStackTrace();
        } catch (IOException ex) {
                System.out.println(ex);
                ex.printStackTrace();
        }
        return isEligibleRecord;
    }

    /**
     * Any store error while enumerating leaves isEligible false, so addScore then stores nothing.
     */
    private boolean isHighScore(long score) {
        RecordEnumeration re = null;
        boolean isEligible = false;
        try {
            re = store.enumerateRecords(null, this, true);
            isEligible = isEligibleScore(re, score);
        } catch (RecordStoreException ex) {

            System.out.println("Problem In printscore" + ex);
            ex.printStackTrace();

        }
        return isEligible;
    }

    private void closeStore() {

        try {
            // Close failures are only printed, so callers never see them.
            store.closeRecordStore();
        } catch (RecordStoreException ex) {
        	System.out.println("Exeption hai resetscor me       " + ex);
        }
    }
}

/*
 * Persists settings and score statistics in record 1 of the RMS store named song, as one writeUTF
 * string of 39 values, each followed by a pipe. formatData flattens the Options fields into
 * saveData, and parseData walks the string back into them by position, so the two must list fields
 * in the same order. save overwrites record 1 and so relies on it already existing; load provides
 * it by adding the current values as the first record of a newly created store. Both paths share
 * one static store handle that closeStore closes and clears.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Handles persistence of game settings using RMS (RecordStore).
 * Saves/loads 39 settings as a pipe-delimited string
 * stored in a single RecordStore record.
 */
public final class SaveGame {

    /** Pipe-delimited string of all settings */
    private String saveData;

    /** Open RecordStore handle */
    private static RecordStore store;

    /** Parser state for loading saved data */
    private int parseIndex;

    /**
     * Saves current settings to RecordStore.
     * Opens (or creates) the "song" record store,
     * serializes settings, and writes to the first record.
     */
    public final void save() {
        System.out.println("saveGame is called...");
        try {
            byte rawData[];
            try {
                // writeUTF goes through a DataOutputStream over an in-memory buffer, so the record
                // holds a two-byte length followed by the modified UTF-8 text, the form that
                // readUTF in load expects.
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                DataOutputStream dataOut = new DataOutputStream(byteOut);
                formatData();
                dataOut.writeUTF(saveData);
                rawData = byteOut.toByteArray();
                dataOut.close();
            }
            catch (IOException ioe) {
                // Turning an I/O failure into a RecordStoreException routes it to the outer catch,
                // which closes the store and returns without writing.
                throw new RecordStoreException();
            }
            // Write to record store
            store = RecordStore.openRecordStore("song", true);
            // setRecord replaces the record with ID 1 but does not create it. In a store without
            // that record, RMS throws a RecordStoreException subclass, the catch below absorbs it,
            // and nothing is saved.
            store.setRecord(1, rawData, 0, rawData.length);
            closeStore();
            return;
        }
        catch (RecordStoreException rse) {
            // closeStore checks for null, so this call does nothing when openRecordStore itself
            // failed and the handle is still null from the last close.
            closeStore();
            return;
        }
    }
    
    /**
     * Loads settings from RecordStore.
     * If the store is empty, stores the current settings instead.
     * Parses the pipe-delimited data back into Options fields.
     */
    public final void load() {
        System.out.println("getRecord called...");
        // openRecordStore with true creates the store when absent, so a first run takes the
        // empty-store branch below.
        try {
            // Open or create "song" record store
            store = RecordStore.openRecordStore("song", true);
            // An empty store is seeded with whatever Options holds now, so later saves have a
            // record 1 to overwrite.
            if (store.getNumRecords() == 0) {
                // No record exists - store the current settings
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                DataOutputStream dataOut = new DataOutputStream(byteOut);
                try {
                    byte arr[];
                    try {
                        formatData();
                        dataOut.writeUTF(saveData);
                        arr = byteOut.toByteArray();
                        dataOut.close();
                    }
                    catch (IOException ioe) {
                        System.out.println(ioe);
                        // Rethrown as a RecordStoreException so the handler below logs it and
                        // skips addRecord.
                        throw new RecordStoreException();
                    }
                    // In a newly created store, addRecord assigns ID 1, the ID that save and the
                    // read branch below use.
                    store.addRecord(arr, 0, arr.length);
                }
                catch (RecordStoreException rse) {
                    // The store is closed here and again after the outer try; the second call
                    // finds the null handle and does nothing.
                    closeStore();
                    System.out.println(rse);
                }
            }
            else {
                // Record exists - read and parse it
                byte arr[] = store.getRecord(1);
                if (arr != null) {
                    try {
                        ByteArrayInputStream byteIn = new ByteArrayInputStream(arr);
                        DataInputStream dataIn = new DataInputStream(byteIn);
                        // readUTF consumes the length-prefixed string written from saveData. A
                        // truncated or malformed record raises an IOException, which leaves
                        // Options untouched because parsing never starts.
                        saveData = dataIn.readUTF();
                        // Parse pipe-delimited fields into Options
                        parseData();
                        dataIn.close();
                    }
                    catch (IOException ioe) {
                        // Ignore read errors
                    }
                }
            }
        }
        catch (RecordStoreException rse2) {
            System.out.println(rse2);
        }
        // Runs on the normal path and after a caught RecordStoreException, so the shared handle is
        // released at the end of load.
        closeStore();
    }

    /** Serializes all current settings into a pipe-delimited string */
    private void formatData() {
        // Each value is followed by a pipe, including the last, so 39 values give 39 pipes;
        // booleans print as true or false and numbers in decimal. With bestScoreNormal 120 and
        // lastScoreNormal 80, the string begins 120|80|. The append order is the field index that
        // parseData uses, so adding or moving a field means changing both methods.
        saveData = new StringBuffer().append(Options.bestScoreNormal).append("|").append(Options.lastScoreNormal)
                .append("|").append(Options.averageScoreNormal).append("|").append(Options.gamesPlayedNormal)
                .append("|").append(Options.totalScoreNormal).append("|").append(Options.bonusLivesNormal)
                .append("|").append(Options.totalSharkLosses).append("|").append(Options.totalShredLosses)
                .append("|").append(Options.totalCrashLosses).append("|").append(Options.totalAbductLosses)
                .append("|").append(Options.totalShockLosses).append("|").append(Options.lastSharkLosses)
                .append("|").append(Options.lastShredLosses).append("|").append(Options.lastCrashLosses)
                .append("|").append(Options.lastAbductLosses).append("|").append(Options.lastShockLosses)
                .append("|").append(Options.bestScoreAlt).append("|").append(Options.lastScoreAlt)
                .append("|").append(Options.averageScoreAlt).append("|").append(Options.gamesPlayedAlt)
                .append("|").append(Options.totalScoreAlt).append("|").append(Options.bonusLivesAlt)
                .append("|").append(Options.totalSharkLossesAlt).append("|").append(Options.totalShredLossesAlt)
                .append("|").append(Options.totalCrashLossesAlt).append("|").append(Options.totalAbductLossesAlt)
                .append("|").append(Options.gameSoundStatus).append("|").append(Options.easyMode)
                .append("|").append(Options.normalMode).append("|").append(Options.musicEnabled)
                .append("|").append(Options.musicTrack).append("|").append(Options.setting31)
                .append("|").append(Options.setting32).append("|").append(Options.totalShockLossesAlt)
                .append("|").append(Options.lastSharkLossesAlt).append("|").append(Options.lastShredLossesAlt)
                .append("|").append(Options.lastCrashLossesAlt).append("|").append(Options.lastAbductLossesAlt)
                .append("|").append(Options.lastShockLossesAlt).append("|").toString();
    }
    
    /** Parses the pipe-delimited string back into Options fields */
    private void parseData() {
        // Each pass reads the text before the first pipe as field number parseIndex, then drops
        // that text and its pipe. The trailing pipe from formatData lets the final field be read
        // before the string becomes empty and the loop stops. A record with fewer fields leaves
        // the remaining Options values as they were, and any field past index 38 reaches the
        // default case and is skipped.
        while (saveData.indexOf("|") != -1) {
            // Extract the field at parseIndex
            switch (parseIndex) {
                case 0:
                    // For the string 120|80|..., indexOf finds the pipe at 3, and substring(0, 3)
                    // yields 120.
                    Options.bestScoreNormal = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 1:
                    Options.lastScoreNormal = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 2:
                    Options.averageScoreNormal = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 3:
                    Options.gamesPlayedNormal = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 4:
                    Options.totalScoreNormal = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 5:
                    Options.bonusLivesNormal = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 6:
                    Options.totalSharkLosses = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 7:
                    Options.totalShredLosses = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 8:
                    Options.totalCrashLosses = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 9:
                    Options.totalAbductLosses = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 10:
                    Options.totalShockLosses = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 11:
                    Options.lastSharkLosses = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 12:
                    Options.lastShredLosses = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 13:
                    Options.lastCrashLosses = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 14:
                    Options.lastAbductLosses = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 15:
                    Options.lastShockLosses = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 16:
                    Options.bestScoreAlt = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 17:
                    Options.lastScoreAlt = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 18:
                    Options.averageScoreAlt = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 19:
                    Options.gamesPlayedAlt = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 20:
                    Options.totalScoreAlt = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 21:
                    Options.bonusLivesAlt = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 22:
                    Options.totalSharkLossesAlt = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 23:
                    Options.totalShredLossesAlt = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 24:
                    Options.totalCrashLossesAlt = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 25:
                    Options.totalAbductLossesAlt = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 26:
                    Options.gameSoundStatus = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    System.out.println(new StringBuffer().append("R.gameSoundStatus=").append(Options.gameSoundStatus).toString());
                    break;
                case 27: {
                    String str = saveData.substring(0, saveData.indexOf("|"));
                    // Only the exact text false clears the flag; any other text, including an
                    // empty field, sets it to true.
                    if (str.equals("false")) {
                        Options.easyMode = false;
                        break;
                    }
                    Options.easyMode = true;
                    break;
                }
                case 28: {
                    String str2 = saveData.substring(0, saveData.indexOf("|"));
                    if (str2.equals("false")) {
                        Options.normalMode = false;
                        break;
                    }
                    Options.normalMode = true;
                    break;
                }
                case 29: {
                    String str3 = saveData.substring(0, saveData.indexOf("|"));
                    if (str3.equals("false")) {
                        Options.musicEnabled = false;
                        break;
                    }
                    Options.musicEnabled = true;
                    break;
                }
                case 30:
                    Options.musicTrack = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    System.out.println(new StringBuffer().append("R.musicStatus=").append(Options.musicTrack).toString());
                    break;
                case 31: {
                    String str4 = saveData.substring(0, saveData.indexOf("|"));
                    if (str4.equals("false")) {
                        Options.setting31 = false;
                        break;
                    }
                    Options.setting31 = true;
                    break;
                }
                case 32: {
                    String str5 = saveData.substring(0, saveData.indexOf("|"));
                    if (str5.equals("false")) {
                        Options.setting32 = false;
                        break;
                    }
                    Options.setting32 = true;
                    break;
                }
                case 33:
                    Options.totalShockLossesAlt = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 34:
                    Options.lastSharkLossesAlt = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 35:
                    Options.lastShredLossesAlt = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 36:
                    Options.lastCrashLossesAlt = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 37:
                    Options.lastAbductLossesAlt = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 38:
                    Options.lastShockLossesAlt = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                default:
                    break;
            }
            // Counts the fields already consumed, so it selects the next case; it advances even
            // for indexes that the switch ignores.
            parseIndex++;
            // Remove parsed field from string
            try {
                // Dropping everything through the first pipe turns 120|80|... into 80|...; after
                // the last field this leaves an empty string.
                saveData = saveData.substring(saveData.indexOf("|") + 1);
                continue;
            } catch (Exception e) {
                // break out if substring fails
            }
            break;
        }
    }

    /** Closes the record store if it's open */
    private static void closeStore() {
        // Clearing the static handle after closing makes repeated calls do nothing, which lets the
        // error paths and the end of load both call it.
        if (store != null) {
            try {
                store.closeRecordStore();
            }
            catch (RecordStoreException rse) {
                // Ignore close errors
            }
            store = null;
        }
    }
}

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
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                DataOutputStream dataOut = new DataOutputStream(byteOut);
                formatData();
                dataOut.writeUTF(saveData);
                rawData = byteOut.toByteArray();
                dataOut.close();
            }
            catch (IOException ioe) {
                throw new RecordStoreException();
            }
            // Write to record store
            store = RecordStore.openRecordStore("song", true);
            store.setRecord(1, rawData, 0, rawData.length);
            closeStore();
            return;
        }
        catch (RecordStoreException rse) {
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
        try {
            // Open or create "song" record store
            store = RecordStore.openRecordStore("song", true);
            if (store.getNumRecords() == 0) {
                // No record exists - store the current settings
                SaveGame sg = this;
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                DataOutputStream dataOut = new DataOutputStream(byteOut);
                try {
                    byte arr[];
                    try {
                        sg.formatData();
                        dataOut.writeUTF(sg.saveData);
                        arr = byteOut.toByteArray();
                        dataOut.close();
                    }
                    catch (IOException ioe) {
                        System.out.println(ioe);
                        throw new RecordStoreException();
                    }
                    store.addRecord(arr, 0, arr.length);
                    new StringBuffer().append("init gameData=").append(sg.saveData).toString();
                    new StringBuffer().append("rs.getNumRecords()=").append(store.getNumRecords()).toString();
                }
                catch (RecordStoreException rse) {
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
        closeStore();
    }

    /** Serializes all current settings into a pipe-delimited string */
    private void formatData() {
        saveData = new StringBuffer().append(Options.setting0).append("|").append(Options.setting1)
                .append("|").append(Options.setting2).append("|").append(Options.setting3)
                .append("|").append(Options.setting4).append("|").append(Options.setting5)
                .append("|").append(Options.setting6).append("|").append(Options.setting7)
                .append("|").append(Options.setting8).append("|").append(Options.setting9)
                .append("|").append(Options.setting10).append("|").append(Options.setting11)
                .append("|").append(Options.setting12).append("|").append(Options.setting13)
                .append("|").append(Options.setting14).append("|").append(Options.setting15)
                .append("|").append(Options.setting16).append("|").append(Options.setting17)
                .append("|").append(Options.setting18).append("|").append(Options.setting19)
                .append("|").append(Options.setting20).append("|").append(Options.setting21)
                .append("|").append(Options.setting22).append("|").append(Options.setting23)
                .append("|").append(Options.setting24).append("|").append(Options.setting25)
                .append("|").append(Options.gameSoundStatus).append("|").append(Options.setting27)
                .append("|").append(Options.setting28).append("|").append(Options.setting29)
                .append("|").append(Options.musicStatus).append("|").append(Options.setting31)
                .append("|").append(Options.setting32).append("|").append(Options.setting33)
                .append("|").append(Options.setting34).append("|").append(Options.setting35)
                .append("|").append(Options.setting36).append("|").append(Options.setting37)
                .append("|").append(Options.setting38).append("|").toString();

        new StringBuffer().append("formatdata:").append(saveData).toString();
    }
    
    /** Parses the pipe-delimited string back into Options fields */
    private void parseData() {
        new StringBuffer().append("anyalizeData:").append(saveData).toString();
        while (saveData.indexOf("|") != -1) {
            // Extract the field at parseIndex
            switch (parseIndex) {
                case 0:
                    Options.setting0 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 1:
                    Options.setting1 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 2:
                    Options.setting2 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 3:
                    Options.setting3 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 4:
                    Options.setting4 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 5:
                    Options.setting5 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 6:
                    Options.setting6 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 7:
                    Options.setting7 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 8:
                    Options.setting8 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 9:
                    Options.setting9 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 10:
                    Options.setting10 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 11:
                    Options.setting11 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 12:
                    Options.setting12 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 13:
                    Options.setting13 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 14:
                    Options.setting14 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 15:
                    Options.setting15 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 16:
                    Options.setting16 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 17:
                    Options.setting17 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 18:
                    Options.setting18 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 19:
                    Options.setting19 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 20:
                    Options.setting20 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 21:
                    Options.setting21 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 22:
                    Options.setting22 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 23:
                    Options.setting23 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 24:
                    Options.setting24 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 25:
                    Options.setting25 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 26:
                    Options.gameSoundStatus = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    System.out.println(new StringBuffer().append("R.gameSoundStatus=").append(Options.gameSoundStatus).toString());
                    break;
                case 27: {
                    String str = saveData.substring(0, saveData.indexOf("|"));
                    if (str.equals("false")) {
                        Options.setting27 = false;
                        break;
                    }
                    Options.setting27 = true;
                    break;
                }
                case 28: {
                    String str2 = saveData.substring(0, saveData.indexOf("|"));
                    if (str2.equals("false")) {
                        Options.setting28 = false;
                        break;
                    }
                    Options.setting28 = true;
                    break;
                }
                case 29: {
                    String str3 = saveData.substring(0, saveData.indexOf("|"));
                    if (str3.equals("false")) {
                        Options.setting29 = false;
                        break;
                    }
                    Options.setting29 = true;
                    break;
                }
                case 30:
                    Options.musicStatus = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    System.out.println(new StringBuffer().append("R.musicStatus=").append(Options.musicStatus).toString());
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
                    Options.setting33 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 34:
                    Options.setting34 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 35:
                    Options.setting35 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 36:
                    Options.setting36 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 37:
                    Options.setting37 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                case 38:
                    Options.setting38 = Integer.parseInt(saveData.substring(0, saveData.indexOf("|")));
                    break;
                default:
                    break;
            }
            parseIndex++;
            // Remove parsed field from string
            try {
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

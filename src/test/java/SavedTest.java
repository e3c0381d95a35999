/*
 * Checks that Options survive saving. The first test saves through the engine's storage object,
 * overwrites every field and loads into a fresh SaveGame. The second picks a mode from the menu,
 * sets a few stats, exits through the menu and starts a new MIDlet on the same in-memory record
 * store.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;

public class SavedTest extends PhoneTest {
    /**
     * Each name gets a distinct value i + 1, never the cleared 0, so a field saved into or loaded
     * from another field's place fails with its own name.
     */
    private static final String[] STATS = {
        "bestScoreNormal", "lastScoreNormal", "averageScoreNormal", "gamesPlayedNormal", "totalScoreNormal", "bonusLivesNormal",
        "totalSharkLosses", "totalShredLosses", "totalCrashLosses", "totalAbductLosses", "totalShockLosses",
        "lastSharkLosses", "lastShredLosses", "lastCrashLosses", "lastAbductLosses", "lastShockLosses",
        "bestScoreAlt", "lastScoreAlt", "averageScoreAlt", "gamesPlayedAlt", "totalScoreAlt", "bonusLivesAlt",
        "totalSharkLossesAlt", "totalShredLossesAlt", "totalCrashLossesAlt", "totalAbductLossesAlt", "totalShockLossesAlt",
        "lastSharkLossesAlt", "lastShredLossesAlt", "lastCrashLossesAlt", "lastAbductLossesAlt", "lastShockLossesAlt",
        "musicTrack"};

    @Test
    public void saveThenLoadRestoresEveryStatAndSetting() throws Exception {
        phone = Phone.start();
        for (int i = 0; i < STATS.length; i++) {
            phone.set("Options", STATS[i], Integer.valueOf(i + 1));
        }
        phone.set("Options", "normalMode", Boolean.FALSE);
        phone.set("Options", "easyMode", Boolean.TRUE);
        phone.set("Options", "musicEnabled", Boolean.FALSE);
        phone.call(phone.get("Engine", "gameStorage"), "save");
        for (int i = 0; i < STATS.length; i++) {
            phone.set("Options", STATS[i], Integer.valueOf(0));
        }
        phone.set("Options", "normalMode", Boolean.TRUE);
        phone.set("Options", "easyMode", Boolean.FALSE);
        phone.set("Options", "musicEnabled", Boolean.TRUE);
        // A separate SaveGame instance does the load, so the check does not go through the object
        // that saved.
        phone.call(phone.type("SaveGame").newInstance(), "load");
        for (int i = 0; i < STATS.length; i++) {
            assertEquals(STATS[i], i + 1, phone.getInt("Options", STATS[i]));
        }
        assertEquals(Boolean.FALSE, phone.get("Options", "normalMode"));
        assertEquals(Boolean.TRUE, phone.get("Options", "easyMode"));
        assertEquals(Boolean.FALSE, phone.get("Options", "musicEnabled"));
    }

    @Test
    public void theStatsTheModeAndTheMusicSurviveClosingAndRestarting() throws Exception {
        phone = Phone.start();
        Object game = phone.get("Engine", "game");
        // Index [1][2] of the menu positions is the mode item; one tap leaves normal mode off and
        // easy mode on, as the restart checks.
        int[] mode = ((int[][][]) phone.get(game, "menuPositions"))[1][2];
        phone.tap(mode[0], mode[1]);
        phone.set("Options", "musicTrack", Integer.valueOf(1));
        phone.set("Options", "gamesPlayedAlt", Integer.valueOf(4));
        phone.set("Options", "bestScoreAlt", Integer.valueOf(9));
        // The record store manager is kept before Exit so that the second start reads what the
        // first run wrote.
        RecordStoreManager records = MIDletBridge.getRecordStoreManager();
        int[] exit = ((int[][][]) phone.get(game, "menuPositions"))[1][3];
        phone.tap(exit[0], exit[1]);
        // Exit is complete once the bridge reports a different current MIDlet.
        phone.waitFor("the MIDlet closed", new Phone.Condition() {
            public boolean holds(Phone p) throws Exception {
                return MIDletBridge.getCurrentMIDlet() != p.midlet;
            }
        });

        phone = Phone.start(records);
        assertEquals(Boolean.FALSE, phone.get("Options", "normalMode"));
        assertEquals(Boolean.TRUE, phone.get("Options", "easyMode"));
        assertEquals(1, phone.getInt("Options", "musicTrack"));
        assertEquals(4, phone.getInt("Options", "gamesPlayedAlt"));
        assertEquals(9, phone.getInt("Options", "bestScoreAlt"));
        // The dotted path walks to the text of the third main-menu item.
        assertEquals("Mode: Easy", phone.get(phone.get("Engine", "game"), "mainMenu.items.2.text"));
    }
}

/*
 * Drives games to their end and checks the front end screens that follow, by the state numbers
 * Game uses: 1 menu, 2 records, 3 game over, 4 demo end. It also checks that each game updates
 * only the stats of its own mode, and that switching to easy mode changes the menu label, the
 * starting lives and the threats' health.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameOverTest extends PhoneTest {

    /**
     * Waits until the current screen is Engine.game itself and its private state field equals the
     * given number, so a game screen that happens to share the state value never matches.
     */
    private void waitForScreen(final int state) throws Exception {
        final Object game = phone.get("Engine", "game");
        phone.waitFor("the front end in state " + state, new Phone.Condition() {
            public boolean holds(Phone p) throws Exception {
                return p.screen() == game && p.getInt(game, "state") == state;
            }
        });
    }

    @Test
    public void theLastLifeLostShowsThisGamesScoreBestAndLossesThenTheMenu() throws Exception {
        phone = Phone.start();
        Object scene = phone.play(0, Phone.dice(1));
        phone.set(scene, "score", Integer.valueOf(4));
        phone.set(scene, "lives", Integer.valueOf(1));
        // With 1 life left the next loss, a crash under dice(1), ends the game; the best score
        // becomes 4 while SkydiveScene.bestScoreA stays 0, so 4 is greater than the earlier best
        // and the new best line is shown.
        waitForScreen(3);
        assertEquals(0, phone.getInt("SkydiveScene", "bestScoreA"));
        assertEquals(4, phone.getInt("Options", "lastScoreNormal"));
        assertEquals(4, phone.getInt("Options", "bestScoreNormal"));
        assertEquals(1, phone.getInt("Options", "lastCrashLosses"));
        assertEquals(0, phone.getInt("Options", "lastSharkLosses"));
        assertEquals(1, phone.getInt("Options", "totalCrashLosses"));
        assertEquals(1, phone.getInt("Options", "gamesPlayedNormal"));
        assertEquals(0, phone.getInt("Options", "gamesPlayedAlt"));
        // Any tap on a screen other than the menu returns to the menu, whatever its position.
        phone.tap(120, 200);
        waitForScreen(1);
    }

    @Test
    public void theDemoEndsAGameAtTenPoints() throws Exception {
        phone = Phone.start();
        assertTrue(phone.getBoolean("Game", "demoMode"));
        Object scene = phone.play(0, Phone.dice(1));
        phone.set(scene, "score", Integer.valueOf(9));
        tapOn(phone.diver(scene));
        // The point from the landing takes the score from 9 to 10, which ends the demo game with
        // all 5 lives still left.
        waitForScreen(4);
        assertTrue(phone.getBoolean("Game", "demoEnded"));
        assertEquals(10, phone.getInt("Options", "lastScoreNormal"));
        assertEquals(1, phone.getInt("Options", "gamesPlayedNormal"));
        assertEquals(5, phone.getInt(scene, "lives"));
        phone.key('5');
        waitForScreen(1);
    }

    @Test
    public void theRecordsShowTheStatsOfTheChosenMode() throws Exception {
        phone = Phone.start();
        phone.set("Options", "gamesPlayedNormal", Integer.valueOf(3));
        phone.set("Options", "totalShockLosses", Integer.valueOf(2));
        phone.set("Options", "gamesPlayedAlt", Integer.valueOf(7));
        Object game = phone.get("Engine", "game");
        // menuPositions[1] holds the centre of each menu label once the menu is laid out; entry 1
        // is the records item.
        int[] records = ((int[][][]) phone.get(game, "menuPositions"))[1][1];
        phone.tap(records[0], records[1]);
        waitForScreen(2);
        // In the records layout, slot 1 is the number of games played and slot 9 the last loss
        // total, here the shock losses.
        int[] shown = (int[]) phone.call(game, "stats", false);
        assertEquals(3, shown[1]);
        assertEquals(2, shown[9]);
        phone.key(Phone.FIRE);
        waitForScreen(1);
        phone.set("Options", "normalMode", Boolean.FALSE);
        // The same slots now read the Alt set, which has 7 games and no shock losses.
        shown = (int[]) phone.call(game, "stats", false);
        assertEquals(7, shown[1]);
        assertEquals(0, shown[9]);
    }

    @Test
    public void theModeItemSwitchesToEasyWithItsOwnLivesStatsAndThreeHitThreats() throws Exception {
        phone = Phone.start();
        Object game = phone.get("Engine", "game");
        int[] mode = ((int[][][]) phone.get(game, "menuPositions"))[1][2];
        // Tapping the mode item flips both mode flags and rebuilds only the label of item 2.
        phone.tap(mode[0], mode[1]);
        assertTrue(phone.getBoolean("Options", "easyMode"));
        assertEquals(Boolean.FALSE, phone.get("Options", "normalMode"));
        assertEquals("Mode: Easy", phone.get(game, "mainMenu.items.2.text"));
        phone.set("Options", "bonusLivesAlt", Integer.valueOf(2));
        Object scene = phone.play(0, Phone.dice(0));
        // 5 starting lives plus the 2 kept Alt bonuses gives 7; in this mode helicopters start
        // with health 3.
        assertEquals(7, phone.getInt(scene, "lives"));
        spawnThreats(scene);
        assertEquals(3, phone.getInt(first(scene, "helicopters"), "health"));
        phone.set(scene, "lives", Integer.valueOf(1));
        waitForScreen(3);
        assertEquals(1, phone.getInt("Options", "gamesPlayedAlt"));
        assertEquals(0, phone.getInt("Options", "gamesPlayedNormal"));
    }
}

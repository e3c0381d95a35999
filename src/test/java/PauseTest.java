/*
 * Drives the pause panel from end to end: pausing by the on-screen button, the soft keys, hiding
 * the canvas, pausing the MIDlet and a stalled loop, then the panel's restart confirmation, quit,
 * music choice and arrow-key selection. Each test starts a game with fixed dice and acts through
 * taps and key codes. It reads or sets the fields of the scene and other game classes by name
 * through Phone's reflection, and it waits on those fields where the game animates.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class PauseTest extends PhoneTest {
    private Object scene;

    private void startPlaying() throws Exception {
        phone = Phone.start();
        scene = phone.play(0, Phone.dice(1));
    }

    /** Waits until the pause panel has slid in */
    private void waitPaused() throws Exception {
        // The paused flag changes before the panel's position fields settle, so waiting on those
        // fields as well keeps later taps from landing on a panel that is still moving.
        phone.waitFor(scene, "paused", Boolean.TRUE);
        phone.waitFor(scene, "menuX", Integer.valueOf(240));
        phone.waitFor(scene, "pauseOffsetX", Integer.valueOf(0));
    }

    private void waitPlaying() throws Exception {
        phone.waitFor(scene, "paused", Boolean.FALSE);
    }

    /**
     * Taps the point whose coordinates are held in two named int fields of the scene, so the test
     * follows the layout the scene computes.
     */
    private void tapField(String x, String y) throws Exception {
        phone.tap(phone.getInt(scene, x), phone.getInt(scene, y));
    }

    /**
     * The tests expect this to be null whenever the game is paused or music is off.
     */
    private Object player() throws Exception {
        return phone.get("Config", "player");
    }

    @Test
    public void theButtonsAndTheSoftKeysPauseAndResumeWherePlayStopped() throws Exception {
        startPlaying();
        Object diver = phone.diver(scene);
        phone.tap(20, 380);
        waitPaused();
        assertNull(player());
        // A final copy is needed so the anonymous Condition can capture it; the test expects posY
        // to stay unchanged over 300 ms while paused and to rise again after the resume tap.
        final Object falling = diver;
        final int y = phone.getInt(diver, "posY");
        Phone.sleep(300);
        assertEquals(y, phone.getInt(diver, "posY"));
        phone.tap(225, 385);
        waitPlaying();
        phone.waitFor("the diver falling on", new Phone.Condition() {
            public boolean holds(Phone p) throws Exception {
                return p.getInt(falling, "posY") > y;
            }
        });

        phone.key(Phone.SOFT_LEFT);
        waitPaused();
        phone.key(Phone.SOFT_RIGHT);
        waitPlaying();
    }

    @Test
    public void theGamePausesWhenHiddenWhenTheMidletPausesAndWhenTheLoopStalls() throws Exception {
        startPlaying();
        Object canvas = phone.get("Engine", "canvas");
        Object display = phone.get("Engine", "display");
        // Showing another Displayable hides the canvas; the call goes through reflection because
        // display is held only as an Object.
        display.getClass().getMethod("setCurrent", new Class[] {javax.microedition.lcdui.Displayable.class}).invoke(display, new Object[] {new Form("Call")});
        phone.waitFor(scene, "paused", Boolean.TRUE);
        // Putting the canvas back does not resume play by itself; the right soft key does.
        display.getClass().getMethod("setCurrent", new Class[] {javax.microedition.lcdui.Displayable.class}).invoke(display, new Object[] {canvas});
        waitPaused();
        phone.key(Phone.SOFT_RIGHT);
        waitPlaying();

        org.microemu.MIDletBridge.getMIDletAccess(phone.midlet).pauseApp();
        waitPaused();
        phone.key(Phone.SOFT_RIGHT);
        waitPlaying();

        // Backdating the last tick by ten seconds, as a stalled loop would leave it, must also
        // pause the game.
        phone.set("GameLoop", "lastTickTime", Long.valueOf(System.currentTimeMillis() - 10000));
        waitPaused();
    }

    @Test
    public void restartAsksFirstNoGoesBackAndYesStartsANewGame() throws Exception {
        startPlaying();
        // A non-zero score shows whether the No answer leaves the game untouched.
        phone.set(scene, "score", Integer.valueOf(3));
        phone.key(Phone.SOFT_LEFT);
        waitPaused();
        phone.tap(121, phone.getInt(scene, "firstItemY"));
        phone.waitFor("SkydiveScene", "confirmActive", Boolean.TRUE);
        phone.waitFor("SkydiveScene", "menuSlide", Integer.valueOf(0));
        assertEquals("Restart the game?", ((String[]) phone.get("SkydiveScene", "confirmLines"))[0]);
        // The right-hand button answers No: the dialog closes, play stays paused and the score
        // stays 3. The left-hand one at x 30 answers Yes and resets the score to 0, with a new
        // first wave and 5 lives.
        phone.tap(210, 385);
        phone.waitFor("SkydiveScene", "confirmActive", Boolean.FALSE);
        assertTrue(phone.getBoolean(scene, "paused"));
        assertEquals(3, phone.getInt(scene, "score"));

        phone.tap(121, phone.getInt(scene, "firstItemY"));
        phone.waitFor("SkydiveScene", "menuSlide", Integer.valueOf(0));
        phone.tap(30, 385);
        phone.waitFor(scene, "score", Integer.valueOf(0));
        waitPlaying();
        phone.waitFor(scene, "waveNumber", Integer.valueOf(1));
        assertEquals(scene, phone.screen());
        assertEquals(5, phone.getInt(scene, "lives"));
    }

    @Test
    public void quitEndsTheGameAndGoesBackToTheMainMenu() throws Exception {
        startPlaying();
        phone.tap(20, 380);
        waitPaused();
        phone.tap(121, phone.getInt(scene, "secondItemY"));
        final Object game = phone.get("Engine", "game");
        phone.waitFor("the main menu", new Phone.Condition() {
            public boolean holds(Phone p) throws Exception {
                return p.screen() == game && p.getBoolean(game, "mainMenu.active");
            }
        });
        assertEquals(1, phone.getInt(game, "state"));
        assertTrue(phone.getBoolean(scene, "ended"));
        // Quitting must not count the game as played.
        assertEquals(0, phone.getInt("Options", "gamesPlayedNormal"));
    }

    /**
     * Samples the pixel 23 px left of an item and compares it with one fixed colour, which tells
     * which item is marked.
     */
    private boolean cursorAt(String x, String y) throws Exception {
        BufferedImage screen = phone.screenshot();
        return (screen.getRGB(phone.getInt(scene, x) - 23, phone.getInt(scene, y)) & 0xffffff) == 0xffd700;
    }

    @Test
    public void musicPlaysTheChosenTrackWhileTheGameRunsAndNoneWhilePausedOrOff() throws Exception {
        startPlaying();
        phone.waitFor("Config", "playerTrack", Integer.valueOf(0));
        phone.tap(20, 380);
        waitPaused();
        assertNull(player());
        assertTrue(cursorAt("musicOnX", "musicY"));
        // Choosing track two while paused changes the option but starts no player; the track plays
        // only once play resumes.
        tapField("twoX", "twoY");
        assertEquals(1, phone.getInt("Options", "musicTrack"));
        assertNull(player());
        phone.key(Phone.SOFT_RIGHT);
        phone.waitFor("Config", "playerTrack", Integer.valueOf(1));

        phone.key(Phone.SOFT_LEFT);
        waitPaused();
        tapField("musicOffX", "musicOffY");
        assertFalse(phone.getBoolean("Options", "musicEnabled"));
        // The short sleep lets the panel repaint before the screenshot is taken.
        Phone.sleep(150);
        assertTrue(cursorAt("musicOffX", "musicOffY"));
        phone.key(Phone.SOFT_RIGHT);
        waitPlaying();
        Phone.sleep(300);
        assertNull(player());
    }

    @Test
    public void theArrowsMoveThePauseSelectionAndFireChooses() throws Exception {
        startPlaying();
        phone.key(Phone.SOFT_LEFT);
        waitPaused();
        // Selection wraps: from 0, DOWN twice gives 2, and UP three times goes 1, 0, then 5. FIRE
        // at 5 picks track two, then DOWN twice goes 0, 1, where FIRE quits to the main menu.
        phone.set("Options", "menuSelection", Integer.valueOf(0));
        phone.key(Phone.DOWN);
        phone.key(Phone.DOWN);
        assertEquals(2, phone.getInt("Options", "menuSelection"));
        phone.key(Phone.UP);
        phone.key(Phone.UP);
        phone.key(Phone.UP);
        assertEquals(5, phone.getInt("Options", "menuSelection"));
        phone.key(Phone.FIRE);
        assertEquals(1, phone.getInt("Options", "musicTrack"));
        phone.key(Phone.DOWN);
        phone.key(Phone.DOWN);
        phone.key(Phone.FIRE);
        phone.waitFor("the main menu", new Phone.Condition() {
            public boolean holds(Phone p) throws Exception {
                return p.screen() == p.get("Engine", "game");
            }
        });
    }
}

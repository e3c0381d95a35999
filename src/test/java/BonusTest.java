/*
 * Plays short games through the Phone helper and checks the bonuses. Phone.dice picks what appears
 * first: with dice(1) the first animal is a stork of type 1, and with dice(0) a fish of type 0, as
 * the asserts check. Touching a stork adds a life and touching a falling fish adds a point.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BonusTest extends PhoneTest {

    @Test
    public void aDiverWhoTouchesAStorkGetsALife() throws Exception {
        phone = Phone.start();
        Object scene = phone.play(0, Phone.dice(1));
        spawnThreats(scene);
        Object stork = first(scene, "animals");
        assertEquals(1, phone.getInt(stork, "type"));
        Object diver = phone.diver(scene);
        // Puts the diver 15 pixels left of the stork at its height, close enough to catch it.
        move(diver, phone.getInt(stork, "posX") - 15, phone.getInt(stork, "posY"));
        phone.waitFor(stork, "caught", Boolean.TRUE);
        phone.waitFor(scene, "lives", Integer.valueOf(6));
    }

    @Test
    public void aDiverWhoTouchesAFallingFishGetsAPoint() throws Exception {
        phone = Phone.start();
        Object scene = phone.play(0, Phone.dice(0));
        spawnThreats(scene);
        Object fish = first(scene, "animals");
        assertEquals(0, phone.getInt(fish, "type"));
        Object diver = phone.diver(scene);
        phone.waitFor(fish, "rising", Boolean.FALSE);
        move(diver, phone.getInt(fish, "posX"), phone.getInt(fish, "posY"));
        phone.waitFor(fish, "collected", Boolean.TRUE);
        phone.waitFor(scene, "score", Integer.valueOf(1));
    }

    @Test
    public void bonusLivesComeAtFiftyAndTheOtherMarksOnly() throws Exception {
        phone = Phone.start();
        Object scene = phone.get("Engine", "scene");
        // Starting from 5 lives, each of 50, 150, 300, 500 and 1000 adds one life and one kept
        // bonus, while 49, 51 and 1001 add none; only the normal counter moves because normal mode
        // is on.
        int[] scores = {49, 50, 51, 150, 300, 500, 1000, 1001};
        int[] lives = {5, 6, 6, 7, 8, 9, 10, 10};
        int[] kept = {0, 1, 1, 2, 3, 4, 5, 5};
        phone.set(scene, "lives", Integer.valueOf(5));
        for (int i = 0; i < scores.length; i++) {
            phone.set(scene, "score", Integer.valueOf(scores[i]));
            phone.call(scene, "checkBonusLife");
            assertEquals(lives[i], phone.getInt(scene, "lives"));
            assertEquals(kept[i], phone.getInt("Options", "bonusLivesNormal"));
        }
        assertEquals(0, phone.getInt("Options", "bonusLivesAlt"));
    }
}

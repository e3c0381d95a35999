/*
 * Plays single dives through Phone and checks each way a diver's fall can end. A tap or any key
 * opens the chute and a boat landing scores; a diver already tooLow ignores the tap and crashes; a
 * diver moved off the boats goes to the shark. Each game starts with 5 lives, so 4 means one was
 * lost.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ChutesTest extends PhoneTest {

    @Test
    public void aTappedDiverOpensItsChuteAndLandsOnTheBoatForAPoint() throws Exception {
        phone = Phone.start();
        Object scene = phone.play(0, Phone.dice(1));
        Object diver = phone.diver(scene);
        tapOn(diver);
        phone.waitFor(diver, "chuteOpen", Boolean.TRUE);
        phone.waitFor(scene, "score", Integer.valueOf(1));
        assertEquals(Boolean.TRUE, phone.get(diver, "landed"));
        assertEquals(5, phone.getInt(scene, "lives"));
    }

    @Test
    public void anyKeyOpensTheChutesAndALuckyOpeningEarnsTheLandingBonus() throws Exception {
        phone = Phone.start();
        Object scene = phone.play(0, Phone.dice(0));
        Object diver = phone.diver(scene);
        // Key '0' opens the chute without touching the diver; under dice(0) the landing is worth 2
        // points and is counted in Options.landedCount.
        phone.key('0');
        phone.waitFor(diver, "chuteOpen", Boolean.TRUE);
        phone.waitFor(scene, "score", Integer.valueOf(2));
        assertEquals(1, phone.getInt("Options", "landedCount"));
    }

    @Test
    public void aDiverTooLowCannotOpenAndCrashesOnTheBoat() throws Exception {
        phone = Phone.start();
        Object scene = phone.play(0, Phone.dice(1));
        Object diver = phone.diver(scene);
        // Tapping only once tooLow is set means the tap comes too late: the crash costs one life,
        // adds one crash loss and scores nothing.
        phone.waitFor(diver, "tooLow", Boolean.TRUE);
        tapOn(diver);
        assertFalse(phone.getBoolean(diver, "chuteOpen"));
        phone.waitFor(diver, "finished", Boolean.TRUE);
        assertEquals(Boolean.TRUE, phone.get(diver, "crashed"));
        assertEquals(4, phone.getInt(scene, "lives"));
        assertEquals(1, phone.getInt(scene, "crashLosses"));
        assertEquals(0, phone.getInt(scene, "score"));
    }

    @Test
    public void aDiverWhoMissesTheBoatsGoesToTheShark() throws Exception {
        phone = Phone.start();
        Object scene = phone.play(0, Phone.dice(1));
        Object diver = phone.diver(scene);
        // Moving the diver to x 10 keeps it away from the boats, so the loss is recorded as a
        // shark loss and adds one entry to the static SkydiveScene.sharkAttacks list.
        move(diver, 10, phone.getInt(diver, "posY"));
        phone.waitFor(diver, "finished", Boolean.TRUE);
        assertEquals(4, phone.getInt(scene, "lives"));
        assertEquals(1, phone.getInt(scene, "sharkLosses"));
        assertEquals(1, ((java.util.Vector) phone.get("SkydiveScene", "sharkAttacks")).size());
    }
}

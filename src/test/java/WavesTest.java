/*
 * Drives a running game through the Phone harness inherited from PhoneTest, checking how waves of
 * boats and planes advance. Each test starts the phone, opens a scene with play, then reads and
 * waits on fields of the scene and its objects by name, so those strings must match the game's
 * fields. The boats and flyers arrays are re-read after a wave changes, because the next wave
 * installs new objects.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WavesTest extends PhoneTest {

    @Test
    public void aClearedWaveScrollsOffAndTheNextWaveComes() throws Exception {
        phone = Phone.start();
        Object scene = phone.play();
        // Sets the scene's random source before the first tap, so the wave runs on a fixed roll.
        phone.set(scene, "random", Phone.dice(1));
        Object boat = ((Object[]) phone.get(scene, "boats"))[0];
        Object plane = ((Object[]) phone.get(scene, "flyers"))[0];
        assertNotNull(plane);
        // One tap on the diver clears wave one: the wait below passes only once waveNumber reaches
        // 2, and the score then reads 1.
        tapOn(phone.diver(scene));
        phone.waitFor(scene, "waveNumber", Integer.valueOf(2));
        assertEquals(Boolean.TRUE, phone.get(boat, "gone"));
        // A cleared boat is not removed at once; it scrolls left until its screenX is at or past
        // -100.
        assertTrue(phone.getInt(boat, "screenX") <= -100);
        Object next = ((Object[]) phone.get(scene, "boats"))[0];
        assertNotSame(boat, next);
        assertEquals(1, phone.getInt(scene, "score"));
    }

    @Test
    public void aMovingBoatWrapsAtTheLeftEdgeAndComesBackFromTheRight() throws Exception {
        phone = Phone.start();
        // The first argument picks the starting wave, as the wave-28 test confirms by reading
        // waveNumber back.
        Object scene = phone.play(2, Phone.dice(1));
        Object boat = ((Object[]) phone.get(scene, "boats"))[0];
        assertEquals(2, phone.getInt(boat, "kind"));
        assertEquals(-1, phone.getInt(boat, "speed"));
        phone.waitFor(boat, "wrapping", Boolean.TRUE);
        assertTrue(phone.getInt(boat, "screenX") < phone.getInt(boat, "width") / 2);
        phone.waitFor(boat, "wrapping", Boolean.FALSE);
        // After the wrap the boat reappears at the right: with width 40 it must sit above 240 - 20
        // - 3 = 217.
        assertTrue(phone.getInt(boat, "screenX") > 240 - phone.getInt(boat, "width") / 2 - 3);
    }

    @Test
    public void aTwoBoatWaveBringsABoatToEachSide() throws Exception {
        phone = Phone.start();
        Object scene = phone.play(3, Phone.dice(1));
        Object[] boats = (Object[]) phone.get(scene, "boats");
        assertEquals(3, phone.getInt(boats[0], "kind"));
        // Both arrivals are awaited before any position is read, since either boat may still be
        // moving.
        phone.waitFor(boats[0], "arrived", Boolean.TRUE);
        phone.waitFor(boats[1], "arrived", Boolean.TRUE);
        assertEquals(60, phone.getInt(boats[0], "screenX"));
        assertEquals(180, phone.getInt(boats[1], "screenX"));
    }

    @Test
    public void theLastWaveOfTheTablesComesAgainAfterIt() throws Exception {
        phone = Phone.start();
        Object scene = phone.play(28, Phone.dice(1));
        Object plane = first(scene, "flyers");
        assertEquals(28, phone.getInt(scene, "waveNumber"));
        // Wave 28 lies past the end of the tables, yet it still gets a spawnDelay of 20 and a
        // plane that drops until none are left.
        assertEquals(20, phone.getInt(scene, "spawnDelay"));
        phone.waitFor(plane, "dropsLeft", Integer.valueOf(0));
    }

    @Test
    public void aPlaneOfTheFifteenthWaveDropsEvenWhenItsRollTakesItsIntervalToZero() throws Exception {
        phone = Phone.start();
        // The test's name ties dice(0) to the roll that takes the plane's drop interval to zero,
        // and the plane must still reach zero drops left.
        Object scene = phone.play(14, Phone.dice(0));
        Object plane = first(scene, "flyers");
        phone.waitFor(plane, "dropsLeft", Integer.valueOf(0));
    }
}

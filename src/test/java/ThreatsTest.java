/*
 * Plays one threat at a time. Each test starts a game with constant dice, forces the wave's spawn
 * timers and takes the first threat of one kind. It then checks how that threat is hit, or how it
 * takes a diver whose chute is open, by moving the diver into place and waiting on the flags the
 * game sets. Lives start at 5 and drop by one per loss, which is counted in the matching loss
 * field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ThreatsTest extends PhoneTest {

    /**
     * Waits until posX lies strictly between from and to, so that taps and moves happen with the
     * threat in view.
     */
    private void waitOnScreen(final Object thing, final int from, final int to) throws Exception {
        phone.waitFor("it on screen", new Phone.Condition() {
            public boolean holds(Phone p) throws Exception {
                int x = p.getInt(thing, "posX");
                return x > from && x < to;
            }
        });
    }

    @Test
    public void aHelicopterIsAnnouncedThenFallsToTapsAndFire() throws Exception {
        phone = Phone.start();
        Object scene = phone.play(0, Phone.dice(0));
        spawnThreats(scene);
        // The helicopter starts unwarned; the flag turns true with a warning count of 3.
        Object copter = first(scene, "helicopters");
        assertFalse(phone.getBoolean(copter, "warned"));
        phone.waitFor(copter, "warned", Boolean.TRUE);
        assertEquals(3, phone.getInt(copter, "warningCount"));
        waitOnScreen(copter, 20, 240);
        // Three taps 6 px right of its position leave health 2, and two FIRE presses bring it to 0
        // and raise the score.
        for (int hit = 0; hit < 3; hit++) {
            phone.tap(phone.getInt(copter, "posX") + 6, phone.getInt(copter, "posY"));
        }
        assertEquals(2, phone.getInt(copter, "health"));
        int score = phone.getInt(scene, "score");
        phone.key(Phone.FIRE);
        phone.key(Phone.FIRE);
        assertEquals(0, phone.getInt(copter, "health"));
        assertTrue(phone.getInt(scene, "score") > score);
        phone.waitFor(copter, "finished", Boolean.TRUE);
    }

    @Test
    public void aHelicopterShredsTheChuteItTouches() throws Exception {
        phone = Phone.start();
        Object scene = phone.play(0, Phone.dice(0));
        spawnThreats(scene);
        Object copter = first(scene, "helicopters");
        Object diver = openChute(scene);
        waitOnScreen(copter, 20, 200);
        // These offsets put the diver 10 px right of and 29 px above the helicopter's position,
        // close enough for the test to expect a shred.
        move(diver, phone.getInt(copter, "posX") + 10, phone.getInt(copter, "posY") - 29);
        phone.waitFor(diver, "shredded", Boolean.TRUE);
        phone.waitFor(diver, "finished", Boolean.TRUE);
        assertEquals(4, phone.getInt(scene, "lives"));
        assertEquals(1, phone.getInt(scene, "shredLosses"));
    }

    private Object hoveringUfo(Object scene) throws Exception {
        final Object ufo = first(scene, "ufos");
        phone.waitFor(ufo, "hovering", Boolean.TRUE);
        return ufo;
    }

    private void beamUp(final Object ufo, Object diver) throws Exception {
        phone.waitFor("the beam", new Phone.Condition() {
            public boolean holds(Phone p) throws Exception {
                // Moving the diver only once the beam timer reaches 11, and 61 px under the UFO,
                // puts it in the beam.
                return p.getInt(ufo, "beamTimer") >= 11;
            }
        });
        move(diver, phone.getInt(ufo, "posX"), phone.getInt(ufo, "posY") + 61);
        phone.waitFor(diver, "abducted", Boolean.TRUE);
    }

    @Test
    public void aUfoBeamsUpADiverUnderIt() throws Exception {
        phone = Phone.start();
        Object scene = phone.play(0, Phone.dice(1));
        spawnThreats(scene);
        Object diver = openChute(scene);
        Object ufo = hoveringUfo(scene);
        beamUp(ufo, diver);
        phone.waitFor(ufo, "pulling", Boolean.TRUE);
        phone.waitFor(diver, "finished", Boolean.TRUE);
        assertEquals(4, phone.getInt(scene, "lives"));
        assertEquals(1, phone.getInt(scene, "abductLosses"));
    }

    @Test
    public void aUfoShotDownLetsItsDiverGo() throws Exception {
        phone = Phone.start();
        Object scene = phone.play(0, Phone.dice(1));
        spawnThreats(scene);
        Object diver = openChute(scene);
        Object ufo = hoveringUfo(scene);
        // Four taps leave health 1, so the single FIRE after the beam takes hold brings the UFO
        // down, freeing the diver, scoring 1 and costing no life.
        for (int hit = 0; hit < 4; hit++) {
            tapOn(ufo);
        }
        assertEquals(1, phone.getInt(ufo, "health"));
        beamUp(ufo, diver);
        int score = phone.getInt(scene, "score");
        phone.key(Phone.FIRE);
        assertEquals(0, phone.getInt(ufo, "health"));
        assertFalse(phone.getBoolean(diver, "abducted"));
        assertFalse(phone.getBoolean(diver, "finished"));
        assertEquals(score + 1, phone.getInt(scene, "score"));
        assertEquals(5, phone.getInt(scene, "lives"));
    }

    @Test
    public void aStormCloudStrikesAChuteUnderItWithLightning() throws Exception {
        phone = Phone.start();
        Object scene = phone.play(0, Phone.dice(2));
        spawnThreats(scene);
        Object cloud = first(scene, "clouds");
        Object diver = openChute(scene);
        phone.waitFor(cloud, "warned", Boolean.TRUE);
        waitOnScreen(cloud, 0, 230);
        // Placing the chute 54 px under the cloud puts it where the lightning strikes; after the
        // strike the cloud is no longer armed.
        move(diver, phone.getInt(cloud, "posX"), phone.getInt(cloud, "posY") + 54);
        phone.waitFor(diver, "shocked", Boolean.TRUE);
        assertFalse(phone.getBoolean(cloud, "armed"));
        phone.waitFor(diver, "finished", Boolean.TRUE);
        assertEquals(4, phone.getInt(scene, "lives"));
        assertEquals(1, phone.getInt(scene, "shockLosses"));
    }
}

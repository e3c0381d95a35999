/*
 * Checks that wind steers a diver whose chute is open, raised either by a horizontal swipe or by
 * keys. Each test opens wave 0, gets an open-chute diver from the inherited openChute helper,
 * applies input through Phone, then polls the diver's velocityX and the scene's windMode by field
 * name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WindTest extends PhoneTest {

    @Test
    public void aSwipeNearAnOpenChuteBlowsItTheWayItWent() throws Exception {
        phone = Phone.start();
        Object scene = phone.play(0, Phone.dice(1));
        Object diver = openChute(scene);
        int x = phone.getInt(diver, "posX");
        int y = phone.getInt(diver, "posY");
        // The swipe runs 40 pixels rightward, 30 below the diver, so the gust pushes right and
        // sets windMode to 5.
        phone.swipe(x - 20, y + 30, x + 20, y + 30);
        phone.waitFor(diver, "velocityX", Integer.valueOf(1));
        assertEquals(5, phone.getInt(scene, "windMode"));
        // The pause lets the diver drift, so posX can be compared with its starting x.
        Phone.sleep(300);
        assertTrue(phone.getInt(diver, "posX") > x);
    }

    @Test
    public void aSwipeShorterThanATenthOfTheScreenRaisesNoGust() throws Exception {
        phone = Phone.start();
        Object scene = phone.play(0, Phone.dice(1));
        Object diver = openChute(scene);
        int x = phone.getInt(diver, "posX");
        int y = phone.getInt(diver, "posY");
        // Here the swipe spans only 22 pixels, short of the gust threshold, so neither windMode
        // nor velocityX moves.
        phone.swipe(x - 11, y + 30, x + 11, y + 30);
        Phone.sleep(300);
        assertEquals(0, phone.getInt(scene, "windMode"));
        assertEquals(0, phone.getInt(diver, "velocityX"));
    }

    @Test
    public void theArrowAndNumberKeysBlowOpenChutes() throws Exception {
        phone = Phone.start();
        Object scene = phone.play(0, Phone.dice(1));
        Object diver = openChute(scene);
        phone.key(Phone.LEFT);
        phone.waitFor(diver, "velocityX", Integer.valueOf(-1));
        assertTrue(phone.getBoolean(diver, "leaningLeft"));
        // Key wind settles back to windMode 0 before the next key, so the two presses are checked
        // apart.
        phone.waitFor(scene, "windMode", Integer.valueOf(0));
        phone.key('6');
        phone.waitFor(diver, "velocityX", Integer.valueOf(1));
        phone.waitFor(scene, "windMode", Integer.valueOf(0));
        // Key input alone leaves gestureControl false.
        assertEquals(Boolean.FALSE, phone.get(scene, "gestureControl"));
    }
}

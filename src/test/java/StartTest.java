/*
 * Starts the phone and checks that the main menu is shown on a 240 by 400 screen. It then taps
 * Play at menu position [1][0] and waits until the scene holds a diver.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends PhoneTest {

    @Test
    public void theMenuShowsAndPlayStartsAGameWherePlanesDropDivers() throws Exception {
        phone = Phone.start();
        Object game = phone.get("Engine", "game");
        assertEquals(game, phone.screen());
        assertEquals(240, phone.getInt("Engine", "screenWidth"));
        assertEquals(400, phone.getInt("Engine", "screenHeight"));

        int[] play = ((int[][][]) phone.get(game, "menuPositions"))[1][0];
        phone.tap(play[0], play[1]);
        final Object scene = phone.get("Engine", "scene");
        // Any non-null slot in the skydivers array counts as a diver that has left a plane.
        phone.waitFor("a diver leaving a plane", new Phone.Condition() {
            public boolean holds(Phone p) throws Exception {
                Object[] divers = (Object[]) p.get(scene, "skydivers");
                for (int i = 0; divers != null && i < divers.length; i++) {
                    if (divers[i] != null) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertEquals(scene, phone.screen());
        assertTrue(phone.getInt(scene, "frameCount") > 0);
        // The first flyer slot must be filled once a diver has dropped.
        assertNotNull(((Object[]) phone.get(scene, "flyers"))[0]);
    }
}

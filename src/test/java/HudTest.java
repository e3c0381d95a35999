/*
 * Checks the heads-up row by pixels: after setting the scene's lives, it counts two fixed colours
 * across one row and looks for text-coloured pixels in bands below and to the right.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class HudTest extends PhoneTest {
    private static final int FULL = 0xe02020;
    private static final int EMPTY = 0x808080;

    /**
     * Counts the pixels in row y that match rgb exactly; the mask drops the alpha byte that getRGB
     * returns.
     */
    private int count(BufferedImage screen, int y, int rgb) {
        int n = 0;
        for (int x = 0; x < screen.getWidth(); x++) {
            if ((screen.getRGB(x, y) & 0xffffff) == rgb) {
                n++;
            }
        }
        return n;
    }

    /**
     * Counts the pixels of one fixed colour in the half-open box from x0 to x1 and y0 to y1.
     */
    private int ink(BufferedImage screen, int x0, int x1, int y0, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                if ((screen.getRGB(x, y) & 0xffffff) == 0x101030) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void theHudShowsScoreBestAndLivesWithPlusNPastFive() throws Exception {
        phone = Phone.start();
        Object scene = phone.play(0, Phone.dice(1));
        phone.waitFor(scene, "scoreY", Integer.valueOf(0));
        // Half a line height is the middle of the top text line; for example, a height of 20 gives
        // row 10 and text bands 0 to 20 and 20 to 40.
        int row = phone.getInt(phone.get("Game", "fontInfo"), "lineHeight") / 2;
        phone.set(scene, "lives", Integer.valueOf(3));
        Phone.sleep(200);
        BufferedImage screen = phone.screenshot();
        assertEquals(33, count(screen, row, FULL));
        assertEquals(22, count(screen, row, EMPTY));
        assertTrue(ink(screen, 0, 60, 0, row * 2) > 0);
        assertTrue(ink(screen, 0, 60, row * 2, row * 4) > 0);

        phone.set(scene, "lives", Integer.valueOf(7));
        Phone.sleep(200);
        screen = phone.screenshot();
        // At seven lives the same 33 FULL pixels remain and there are no EMPTY ones, while ink
        // appears further right.
        assertEquals(33, count(screen, row, FULL));
        assertEquals(0, count(screen, row, EMPTY));
        assertTrue(ink(screen, 118, 150, 0, row * 2) > 0);
    }
}

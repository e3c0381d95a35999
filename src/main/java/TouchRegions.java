import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TouchRegions {

    /**
     * List of Region instances
     */
    private static Vector regions;

    /**
     * ID of last hit region
     */
    private static int hitId = -1;

    /**
     * Tag of last hit region
     */
    private static int hitTag = -1;

    /**
     * Determine if a coordinate is within a region
     *
     * @param x X coordinate to test
     * @param y Y coordinate to test
     * @return ID of hit region (later regions take precedence over earlier
     * ones) or -1 if nothing hit
     */
    public static int press(int x, int y) {
        // Edges are excluded, so a region at x 10 with width 20 hits only x 11 to 29.
        if (regions != null) {
            /*
             * Loop in reverse order since last added is most likely to be the
             * one you actually touch
             */
            for (int i = regions.size() - 1; i >= 0; i--) {
                Region r = (Region) regions.elementAt(i);
                if (x > r.x && x < r.x + r.width && y > r.y && y < r.y + r.height) {
                    hitId = r.hitId;
                    hitTag = r.hitTag;
                    return hitId;
                }
            }
        }
        // A miss also clears the stored id and tag, so pressedId and getHitTag reflect only the
        // latest press.
        hitId = -1;
        hitTag = -1;
        return -1;
    }

    /**
     * @return ID of hit region (or -1 if nothing hit)
     */
    public static int pressedId() {
        return hitId;
    }

    /**
     * @return Tag of hit region (or -1 if nothing hit)
     */
    public static int getHitTag() {
        return hitTag;
    }

    /**
     * Removes all defined regions
     */
    public static void clearRegions() {
        if (regions != null) {
            regions.removeAllElements();
        }
        hitId = -1;
        hitTag = -1;
    }

    /**
     * Add a region to the current list
     *
     * @param x X position of rectangular region (not visible)
     * @param y Y position of rectangular region (not visible)
     * @param w Width of rectangular region (not visible)
     * @param h Height of rectangular region (not visible)
     * @param id Unique ID to identify this element
     * @param area Optional tag (-1 if unused)
     */
    private static void addRegion(int x, int y, int w, int h, int id, int area) {
        // The list is created on first use. Regions accumulate until clearRegions, so re-adding
        // one stacks copies, and the newest wins in press.
        Region region = new Region(x, y, w, h, id, area);
        if (regions == null) {
            regions = new Vector();
        }
        regions.addElement(region);
    }

    /**
     * Add a custom size region positioned by its anchor point at <code>x, y</code>
     *
     * @param x X-coordinate of anchor point
     * @param y Y-coordinate of anchor point
     * @param w Width of rectangular region
     * @param h Height of rectangular region
     * @param anchor The anchor point for positioning the region
     * @param id Unique ID to identify this element
     * @param area Tag (unused, the region gets tag 0)
     */
    public static void addAlignedRegion(int x, int y, int w, int h, int anchor, int id, int area) {
        // VCENTER is tested before BOTTOM and HCENTER before RIGHT. Centring shifts by half
        // rounded down, so width 15 moves left by 7.
        int regX = x;
        int regY = y;

        // calculate upper left co-ordinate of the region
        if ((anchor & Graphics.VCENTER) != 0) {
            regY -= (h >> 1);
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            regY -= h;
        }

        if ((anchor & Graphics.HCENTER) != 0) {
            regX -= (w >> 1);
        } else if ((anchor & Graphics.RIGHT) != 0) {
            regX -= w;
        }

        // add the region using the upper left co-ordinate
        addRegion(regX, regY, w, h, id, 0);
    }

    /**
     * Draw an image and add a corresponding rectangular touch region
     *
     * @param g Graphics to draw into
     * @param img Image to draw
     * @param x X-coordinate of anchor point
     * @param y Y-coordinate of anchor point
     * @param anchor The anchor point for positioning the img
     * @param id Unique ID to identify this element
     * @param area Tag (unused, the region gets tag 0)
     */
    public static void drawButton(Graphics g, Image img, int x, int y, int anchor, int id, int area) {
        // The image is drawn even when Config.skipRegions suppresses the region. The region
        // matches the image bounds.
        g.drawImage(img, x, y, anchor);
        if (!Config.skipRegions) {
            int regX = x;
            int regY = y;

            // calculate upper left co-ordinate of the region
            if ((anchor & Graphics.VCENTER) != 0) {
                regY -= (img.getHeight() >> 1);
            } else if ((anchor & Graphics.BOTTOM) != 0) {
                regY -= img.getHeight();
            }

            if ((anchor & Graphics.HCENTER) != 0) {
                regX -= (img.getWidth() >> 1);
            } else if ((anchor & Graphics.RIGHT) != 0) {
                regX -= img.getWidth();
            }

            // add the region using the upper left co-ordinate
            addRegion(regX, regY, img.getWidth(), img.getHeight(), id, 0);
        }
    }

    /**
     * Renders text at <code>x, y</code> with optional nine-patch frame
     *
     * @param g Graphics to draw into
     * @param text Text to draw
     * @param x X-coordinate
     * @param y Y-coordinate
     * @param anch The anchor point for positioning the text
     * @param id Unique ID to identify this element
     * @param area Optional tag (-1 if unused)
     */
    public static void drawLabelButton(Graphics g, MessageLines text, int x, int y, int anch, int id, int area) {
        drawLabelFull(g, text, x, y, anch, id, area, false);
    }

    /**
     * Renders text at <code>x, y</code> with optional nine-patch frame
     *
     * @param g Graphics to draw into
     * @param text Text to draw
     * @param x X-coordinate
     * @param y Y-coordinate
     * @param anch The anchor point for positioning the text
     * @param id Unique ID to identify this element
     * @param area Optional tag (-1 if unused)
     * @param hideFrame Normally draws a nine-patch behind text
     */
    public static void drawLabelFull(Graphics g, MessageLines text, int x, int y, int anch, int id, int area, boolean hideFrame) {
        // The frame needs frames[1]. Without it only the text is drawn, and the region is still
        // added below.
        if (text.frames == null || text.frames[1] == null) {
            // no nine-patch frame, so draw the text only
            text.font.drawText(g, text.text, x, y, anch);
        } else {
            int x1 = x;
            int y1 = y;

            // work out top-left coordinate
            if ((anch & Graphics.BOTTOM) != 0) {
                y1 -= text.lineHeight;
            } else if ((anch & Graphics.VCENTER) != 0) {
                y1 -= (text.lineHeight >> 1);
            }

            if ((anch & Graphics.RIGHT) != 0) {
                x1 -= text.totalWidth;
            } else if ((anch & Graphics.HCENTER) != 0) {
                x1 -= (text.totalWidth >> 1);
            }

            // draw banner tiles starting at the top-left coordinate
            if (!hideFrame) {
                // The banner is the left cap, tileCount middle tiles, then the right cap, all at
                // y1.
                int x2 = x1;
                g.drawImage(text.frames[0], x2, y1, Graphics.LEFT | Graphics.TOP);
                x2 += text.frames[0].getWidth();
                for (int i = 0; i < text.tileCount; i++) {
                    g.drawImage(text.frames[1], x2, y1, Graphics.LEFT | Graphics.TOP);
                    x2 += text.frames[1].getWidth();
                }
                g.drawImage(text.frames[2], x2, y1, Graphics.LEFT | Graphics.TOP);
            }

            // draw text in the centre of the banner
            if (!text.overflowing) {
                text.font.drawText(g, text.text, x1 + (text.totalWidth >> 1), y1 + (text.lineHeight >> 1),
                        Graphics.VCENTER | Graphics.HCENTER);
            } else {
                // clip the drawing of the text only, then restore clip
                g.setClip(x1 + (text.frames[0].getWidth() >> 1), y1, text.frames[0].getWidth() * (text.tileCount + 1), text.frames[0].getHeight());
                text.font.drawText(g, text.text, x1 + text.scrollOffset + (text.totalWidth >> 1), y1
                        + (text.lineHeight >> 1), Graphics.VCENTER | Graphics.HCENTER);
                // Scroll state advances on every draw. The offset moves by scrollSpeed once per
                // scrollPeriod draws and reverses once past scrollLimit, so with speed 1 it peaks
                // at scrollLimit + 1. Drawing one label twice per frame doubles its speed.
                text.scrollTick++;
                if (text.scrollTick >= text.scrollPeriod) {
                    text.scrollTick = 0;
                }
                if (text.scrollTick == 0) {
                    text.scrollOffset += text.scrollSpeed;
                    if (text.scrollOffset > text.scrollLimit) {
                        text.scrollSpeed = -1;
                    } else if (text.scrollOffset < -text.scrollLimit) {
                        text.scrollSpeed = 1;
                    }
                }
                // The clip goes back to the full screen, not to any clip the caller had set.
                g.setClip(0, 0, MainEngine.getScreenWidth(), MainEngine.getScreenHeight());
            }
        }
        if (!Config.skipRegions) {
            int x1 = x;
            int y1 = y;

            // work out top-left coordinate
            if ((anch & Graphics.VCENTER) != 0) {
                y1 -= (text.lineHeight >> 1);
            } else if ((anch & Graphics.BOTTOM) != 0) {
                y1 -= text.lineHeight;
            }

            if ((anch & Graphics.HCENTER) != 0) {
                x1 -= (text.totalWidth >> 1);
            } else if ((anch & Graphics.RIGHT) != 0) {
                x1 -= text.totalWidth;
            }

            // Unlike the other helpers, this region keeps the caller's area tag.
            addRegion(x1, y1, text.totalWidth, text.lineHeight, id, area);
        }
    }
}

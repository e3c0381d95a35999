/*
 * Renders text from a proportional bitmap font: the constructor reads glyph metrics from a ".hf"
 * resource and the glyph atlas from a ".png". Strings are first encoded to one byte per character,
 * offset by four. Codes from 32, codes from 128 and the composite codes each index the glyph
 * tables, and advanceTable caches each code's advance for measuring. drawText saves the Graphics
 * clip into fields, places each line by its anchor options and draws glyphs with drawGlyph, which
 * restores that clip after every glyph. Metrics must be loaded before the encoding and drawing
 * methods can index their tables.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    /**
     * Atlas holding the glyphs; drawGlyph copies regions of it using the U, V, width and height
     * tables.
     */
    private Image image;
    /**
     * Count of glyphs for codes starting at 32; their table index is code minus 32.
     */
    private int firstChar;
    /**
     * Count of glyphs for codes from 128 up, stored right after the firstChar glyphs.
     */
    private int extraChars;
    /**
     * firstChar plus extraChars; composite widths are stored from this index on.
     */
    private int totalChars;
    /**
     * Per-glyph widths in pixels, plus compositeCount extra slots after totalChars for composite
     * widths.
     */
    private byte[] glyphWidths;
    /**
     * Advance (width plus spacing) per encoded byte; zero for codes below 32 and for codes with no
     * glyph.
     */
    private byte[] advanceTable;
    private byte[] glyphHeights;
    /**
     * Vertical offset added to the line y when a glyph is drawn.
     */
    private byte[] glyphY;
    /**
     * Atlas x of each glyph, read as an unsigned byte (0 to 255); glyphV below is the matching y.
     */
    private byte[] glyphU;
    private byte[] glyphV;
    /**
     * Two slots per composite: the even slot holds the 16-bit key matched by encodeText, and the
     * odd slot packs the two component codes, high byte drawn first.
     */
    private char[] compositeChars = null;
    private int lineHeight;
    /**
     * Pixels added after each glyph; textWidth and drawText take the last one off a line's width.
     */
    private int spacing;
    private int compositeCount;
    private static long[] crcTable;
    /**
     * Clip saved at the start of drawText; drawGlyph restores it and setClipRect intersects with
     * it.
     */
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    private int clipRight;
    private int clipBottom;

    /**
     * Loads str + ".hf" through a class resource lookup and str + ".png" as the atlas. Exceptions
     * from either load are swallowed, so a missing resource leaves its fields unset.
     */
    public BitmapFont(String str) {
        InputStream in = null;
        try {
            in = "".getClass().getResourceAsStream(str + ".hf");
            loadMetrics(in);
        } catch (Exception e) {
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) { }
        }

        try {
            image = Image.createImage(str + ".png");
        } catch (Exception ex) {
        }
    }

    /**
     * Skips three header bytes, then reads spacing, lineHeight, firstChar, extraChars and
     * compositeCount, each as one unsigned byte. Next come the composite records and five glyph
     * tables, each totalChars long, in the order U, V, height, width, y offset.
     */
    private void loadMetrics(InputStream in) throws IOException {
        in.read();
        in.read();
        in.read();
        spacing = in.read();
        lineHeight = in.read();
        firstChar = in.read();
        extraChars = in.read();
        totalChars = firstChar + extraChars;
        compositeCount = in.read();

        // Each composite takes two chars here and four bytes in the stream: a big-endian 16-bit
        // key followed by two component codes.
        compositeChars = new char[compositeCount << 1];
        byte[] tmp = new byte[compositeCount << 2];
        in.read(tmp);

        glyphU = new byte[totalChars];
        in.read(glyphU, 0, totalChars);

        glyphV = new byte[totalChars];
        in.read(glyphV, 0, totalChars);

        glyphHeights = new byte[totalChars];
        in.read(glyphHeights, 0, totalChars);

        glyphWidths = new byte[totalChars + compositeCount];
        in.read(glyphWidths, 0, totalChars);

        glyphY = new byte[totalChars];
        in.read(glyphY, 0, totalChars);

        int out = 0;

        // Composite widths are derived only after glyphWidths is read, because charAdvance reads
        // it. Example: components 5 and 7 wide with spacing 1 give advances 6 and 8, so the
        // composite width is 8 - 1 = 7.
        for (int i = totalChars, in2 = 0; out < (compositeCount << 1);) {
            char ch = (char) ((tmp[in2++] & 0xff) << 8 | tmp[in2++] & 0xff);
            int wch1 = tmp[in2++] & 0xff;
            int wch2 = tmp[in2++] & 0xff;
            glyphWidths[i++] = (byte) (Math.max(charAdvance((byte) wch1), charAdvance((byte) wch2)) - spacing);
            compositeChars[out++] = ch;
            compositeChars[out++] = (char) (wch1 << 8 | wch2);
        }

        // Caches advances for codes from space up to the last composite code; entries below 32
        // stay 0, so control bytes measure as nothing.
        advanceTable = new byte[255];
        for (int mb = ' '; mb < (128 + extraChars + compositeCount); mb++)
            advanceTable[mb] = (byte) charAdvance((byte) mb);

    }

    /**
     * Returns len + 4 bytes whose first four stay zero, with character i at index i + 4. Codes
     * below 128 and under 32 + firstChar copy straight across, control codes included, so 10 and
     * 13 can later end lines. A code of 128 or more is folded into a 16-bit key and searched among
     * the composite keys; a match at pair p becomes code 128 + extraChars + p. Anything else stays
     * 0, which draws nothing and has zero advance.
     */
    private byte[] encodeText(String str) {
        int len = str.length();
        char[] tmp = new char[len];
        byte[] out = new byte[len + 4];
        if (str == null)
            return null;
        str.getChars(0, len, tmp, 0);
        for (int i = 0; i < len; i++) {
            if (tmp[i] >= 128) {
                tmp[i] = (char) (49280 | tmp[i] << 2 & 7936 | tmp[i] & 63);
                for (int j = 0; j < (compositeCount << 1); j += 2) {
                    if (tmp[i] == compositeChars[j]) {
                        // As a signed byte, -128 + p + extraChars is the unsigned code 128 +
                        // extraChars + p; with extraChars 20, pair 3 gives 151.
                        out[i + 4] = (byte) (-128 + (j >> 1) + extraChars);
                        break;
                    }
                }
            } else if (tmp[i] < 32 + firstChar)
                out[i + 4] = (byte) (tmp[i] & 0x7f);
        }

        return out;
    }

    /**
     * Maps an encoded byte to its glyph's width plus spacing. Codes 32 to 127 use index code - 32
     * and return 0 past the firstChar glyphs. Codes from 128 up, negative as bytes, use index code
     * - 128 + firstChar, which for composite codes lands in the slots from totalChars on.
     */
    private int charAdvance(byte character) {
        if (0 <= character && character < 32)
            return 0;
        if ((character & 0xffffff80) == 0) {
            if (character - 32 >= firstChar)
                return 0;
            return glyphWidths[character - 32] + spacing;
        } else {
            // XOR with 0xffffff80 clears the sign-extended high bits, so byte 0x81 (-127) yields
            // index 1 + firstChar.
            return glyphWidths[(character ^ 0xffffff80) + firstChar] + spacing;
        }
    }

    /**
     * Sums cached advances over the first line only, stopping at byte 10 or 13, then takes off the
     * trailing spacing. Example: widths 5 and 6 with spacing 1 give 6 + 7 - 1 = 12; an empty
     * string returns 0.
     */
    public final int textWidth(String str) {
        byte[] text = encodeText(str);
        int i = 4;
        int w = 0;
        int len = text.length;
        if (4 >= len)
            return 0;
        for (; i < len && text[i] != 10 && text[i] != 13; i++)
            w += advanceTable[text[i] & 0xff];

        return w - spacing;
    }

    public final int getLineHeight() {
        return lineHeight;
    }

    /**
     * Returns the pixel height of all lines: one lineHeight plus one more per 10 or 13 byte, or 0
     * when the text is empty. "ab\ncd" with lineHeight 10 gives 20, and a CR LF pair counts as two
     * breaks.
     */
    private int countLines(byte[] text) {
        int lines = lineHeight;
        int len = text.length;
        if (4 >= len)
            return 0;

        for (int i = 4; i < len; i++)
            if (text[i] == 10 || text[i] == 13)
                lines += lineHeight;

        return lines;
    }

    /**
     * Draws str anchored at (x, y) and returns the packed size of what was drawn, or 0 for an
     * empty string. Option bit 8 right-aligns each line on x, 1 centres it, and 4 skips measuring
     * and starts each line at x. Bits 0x40, 0x20 and 2 lift the block by three quarters, all or
     * half of its height.
     */
    public final int drawText(Graphics g, String str, int x, int y, int options) {
        byte[] text = encodeText(str);
        int yOffset = 0;
        int boxHeight = -1;
        int boxWidth = -1;
        int start = 4;
        int length = text.length;
        int lineY = y;
        int flags = 0;
        int maxLineWidth = 0;
        int result;

        if (4 < length) {
            // Zero falls back to 20, which has bit 4 set, so lines start at x without being
            // measured first.
            if (options == 0)
                options = 20;
            // With lineHeight 10 and two lines, countLines gives 20, and bit 0x40 lifts the text
            // by 5 + 10 = 15.
            if ((options & 0x40) != 0)
                lineY -= ((countLines(text) >> 2) + (countLines(text) >> 1));
            else if ((options & 0x20) != 0)
                lineY -= countLines(text);
            else if ((options & 2) != 0)
                lineY -= (countLines(text) >> 1);
            int yStart = lineY;
            lineY -= yOffset;
            // The clip is saved before any glyph is drawn, because drawGlyph resets the clip to
            // these values after each drawRegion.
            clipX = g.getClipX();
            clipY = g.getClipY();
            clipWidth = g.getClipWidth();
            clipHeight = g.getClipHeight();
            clipRight = clipX + clipWidth;
            clipBottom = clipY + clipHeight;

            int xPos;

            if (boxWidth > 0) {
                if ((options & 8) != 0)
                    xPos = x - boxWidth;
                else if ((options & 1) != 0)
                    xPos = x - (boxWidth >> 1);
                else
                    xPos = x;

                if (boxHeight > 0)
                    setClipRect(g, xPos, yStart, boxWidth, boxHeight);
                else
                    setClipRect(g, xPos, yStart, boxWidth, clipHeight);

            } else {

                // This x is only a starting value: with bit 8 or 1 set, measuring the first line
                // replaces it before anything is drawn.
                if ((options & 8) != 0)
                    xPos = x - clipWidth;
                else if ((options & 1) != 0)
                    xPos = x - (clipWidth >> 1);
                else
                    xPos = x;

                if (boxHeight > 0)
                    setClipRect(g, xPos, yStart, clipWidth, boxHeight);
            }

            if (boxHeight > 0) {
                if (lineY >= yStart + boxHeight - lineHeight)
                    return 0x200000;
                for (; lineY <= yStart - lineHeight; lineY += lineHeight) {
                    flags |= 0x200000;
                    int ch;
                    do
                        ch = text[start++] & 0xff;
                    while (start < length && ch != 13 && ch != 10);
                    if (start >= length)
                        return 0x200000;
                }
                if (lineY < yStart)
                    flags |= 0x200000;
            }

            // With horizontal alignment the first line is measured before it is drawn
            boolean measuring = (options & 9) != 0;

            lines:
            while (true) {
                for (; start < length; start++) {
                    int ch = text[start] & 0xff;
                    if (!measuring && ch >= 32) {
                        // A space advances by glyph 0's width, the entry for code 32, without
                        // drawing anything.
                        if (ch == 32)
                            xPos += glyphWidths[0] + spacing;
                        else if (ch < 128)
                            xPos += drawGlyph(g, ch - 32, xPos, lineY) + spacing;
                        else if ((ch -= 128) < extraChars)
                            xPos += drawGlyph(g, ch + firstChar, xPos, lineY) + spacing;
                        else {
                            // Each component is drawn centred in the composite's width: with a
                            // composite 7 wide and a component 5 wide, the component goes 1 pixel
                            // right of xPos. Component codes below 32 are skipped, and so are
                            // indexes at or past totalChars.
                            int pair = ch - extraChars;
                            for (int shift = 8; shift >= 0; shift -= 8) {
                                int cidx;
                                if ((cidx = compositeChars[(pair << 1) + 1] >> shift & 0xff) >= 32) {
                                    // Component codes map to glyph indexes as in charAdvance: code
                                    // - 32 below 128, code - 128 + firstChar from 128 up.
                                    if (cidx < 128)
                                        cidx -= 32;
                                    else
                                        cidx -= 128 - firstChar;

                                    if (cidx < totalChars)
                                        drawGlyph(g, cidx, xPos
                                                + ((glyphWidths[totalChars + pair] - glyphWidths[cidx]) >> 1), lineY);
                                }
                            }

                            xPos += glyphWidths[totalChars + pair] + spacing;
                        }
                    } else if (measuring || ch == 10 || ch == 13) {
                        // Without bit 4 the coming line is measured to place it: the scan starts
                        // at the break byte (width 0), or at the first character when measuring,
                        // and sums advances up to the next 10 or 13. A 40-pixel line at x = 100
                        // starts at 60 when right-aligned and at 80 when centred.
                        if ((options & 4) == 0) {
                            int pos = start;
                            int w;
                            if (ch < 32)
                                w = 0;
                            else
                                w = advanceTable[text[pos] & 0xff];
                            while (++pos < length && text[pos] != 10 && text[pos] != 13)
                                w += advanceTable[text[pos] & 0xff];

                            int lineWidth;
                            if ((lineWidth = w - spacing) > maxLineWidth)
                                maxLineWidth = lineWidth;
                            if ((options & 8) != 0)
                                xPos = x - lineWidth;
                            else if ((options & 1) != 0)
                                xPos = x - (lineWidth >> 1);
                            else
                                xPos = x;
                        } else {
                            // With bit 4 the finished line's width is how far xPos moved,
                            // including the spacing after its last glyph.
                            int lineWidth;
                            if ((lineWidth = xPos - x) > maxLineWidth)
                                maxLineWidth = lineWidth;
                            xPos = x;
                        }
                        if (measuring) {
                            measuring = false;
                            // Restarting the while re-enters the for without its increment, so the
                            // byte at start is drawn next, now with xPos aligned.
                            continue lines;
                        }
                        // Each break byte moves down one line, so a CR LF pair leaves an empty
                        // line.
                        lineY += lineHeight;
                        if (boxHeight > 0 && lineY >= yStart + boxHeight) {
                            result = flags | 0x400000 | boxHeight | boxWidth << 10;
                            break lines;
                        }
                    }
                }

                // With bit 4 the last line has no break after it, so its width is taken here.
                int lineWidth;
                if ((options & 4) != 0 && (lineWidth = xPos - x) > maxLineWidth)
                    maxLineWidth = lineWidth;

                // Packs the height drawn (lines times lineHeight) into the low bits and the widest
                // line's width shifted left by 10: two lines of height 10 with a widest line of 40
                // give 20 | 40 << 10 = 40980.
                result = boxHeight > 0 && lineY + lineHeight > yStart + boxHeight
                        ? flags | 0x400000 | boxHeight | maxLineWidth << 10
                        : flags | lineY + lineHeight - yStart | maxLineWidth << 10;
                break;
            }
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Copies one glyph's atlas region to (x, y plus its y offset) with a top-left anchor and
     * returns its width, to which callers add spacing.
     */
    private int drawGlyph(Graphics g, int glyphIndex, int x, int y) {
        byte width = glyphWidths[glyphIndex];
        byte height = glyphHeights[glyphIndex];
        int xPos = x;
        int yPos = y + glyphY[glyphIndex];
        int srcX = glyphU[glyphIndex] & 0xFF;
        int srcY = glyphV[glyphIndex] & 0xFF;

        g.drawRegion(image, srcX, srcY, width, height, 0, xPos, yPos, 20);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        return width;
    }

    /**
     * Sets the clip to the intersection of the given rectangle with the clip saved by drawText and
     * returns true; an empty intersection returns false and leaves the clip unchanged. With a
     * saved clip from x 0 to 240, a rectangle at x -10 and width 50 becomes x 0, width 40.
     */
    private boolean setClipRect(Graphics graphics, int xTopLeft, int yTopLeft, int width, int height) {
        int rightCorner = xTopLeft + width;
        if (xTopLeft < clipX)
            xTopLeft = clipX;
        if (rightCorner > clipRight)
            rightCorner = clipRight;
        if (rightCorner <= xTopLeft)
            return false;
        int bottomCorner = yTopLeft + height;
        if (yTopLeft < clipY)
            yTopLeft = clipY;
        if (bottomCorner > clipBottom)
            bottomCorner = clipBottom;
        if (bottomCorner <= yTopLeft)
            return false;
        graphics.setClip(xTopLeft, yTopLeft, rightCorner - xTopLeft, bottomCorner - yTopLeft);
        return true;
    }

    static {
        crcTable = new long[256];
        for (int i = 0; i < 256; i++) {
            long val = i;
            for (int bit = 0; bit < 8; bit++) {
                if ((val & 1L) != 0L)
                    val = 0xedb88320L ^ val >> 1;
                else
                    val >>= 1;
            }

            crcTable[i] = val;
        }

    }
}

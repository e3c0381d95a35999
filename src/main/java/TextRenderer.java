/*
 * Wraps a BitmapFont loaded from fontKey. drawOutlined draws exactly like drawText, passing the
 * anchor as options, and the line height adds Game.margin to the font's own.
 */
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {
    private BitmapFont font;

    public TextRenderer(String fontKey) {
        font = new BitmapFont(fontKey);
    }

    public final void drawText(Graphics g, String text, int x, int y, int options) {
        // The packed size returned by BitmapFont is discarded.
        font.drawText(g, text, x, y, options);
    }

    public final void drawOutlined(Graphics g, String text, int x, int y, int anchor) {
        drawText(g, text, x, y, anchor);
    }

    public final int textWidth(String text) {
        return font.textWidth(text);
    }

    public final int getLineHeight() {
        return Game.margin + font.getLineHeight();
    }
}

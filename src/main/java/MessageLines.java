import javax.microedition.lcdui.Image;

/**
 * A text message measured with a font, optionally drawn inside
 * a decorated border made of left, center and right images.
 */
final class MessageLines {
    
    /** The raw text content of this message */
    String text;
    
    /** The font renderer for measuring text */
    TextRenderer font;
    
    /**
     * Decorated message frame images:
     * [0] = left border image
     * [1] = center repeating tile image
     * [2] = right border image
     */
    Image[] frames;
    
    /** Total pixel width of the rendered message */
    int totalWidth;
    
    /** Pixel height of the message */
    int lineHeight;
    
    /** Number of center tiles used between the borders */
    int tileCount;
    
    /** The measured pixel width of the raw text string */
    private int textWidth;
    
    /** Whether the text is wider than the tiled frame */
    boolean overflowing;

    /** Starting horizontal offset of the overflowing text */
    int scrollLimit;
    
    int scrollOffset;
    
    int scrollSpeed;

    int scrollTick;

    int scrollPeriod;
    
    /**
     * Constructor with max-width constraint.
     * Calculates the tile count and whether the text overflows.
     *
     * @param text      the message text
     * @param font      font renderer for measurement
     * @param frames    decorated border frame images (left, center, right)
     * @param maxWidth  available horizontal space in pixels
     */
    MessageLines(String text, TextRenderer font, Image[] frames, int maxWidth) {
        this.text = text;
        this.font = font;
        this.frames = frames;
        int measuredWidth = font.textWidth(this.text);
        int fontHeight = font.getLineHeight();
        // The tiled layout needs frames[0] and frames[2] whenever frames[1] is present, and a
        // zero-width center tile would divide by zero. With frames or frames[1] null, textWidth
        // stays 0 and overflowing stays false.
        if (this.frames != null && this.frames[1] != null) {
            // Calculate how many center tiles fit within maxWidth
            int tiles = measuredWidth / this.frames[1].getWidth();
            // When one tile more than the text needs exceeds maxWidth, two tile widths are
            // reserved and the rest is filled, with at least one tile. Example: tile 10, text 95,
            // maxWidth 80 gives 9 tiles, and 100 > 80, so (80 - 20) / 10 = 6 tiles.
            if ((tiles + 1) * this.frames[1].getWidth() > maxWidth) {
                tiles = (maxWidth - (this.frames[1].getWidth() << 1)) / this.frames[1].getWidth();
                if (tiles <= 0) {
                    tiles = 1;
                }
            }
            this.tileCount = tiles;
            this.totalWidth = this.frames[0].getWidth() + this.frames[2].getWidth() + 
                              this.frames[1].getWidth() * this.tileCount;
            this.lineHeight = this.frames[1].getHeight();
            this.textWidth = measuredWidth;
            // Check if text overflows the tiles
            if ((this.tileCount + 1) * this.frames[1].getWidth() < this.textWidth) {
                this.overflowing = true;
                // Shift binds looser than minus, so this is half the excess plus 2. With 6 tiles
                // of 10 and text 95, (95 - 70) >> 1 = 12, limit 14.
                this.scrollLimit = (this.textWidth - (tiles + 1) * this.frames[1].getWidth() >> 1) + 2;
                this.scrollPeriod = 1;
                this.scrollOffset = 0;
                this.scrollSpeed = -1;
            } else {
                this.overflowing = false;
            }
        } else {
            // No frames: simple text width
            this.totalWidth = measuredWidth;
            this.lineHeight = fontHeight;
        }
    }
    
    /**
     * Constructor without max-width constraint.
     *
     * @param text      the message text
     * @param font      font renderer for measurement
     * @param frames    decorated border frame images, or null for simple text
     */
    MessageLines(String text, TextRenderer font, Image[] frames) {
        this.text = text;
        this.font = font;
        this.frames = frames;
        int measuredWidth = font.textWidth(this.text);
        int fontHeight = font.getLineHeight();
        this.overflowing = false;
        if (this.frames != null && this.frames[1] != null) {
            // Integer division rounds down, so 95-pixel text on 10-pixel tiles gets 9 tiles (90
            // pixels). Overflow is never flagged by this constructor.
            int tiles = measuredWidth / this.frames[1].getWidth();
            if (tiles < 1) {
                tiles = 1;
            }
            this.tileCount = tiles;
            this.totalWidth = this.frames[0].getWidth() + this.frames[2].getWidth() + 
                              this.frames[1].getWidth() * this.tileCount;
            this.lineHeight = this.frames[1].getHeight();
        } else {
            this.totalWidth = measuredWidth;
            this.lineHeight = fontHeight;
        }
    }
    
    /** Returns the total pixel width of the rendered message */
    public final int getWidth() {
        return this.totalWidth;
    }
    
    /** Returns the pixel height of the message */
    public final int getHeight() {
        return this.lineHeight;
    }
}

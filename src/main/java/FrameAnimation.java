/*
 * Uses the same frame-stepping scheme as the scene animation but is driven by a Game's frameCount.
 * draw paints the current image, then on ticks where frameCount is a multiple of interval moves to
 * the next image, wrapping when looping and otherwise holding the last.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class FrameAnimation {
    private final Game owner;
    private Image[] frames;
    private int interval;
    int frameIndex;
    private boolean looping;
    
    public FrameAnimation(Game owner, Image[] frames, int interval, boolean looping) {
        this.owner = owner;

        this.interval = interval;
        this.frames = frames;
        this.looping = looping;
        this.frameIndex = 0;
    }
    
    /**
     * Both size getters ignore n and measure the first image, so they assume all frames share one
     * size.
     */
    public final int getFrameHeight(int n) {
        return this.frames[0].getHeight();
    }
    
    public final int getFrameWidth(int n) {
        return this.frames[0].getWidth();
    }
    
    public final void draw(Graphics g, int x, int y, int anchor) {
        g.drawImage(this.frames[this.frameIndex], x, y, anchor);
        if (owner.frameCount % this.interval == 0 && this.frameIndex < this.frames.length) {
            if (this.looping) {
                this.frameIndex = ((this.frameIndex < this.frames.length - 1) ? (this.frameIndex + 1) : 0);
                return;
            }
            this.frameIndex = ((this.frameIndex < this.frames.length - 1) ? (this.frameIndex + 1) : (this.frames.length - 1));
        }
    }
}

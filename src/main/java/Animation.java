/*
 * Steps through an image array in time with the owning scene's frame counter. A frame change
 * happens only on ticks where frameCount is a multiple of interval, which must therefore be
 * nonzero; the step then wraps to the first image or stays on the last. draw paints the current
 * image and then applies the same step as advance, so a caller using both advances twice on such a
 * tick.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Animation {
    private final SkydiveScene owner;
    private Image[] frames;
    private int interval;
    int frameIndex;
    private boolean looping;
    
    public Animation(SkydiveScene owner, Image[] frames, int interval, boolean looping) {
        this.owner = owner;

        this.interval = interval;
        this.frames = frames;
        this.looping = looping;
        this.frameIndex = 0;
    }

    public final void reset() {
        this.frameIndex = 0;
    }
    public final void advance() {
        if (owner.frameCount % this.interval == 0 && this.frameIndex < this.frames.length) {
            if (this.looping) {
                // With 3 frames, a looping animation goes from index 2 back to 0; the non-looping
                // branch below holds it at 2, which is the state isFinished reports.
                this.frameIndex = ((this.frameIndex < this.frames.length - 1) ? (this.frameIndex + 1) : 0);
                return;
            }
            this.frameIndex = ((this.frameIndex < this.frames.length - 1) ? (this.frameIndex + 1) : (this.frames.length - 1));
        }
    }

    public final boolean isFinished() {
        if (this.frameIndex == this.frames.length - 1) {
            return true;
        }
        return false;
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

    public final void drawFrame(Graphics g, int x, int y, int frame) {
        g.drawImage(this.frames[this.frameIndex], x, y, 3);
    }
}
